/*
 * Maps names to fixed int resource ids for string text, so other code can name a string by field
 * rather than by a bare number. The class has no behaviour and no mutable state: every field is
 * public static final and is read directly. Most fields get their value in the declaration and so
 * are compile-time constants. A smaller set is declared blank and assigned once in the static
 * initializer at the end of the class. Both forms give the same int at runtime but differ in how
 * callers may use them. In declaration order the values rise strictly from 2131755008 to
 * 2131755675, so no two names share an id.
 */
package app.call;

/** Generated string resource ids. */
public final class StringResources {
    /**
     * Fields prefixed abc_ run without a break from 2131755008 here to 2131755046 at
     * abc_toolbar_collapse_description: 39 names over a span of 38, one id each. Each has a
     * literal initializer, so the compiler copies the number into every class that reads it. If a
     * value here changes, every reader must be recompiled, or it keeps using the old number.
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
     * This field and the others with no initializer are blank finals whose only assignment is in
     * the static initializer below. They are not constant expressions, so they cannot be switch
     * case labels or annotation values. Every read goes through the field at runtime, after that
     * initializer has run. This one gets 2131755048, which lies between
     * abc_toolbar_collapse_description at 2131755046 and anonycall_edit_label_button at
     * 2131755051; no field here holds 2131755047.
     */
    public static final int anonycall_busy_call;
    public static final int anonycall_busy_lark;
    public static final int anonycall_busy_live;
    /**
     * The anonycall_ names are split across both forms. The edit and label entries at 2131755051
     * to 2131755053 are constants here. The busy, light and network entries around them are
     * assigned in the static block, so a switch over these ids can use only these three as case
     * labels.
     */
    public static final int anonycall_edit_label_button = 2131755051;
    public static final int anonycall_edit_label_desc = 2131755052;
    public static final int anonycall_label_desc = 2131755053;
    public static final int anonycall_light_message_remote;
    public static final int anonycall_light_message_self;
    public static final int anonycall_light_title_remote;
    public static final int anonycall_light_title_self;
    public static final int anonycall_network_lost_me;
    public static final int anonycall_network_lost_remote;
    public static final int anonycall_network_poor;
    public static final int anonycall_stop_because_network_lost;
    /**
     * The values are not dense. anonycall_stop_because_network_lost ends at 2131755061, this one
     * is 2131755067 and app_name is 2131755070, so adding one to an id does not reach the next
     * name's id. Look each id up by its field, never by arithmetic.
     */
    public static final int app_id_number_copy = 2131755067;
    public static final int app_name = 2131755070;
    public static final int app_notification_groupId = 2131755072;
    public static final int appbar_scrolling_view_behavior = 2131755075;
    public static final int audio_record_failed = 2131755078;
    public static final int audio_record_is_calling = 2131755079;
    public static final int audio_record_is_live = 2131755080;
    /**
     * Blank, and given 2131755082 in the static block, between audio_record_is_live at 2131755080
     * and bottom_sheet_behavior at 2131755088.
     */
    public static final int balance_not_enough_will_hungup;
    public static final int bottom_sheet_behavior = 2131755088;
    /**
     * The btg_ fields form an unbroken run of constants from 2131755089 to 2131755124: 36 names
     * over a span of 35. Any of them can serve as a case label.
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
     * call_busy_call, call_busy_lark and call_busy_live take 2131755126 to 2131755128 from the
     * static block. They sit just before call_live_online at 2131755129, which is a constant. The
     * three calling_ fields after it continue with 2131755130 to 2131755132, also from the static
     * block.
     */
    public static final int call_busy_call;
    public static final int call_busy_lark;
    public static final int call_busy_live;
    public static final int call_live_online = 2131755129;
    public static final int calling_incoming_wifi;
    public static final int calling_outgoing_mobile_network;
    public static final int calling_outgoing_wifi;
    public static final int character_counter_content_description = 2131755135;
    public static final int character_counter_pattern = 2131755136;
    public static final int common_dialog_moments_diss_tips = 2131755142;
    public static final int common_server_down = 2131755143;
    /**
     * discover_empty is a constant at 2131755164, but the four discover_ fields after it are blank
     * and get 2131755165 to 2131755168 in the static block. A switch mixing them can label only
     * discover_empty.
     */
    public static final int discover_empty = 2131755164;
    public static final int discover_empty_btn;
    public static final int discover_empty_no_data;
    public static final int discover_network_error;
    public static final int discover_network_error_btn;
    public static final int durationformatlong = 2131755170;
    public static final int empty_action_relationship = 2131755174;
    public static final int empty_relationship = 2131755179;
    public static final int expandable_collapse = 2131755181;
    public static final int expandable_expand = 2131755182;
    public static final int expandable_full = 2131755183;
    public static final int fab_transformation_scrim_behavior = 2131755184;
    public static final int fab_transformation_sheet_behavior = 2131755185;
    public static final int feed_food = 2131755186;
    /**
     * Blank, and set to 2131755190 in the static block, between feed_food at 2131755186 and
     * gt3_geetest_analyzing at 2131755198.
     */
    public static final int friend;
    /**
     * The gt3_ constants run without a gap from 2131755198 to 2131755210: 13 names over a span of
     * 12.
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
    public static final int hands_free = 2131755211;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755212;
    /**
     * The hms_ constants run without a gap from 2131755213 to 2131755236: 24 names over a span of
     * 23. The run ends before home_page at 2131755241.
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
    public static final int home_page = 2131755241;
    /**
     * is_calling is blank and gets 2131755250, one below the constant is_speaking at 2131755251.
     * like, two lines down, gets 2131755261 in the same way.
     */
    public static final int is_calling;
    public static final int is_speaking = 2131755251;
    public static final int like;
    public static final int live_cp = 2131755278;
    public static final int live_fresh = 2131755282;
    public static final int live_scp = 2131755332;
    public static final int live_svcp = 2131755340;
    public static final int live_svicp = 2131755341;
    public static final int mtrl_chip_close_icon_content_description = 2131755422;
    public static final int music_see_homepage_empty_others = 2131755423;
    /**
     * The music_see_ fields alternate between forms. homepage_on_add, song_list_add,
     * upload_fail_analysis, upload_fail_result, upload_homepage_hint and the send_loading,
     * send_success and song_list_hint entries are set in the static block. The rest are constants,
     * and together they fill 2131755423 to 2131755437 without a gap.
     */
    public static final int music_see_homepage_on_add;
    public static final int music_see_load_hint = 2131755425;
    public static final int music_see_song_list_add;
    public static final int music_see_song_list_empty_others = 2131755427;
    public static final int music_see_upload_fail_analysis;
    public static final int music_see_upload_fail_result;
    public static final int music_see_upload_homepage_hint;
    public static final int music_see_upload_input_add = 2131755431;
    public static final int music_see_upload_input_hint = 2131755432;
    public static final int music_see_upload_send_fail = 2131755433;
    public static final int music_see_upload_send_loading;
    public static final int music_see_upload_send_success;
    public static final int music_see_upload_song_list_hint;
    public static final int music_see_upload_song_list_qq__hint = 2131755437;
    /**
     * Blank, set to 2131755439 in the static block, just below the constant no_more at 2131755441.
     */
    public static final int network_disabled;
    public static final int no_more = 2131755441;
    public static final int notify_counts = 2131755442;
    public static final int offline_tis = 2131755443;
    public static final int offline_title = 2131755444;
    /**
     * The permission_ constants run without a gap from 2131755452 to 2131755463. They follow
     * password_toggle_content_description, the path_password_ entries and pay_failed, which fill
     * 2131755446 to 2131755451.
     */
    public static final int password_toggle_content_description = 2131755446;
    public static final int path_password_eye = 2131755447;
    public static final int path_password_eye_mask_strike_through = 2131755448;
    public static final int path_password_eye_mask_visible = 2131755449;
    public static final int path_password_strike_through = 2131755450;
    public static final int pay_failed = 2131755451;
    public static final int permission_alert_window_message = 2131755452;
    public static final int permission_alert_window_title = 2131755453;
    public static final int permission_camera_message = 2131755454;
    public static final int permission_camera_title = 2131755455;
    public static final int permission_dialog_cancel = 2131755456;
    public static final int permission_dialog_confirm = 2131755457;
    public static final int permission_location_message = 2131755458;
    public static final int permission_location_title = 2131755459;
    public static final int permission_notification_message = 2131755460;
    public static final int permission_notification_title = 2131755461;
    public static final int permission_record_message = 2131755462;
    public static final int permission_record_title = 2131755463;
    public static final int recycler_load_more = 2131755466;
    public static final int recycler_loading = 2131755467;
    public static final int recycler_no_more = 2131755468;
    public static final int recycler_no_network = 2131755469;
    public static final int search_menu_title = 2131755496;
    public static final int search_person_change = 2131755497;
    public static final int search_person_chat = 2131755498;
    public static final int search_person_chat_search = 2131755499;
    public static final int search_person_chat_secret = 2131755500;
    public static final int search_person_error_net = 2131755501;
    public static final int search_person_info = 2131755502;
    public static final int search_person_no_data = 2131755503;
    public static final int search_person_refresh = 2131755504;
    /**
     * Blank, given 2131755505 in the static block, which follows the constant
     * search_person_refresh at 2131755504 directly. The search_person_ names therefore span
     * 2131755497 to 2131755505 across both forms.
     */
    public static final int search_person_title;
    public static final int status_bar_notification_info_overflow = 2131755528;
    public static final int title_activity_server_down = 2131755532;
    public static final int title_album = 2131755533;
    public static final int title_anonycall = 2131755534;
    /**
     * title_call_history is blank and gets 2131755537 in the static block, just before the
     * constant title_call_in at 2131755538.
     */
    public static final int title_call_history;
    public static final int title_call_in = 2131755538;
    public static final int title_call_out = 2131755539;
    /**
     * These three title_music_see fields are blank and take 2131755570 to 2131755572 in the static
     * block, directly before the constant title_network_help at 2131755573.
     */
    public static final int title_music_see;
    public static final int title_music_see_upload_homepage;
    public static final int title_music_see_upload_song;
    public static final int title_network_help = 2131755573;
    public static final int title_recharge = 2131755579;
    public static final int title_spam = 2131755588;
    public static final int toast_charge_empty_productId = 2131755598;
    public static final int toast_copy_live_url = 2131755599;
    public static final int toast_new_finance_pay_successful = 2131755602;
    public static final int toast_qq_not_installed = 2131755604;
    /**
     * Blank, set to 2131755605 in the static block, between toast_qq_not_installed at 2131755604
     * and toast_social_share_cancel at 2131755606.
     */
    public static final int toast_send_focus;
    public static final int toast_social_share_cancel = 2131755606;
    public static final int toast_social_share_failed = 2131755607;
    public static final int toast_social_share_success = 2131755608;
    public static final int toast_unknown_url = 2131755609;
    public static final int toast_wechat_not_installed = 2131755610;
    public static final int toast_weibo_not_installed = 2131755611;
    /**
     * The ucrop_ constants run without a gap from 2131755612 to 2131755616.
     */
    public static final int ucrop_error_input_data_is_absent = 2131755612;
    public static final int ucrop_label_edit_photo = 2131755613;
    public static final int ucrop_label_original = 2131755614;
    public static final int ucrop_menu_crop = 2131755615;
    public static final int ucrop_mutate_exception_hint = 2131755616;
    /**
     * The upsdk_ constants run without a gap from 2131755625 to 2131755647: 23 names over a span
     * of 22.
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
     * Blank, given 2131755665 in the static block, one below the constant
     * webview_cancel_ssl_cert_invalid at 2131755666.
     */
    public static final int waiting_response;
    public static final int webview_cancel_ssl_cert_invalid = 2131755666;
    public static final int webview_confirm_ssl_cert_invalid = 2131755667;
    public static final int webview_error_ssl_cert_invalid = 2131755668;
    public static final int widget_recording_dialog_cancel = 2131755669;
    public static final int widget_recording_dialog_move_up = 2131755670;
    public static final int widget_recording_dialog_recording = 2131755671;
    public static final int widget_recording_dialog_short = 2131755672;
    /**
     * The last two fields are blank. They get 2131755673 and 2131755675 in the static block, so
     * they come after widget_recording_dialog_short at 2131755672 and are not adjacent to each
     * other.
     */
    public static final int you_are_calling_with_whom;
    public static final int your_balance_is_not_enough_for_calling;

    static {
        // Each blank final above must be assigned exactly once here. Dropping a line leaves that
        // field not definitely assigned, and the class fails to compile. Assigning one twice, or
        // also giving it an initializer in its declaration, is a compile error too. The block runs
        // once, when the class is first initialized, before any read of these fields can complete.
        anonycall_busy_call = 2131755048;
        anonycall_busy_lark = 2131755049;
        anonycall_busy_live = 2131755050;
        anonycall_light_message_remote = 2131755054;
        anonycall_light_message_self = 2131755055;
        anonycall_light_title_remote = 2131755056;
        anonycall_light_title_self = 2131755057;
        anonycall_network_lost_me = 2131755058;
        anonycall_network_lost_remote = 2131755059;
        anonycall_network_poor = 2131755060;
        anonycall_stop_because_network_lost = 2131755061;
        balance_not_enough_will_hungup = 2131755082;
        call_busy_call = 2131755126;
        call_busy_lark = 2131755127;
        call_busy_live = 2131755128;
        calling_incoming_wifi = 2131755130;
        calling_outgoing_mobile_network = 2131755131;
        calling_outgoing_wifi = 2131755132;
        discover_empty_btn = 2131755165;
        discover_empty_no_data = 2131755166;
        discover_network_error = 2131755167;
        discover_network_error_btn = 2131755168;
        // friend gets 2131755190 here. Like every line in this block, the value must match what
        // callers expect for that name, since nothing else checks it.
        friend = 2131755190;
        is_calling = 2131755250;
        like = 2131755261;
        music_see_homepage_on_add = 2131755424;
        music_see_song_list_add = 2131755426;
        music_see_upload_fail_analysis = 2131755428;
        music_see_upload_fail_result = 2131755429;
        music_see_upload_homepage_hint = 2131755430;
        music_see_upload_send_loading = 2131755434;
        music_see_upload_send_success = 2131755435;
        music_see_upload_song_list_hint = 2131755436;
        network_disabled = 2131755439;
        search_person_title = 2131755505;
        title_call_history = 2131755537;
        title_music_see = 2131755570;
        title_music_see_upload_homepage = 2131755571;
        title_music_see_upload_song = 2131755572;
        toast_send_focus = 2131755605;
        waiting_response = 2131755665;
        you_are_calling_with_whom = 2131755673;
        // The largest value in the class. No field holds 2131755674, so a new name placed between
        // these two would not clash with an existing id.
        your_balance_is_not_enough_for_calling = 2131755675;
    }
}
