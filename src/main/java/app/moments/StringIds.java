/*
 * Maps names to fixed int identifiers held in one final class. Most fields get their value in the
 * declaration, so they are compile-time constants whose literal is copied into any class that
 * reads them. The rest are declared blank and set once in the static block at the end, so reads of
 * those go to this class at run time and first trigger its initialization. Values rise with
 * declaration order across both kinds of assignment. The sequence has gaps where no name is
 * declared, so not every value in a range belongs to a field here.
 */
package app.moments;

/**
 * Has no methods or instance state; every member is a static final int that callers read by name.
 */
public final class StringIds {

    /**
     * The abc_ block climbs in steps of one from 2131755008 to 2131755046, which is 2131755046 -
     * 2131755008 + 1 = 39 names, one per line through abc_toolbar_collapse_description.
     */
    public static final int abc_action_bar_home_description = 2131755008;
    public static final int abc_action_bar_up_description = 2131755009;
    public static final int abc_action_menu_overflow_description = 2131755010;
    public static final int abc_action_mode_done = 2131755011;
    public static final int abc_activity_chooser_view_see_all = 2131755012;
    public static final int abc_activitychooserview_choose_application = 2131755013;
    public static final int abc_capital_off = 2131755014;
    public static final int abc_capital_on = 2131755015;
    public static final int abc_font_family_body_1_material = 2131755016;
    public static final int abc_font_family_body_2_material = 2131755017;
    public static final int abc_font_family_button_material = 2131755018;
    public static final int abc_font_family_caption_material = 2131755019;
    public static final int abc_font_family_display_1_material = 2131755020;
    public static final int abc_font_family_display_2_material = 2131755021;
    public static final int abc_font_family_display_3_material = 2131755022;
    public static final int abc_font_family_display_4_material = 2131755023;
    public static final int abc_font_family_headline_material = 2131755024;
    public static final int abc_font_family_menu_material = 2131755025;
    public static final int abc_font_family_subhead_material = 2131755026;
    public static final int abc_font_family_title_material = 2131755027;
    public static final int abc_menu_alt_shortcut_label = 2131755028;
    public static final int abc_menu_ctrl_shortcut_label = 2131755029;
    public static final int abc_menu_delete_shortcut_label = 2131755030;
    public static final int abc_menu_enter_shortcut_label = 2131755031;
    public static final int abc_menu_function_shortcut_label = 2131755032;
    public static final int abc_menu_meta_shortcut_label = 2131755033;
    public static final int abc_menu_shift_shortcut_label = 2131755034;
    public static final int abc_menu_space_shortcut_label = 2131755035;
    public static final int abc_menu_sym_shortcut_label = 2131755036;
    public static final int abc_prepend_shortcut_label = 2131755037;
    public static final int abc_search_hint = 2131755038;
    public static final int abc_searchview_description_clear = 2131755039;
    public static final int abc_searchview_description_query = 2131755040;
    public static final int abc_searchview_description_search = 2131755041;
    public static final int abc_searchview_description_submit = 2131755042;
    public static final int abc_searchview_description_voice = 2131755043;
    public static final int abc_shareactionprovider_share_with = 2131755044;
    public static final int abc_shareactionprovider_share_with_application = 2131755045;
    public static final int abc_toolbar_collapse_description = 2131755046;
    /**
     * The value jumps from 2131755046 to 2131755067 here, so values 2131755047 through 2131755066
     * match no name in this class.
     */
    public static final int app_id_number_copy = 2131755067;
    public static final int app_name = 2131755070;
    public static final int app_notification_groupId = 2131755072;
    public static final int appbar_scrolling_view_behavior = 2131755075;
    /**
     * audio_record_failed, audio_record_is_calling and audio_record_is_live are blank finals set
     * to 2131755078, 2131755079 and 2131755080 in the static block. They still sit in order
     * between appbar_scrolling_view_behavior (2131755075) and bottom_sheet_behavior (2131755088).
     * Because they lack a constant initializer, they cannot serve as switch case labels or
     * annotation values, unlike their inline neighbours.
     */
    public static final int audio_record_failed;
    public static final int audio_record_is_calling;
    public static final int audio_record_is_live;
    public static final int bottom_sheet_behavior = 2131755088;
    /**
     * The btg_ block is contiguous from 2131755089 to 2131755124, 36 names in a row with no gaps,
     * ending at btg_tag_num_min.
     */
    public static final int btg_global_cancel = 2131755089;
    public static final int btg_global_confirm = 2131755090;
    public static final int btg_global_error = 2131755091;
    public static final int btg_global_got_it = 2131755092;
    public static final int btg_guide_sub_0 = 2131755093;
    public static final int btg_guide_sub_1 = 2131755094;
    public static final int btg_guide_sub_2 = 2131755095;
    public static final int btg_guide_sub_3 = 2131755096;
    public static final int btg_login_captcha = 2131755097;
    public static final int btg_login_captcha_needed = 2131755098;
    public static final int btg_login_do = 2131755099;
    public static final int btg_login_failed = 2131755100;
    public static final int btg_login_password = 2131755101;
    public static final int btg_login_password_empty = 2131755102;
    public static final int btg_login_progress = 2131755103;
    public static final int btg_login_succeed = 2131755104;
    public static final int btg_login_username = 2131755105;
    public static final int btg_login_username_empty = 2131755106;
    public static final int btg_logout_confirm = 2131755107;
    public static final int btg_logout_do = 2131755108;
    public static final int btg_logout_my_issue = 2131755109;
    public static final int btg_logout_title = 2131755110;
    public static final int btg_quick_signin_del = 2131755111;
    public static final int btg_quick_signin_desc = 2131755112;
    public static final int btg_quick_signin_title = 2131755113;
    public static final int btg_report_discard_alert = 2131755114;
    public static final int btg_report_start = 2131755115;
    public static final int btg_report_tag_bug = 2131755116;
    public static final int btg_report_tag_hint = 2131755117;
    public static final int btg_report_tag_improve = 2131755118;
    public static final int btg_restart_log_title = 2131755119;
    public static final int btg_tag_menu_delete = 2131755120;
    public static final int btg_tag_menu_edit = 2131755121;
    public static final int btg_tag_menu_info = 2131755122;
    public static final int btg_tag_num_max = 2131755123;
    public static final int btg_tag_num_min = 2131755124;
    /**
     * The value jumps from 2131755124 to 2131755133, so the nine values in between have no name
     * here.
     */
    public static final int cancel = 2131755133;
    public static final int character_counter_content_description = 2131755135;
    public static final int character_counter_pattern = 2131755136;
    public static final int common_dialog_moments_diss_tips = 2131755142;
    public static final int common_server_down = 2131755143;
    public static final int durationformatlong = 2131755170;
    public static final int empty_action_relationship = 2131755174;
    public static final int empty_relationship = 2131755179;
    public static final int expandable_collapse = 2131755181;
    public static final int expandable_expand = 2131755182;
    public static final int expandable_full = 2131755183;
    public static final int fab_transformation_scrim_behavior = 2131755184;
    public static final int fab_transformation_sheet_behavior = 2131755185;
    /**
     * The gt3_ block runs contiguously from 2131755198 to 2131755210, 13 names.
     */
    public static final int gt3_geetest_analyzing = 2131755198;
    public static final int gt3_geetest_checking = 2131755199;
    public static final int gt3_geetest_click = 2131755200;
    public static final int gt3_geetest_closed = 2131755201;
    public static final int gt3_geetest_http_error = 2131755202;
    public static final int gt3_geetest_http_timeout = 2131755203;
    public static final int gt3_geetest_pass = 2131755204;
    public static final int gt3_geetest_please_verify = 2131755205;
    public static final int gt3_geetest_success = 2131755206;
    public static final int gt3_geetest_support = 2131755207;
    public static final int gt3_geetest_try_again = 2131755208;
    public static final int gt3_request_data_error = 2131755209;
    public static final int gt3_request_net_erroe = 2131755210;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755212;
    /**
     * The hms_ block runs contiguously from 2131755213 to 2131755236, 24 names, right after
     * hide_bottom_view_on_scroll_behavior at 2131755212.
     */
    public static final int hms_abort = 2131755213;
    public static final int hms_abort_message = 2131755214;
    public static final int hms_bindfaildlg_message = 2131755215;
    public static final int hms_bindfaildlg_title = 2131755216;
    public static final int hms_cancel = 2131755217;
    public static final int hms_check_failure = 2131755218;
    public static final int hms_check_no_update = 2131755219;
    public static final int hms_checking = 2131755220;
    public static final int hms_confirm = 2131755221;
    public static final int hms_download_failure = 2131755222;
    public static final int hms_download_no_space = 2131755223;
    public static final int hms_download_retry = 2131755224;
    public static final int hms_downloading = 2131755225;
    public static final int hms_downloading_loading = 2131755226;
    public static final int hms_downloading_new = 2131755227;
    public static final int hms_gamebox_name = 2131755228;
    public static final int hms_install = 2131755229;
    public static final int hms_install_message = 2131755230;
    public static final int hms_push_channel = 2131755231;
    public static final int hms_retry = 2131755232;
    public static final int hms_update = 2131755233;
    public static final int hms_update_message = 2131755234;
    public static final int hms_update_message_new = 2131755235;
    public static final int hms_update_title = 2131755236;
    /**
     * The live_ values are not contiguous (2131755278, 2131755282, 2131755332, 2131755340,
     * 2131755341), so the values in between have no name here.
     */
    public static final int live_cp = 2131755278;
    public static final int live_fresh = 2131755282;
    public static final int live_scp = 2131755332;
    public static final int live_svcp = 2131755340;
    public static final int live_svicp = 2131755341;
    /**
     * The moments_ block from 2131755391 to 2131755421 mixes inline and static-block assignment.
     * For example, moments_comment_hint fills 2131755393 between 2131755392 and the 2131755394 of
     * moments_delivery_load_all. A field's place in the sequence therefore does not tell which way
     * it is assigned.
     */
    public static final int moments_comment = 2131755391;
    public static final int moments_comment_header_hint = 2131755392;
    /**
     * This field is set in the static block, so code reading moments_comment_hint fetches it from
     * this class at run time rather than holding a copied literal. Changing its value needs only
     * this class rebuilt. Changing an inline one such as moments_comment also needs every class
     * that read it rebuilt, or they keep the old number.
     */
    public static final int moments_comment_hint;
    public static final int moments_delivery_load_all = 2131755394;
    /**
     * moments_delivery_title, moments_delivery_unread_limit and moments_detail_title are blank
     * finals given 2131755395, 2131755396 and 2131755397 in the static block, in the order they
     * are declared.
     */
    public static final int moments_delivery_title;
    public static final int moments_delivery_unread_limit;
    public static final int moments_detail_title;
    /**
     * The five moments_empty_hint fields take 2131755398 through 2131755402 in the static block.
     * moments_like_list_title then takes 2131755403.
     */
    public static final int moments_empty_hint;
    public static final int moments_empty_hint_city;
    public static final int moments_empty_hint_friends;
    public static final int moments_empty_hint_recommend;
    public static final int moments_empty_hint_topic;
    public static final int moments_like_list_title;
    /**
     * Inline assignment resumes with the moments_menu_ names at 2131755404 through 2131755408,
     * directly after moments_like_list_title's 2131755403.
     */
    public static final int moments_menu_clear = 2131755404;
    public static final int moments_menu_complete = 2131755405;
    public static final int moments_menu_next = 2131755406;
    public static final int moments_menu_post = 2131755407;
    public static final int moments_menu_publish = 2131755408;
    public static final int moments_network_action = 2131755409;
    public static final int moments_network_error = 2131755410;
    public static final int moments_post_add_image = 2131755411;
    public static final int moments_post_anonymous_hint = 2131755412;
    public static final int moments_post_content_hint = 2131755413;
    public static final int moments_post_content_limit = 2131755414;
    /**
     * moments_post_default_title is set to 2131755415 in the static block. That slots it between
     * moments_post_content_limit (2131755414) and moments_post_location_hint (2131755416).
     */
    public static final int moments_post_default_title;
    public static final int moments_post_location_hint = 2131755416;
    public static final int moments_post_title = 2131755417;
    public static final int moments_preview_title = 2131755418;
    public static final int moments_topic_filter_title = 2131755419;
    public static final int moments_topic_select_hint = 2131755420;
    /**
     * moments_topic_title gets 2131755421 in the static block. It directly follows
     * moments_topic_select_hint (2131755420) and precedes mtrl_chip_close_icon_content_description
     * (2131755422).
     */
    public static final int moments_topic_title;
    public static final int mtrl_chip_close_icon_content_description = 2131755422;
    /**
     * network_disabled gets 2131755439 in the static block after a gap from 2131755422. The inline
     * no_more at 2131755441 leaves 2131755440 without a name here.
     */
    public static final int network_disabled;
    public static final int no_more = 2131755441;
    public static final int notify_counts = 2131755442;
    public static final int offline_tis = 2131755443;
    public static final int offline_title = 2131755444;
    /**
     * The password and path_ names run contiguously from 2131755446 to 2131755450, followed by
     * pay_failed at 2131755451.
     */
    public static final int password_toggle_content_description = 2131755446;
    public static final int path_password_eye = 2131755447;
    public static final int path_password_eye_mask_strike_through = 2131755448;
    public static final int path_password_eye_mask_visible = 2131755449;
    public static final int path_password_strike_through = 2131755450;
    public static final int pay_failed = 2131755451;
    /**
     * The permission_ block covers 2131755452 to 2131755463 with no gaps. The location pair
     * (2131755458, 2131755459) and the record pair (2131755462, 2131755463) are static-block
     * assignments, while the alert window, camera, dialog and notification names are inline.
     */
    public static final int permission_alert_window_message = 2131755452;
    public static final int permission_alert_window_title = 2131755453;
    public static final int permission_camera_message = 2131755454;
    public static final int permission_camera_title = 2131755455;
    public static final int permission_dialog_cancel = 2131755456;
    public static final int permission_dialog_confirm = 2131755457;
    /**
     * Because these two are blank finals, any class reading permission_location_message or
     * permission_location_title causes StringIds to be initialized first, which runs the whole
     * static block.
     */
    public static final int permission_location_message;
    public static final int permission_location_title;
    public static final int permission_notification_message = 2131755460;
    public static final int permission_notification_title = 2131755461;
    public static final int permission_record_message;
    public static final int permission_record_title;
    /**
     * The recycler_ names take 2131755466 to 2131755469 contiguously, after an unnamed gap at
     * 2131755464 and 2131755465.
     */
    public static final int recycler_load_more = 2131755466;
    public static final int recycler_loading = 2131755467;
    public static final int recycler_no_more = 2131755468;
    public static final int recycler_no_network = 2131755469;
    /**
     * From here the gaps widen. The values go 2131755496, 2131755528, 2131755532, 2131755533, then
     * jump to 2131755573, 2131755579 and 2131755588.
     */
    public static final int search_menu_title = 2131755496;
    public static final int status_bar_notification_info_overflow = 2131755528;
    public static final int title_activity_server_down = 2131755532;
    public static final int title_album = 2131755533;
    public static final int title_network_help = 2131755573;
    public static final int title_recharge = 2131755579;
    public static final int title_spam = 2131755588;
    /**
     * The toast_ names span 2131755598 to 2131755611. Values 2131755600, 2131755601, 2131755603
     * and 2131755605 have no name here.
     */
    public static final int toast_charge_empty_productId = 2131755598;
    public static final int toast_copy_live_url = 2131755599;
    public static final int toast_new_finance_pay_successful = 2131755602;
    public static final int toast_qq_not_installed = 2131755604;
    public static final int toast_social_share_cancel = 2131755606;
    public static final int toast_social_share_failed = 2131755607;
    public static final int toast_social_share_success = 2131755608;
    public static final int toast_unknown_url = 2131755609;
    public static final int toast_wechat_not_installed = 2131755610;
    public static final int toast_weibo_not_installed = 2131755611;
    /**
     * The ucrop_ names continue straight on from toast_weibo_not_installed, taking 2131755612 to
     * 2131755616.
     */
    public static final int ucrop_error_input_data_is_absent = 2131755612;
    public static final int ucrop_label_edit_photo = 2131755613;
    public static final int ucrop_label_original = 2131755614;
    public static final int ucrop_menu_crop = 2131755615;
    public static final int ucrop_mutate_exception_hint = 2131755616;
    /**
     * The upsdk_ block runs contiguously from 2131755625 to 2131755647, 23 names.
     */
    public static final int upsdk_app_dl_installing = 2131755625;
    public static final int upsdk_app_download_info_new = 2131755626;
    public static final int upsdk_app_size = 2131755627;
    public static final int upsdk_app_version = 2131755628;
    public static final int upsdk_cancel = 2131755629;
    public static final int upsdk_checking_update_prompt = 2131755630;
    public static final int upsdk_choice_update = 2131755631;
    public static final int upsdk_connect_server_fail_prompt_toast = 2131755632;
    public static final int upsdk_detail = 2131755633;
    public static final int upsdk_getting_message_fail_prompt_toast = 2131755634;
    public static final int upsdk_install = 2131755635;
    public static final int upsdk_no_available_network_prompt_toast = 2131755636;
    public static final int upsdk_ota_app_name = 2131755637;
    public static final int upsdk_ota_cancel = 2131755638;
    public static final int upsdk_ota_force_cancel_new = 2131755639;
    public static final int upsdk_ota_notify_updatebtn = 2131755640;
    public static final int upsdk_ota_title = 2131755641;
    public static final int upsdk_storage_utils = 2131755642;
    public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131755643;
    public static final int upsdk_third_app_dl_install_failed = 2131755644;
    public static final int upsdk_third_app_dl_sure_cancel_download = 2131755645;
    public static final int upsdk_update_check_no_new_version = 2131755646;
    public static final int upsdk_updating = 2131755647;
    /**
     * The webview_ names take 2131755666 to 2131755668, and the widget_recording_dialog_ names
     * follow at 2131755669 to 2131755672.
     */
    public static final int webview_cancel_ssl_cert_invalid = 2131755666;
    public static final int webview_confirm_ssl_cert_invalid = 2131755667;
    public static final int webview_error_ssl_cert_invalid = 2131755668;
    public static final int widget_recording_dialog_cancel = 2131755669;
    public static final int widget_recording_dialog_move_up = 2131755670;
    /**
     * widget_recording_dialog_recording is the last blank final. It gets 2131755671 in the static
     * block, between widget_recording_dialog_move_up (2131755670) and
     * widget_recording_dialog_short (2131755672).
     */
    public static final int widget_recording_dialog_recording;
    public static final int widget_recording_dialog_short = 2131755672;

    static {
        // Runs once when the class is initialized, before any blank final can be read from
        // outside. Each blank final declared above must be assigned exactly once here, or the
        // class will not compile. Each line only stores a literal, so the order of these
        // assignments has no effect on the values.
        audio_record_failed = 2131755078;
        audio_record_is_calling = 2131755079;
        audio_record_is_live = 2131755080;
        moments_comment_hint = 2131755393;
        moments_delivery_title = 2131755395;
        moments_delivery_unread_limit = 2131755396;
        moments_detail_title = 2131755397;
        moments_empty_hint = 2131755398;
        moments_empty_hint_city = 2131755399;
        moments_empty_hint_friends = 2131755400;
        moments_empty_hint_recommend = 2131755401;
        moments_empty_hint_topic = 2131755402;
        moments_like_list_title = 2131755403;
        moments_post_default_title = 2131755415;
        moments_topic_title = 2131755421;
        // network_disabled is the only non-moments, non-permission, non-audio, non-widget name set
        // here. Its value 2131755439 keeps the overall ascending order intact.
        network_disabled = 2131755439;
        permission_location_message = 2131755458;
        permission_location_title = 2131755459;
        permission_record_message = 2131755462;
        permission_record_title = 2131755463;
        // This is the final assignment. After the block finishes, all fields in this class hold
        // their values and none change again.
        widget_recording_dialog_recording = 2131755671;
    }
}
