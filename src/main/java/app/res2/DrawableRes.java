/*
 * Maps symbolic names to distinct 32-bit int identifiers, all in the 0x7f08xxxx range, so other
 * code can refer to them by name. The class holds no state and has no methods. Most fields are
 * compile-time constants given a value in their declarations, and a smaller set is left blank and
 * filled by the static initializer at the end. Values rise strictly with the character-code order
 * of the names, with runs of unused numbers between some groups. Callers see both kinds as plain
 * ints, but the two kinds differ in how they are compiled into callers and in when DrawableRes
 * gets initialized.
 */
package app.res2;

/**
 * Declared final so no subclass can add or hide ids. Every member is static, so an instance
 * carries nothing and callers read fields through the class name. A new field needs a value no
 * other field uses: strictly rising values are what keep every name's id distinct, and a lookup
 * keyed by these ints would confuse two names that share one.
 */
public final class DrawableRes {

    /**
     * Lowest value in the class. No field uses 0x7f080000 through 0x7f080005, and the highest
     * value is zhongguo at 0x7f080572 near the end. Because this is a constant with an
     * initializer, its number is copied into each calling class when that class is compiled.
     * Changing it here leaves callers that are already compiled holding the old number until they
     * are rebuilt.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;

    public static final int abc_action_bar_item_background_material = 0x7f080007;

    public static final int abc_btn_borderless_material = 0x7f080008;

    public static final int abc_btn_check_material = 0x7f080009;

    /**
     * The suffixes 000 and 015 sort as text and get adjacent ids, 0x7f08000a and 0x7f08000b. The
     * radio pair below follows the same pattern at 0x7f08000f and 0x7f080010.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;

    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;

    public static final int abc_btn_colored_material = 0x7f08000c;

    public static final int abc_btn_default_mtrl_shape = 0x7f08000d;

    public static final int abc_btn_radio_material = 0x7f08000e;

    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;

    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;

    /**
     * Suffixes 00001 and 00012 take the consecutive ids 0x7f080011 and 0x7f080012. The numeric
     * distance in the names leaves no gap in the values.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;

    public static final int abc_cab_background_internal_bg = 0x7f080013;

    public static final int abc_cab_background_top_material = 0x7f080014;

    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;

    public static final int abc_control_background_material = 0x7f080016;

    public static final int abc_dialog_material_background = 0x7f080017;

    public static final int abc_edit_text_material = 0x7f080018;

    public static final int abc_ic_ab_back_material = 0x7f080019;

    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;

    public static final int abc_ic_clear_material = 0x7f08001b;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;

    public static final int abc_ic_go_search_api_material = 0x7f08001d;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;

    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;

    public static final int abc_ic_menu_overflow_material = 0x7f080020;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;

    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;

    public static final int abc_ic_search_api_material = 0x7f080024;

    public static final int abc_ic_star_black_16dp = 0x7f080025;

    public static final int abc_ic_star_black_36dp = 0x7f080026;

    public static final int abc_ic_star_black_48dp = 0x7f080027;

    public static final int abc_ic_star_half_black_16dp = 0x7f080028;

    public static final int abc_ic_star_half_black_36dp = 0x7f080029;

    public static final int abc_ic_star_half_black_48dp = 0x7f08002a;

    public static final int abc_ic_voice_search_api_material = 0x7f08002b;

    public static final int abc_item_background_holo_dark = 0x7f08002c;

    public static final int abc_item_background_holo_light = 0x7f08002d;

    public static final int abc_list_divider_material = 0x7f08002e;

    public static final int abc_list_divider_mtrl_alpha = 0x7f08002f;

    public static final int abc_list_focused_holo = 0x7f080030;

    public static final int abc_list_longpressed_holo = 0x7f080031;

    public static final int abc_list_pressed_holo_dark = 0x7f080032;

    public static final int abc_list_pressed_holo_light = 0x7f080033;

    /**
     * Names that differ only in a dark or light ending get consecutive ids, with dark first
     * because 'd' sorts before 'l'. Here that gives 0x7f080034, then 0x7f080035.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080034;

    public static final int abc_list_selector_background_transition_holo_light = 0x7f080035;

    public static final int abc_list_selector_disabled_holo_dark = 0x7f080036;

    public static final int abc_list_selector_disabled_holo_light = 0x7f080037;

    public static final int abc_list_selector_holo_dark = 0x7f080038;

    public static final int abc_list_selector_holo_light = 0x7f080039;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003a;

    public static final int abc_popup_background_mtrl_mult = 0x7f08003b;

    public static final int abc_ratingbar_indicator_material = 0x7f08003c;

    public static final int abc_ratingbar_material = 0x7f08003d;

    public static final int abc_ratingbar_small_material = 0x7f08003e;

    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003f;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080040;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080041;

    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080042;

    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080043;

    public static final int abc_seekbar_thumb_material = 0x7f080044;

    public static final int abc_seekbar_tick_mark_material = 0x7f080045;

    public static final int abc_seekbar_track_material = 0x7f080046;

    public static final int abc_spinner_mtrl_am_alpha = 0x7f080047;

    public static final int abc_spinner_textfield_background_material = 0x7f080048;

    public static final int abc_switch_thumb_material = 0x7f080049;

    public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;

    public static final int abc_tab_indicator_material = 0x7f08004b;

    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;

    public static final int abc_text_cursor_material = 0x7f08004d;

    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004e;

    public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004f;

    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080050;

    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080051;

    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080052;

    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080053;

    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080054;

    public static final int abc_textfield_default_mtrl_alpha = 0x7f080055;

    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080056;

    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080057;

    public static final int abc_textfield_search_material = 0x7f080058;

    /**
     * Last of the abc prefix, at 0x7f080059. The next prefix starts at 0x7f08005a with no unused
     * number between, so prefix groups are not aligned to any boundary and their sizes can't be
     * inferred from their first values.
     */
    public static final int abc_vector_test = 0x7f080059;

    public static final int ali_feedback_common_back_btn_bg = 0x7f08005a;

    public static final int ali_feedback_common_back_btn_normal = 0x7f08005b;

    public static final int ali_feedback_common_back_btn_pressed = 0x7f08005c;

    public static final int ali_feedback_commont_title_btn_text = 0x7f08005d;

    public static final int ali_feedback_ic_element_noresult = 0x7f08005e;

    public static final int ali_feedback_icon_back_white = 0x7f08005f;

    public static final int ali_feedback_icon_more = 0x7f080060;

    public static final int ali_feedback_icon_redpoint = 0x7f080061;

    public static final int ali_feedback_popup_bg = 0x7f080062;

    public static final int ali_feedback_progress_bar_states = 0x7f080063;

    public static final int ali_feedback_pub_btn_white_nor = 0x7f080064;

    public static final int alianqiu = 0x7f080065;

    public static final int aodaliya = 0x7f080066;

    public static final int aomen = 0x7f080067;

    /**
     * Blank final with no initializer here, so its value, 0x7f080068, comes from the static
     * initializer. The compiler requires exactly one assignment there. Because the field is not a
     * constant expression, it cannot be used as a switch case label or as an annotation element
     * value.
     */
    public static final int audio_download_failed;

    public static final int audio_downloading;

    /**
     * Set to 0x7f08006a in the static initializer. No field uses 0x7f08006b, the value between
     * this one and audio_play_frame_1 below.
     */
    public static final int audio_play_animation;

    /**
     * Frame 1 is a constant (0x7f08006c), while frame 2 right after it is blank (0x7f08006d). So
     * adjacent ids in one series can differ in whether callers inline them.
     */
    public static final int audio_play_frame_1 = 0x7f08006c;

    /**
     * Its static-initializer value, 0x7f08006d, is followed by an unused run from 0x7f08006e to
     * 0x7f080070 before avd_hide_password.
     */
    public static final int audio_play_frame_2;

    public static final int avd_hide_password = 0x7f080071;

    public static final int avd_show_password = 0x7f080072;

    /**
     * Start of an unbroken block of 75 ids, 0x7f080073 through 0x7f0800bd, in which each value is
     * used exactly once by a btg name.
     */
    public static final int btg_bg_dialog = 0x7f080073;

    public static final int btg_bg_guide = 0x7f080074;

    public static final int btg_bg_tag_left = 0x7f080075;

    public static final int btg_bg_tag_right = 0x7f080076;

    public static final int btg_btn_arrow_down = 0x7f080077;

    public static final int btg_btn_blue_rect = 0x7f080078;

    public static final int btg_btn_blue_rect_normal = 0x7f080079;

    public static final int btg_btn_blue_rect_pressed = 0x7f08007a;

    public static final int btg_btn_cross = 0x7f08007b;

    public static final int btg_btn_exchange = 0x7f08007c;

    public static final int btg_btn_fab = 0x7f08007d;

    public static final int btg_btn_left = 0x7f08007e;

    /**
     * Single-digit suffixes sort in numeric order, so priority n maps to 0x7f08007f + n. For
     * example, priority 2 is 0x7f080081.
     */
    public static final int btg_btn_priority_0 = 0x7f08007f;

    public static final int btg_btn_priority_1 = 0x7f080080;

    public static final int btg_btn_priority_2 = 0x7f080081;

    public static final int btg_btn_priority_3 = 0x7f080082;

    public static final int btg_btn_publish = 0x7f080083;

    public static final int btg_btn_quick_signin = 0x7f080084;

    public static final int btg_btn_report = 0x7f080085;

    public static final int btg_btn_right = 0x7f080086;

    public static final int btg_btn_tick = 0x7f080087;

    public static final int btg_btn_user = 0x7f080088;

    public static final int btg_btn_white_rect = 0x7f080089;

    public static final int btg_btn_white_rect_normal = 0x7f08008a;

    public static final int btg_btn_white_rect_pressed = 0x7f08008b;

    public static final int btg_icon_account = 0x7f08008c;

    public static final int btg_icon_arrow_down_normal = 0x7f08008d;

    public static final int btg_icon_arrow_down_selected = 0x7f08008e;

    public static final int btg_icon_arrow_left_normal = 0x7f08008f;

    public static final int btg_icon_arrow_left_selected = 0x7f080090;

    public static final int btg_icon_arrow_right_normal = 0x7f080091;

    public static final int btg_icon_arrow_right_selected = 0x7f080092;

    public static final int btg_icon_assistivebutton_submit = 0x7f080093;

    public static final int btg_icon_assistivebutton_submit_pressed = 0x7f080094;

    public static final int btg_icon_captcha = 0x7f080095;

    public static final int btg_icon_checkmark = 0x7f080096;

    public static final int btg_icon_cross_normal = 0x7f080097;

    public static final int btg_icon_cross_pressed = 0x7f080098;

    public static final int btg_icon_exchange_normal = 0x7f080099;

    public static final int btg_icon_exchange_pressed = 0x7f08009a;

    public static final int btg_icon_invoker_normal = 0x7f08009b;

    public static final int btg_icon_invoker_pressed = 0x7f08009c;

    public static final int btg_icon_issue_type_bug = 0x7f08009d;

    public static final int btg_icon_issue_type_improve = 0x7f08009e;

    public static final int btg_icon_password = 0x7f08009f;

    /**
     * Each priority level has three variants, which take three ids in a row in the alphabetical
     * order full, normal, selected. Level n's full variant is 0x7f0800a0 + 3n, so level 3 full is
     * 0x7f0800a9, with normal and selected at the next two values.
     */
    public static final int btg_icon_priority_0_full = 0x7f0800a0;

    public static final int btg_icon_priority_0_normal = 0x7f0800a1;

    public static final int btg_icon_priority_0_selected = 0x7f0800a2;

    public static final int btg_icon_priority_1_full = 0x7f0800a3;

    public static final int btg_icon_priority_1_normal = 0x7f0800a4;

    public static final int btg_icon_priority_1_selected = 0x7f0800a5;

    public static final int btg_icon_priority_2_full = 0x7f0800a6;

    public static final int btg_icon_priority_2_normal = 0x7f0800a7;

    public static final int btg_icon_priority_2_selected = 0x7f0800a8;

    public static final int btg_icon_priority_3_full = 0x7f0800a9;

    public static final int btg_icon_priority_3_normal = 0x7f0800aa;

    public static final int btg_icon_priority_3_selected = 0x7f0800ab;

    public static final int btg_icon_quick_signin_normal = 0x7f0800ac;

    public static final int btg_icon_quick_signin_selected = 0x7f0800ad;

    public static final int btg_icon_report_normal = 0x7f0800ae;

    public static final int btg_icon_report_pressed = 0x7f0800af;

    public static final int btg_icon_tag_pin = 0x7f0800b0;

    public static final int btg_icon_tag_priority = 0x7f0800b1;

    public static final int btg_icon_tick_normal = 0x7f0800b2;

    public static final int btg_icon_tick_pressed = 0x7f0800b3;

    /**
     * The three tips tags are consecutive, with tag n at 0x7f0800b3 + n. Tag 2, for example, is
     * 0x7f0800b5.
     */
    public static final int btg_icon_tips_tag_1 = 0x7f0800b4;

    public static final int btg_icon_tips_tag_2 = 0x7f0800b5;

    public static final int btg_icon_tips_tag_3 = 0x7f0800b6;

    public static final int btg_icon_user_normal = 0x7f0800b7;

    public static final int btg_icon_user_pressed = 0x7f0800b8;

    public static final int btg_line_horizontal = 0x7f0800b9;

    public static final int btg_line_vertical = 0x7f0800ba;

    public static final int btg_logo = 0x7f0800bb;

    public static final int btg_text_black = 0x7f0800bc;

    public static final int btg_text_white = 0x7f0800bd;

    /**
     * Jumps from btg_text_white at 0x7f0800bd to 0x7f0800fe. The 64 numbers from 0x7f0800be to
     * 0x7f0800fd are not used by any field in this class.
     */
    public static final int common_album_confirm_bg = 0x7f0800fe;

    public static final int common_album_confirm_selector = 0x7f0800ff;

    public static final int common_c1_2dp_click_selector = 0x7f080100;

    public static final int common_custom_report_confirm_text_selector = 0x7f080101;

    public static final int common_dialog_custom_mine_top = 0x7f080102;

    public static final int common_dialog_custom_report_content = 0x7f080103;

    public static final int common_image_pager_download = 0x7f080104;

    public static final int common_image_pager_save_bg = 0x7f080105;

    public static final int common_preview_delete_photo = 0x7f080106;

    public static final int common_preview_menu_back = 0x7f080107;

    public static final int common_share_link_big = 0x7f080108;

    /**
     * The share entries step by two: link at 0x7f080108, then 0x7f08010a, 0x7f08010c, 0x7f08010e,
     * 0x7f080110 and 0x7f080112. None of the odd values between them are held here.
     */
    public static final int common_share_qq_big = 0x7f08010a;

    public static final int common_share_qzone_big = 0x7f08010c;

    public static final int common_share_timeline_big = 0x7f08010e;

    public static final int common_share_wechat_big = 0x7f080110;

    public static final int common_share_weibo_big = 0x7f080112;

    public static final int common_spam_add_photo = 0x7f080114;

    public static final int common_spam_custom_cancel_bg = 0x7f080115;

    public static final int common_spam_custom_dialog_bg = 0x7f080116;

    public static final int common_spam_custom_send_bg = 0x7f080117;

    public static final int common_spam_delete = 0x7f080118;

    public static final int common_spam_reason_selector = 0x7f080119;

    public static final int common_spam_selected = 0x7f08011a;

    public static final int common_spam_unselected = 0x7f08011b;

    public static final int common_wallet_help = 0x7f08011c;

    public static final int common_wallet_price_bg = 0x7f08011d;

    public static final int common_wallet_product = 0x7f08011e;

    /**
     * Follows common_wallet_product (0x7f08011e) after 12 unused numbers, 0x7f08011f to
     * 0x7f08012a.
     */
    public static final int default_avatar_c10 = 0x7f08012b;

    public static final int deguo = 0x7f08012c;

    public static final int design_bottom_navigation_item_background = 0x7f08012d;

    public static final int design_fab_background = 0x7f08012e;

    public static final int design_ic_visibility = 0x7f08012f;

    public static final int design_ic_visibility_off = 0x7f080130;

    public static final int design_password_eye = 0x7f080131;

    public static final int design_snackbar_background = 0x7f080132;

    /**
     * A run of 50 unused values, 0x7f080133 to 0x7f080164, separates this entry from
     * design_snackbar_background.
     */
    public static final int edittext_clear_content = 0x7f080165;

    public static final int edittext_cursor_primary = 0x7f080166;

    public static final int eluosi = 0x7f080167;

    public static final int empty_moments = 0x7f08016a;

    public static final int empty_user_moments = 0x7f08016b;

    public static final int entrance_find = 0x7f08016c;

    public static final int entrance_star_match = 0x7f08016d;

    public static final int faguo = 0x7f08016e;

    /**
     * Blank final set to 0x7f08016f. gender_male gets 0x7f080171, leaving 0x7f080170 between them
     * unused. Reading either field from another class triggers initialization of DrawableRes;
     * reading a constant field does not.
     */
    public static final int gender_female;

    public static final int gender_male;

    public static final int gift_place_holder = 0x7f080173;

    public static final int gift_self_border_default = 0x7f080174;

    public static final int gt3_dialog_shape = 0x7f080175;

    public static final int gt3_lin_bg_shape = 0x7f080176;

    public static final int gt3_lin_click_shape = 0x7f080177;

    public static final int gt3_lin_file_shape = 0x7f080178;

    public static final int gt3_lin_success_shape = 0x7f080179;

    public static final int gt3_lin_wait_shape = 0x7f08017a;

    public static final int gt3_new_bind_logo = 0x7f08017b;

    public static final int gt3_new_error = 0x7f08017c;

    public static final int gt3logo = 0x7f08017d;

    public static final int hanguo = 0x7f08017e;

    public static final int helan = 0x7f08017f;

    /**
     * Set in the static initializer to 0x7f080180. It fills the single slot between helan
     * (0x7f08017f) and the chip icon at 0x7f080181.
     */
    public static final int ic_default_avatar;

    public static final int ic_mtrl_chip_checked_black = 0x7f080181;

    public static final int ic_mtrl_chip_checked_circle = 0x7f080182;

    public static final int ic_mtrl_chip_close_circle = 0x7f080183;

    /**
     * The chip icons end at 0x7f080183, and 24 values (0x7f080184 to 0x7f08019b) go unused before
     * this group starts.
     */
    public static final int im_greet_play_audio_default = 0x7f08019c;

    public static final int im_greet_play_audio_pressed = 0x7f08019d;

    public static final int im_greet_play_audio_selector = 0x7f08019e;

    public static final int im_greet_record_animation = 0x7f08019f;

    /**
     * The eight record frames take consecutive ids, with frame n at 0x7f0801a0 + n, so frame 5 is
     * 0x7f0801a5. The value after frame 7, 0x7f0801a8, is unused before the start_record entries.
     */
    public static final int im_greet_record_frame_0 = 0x7f0801a0;

    public static final int im_greet_record_frame_1 = 0x7f0801a1;

    public static final int im_greet_record_frame_2 = 0x7f0801a2;

    public static final int im_greet_record_frame_3 = 0x7f0801a3;

    public static final int im_greet_record_frame_4 = 0x7f0801a4;

    public static final int im_greet_record_frame_5 = 0x7f0801a5;

    public static final int im_greet_record_frame_6 = 0x7f0801a6;

    public static final int im_greet_record_frame_7 = 0x7f0801a7;

    public static final int im_greet_start_record_default = 0x7f0801a9;

    public static final int im_greet_start_record_pressed = 0x7f0801aa;

    public static final int im_greet_start_record_selector = 0x7f0801ab;

    public static final int im_greet_stop_record_default = 0x7f0801ac;

    public static final int im_greet_stop_record_pressed = 0x7f0801ad;

    public static final int im_greet_stop_record_selector = 0x7f0801ae;

    /**
     * Blank final set to 0x7f0801f3 in the static initializer. It is the only used value between
     * 0x7f0801ae and item_arrow_right at 0x7f0801f6.
     */
    public static final int im_start_chat;

    public static final int item_arrow_right = 0x7f0801f6;

    public static final int item_arrow_right_lite = 0x7f0801f7;

    public static final int item_default = 0x7f0801f8;

    public static final int item_selected = 0x7f0801f9;

    public static final int item_selector = 0x7f0801fa;

    public static final int jianada = 0x7f0801fb;

    /**
     * The level suffixes sort as text, not as numbers: 0, 1, 10, 13 through 37, then 4, 40 through
     * 58, 64, 7, 70, 76. So krypton_level_4 is 0x7f080208, one above krypton_level_37 at
     * 0x7f080207. An id therefore cannot be computed from a level number by adding it to a base.
     */
    public static final int krypton_level_0 = 0x7f0801fc;

    public static final int krypton_level_1 = 0x7f0801fd;

    public static final int krypton_level_10 = 0x7f0801fe;

    public static final int krypton_level_13 = 0x7f0801ff;

    public static final int krypton_level_16 = 0x7f080200;

    public static final int krypton_level_19 = 0x7f080201;

    public static final int krypton_level_22 = 0x7f080202;

    public static final int krypton_level_25 = 0x7f080203;

    public static final int krypton_level_28 = 0x7f080204;

    public static final int krypton_level_31 = 0x7f080205;

    public static final int krypton_level_34 = 0x7f080206;

    public static final int krypton_level_37 = 0x7f080207;

    public static final int krypton_level_4 = 0x7f080208;

    public static final int krypton_level_40 = 0x7f080209;

    public static final int krypton_level_43 = 0x7f08020a;

    public static final int krypton_level_46 = 0x7f08020b;

    public static final int krypton_level_49 = 0x7f08020c;

    public static final int krypton_level_52 = 0x7f08020d;

    public static final int krypton_level_55 = 0x7f08020e;

    public static final int krypton_level_58 = 0x7f08020f;

    public static final int krypton_level_64 = 0x7f080210;

    public static final int krypton_level_7 = 0x7f080211;

    public static final int krypton_level_70 = 0x7f080212;

    public static final int krypton_level_76 = 0x7f080213;

    /**
     * The large series repeats the same 24 suffixes in the same order, so each large id is the
     * small one plus 0x18. For example, krypton_level_7 at 0x7f080211 pairs with
     * krypton_level_large_7 at 0x7f080229.
     */
    public static final int krypton_level_large_0 = 0x7f080214;

    public static final int krypton_level_large_1 = 0x7f080215;

    public static final int krypton_level_large_10 = 0x7f080216;

    public static final int krypton_level_large_13 = 0x7f080217;

    public static final int krypton_level_large_16 = 0x7f080218;

    public static final int krypton_level_large_19 = 0x7f080219;

    public static final int krypton_level_large_22 = 0x7f08021a;

    public static final int krypton_level_large_25 = 0x7f08021b;

    public static final int krypton_level_large_28 = 0x7f08021c;

    public static final int krypton_level_large_31 = 0x7f08021d;

    public static final int krypton_level_large_34 = 0x7f08021e;

    public static final int krypton_level_large_37 = 0x7f08021f;

    public static final int krypton_level_large_4 = 0x7f080220;

    public static final int krypton_level_large_40 = 0x7f080221;

    public static final int krypton_level_large_43 = 0x7f080222;

    public static final int krypton_level_large_46 = 0x7f080223;

    public static final int krypton_level_large_49 = 0x7f080224;

    public static final int krypton_level_large_52 = 0x7f080225;

    public static final int krypton_level_large_55 = 0x7f080226;

    public static final int krypton_level_large_58 = 0x7f080227;

    public static final int krypton_level_large_64 = 0x7f080228;

    public static final int krypton_level_large_7 = 0x7f080229;

    public static final int krypton_level_large_70 = 0x7f08022a;

    public static final int krypton_level_large_76 = 0x7f08022b;

    /**
     * Only the suffixes 64, 70 and 76 exist here. Each large entry is the plain one plus 3: 64 is
     * 0x7f080232 and large 64 is 0x7f080235.
     */
    public static final int level_bg_64 = 0x7f080232;

    public static final int level_bg_70 = 0x7f080233;

    public static final int level_bg_76 = 0x7f080234;

    public static final int level_bg_large_64 = 0x7f080235;

    public static final int level_bg_large_70 = 0x7f080236;

    public static final int level_bg_large_76 = 0x7f080237;

    /**
     * After level_bg_large_76 at 0x7f080237, the next used value is 0x7f0802ad. The 117 numbers in
     * between are not held by any field here.
     */
    public static final int live_fresh = 0x7f0802ad;

    public static final int live_index_followee_online_bg = 0x7f0802c3;

    public static final int live_index_followee_online_bg_lark = 0x7f0802c4;

    public static final int live_index_friend_online_head_frame = 0x7f0802c5;

    /**
     * Same 24 suffixes in the same text order as the krypton_level series, shifted up by 0xec. For
     * level 0, 0x7f0801fc + 0xec = 0x7f0802e8, and the same offset holds through level 76
     * (0x7f080213 to 0x7f0802ff).
     */
    public static final int live_level_0 = 0x7f0802e8;

    public static final int live_level_1 = 0x7f0802e9;

    public static final int live_level_10 = 0x7f0802ea;

    public static final int live_level_13 = 0x7f0802eb;

    public static final int live_level_16 = 0x7f0802ec;

    public static final int live_level_19 = 0x7f0802ed;

    public static final int live_level_22 = 0x7f0802ee;

    public static final int live_level_25 = 0x7f0802ef;

    public static final int live_level_28 = 0x7f0802f0;

    public static final int live_level_31 = 0x7f0802f1;

    public static final int live_level_34 = 0x7f0802f2;

    public static final int live_level_37 = 0x7f0802f3;

    public static final int live_level_4 = 0x7f0802f4;

    public static final int live_level_40 = 0x7f0802f5;

    public static final int live_level_43 = 0x7f0802f6;

    public static final int live_level_46 = 0x7f0802f7;

    public static final int live_level_49 = 0x7f0802f8;

    public static final int live_level_52 = 0x7f0802f9;

    public static final int live_level_55 = 0x7f0802fa;

    public static final int live_level_58 = 0x7f0802fb;

    public static final int live_level_64 = 0x7f0802fc;

    public static final int live_level_7 = 0x7f0802fd;

    public static final int live_level_70 = 0x7f0802fe;

    public static final int live_level_76 = 0x7f0802ff;

    /**
     * Large variants again sit 0x18 above their small twins. For example, live_level_76 at
     * 0x7f0802ff pairs with live_level_large_76 at 0x7f080317.
     */
    public static final int live_level_large_0 = 0x7f080300;

    public static final int live_level_large_1 = 0x7f080301;

    public static final int live_level_large_10 = 0x7f080302;

    public static final int live_level_large_13 = 0x7f080303;

    public static final int live_level_large_16 = 0x7f080304;

    public static final int live_level_large_19 = 0x7f080305;

    public static final int live_level_large_22 = 0x7f080306;

    public static final int live_level_large_25 = 0x7f080307;

    public static final int live_level_large_28 = 0x7f080308;

    public static final int live_level_large_31 = 0x7f080309;

    public static final int live_level_large_34 = 0x7f08030a;

    public static final int live_level_large_37 = 0x7f08030b;

    public static final int live_level_large_4 = 0x7f08030c;

    public static final int live_level_large_40 = 0x7f08030d;

    public static final int live_level_large_43 = 0x7f08030e;

    public static final int live_level_large_46 = 0x7f08030f;

    public static final int live_level_large_49 = 0x7f080310;

    public static final int live_level_large_52 = 0x7f080311;

    public static final int live_level_large_55 = 0x7f080312;

    public static final int live_level_large_58 = 0x7f080313;

    public static final int live_level_large_64 = 0x7f080314;

    public static final int live_level_large_7 = 0x7f080315;

    public static final int live_level_large_70 = 0x7f080316;

    public static final int live_level_large_76 = 0x7f080317;

    /**
     * Follows live_level_large_76 (0x7f080317) after 99 unused values. loading_progress_bar takes
     * the next id, 0x7f08037c.
     */
    public static final int loading_bg = 0x7f08037b;

    public static final int loading_progress_bar = 0x7f08037c;

    public static final int malaixiya = 0x7f080389;

    public static final int meiguo = 0x7f08038a;

    public static final int moments_audio_play_bg_lark = 0x7f08039e;

    public static final int moments_comment = 0x7f0803a2;

    public static final int moments_comment_lark = 0x7f0803a4;

    public static final int moments_host = 0x7f0803b0;

    /**
     * Blank finals set to 0x7f0803b3 and 0x7f0803b4. moments_host is 0x7f0803b0 and moments_living
     * is 0x7f0803b5, so 0x7f0803b1 and 0x7f0803b2 are unused here.
     */
    public static final int moments_like_default;

    public static final int moments_like_selected;

    public static final int moments_living = 0x7f0803b5;

    public static final int moments_location_detail = 0x7f0803ba;

    public static final int moments_location_enter = 0x7f0803bb;

    public static final int moments_menu_post = 0x7f0803bf;

    public static final int moments_more = 0x7f0803c1;

    public static final int moments_post_audio_lark = 0x7f0803c7;

    public static final int moments_topic_lark = 0x7f0803dd;

    public static final int mtrl_snackbar_background = 0x7f0803df;

    public static final int mtrl_tabs_default_indicator = 0x7f0803e0;

    public static final int navigation_empty_icon = 0x7f0803ed;

    public static final int network_error = 0x7f0803fa;

    public static final int network_error_webview = 0x7f0803fc;

    public static final int notification_action_background = 0x7f0803fd;

    public static final int notification_bg = 0x7f0803fe;

    public static final int notification_bg_low = 0x7f0803ff;

    public static final int notification_bg_low_normal = 0x7f080400;

    public static final int notification_bg_low_pressed = 0x7f080401;

    public static final int notification_bg_normal = 0x7f080402;

    public static final int notification_bg_normal_pressed = 0x7f080403;

    /**
     * After notification_bg_normal_pressed at 0x7f080403, the values 0x7f080404 and 0x7f080405 are
     * skipped. From here the notification entries continue with further single skips (0x7f080407,
     * 0x7f080408).
     */
    public static final int notification_icon_background = 0x7f080406;

    public static final int notification_logo = 0x7f080409;

    public static final int notification_template_icon_bg = 0x7f08040a;

    public static final int notification_template_icon_low_bg = 0x7f08040b;

    public static final int notification_tile_bg = 0x7f08040c;

    public static final int notify_panel_notification_icon_bg = 0x7f08040d;

    /**
     * The notification group ends at 0x7f08040d, and 96 values go unused before this entry at
     * 0x7f08046e.
     */
    public static final int pop_copy_bg = 0x7f08046e;

    public static final int putaoya = 0x7f08046f;

    public static final int retry_btn_default = 0x7f080470;

    public static final int retry_btn_press = 0x7f080471;

    public static final int retry_btn_selector = 0x7f080472;

    public static final int riben = 0x7f080473;

    public static final int ruidian = 0x7f080474;

    public static final int ruishi = 0x7f080475;

    public static final int search_clear_content_black = 0x7f080476;

    public static final int search_icon_default = 0x7f080478;

    public static final int search_icon_more = 0x7f080479;

    public static final int server_down = 0x7f08047a;

    public static final int shape_audio_bar_female = 0x7f08047b;

    public static final int shape_audio_bar_male = 0x7f08047c;

    public static final int shape_c10_r4_rounded = 0x7f080482;

    public static final int shape_c11_c13_a05_selector = 0x7f080483;

    /**
     * Blank final set to 0x7f080485. Its neighbours are 0x7f080483 and 0x7f080487, so 0x7f080484
     * and 0x7f080486 are not held by any field.
     */
    public static final int shape_c11_r4_rounded;

    public static final int shape_c12_a05_a08_selector = 0x7f080487;

    public static final int shape_c12_a05_r6_rounded = 0x7f080488;

    public static final int shape_c12_r10_rounded = 0x7f080489;

    public static final int shape_c12_r16_rounded = 0x7f08048a;

    /**
     * Blank final set to 0x7f08048b. The corner suffixes r10, r16, r2 and r6 sort as text, which
     * is why r2 lands between r16 (0x7f08048a) and r6 (0x7f08048c).
     */
    public static final int shape_c12_r2_rounded;

    public static final int shape_c12_r6_rounded = 0x7f08048c;

    /**
     * Names sort by character code, so shape_c10, shape_c11 and shape_c12 all come before
     * shape_c1_ because '_' (0x5F) is above the digit '2' (0x32). shape_c22 follows the shape_c1_
     * entries for the same reason.
     */
    public static final int shape_c1_12dp_oval = 0x7f080495;

    public static final int shape_c1_a05_r2_rounded = 0x7f080496;

    public static final int shape_c1_c16_c16_selector = 0x7f080497;

    public static final int shape_c1_c16_rounded_selector = 0x7f080498;

    public static final int shape_c1_c16_selector = 0x7f080499;

    public static final int shape_c1_r2_rounded = 0x7f08049b;

    public static final int shape_c22_c20_r4_selector = 0x7f08049e;

    public static final int shape_c6_a03_a08_textcolor = 0x7f0804a1;

    public static final int shape_c6_a05_a08_textcolor = 0x7f0804a2;

    public static final int shape_c7_oval = 0x7f0804a5;

    public static final int shape_c8_a05_r4_rounded = 0x7f0804a7;

    public static final int shape_c8_c18_r4_selector = 0x7f0804a8;

    public static final int shape_c8_r4_rounded = 0x7f0804a9;

    public static final int shape_item_selector_c10_c19 = 0x7f0804ae;

    public static final int shape_item_selector_c11_c12 = 0x7f0804af;

    public static final int shape_item_selector_c22_c20 = 0x7f0804b0;

    public static final int shape_item_selector_default = 0x7f0804b1;

    public static final int shape_item_selector_default_lark = 0x7f0804b2;

    public static final int taiguo = 0x7f0804ba;

    public static final int taiwan = 0x7f0804bb;

    public static final int toast_frame = 0x7f0804bc;

    /**
     * The three toolbar navigation ids are consecutive, 0x7f0804c1 to 0x7f0804c3, but only the
     * middle one is a constant. The outer two are assigned in the static initializer.
     */
    public static final int toolbar_navigation_default;

    public static final int toolbar_navigation_no_padding_black = 0x7f0804c2;

    public static final int toolbar_navigation_no_padding_white;

    public static final int tooltip_frame_dark = 0x7f0804c5;

    public static final int tooltip_frame_light = 0x7f0804c6;

    public static final int tuerqi = 0x7f0804c7;

    public static final int ucrop_ic_angle = 0x7f0804c8;

    public static final int ucrop_ic_crop = 0x7f0804c9;

    public static final int ucrop_ic_cross = 0x7f0804ca;

    public static final int ucrop_ic_done = 0x7f0804cb;

    public static final int ucrop_ic_next = 0x7f0804cc;

    public static final int ucrop_ic_reset = 0x7f0804cd;

    public static final int ucrop_ic_rotate = 0x7f0804ce;

    public static final int ucrop_ic_scale = 0x7f0804cf;

    public static final int ucrop_shadow_upside = 0x7f0804d0;

    public static final int ucrop_vector_ic_crop = 0x7f0804d1;

    public static final int ucrop_vector_loader = 0x7f0804d2;

    public static final int ucrop_vector_loader_animated = 0x7f0804d3;

    /**
     * The ucrop entries fill 0x7f0804c8 to 0x7f0804d3 with no gaps. 0x7f0804d4 is then skipped
     * before this group starts at 0x7f0804d5.
     */
    public static final int upsdk_btn_emphasis_normal_layer = 0x7f0804d5;

    public static final int upsdk_cancel_bg = 0x7f0804d6;

    public static final int upsdk_cancel_normal = 0x7f0804d7;

    public static final int upsdk_cancel_pressed_bg = 0x7f0804d8;

    public static final int upsdk_third_download_bg = 0x7f0804d9;

    public static final int upsdk_update_all_button = 0x7f0804da;

    public static final int user_achivement_bg = 0x7f0804db;

    public static final int user_add_portrait = 0x7f0804dc;

    public static final int user_agreement_selected = 0x7f0804dd;

    public static final int user_agreement_selector = 0x7f0804de;

    public static final int user_agreement_unselect = 0x7f0804df;

    /**
     * From here the user group mixes constant and blank fields while the values stay consecutive:
     * these four entries hold 0x7f0804e0 to 0x7f0804e3. Whether a field is blank has no effect on
     * its place in the numbering.
     */
    public static final int user_bg_avatar_point_selected;

    public static final int user_bg_avatar_point_unselect;

    public static final int user_bg_photo_bottom = 0x7f0804e2;

    public static final int user_border_star_bg;

    public static final int user_buddy_call = 0x7f0804e4;

    public static final int user_buddy_call_price = 0x7f0804e5;

    public static final int user_buddy_order = 0x7f0804e6;

    public static final int user_button_selector = 0x7f0804e7;

    public static final int user_button_textcolor = 0x7f0804e8;

    public static final int user_captcha_countdown_bg = 0x7f0804e9;

    public static final int user_captcha_countdown_text_color = 0x7f0804ea;

    public static final int user_chat_selector;

    public static final int user_data_info_copy = 0x7f0804ec;

    /**
     * user_default_jack and the two delete entries take 0x7f0804ed to 0x7f0804ef, all set in the
     * static initializer. The constant user_edit_avatar continues at 0x7f0804f0.
     */
    public static final int user_default_jack;

    public static final int user_delete_edittext_down;

    public static final int user_delete_edittext_up;

    public static final int user_edit_avatar = 0x7f0804f0;

    public static final int user_edit_photo_add = 0x7f0804f1;

    public static final int user_edittext_delete = 0x7f0804f2;

    public static final int user_edittext_down = 0x7f0804f3;

    public static final int user_fans_add;

    public static final int user_fans_chat;

    public static final int user_fans_like;

    public static final int user_identifying_default = 0x7f0804f7;

    public static final int user_identifying_divider = 0x7f0804f8;

    public static final int user_identifying_focus = 0x7f0804f9;

    public static final int user_info_like_nums = 0x7f0804fa;

    public static final int user_info_like_shape = 0x7f0804fb;

    public static final int user_item_login_account_bg = 0x7f0804fc;

    public static final int user_ive_triangle = 0x7f0804fd;

    public static final int user_label_location = 0x7f0804fe;

    public static final int user_label_rule = 0x7f0804ff;

    public static final int user_label_rule_arrow = 0x7f080500;

    public static final int user_label_rule_bg = 0x7f080501;

    public static final int user_label_search_empty = 0x7f080502;

    public static final int user_lable_delete = 0x7f080503;

    public static final int user_like_default = 0x7f080504;

    public static final int user_like_list_refresh = 0x7f080505;

    /**
     * user_like_selectedN is 0x7f080505 + N, so selected3 is 0x7f080508. The two selectors and
     * user_living_animation continue the run at 0x7f08050b to 0x7f08050d, and all of them are
     * assigned in the static initializer.
     */
    public static final int user_like_selected1;

    public static final int user_like_selected2;

    public static final int user_like_selected3;

    public static final int user_like_selected4;

    public static final int user_like_selected5;

    public static final int user_like_selector;

    public static final int user_liked_selector;

    public static final int user_living_animation;

    public static final int user_living_bg = 0x7f08050e;

    /**
     * The three living frames are consecutive, with frame n at 0x7f08050e + n, so frame 3 is
     * 0x7f080511.
     */
    public static final int user_living_frame_1 = 0x7f08050f;

    public static final int user_living_frame_2 = 0x7f080510;

    public static final int user_living_frame_3 = 0x7f080511;

    public static final int user_living_shadow = 0x7f080512;

    public static final int user_login_huawei = 0x7f080513;

    public static final int user_login_qq = 0x7f080514;

    public static final int user_login_wechat = 0x7f080515;

    public static final int user_login_weibo = 0x7f080516;

    /**
     * clicked, default and selected follow alphabetical order and take 0x7f080517 to 0x7f080519.
     * All three are assigned in the static initializer.
     */
    public static final int user_main_label_clicked;

    public static final int user_main_label_default;

    public static final int user_main_label_selected;

    public static final int user_menu_edit = 0x7f08051a;

    public static final int user_menu_spam = 0x7f08051b;

    public static final int user_menu_spam_white = 0x7f08051c;

    public static final int user_mine_arrow_right = 0x7f08051d;

    public static final int user_network_error_btn_selector = 0x7f08051e;

    public static final int user_normal_label_default;

    public static final int user_normal_label_selected;

    public static final int user_password_invisible;

    public static final int user_password_visible;

    public static final int user_phone_login_bg = 0x7f080523;

    public static final int user_photo_bg = 0x7f080524;

    public static final int user_photo_current_avatar_bg = 0x7f080525;

    public static final int user_photo_indicator_bg = 0x7f080526;

    public static final int user_photo_indicator_border = 0x7f080527;

    public static final int user_privacy_label_default;

    public static final int user_privacy_label_selected;

    public static final int user_prompt_other;

    public static final int user_prompt_own;

    public static final int user_reget_captcha_bg = 0x7f08052c;

    public static final int user_relation_more = 0x7f08052d;

    public static final int user_relationship_search_item_bg = 0x7f08052e;

    /**
     * user_search_down (0x7f08052f) and user_search_up (0x7f080531) are blank finals on either
     * side of the constant user_search_friend_next at 0x7f080530, because "friend" sorts between
     * "down" and "up".
     */
    public static final int user_search_down;

    public static final int user_search_friend_next = 0x7f080530;

    public static final int user_search_up;

    public static final int user_service_contact_bg = 0x7f080532;

    public static final int user_switch_account_login = 0x7f080533;

    public static final int user_tab_search = 0x7f080534;

    public static final int user_tag_add = 0x7f080535;

    public static final int user_tag_button_selector = 0x7f080536;

    public static final int user_tag_selected = 0x7f080537;

    /**
     * Last blank final, set to 0x7f080538. 0x7f080539 and 0x7f08053a are unused before
     * vigour_level_fifth.
     */
    public static final int user_unlike;

    /**
     * The level words sort alphabetically (fifth, first, fourth, second, third, zero), so zero has
     * the highest id (0x7f080540) and fifth the lowest (0x7f08053b). An id cannot be found by
     * offsetting from zero.
     */
    public static final int vigour_level_fifth = 0x7f08053b;

    public static final int vigour_level_first = 0x7f08053c;

    public static final int vigour_level_fourth = 0x7f08053d;

    public static final int vigour_level_second = 0x7f08053e;

    public static final int vigour_level_third = 0x7f08053f;

    public static final int vigour_level_zero = 0x7f080540;

    public static final int webview_progress_bar = 0x7f080541;

    public static final int weibosdk_common_shadow_top = 0x7f080542;

    public static final int weibosdk_empty_failed = 0x7f080543;

    public static final int weineiruila = 0x7f080544;

    public static final int widget_copy_pop_bg = 0x7f080549;

    public static final int widget_diss_cancel_selector = 0x7f08054a;

    public static final int widget_diss_dialog_bg = 0x7f08054b;

    public static final int widget_diss_reason_selector = 0x7f08054c;

    public static final int widget_expandable_collapse = 0x7f08054d;

    public static final int widget_expandable_expand = 0x7f08054e;

    public static final int widget_gift_combo_default = 0x7f08054f;

    public static final int widget_gift_combo_green_yellow = 0x7f080550;

    public static final int widget_gift_combo_lark = 0x7f080551;

    public static final int widget_gift_combo_red_orange = 0x7f080552;

    public static final int widget_load_more_progress_bar = 0x7f080553;

    public static final int widget_recording_dialog_animation = 0x7f080554;

    public static final int widget_recording_dialog_bg = 0x7f080555;

    public static final int widget_recording_dialog_cancel = 0x7f080556;

    /**
     * The six recording frames take consecutive ids, with frame n at 0x7f080556 + n, so frame 4 is
     * 0x7f08055a. The cancel entry sorts before the frames and holds 0x7f080556 itself.
     */
    public static final int widget_recording_dialog_frame_1 = 0x7f080557;

    public static final int widget_recording_dialog_frame_2 = 0x7f080558;

    public static final int widget_recording_dialog_frame_3 = 0x7f080559;

    public static final int widget_recording_dialog_frame_4 = 0x7f08055a;

    public static final int widget_recording_dialog_frame_5 = 0x7f08055b;

    public static final int widget_recording_dialog_frame_6 = 0x7f08055c;

    public static final int widget_recording_dialog_short = 0x7f08055d;

    public static final int widget_rich_text_web = 0x7f08055e;

    public static final int xianggang = 0x7f08055f;

    public static final int xibanya = 0x7f080560;

    public static final int xinjiapo = 0x7f080561;

    public static final int xinxilan = 0x7f080562;

    public static final int yidali = 0x7f080563;

    public static final int yingguo = 0x7f080564;

    public static final int yuenan = 0x7f080565;

    /**
     * Highest value in the class. It follows yuenan (0x7f080565) after 12 unused numbers,
     * 0x7f080566 to 0x7f080571.
     */
    public static final int zhongguo = 0x7f080572;

    // These ids are assigned at class initialization, so they are not compile-time constants.
    static {
        // Assignments follow the declaration order of the blank fields, and each field gets
        // exactly one. A blank field with no line here, or with two, fails to compile. These lines
        // run once, when DrawableRes is first initialized, which the first read of any of these
        // fields triggers.
        audio_download_failed = 0x7f080068;
        audio_downloading = 0x7f080069;
        audio_play_animation = 0x7f08006a;
        audio_play_frame_2 = 0x7f08006d;
        // 0x7f08016f and 0x7f080171. The skipped 0x7f080170 is held by no field in this class.
        gender_female = 0x7f08016f;
        gender_male = 0x7f080171;
        ic_default_avatar = 0x7f080180;
        im_start_chat = 0x7f0801f3;
        moments_like_default = 0x7f0803b3;
        moments_like_selected = 0x7f0803b4;
        shape_c11_r4_rounded = 0x7f080485;
        shape_c12_r2_rounded = 0x7f08048b;
        // The outer two of the three consecutive toolbar ids. The constant
        // toolbar_navigation_no_padding_black fills 0x7f0804c2 between them.
        toolbar_navigation_default = 0x7f0804c1;
        toolbar_navigation_no_padding_white = 0x7f0804c3;
        user_bg_avatar_point_selected = 0x7f0804e0;
        user_bg_avatar_point_unselect = 0x7f0804e1;
        user_border_star_bg = 0x7f0804e3;
        user_chat_selector = 0x7f0804eb;
        user_default_jack = 0x7f0804ed;
        user_delete_edittext_down = 0x7f0804ee;
        user_delete_edittext_up = 0x7f0804ef;
        user_fans_add = 0x7f0804f4;
        user_fans_chat = 0x7f0804f5;
        user_fans_like = 0x7f0804f6;
        // These five together with the three lines after them form the gapless run 0x7f080506 to
        // 0x7f08050d.
        user_like_selected1 = 0x7f080506;
        user_like_selected2 = 0x7f080507;
        user_like_selected3 = 0x7f080508;
        user_like_selected4 = 0x7f080509;
        user_like_selected5 = 0x7f08050a;
        user_like_selector = 0x7f08050b;
        user_liked_selector = 0x7f08050c;
        user_living_animation = 0x7f08050d;
        user_main_label_clicked = 0x7f080517;
        user_main_label_default = 0x7f080518;
        user_main_label_selected = 0x7f080519;
        user_normal_label_default = 0x7f08051f;
        user_normal_label_selected = 0x7f080520;
        user_password_invisible = 0x7f080521;
        // invisible and visible take 0x7f080521 and 0x7f080522 in alphabetical order;
        // user_phone_login_bg continues at 0x7f080523.
        user_password_visible = 0x7f080522;
        user_privacy_label_default = 0x7f080528;
        user_privacy_label_selected = 0x7f080529;
        user_prompt_other = 0x7f08052a;
        user_prompt_own = 0x7f08052b;
        user_search_down = 0x7f08052f;
        user_search_up = 0x7f080531;
        // Last assignment. Once the initializer completes, all 44 blank fields hold their numbers,
        // each one slotted into the strictly rising sequence at its declared position.
        user_unlike = 0x7f080538;
    }
}
