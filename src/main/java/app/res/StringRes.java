/*
 * Maps fixed names to int values and does nothing else: there are no methods, no instance state
 * and no logic beyond literal constants. Each field is a static final int set from a literal, so
 * it is a compile-time constant that javac copies into every class that reads it, and callers
 * never fetch a value from here at run time. The fields fall into two runs, each in alphabetical
 * name order with values that climb as the names do. The second run, starting with
 * add_at_least_1_person, slots its values into holes left by the first. No two fields share a
 * value, so a caller can tell any two of them apart by number alone, for example as labels of one
 * switch.
 */
package app.res;

/**
 * Declared final so it cannot be subclassed, and it is reached only as StringRes.name. Because
 * every field is a compile-time constant, a number changed here reaches another class only once
 * that class is recompiled against the new value.
 */
public final class StringRes {
  /**
   * First run. From here to abc_toolbar_collapse_description the values rise by exactly one per
   * field, 2131755008 up to 2131755046. Since 2131755046 − 2131755008 = 38, the stretch holds 39
   * fields with no holes. A field inserted anywhere in the class needs a number not already taken
   * in either run, not just a free number nearby.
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
   * The run breaks here, a jump of 21 from the previous value. Of the twenty skipped numbers
   * 2131755047 to 2131755066, only 2131755047 is held, by add_at_least_1_person in the second run.
   * So alphabetical neighbours and numeric neighbours are not the same thing in this class.
   */
  public static final int app_id_number_copy = 2131755067;

  /**
   * 2131755072 follows 2131755067. The 2131755070 between them belongs to app_name lower down,
   * which sorts between these two names alphabetically yet is declared in the second run.
   */
  public static final int app_notification_groupId = 2131755072;

  public static final int appbar_scrolling_view_behavior = 2131755075;

  /**
   * Second unbroken stretch: bottom_sheet_behavior at 2131755088 through btg_tag_num_min at
   * 2131755124 climb one per field. That is 124 − 88 = 36 steps, giving 37 fields. Reckoning a
   * value as first value plus position is only correct inside such a stretch, never across a
   * break.
   */
  public static final int bottom_sheet_behavior = 2131755088;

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
   * Values jump from 2131755124 to 2131755135. Inside that span, 2131755133 is cancel in the
   * second run.
   */
  public static final int character_counter_content_description = 2131755135;

  public static final int character_counter_pattern = 2131755136;

  public static final int common_dialog_moments_diss_tips = 2131755142;

  public static final int common_server_down = 2131755143;

  /**
   * 2131755148 sits between create_group (2131755147) and create_group_success (2131755149) of the
   * second run. The three names stay in value order even though they are declared far apart.
   */
  public static final int create_group_member_with_counts = 2131755148;

  public static final int delete_and_quit = 2131755151;

  public static final int durationformatlong = 2131755170;

  public static final int empty_action_relationship = 2131755174;

  public static final int empty_relationship = 2131755179;

  /**
   * These five fields, through fab_transformation_sheet_behavior, take 2131755181 to 2131755185 in
   * a row. 2131755180 just before them is err_http_req in the second run.
   */
  public static final int expandable_collapse = 2131755181;

  public static final int expandable_expand = 2131755182;

  public static final int expandable_full = 2131755183;

  public static final int fab_transformation_scrim_behavior = 2131755184;

  public static final int fab_transformation_sheet_behavior = 2131755185;

  /**
   * group_announcement (2131755193) and group_name (2131755197) bracket the three group_ fields of
   * the second run at 2131755194 to 2131755196. Name order and value order line up across both
   * runs here too.
   */
  public static final int group_announcement = 2131755193;

  public static final int group_name = 2131755197;

  /**
   * From here, 2131755198 to 2131755210 run unbroken for 13 fields. No field in either run holds
   * 2131755211, so the next value, 2131755212 for hide_bottom_view_on_scroll_behavior, skips one.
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
   * From here to hms_update_title the values rise by one each, 2131755212 to 2131755236. That is
   * 236 − 212 = 24 steps, so 25 fields in a row.
   */
  public static final int hide_bottom_view_on_scroll_behavior = 2131755212;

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
   * The live_ fields are spread out (2131755278, 2131755282, 2131755332, 2131755340, 2131755341).
   * Ascending order is kept, but neighbours can be dozens of values apart.
   */
  public static final int live_cp = 2131755278;

  public static final int live_fresh = 2131755282;

  public static final int live_scp = 2131755332;

  public static final int live_svcp = 2131755340;

  public static final int live_svicp = 2131755341;

  public static final int message_no_alert = 2131755360;

  public static final int mtrl_chip_close_icon_content_description = 2131755422;

  public static final int my_group_nickname = 2131755438;

  public static final int network_disabled = 2131755439;

  /**
   * From no_more at 2131755441 the run steps by one until offline_title at 2131755444. It then
   * skips 2131755445, which is ok in the second run, and resumes at 2131755446.
   */
  public static final int no_more = 2131755441;

  public static final int notify_counts = 2131755442;

  public static final int offline_tis = 2131755443;

  public static final int offline_title = 2131755444;

  /**
   * password_toggle_content_description at 2131755446 through permission_record_title at
   * 2131755463 are consecutive: 463 − 446 = 17 steps, so 18 fields.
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

  /**
   * These five take 2131755466 to 2131755470. quit_this_group at 2131755465 sits just below them,
   * and the second run's red_envelope_share_limit through redbag_message_default continue at
   * 2131755471 to 2131755482. Together they make 2131755465 to 2131755482 one complete range split
   * across both runs.
   */
  public static final int recycler_load_more = 2131755466;

  public static final int recycler_loading = 2131755467;

  public static final int recycler_no_more = 2131755468;

  public static final int recycler_no_network = 2131755469;

  public static final int red_envelope_send_back = 2131755470;

  /**
   * Past this point the first run has many lone values with wide jumps, e.g. search at 2131755484
   * to search_menu_title at 2131755496, a step of 12.
   */
  public static final int search = 2131755484;

  public static final int search_menu_title = 2131755496;

  public static final int send = 2131755507;

  /**
   * 2131755512 is flanked by show_all_group_members (2131755511) and the single_chat_ fields
   * (2131755513 to 2131755526) of the second run, again matching alphabetical order.
   */
  public static final int show_member_name = 2131755512;

  public static final int status_bar_notification_info_overflow = 2131755528;

  public static final int title_activity_server_down = 2131755532;

  public static final int title_album = 2131755533;

  /**
   * title_chat, title_chat_setting_modify and title_chatroom (2131755541, 2131755543, 2131755544)
   * interleave with title_chat_setting at 2131755542 and the four title_chatroom_ fields at
   * 2131755545 to 2131755548. 2131755541 through 2131755548 is therefore filled with no hole.
   */
  public static final int title_chat = 2131755541;

  public static final int title_chat_setting_modify = 2131755543;

  public static final int title_chatroom = 2131755544;

  public static final int title_network_help = 2131755573;

  public static final int title_recharge = 2131755579;

  /**
   * 2131755581 is wedged between title_red_envelope (2131755580) and title_red_envelope_style
   * (2131755582) of the second run, following title_recharge at 2131755579.
   */
  public static final int title_red_envelope_share = 2131755581;

  public static final int title_spam = 2131755588;

  public static final int toast_charge_empty_productId = 2131755598;

  public static final int toast_copy_live_url = 2131755599;

  public static final int toast_new_finance_pay_successful = 2131755602;

  public static final int toast_qq_not_installed = 2131755604;

  /**
   * toast_social_share_cancel through ucrop_mutate_exception_hint hold 2131755606 to 2131755616
   * without a break: 616 − 606 = 10 steps, so 11 fields.
   */
  public static final int toast_social_share_cancel = 2131755606;

  public static final int toast_social_share_failed = 2131755607;

  public static final int toast_social_share_success = 2131755608;

  public static final int toast_unknown_url = 2131755609;

  public static final int toast_wechat_not_installed = 2131755610;

  public static final int toast_weibo_not_installed = 2131755611;

  public static final int ucrop_error_input_data_is_absent = 2131755612;

  public static final int ucrop_label_edit_photo = 2131755613;

  public static final int ucrop_label_original = 2131755614;

  public static final int ucrop_menu_crop = 2131755615;

  public static final int ucrop_mutate_exception_hint = 2131755616;

  /**
   * upsdk_app_dl_installing through upsdk_updating hold 2131755625 to 2131755647 without a hole:
   * 647 − 625 = 22 steps, so 23 fields. The jump into this stretch from 2131755616 is 9.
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
   * The three webview_ fields take 2131755666 to 2131755668 in a row, and
   * widget_recording_dialog_cancel on the next field continues at 2131755669.
   */
  public static final int webview_cancel_ssl_cert_invalid = 2131755666;

  public static final int webview_confirm_ssl_cert_invalid = 2131755667;

  public static final int webview_error_ssl_cert_invalid = 2131755668;

  public static final int widget_recording_dialog_cancel = 2131755669;

  public static final int widget_recording_dialog_recording = 2131755671;

  /**
   * 2131755672 is the largest value in the class, so a number above every existing one would start
   * at 2131755673.
   */
  public static final int widget_recording_dialog_short = 2131755672;

  /**
   * Second run. It restarts the alphabet from the top, with values again ascending, from
   * 2131755047. Each of its values fills a hole left by the first run. A field added here must
   * therefore be checked against both runs for a clash, since the compiler accepts two int
   * constants with the same value outside a switch.
   */
  public static final int add_at_least_1_person = 2131755047;

  public static final int app_name = 2131755070;

  /**
   * These six fields, through balance_not_enough_for_redbag, take 2131755076 to 2131755081 in a
   * row. They land between appbar_scrolling_view_behavior (2131755075) and bottom_sheet_behavior
   * (2131755088) of the first run.
   */
  public static final int audio_play_is_calling = 2131755076;

  public static final int audio_play_is_live = 2131755077;

  public static final int audio_record_failed = 2131755078;

  public static final int audio_record_is_calling = 2131755079;

  public static final int audio_record_is_live = 2131755080;

  public static final int balance_not_enough_for_redbag = 2131755081;

  public static final int cancel = 2131755133;

  public static final int chatroom_alien = 2131755138;

  public static final int choose_at_least_2_people = 2131755140;

  public static final int confirm = 2131755145;

  public static final int contains_weiyu_tips = 2131755146;

  public static final int create_group = 2131755147;

  public static final int create_group_success = 2131755149;

  public static final int delete_success = 2131755152;

  public static final int err_http_req = 2131755180;

  public static final int group_announcement_none = 2131755194;

  public static final int group_member_counts_limited = 2131755195;

  public static final int group_members_list = 2131755196;

  /**
   * im_greet_new_like_notification to im_title_greet_list use 2131755242 to 2131755244. They fall
   * inside the first run's jump from hms_update_title (2131755236) to live_cp (2131755278).
   */
  public static final int im_greet_new_like_notification = 2131755242;

  public static final int im_greet_new_message_count = 2131755243;

  public static final int im_title_greet_list = 2131755244;

  public static final int involve_group_member_with_counts = 2131755249;

  public static final int kick_this_person = 2131755252;

  public static final int kickout_person_with_username = 2131755253;

  public static final int members_with_counts = 2131755359;

  public static final int ok = 2131755445;

  public static final int quit_this_group = 2131755465;

  public static final int red_envelope_share_limit = 2131755471;

  public static final int red_envelope_share_message = 2131755472;

  public static final int red_envelope_status_default = 2131755473;

  public static final int red_envelope_status_empty = 2131755474;

  public static final int red_envelope_status_opened = 2131755475;

  public static final int red_envelope_status_timeout = 2131755476;

  public static final int red_envelope_tips_empty = 2131755477;

  public static final int red_envelope_tips_result = 2131755478;

  public static final int red_envelope_tips_timeout = 2131755479;

  public static final int red_envelope_type_group = 2131755480;

  public static final int red_envelope_type_p2p = 2131755481;

  public static final int redbag_message_default = 2131755482;

  public static final int send_red_envelope = 2131755508;

  public static final int show_all_group_members = 2131755511;

  /**
   * The fourteen single_chat_ fields run from 2131755513 to 2131755526, 526 − 513 = 13 steps. No
   * field holds 2131755527, and the first run picks up again at 2131755528.
   */
  public static final int single_chat_call_no_answer = 2131755513;

  public static final int single_chat_friendship_block = 2131755514;

  public static final int single_chat_friendship_unfriend = 2131755515;

  public static final int single_chat_grab_redbag = 2131755516;

  public static final int single_chat_image_save_failed = 2131755517;

  public static final int single_chat_image_save_success = 2131755518;

  public static final int single_chat_image_saving = 2131755519;

  public static final int single_chat_input_outside_max = 2131755520;

  public static final int single_chat_push_gif = 2131755521;

  public static final int single_chat_push_image = 2131755522;

  public static final int single_chat_push_redbag = 2131755523;

  public static final int single_chat_push_sound = 2131755524;

  public static final int single_chat_redbag_error = 2131755525;

  public static final int single_chat_unknown_type = 2131755526;

  public static final int title_chat_setting = 2131755542;

  public static final int title_chatroom_create = 2131755545;

  public static final int title_chatroom_list = 2131755546;

  public static final int title_chatroom_member_list = 2131755547;

  public static final int title_chatroom_setting = 2131755548;

  public static final int title_red_envelope = 2131755580;

  public static final int title_red_envelope_style = 2131755582;

  public static final int title_system_message = 2131755591;

  /**
   * Last field of the second run. Its value 2131755670 sits between widget_recording_dialog_cancel
   * (2131755669) and widget_recording_dialog_recording (2131755671). The four
   * widget_recording_dialog_ fields together therefore cover 2131755669 to 2131755672.
   */
  public static final int widget_recording_dialog_move_up = 2131755670;
}
