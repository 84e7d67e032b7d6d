/*
 * Declares named int constants whose values rise strictly from 2131755008 to 2131755672 in the
 * same order as the names compared character by character, with '_' ranking below every lowercase
 * letter. Each field is a constant variable, so a class that reads one keeps the value it saw when
 * it was compiled and sees a changed value only after it is rebuilt. Because no two values are
 * equal, any of them can be case labels in one switch. The numbering has many gaps, so reach each
 * value by name, never by offset from another field.
 */
package app.res2;

/**
 * Final and made of static members only, so callers read StringRes.name directly and the class
 * keeps no state of its own.
 */
public final class StringRes {
    /**
     * The first 39 fields form an unbroken run, 2131755008 through 2131755046, so inside it a
     * value equals 2131755008 plus the field's position from zero; abc_capital_off, at position 6,
     * is 2131755014.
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
     * Numbering jumps from 2131755046 to 2131755063, so the 16 numbers between belong to no field
     * here; adding one to abc_toolbar_collapse_description therefore names nothing in this class.
     */
    public static final int app_id = 2131755063;
    public static final int app_id_login = 2131755064;
    public static final int app_id_login_tips = 2131755065;
    public static final int app_id_number = 2131755066;
    public static final int app_id_number_copy = 2131755067;
    public static final int app_id_number_delete_tips = 2131755068;
    public static final int app_id_register_tips = 2131755069;
    /**
     * A name that extends a shorter one sorts right after it: app_name is 2131755070 and
     * app_name_app 2131755071, and the same holds for app_id and app_id_login above.
     */
    public static final int app_name = 2131755070;
    public static final int app_name_app = 2131755071;
    public static final int app_notification_groupId = 2131755072;
    public static final int app_user_agreement = 2131755073;
    public static final int app_user_agreement_tips = 2131755074;
    public static final int appbar_scrolling_view_behavior = 2131755075;
    /**
     * Two numbers, 2131755076 and 2131755077, are skipped before the three consecutive
     * audio_record_ values.
     */
    public static final int audio_record_failed = 2131755078;
    public static final int audio_record_is_calling = 2131755079;
    public static final int audio_record_is_live = 2131755080;
    /**
     * From here to btn_code_verification the values run unbroken for 38 fields, 2131755088 through
     * 2131755125.
     */
    public static final int bottom_sheet_behavior = 2131755088;
    public static final int btg_global_cancel = 2131755089;
    public static final int btg_global_confirm = 2131755090;
    public static final int btg_global_error = 2131755091;
    public static final int btg_global_got_it = 2131755092;
    /**
     * The four guide entries are consecutive, so btg_guide_sub_0 + 2 gives 2131755093 + 2 =
     * 2131755095, the value of btg_guide_sub_2; the next number, 2131755097, already belongs to
     * btg_login_captcha, so a fifth entry given that value would collide with it.
     */
    public static final int btg_guide_sub_0 = 2131755093;
    public static final int btg_guide_sub_1 = 2131755094;
    public static final int btg_guide_sub_2 = 2131755095;
    public static final int btg_guide_sub_3 = 2131755096;
    public static final int btg_login_captcha = 2131755097;
    /**
     * btg_login_captcha_needed takes 2131755098, directly after btg_login_captcha, because a name
     * sorts right after its own prefix.
     */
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
    /**
     * max comes before min purely by spelling, 'a' ranking below 'i', so btg_tag_num_max is
     * 2131755123 and btg_tag_num_min 2131755124; the order says nothing about the limits
     * themselves.
     */
    public static final int btg_tag_num_max = 2131755123;
    public static final int btg_tag_num_min = 2131755124;
    public static final int btn_code_verification = 2131755125;
    /**
     * Nine numbers, 2131755126 through 2131755134, are skipped before this pair.
     */
    public static final int character_counter_content_description = 2131755135;
    public static final int character_counter_pattern = 2131755136;
    /**
     * Five more are skipped here: the value moves from 2131755136 to 2131755142.
     */
    public static final int common_dialog_moments_diss_tips = 2131755142;
    public static final int common_server_down = 2131755143;
    public static final int complete_profile_tips = 2131755144;
    /**
     * A jump of 25, from complete_profile_tips at 2131755144 to 2131755169, leaving 24 unused
     * numbers before this field.
     */
    public static final int done = 2131755169;
    public static final int durationformatlong = 2131755170;
    public static final int edit = 2131755171;
    /**
     * Skips 2131755172 and 2131755173; the next field, empty_relationship, then skips four more to
     * reach 2131755179.
     */
    public static final int empty_action_relationship = 2131755174;
    public static final int empty_relationship = 2131755179;
    public static final int err_http_req = 2131755180;
    public static final int expandable_collapse = 2131755181;
    public static final int expandable_expand = 2131755182;
    public static final int expandable_full = 2131755183;
    public static final int fab_transformation_scrim_behavior = 2131755184;
    public static final int fab_transformation_sheet_behavior = 2131755185;
    public static final int feedback_login_et_hint = 2131755187;
    public static final int feedback_login_forget = 2131755188;
    public static final int format_error_phone_number = 2131755189;
    /**
     * One number is skipped: format_error_phone_number is 2131755189 and this field is 2131755191.
     */
    public static final int gender_can_not_change_tip = 2131755191;

    /**
     * The blank line above marks no break in the numbering: gender_can_not_change_tip is
     * 2131755191 and this field is 2131755192, so blank lines in this class do not reliably signal
     * a gap, and gaps often occur without one.
     */
    public static final int get_voice_verification_code = 2131755192;
    /**
     * Five numbers are skipped, then the gt3_ fields run unbroken from 2131755198 to 2131755210;
     * their names, including gt3_request_net_erroe, must stay spelled as they are, since each
     * caller refers to a field by that exact name.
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
    /**
     * A run of 25 consecutive values starts here, 2131755212 through hms_update_title at
     * 2131755236.
     */
    public static final int hide_bottom_view_on_scroll_behavior = 2131755212;
    public static final int hms_abort = 2131755213;
    public static final int hms_abort_message = 2131755214;
    public static final int hms_bindfaildlg_message = 2131755215;
    public static final int hms_bindfaildlg_title = 2131755216;
    public static final int hms_cancel = 2131755217;
    public static final int hms_check_failure = 2131755218;
    public static final int hms_check_no_update = 2131755219;
    /**
     * hms_check_no_update, 2131755219, precedes this field, 2131755220, because '_' ranks below
     * 'i' when check_ is compared with checki.
     */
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
     * Eleven numbers are skipped, 2131755237 through 2131755247.
     */
    public static final int input_text_length_over_limit = 2131755248;
    public static final int label_number_limit_tip = 2131755254;
    public static final int label_single_selection_tip = 2131755255;
    /**
     * The five live_ fields are spread out, 2131755278, 2131755282, 2131755332, 2131755340 and
     * 2131755341, with only the last two adjacent, so no fixed step leads from one to another.
     */
    public static final int live_cp = 2131755278;
    public static final int live_fresh = 2131755282;
    public static final int live_scp = 2131755332;
    public static final int live_svcp = 2131755340;
    public static final int live_svicp = 2131755341;
    /**
     * login_ fields resume with seven consecutive values, 2131755347 through 2131755353.
     */
    public static final int login_agree_agreement = 2131755347;
    public static final int login_code_obtain = 2131755348;
    public static final int login_hint_nick = 2131755349;
    public static final int login_next = 2131755350;
    public static final int login_user_agreement = 2131755351;
    public static final int login_user_agreement_tips = 2131755352;
    public static final int login_verfication_code_prompt = 2131755353;
    public static final int me_current_avatar = 2131755358;
    public static final int mine_copy_account_tips = 2131755372;
    /**
     * From 2131755372 to 2131755422 is a step of 50, equal to the step from live_fresh to live_scp
     * and the widest in this class.
     */
    public static final int mtrl_chip_close_icon_content_description = 2131755422;
    public static final int network_disabled = 2131755439;
    public static final int next = 2131755440;
    public static final int no_more = 2131755441;
    public static final int notify_counts = 2131755442;
    public static final int offline_tis = 2131755443;
    public static final int offline_title = 2131755444;
    /**
     * One number, 2131755445, is skipped after offline_title at 2131755444.
     */
    public static final int password_toggle_content_description = 2131755446;
    public static final int path_password_eye = 2131755447;
    public static final int path_password_eye_mask_strike_through = 2131755448;
    public static final int path_password_eye_mask_visible = 2131755449;
    /**
     * path_password_strike_through, 2131755450, follows the eye fields because 's' ranks above
     * 'e'.
     */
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
    /**
     * recycler_load_more, 2131755466, sorts before recycler_loading, 2131755467, because after
     * load the '_' ranks below 'i'; two numbers before this field are skipped.
     */
    public static final int recycler_load_more = 2131755466;

    /**
     * Consecutive with recycler_load_more despite the blank line above.
     */
    public static final int recycler_loading = 2131755467;
    public static final int recycler_no_more = 2131755468;
    public static final int recycler_no_network = 2131755469;
    /**
     * Thirteen numbers are skipped after recycler_no_network's 2131755469; from here the values
     * run unbroken to search_menu_title at 2131755496.
     */
    public static final int register_done = 2131755483;
    public static final int search = 2131755484;
    public static final int search_buddy = 2131755485;
    public static final int search_cluster = 2131755486;
    public static final int search_collapse = 2131755487;
    public static final int search_empty = 2131755488;
    public static final int search_expand = 2131755489;
    public static final int search_fan = 2131755490;
    public static final int search_favorite = 2131755491;
    public static final int search_find_more = 2131755492;
    public static final int search_hint_name = 2131755493;
    public static final int search_hint_name_id = 2131755494;
    public static final int search_lable_tip = 2131755495;
    public static final int search_menu_title = 2131755496;
    /**
     * Nine numbers are skipped, 2131755497 through 2131755505.
     */
    public static final int search_result = 2131755506;
    /**
     * serach_user_tips sorts after search_result because its third letter, 'r', ranks above 'a',
     * so its value, 2131755509, is higher.
     */
    public static final int serach_user_tips = 2131755509;
    public static final int set_pwd_format_tips = 2131755510;
    /**
     * Sixteen numbers are skipped, from 2131755510 to 2131755527.
     */
    public static final int social_auth_failed = 2131755527;
    public static final int status_bar_notification_info_overflow = 2131755528;

    /**
     * Unlike the blank lines above the gender and recycler entries, this one does sit on a gap:
     * 2131755528 is followed by 2131755531.
     */
    public static final int title_account_login = 2131755531;
    public static final int title_activity_server_down = 2131755532;
    public static final int title_album = 2131755533;
    public static final int title_bind_phone = 2131755535;
    /**
     * The title_ fields are irregular: 13 numbers are skipped before this one (2131755536 to
     * 2131755548), then four consecutive values run to title_country_code at 2131755552.
     */
    public static final int title_code_login = 2131755549;
    public static final int title_code_verification = 2131755550;
    public static final int title_complete_user_profile = 2131755551;
    public static final int title_country_code = 2131755552;
    public static final int title_feedback_login = 2131755554;
    public static final int title_login = 2131755559;
    public static final int title_login_problem = 2131755560;
    public static final int title_modify_password = 2131755562;
    /**
     * Ten numbers are skipped, 2131755563 through 2131755572, before this field.
     */
    public static final int title_network_help = 2131755573;
    public static final int title_next = 2131755574;
    public static final int title_password_login = 2131755575;
    public static final int title_phone_login = 2131755576;
    public static final int title_rebind_phone = 2131755577;
    public static final int title_rebind_phone_new = 2131755578;
    public static final int title_recharge = 2131755579;
    public static final int title_register = 2131755583;
    public static final int title_reset_password = 2131755584;
    /**
     * title_reset_password, 2131755584, precedes title_reset_pwd, 2131755585, since 'a' ranks
     * below 'w'.
     */
    public static final int title_reset_pwd = 2131755585;
    public static final int title_set_password = 2131755586;
    public static final int title_spam = 2131755588;
    public static final int title_switch_account = 2131755589;
    public static final int title_switch_account_lark = 2131755590;
    public static final int title_userinfo_lable = 2131755592;
    public static final int title_userinfo_relationship_list = 2131755593;
    public static final int title_userinfo_update_motto = 2131755594;

    /**
     * No gap across the blank line: title_userinfo_update_motto is 2131755594 and this field is
     * 2131755595.
     */
    public static final int title_userinfo_update_name = 2131755595;
    public static final int title_userinfo_update_profile = 2131755596;
    /**
     * Skips 2131755597; the toast_ fields then run unbroken to 2131755611.
     */
    public static final int toast_charge_empty_productId = 2131755598;
    public static final int toast_copy_live_url = 2131755599;
    public static final int toast_limit_nick = 2131755600;
    public static final int toast_location_failed = 2131755601;
    public static final int toast_new_finance_pay_successful = 2131755602;
    public static final int toast_not_huawei_flavor = 2131755603;
    public static final int toast_qq_not_installed = 2131755604;
    public static final int toast_send_focus = 2131755605;
    public static final int toast_social_share_cancel = 2131755606;
    public static final int toast_social_share_failed = 2131755607;
    public static final int toast_social_share_success = 2131755608;
    public static final int toast_unknown_url = 2131755609;
    /**
     * toast_wechat_not_installed precedes toast_weibo_not_installed because 'c' ranks below 'i' in
     * their third letter.
     */
    public static final int toast_wechat_not_installed = 2131755610;
    public static final int toast_weibo_not_installed = 2131755611;
    /**
     * The ucrop_ and update_profile_ fields continue the run begun at
     * toast_charge_empty_productId, reaching 2131755622 with no gaps.
     */
    public static final int ucrop_error_input_data_is_absent = 2131755612;
    public static final int ucrop_label_edit_photo = 2131755613;
    public static final int ucrop_label_original = 2131755614;
    public static final int ucrop_menu_crop = 2131755615;
    public static final int ucrop_mutate_exception_hint = 2131755616;
    public static final int update_profile_lable = 2131755617;
    public static final int update_profile_location = 2131755618;
    public static final int update_profile_music_see = 2131755619;
    public static final int update_profile_nickname = 2131755620;
    public static final int update_profile_signature = 2131755621;
    public static final int update_profile_star = 2131755622;
    /**
     * Two numbers are skipped, then 39 consecutive values run from 2131755625 through
     * user_login_find_password at 2131755663, covering all upsdk_ and user_ fields.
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
    /**
     * upsdk_update_check_no_new_version, 2131755646, precedes upsdk_updating, 2131755647, since
     * update_ with '_' ranks below updati.
     */
    public static final int upsdk_update_check_no_new_version = 2131755646;
    public static final int upsdk_updating = 2131755647;
    public static final int user_achievement = 2131755648;
    public static final int user_info_achievement = 2131755649;
    public static final int user_info_lable = 2131755650;
    public static final int user_info_level = 2131755651;
    public static final int user_info_location = 2131755652;
    public static final int user_info_music_see = 2131755653;
    public static final int user_info_music_see_hint = 2131755654;
    public static final int user_info_name = 2131755655;
    public static final int user_info_number = 2131755656;
    public static final int user_info_star = 2131755657;
    public static final int user_info_statistics = 2131755658;
    /**
     * user_like_list, user_like_list_empty and user_like_list_network_error take 2131755659 to
     * 2131755661, each longer name directly after its prefix.
     */
    public static final int user_like_list = 2131755659;
    public static final int user_like_list_empty = 2131755660;
    public static final int user_like_list_network_error = 2131755661;
    public static final int user_live_online = 2131755662;
    public static final int user_login_find_password = 2131755663;


    /**
     * The two blank lines above mark no gap: user_login_find_password is 2131755663 and this field
     * is 2131755664.
     */
    public static final int voice_captcha_had_been_sent = 2131755664;
    /**
     * One number, 2131755665, is skipped; the webview_ and widget_ fields then run unbroken to the
     * end.
     */
    public static final int webview_cancel_ssl_cert_invalid = 2131755666;
    public static final int webview_confirm_ssl_cert_invalid = 2131755667;
    public static final int webview_error_ssl_cert_invalid = 2131755668;
    public static final int widget_recording_dialog_cancel = 2131755669;
    public static final int widget_recording_dialog_move_up = 2131755670;
    public static final int widget_recording_dialog_recording = 2131755671;
    /**
     * Holds the highest value, 2131755672, which is 664 above the first, 2131755008; since every
     * value is distinct and ordered, a field added after this name would, to keep that order, need
     * a number above 2131755672.
     */
    public static final int widget_recording_dialog_short = 2131755672;

}
