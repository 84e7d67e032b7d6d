/*
 * Holds integer identifiers for drawable resources as static final int constants, one per name,
 * with no methods and no instance state. Most constants carry their value inline, so they are
 * compile-time constants that javac copies into any class that reads them. The rest are blank
 * finals that get their values once, in the static initializer at the end, when the class is first
 * initialized. Every value is larger than the one declared above it, so numeric order follows the
 * alphabetical order of the names. The values have gaps, so they must be looked up by name rather
 * than computed from one another.
 */
package app.res.drawable2;

/**
 * Declared final so it cannot be subclassed. It declares no constructor, so Java supplies a public
 * no-argument one, but an instance would hold nothing because every member is static. Callers read
 * the fields directly; for example, DrawableIds.abc_vector_test yields 2131230809.
 */
public final class DrawableIds {
    /**
     * Values from here through abc_vector_test run without a gap, one per entry: this one is
     * 2131230726 and abc_vector_test, 83 entries later, is 2131230726 + 83 = 2131230809. Each has
     * a constant initializer, so a class that uses one in a switch case label or an annotation
     * compiles the literal in. Changing a number here reaches that class only after it is
     * recompiled.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
    public static final int abc_action_bar_item_background_material = 2131230727;
    public static final int abc_btn_borderless_material = 2131230728;
    public static final int abc_btn_check_material = 2131230729;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
    public static final int abc_btn_colored_material = 2131230732;
    public static final int abc_btn_default_mtrl_shape = 2131230733;
    public static final int abc_btn_radio_material = 2131230734;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
    public static final int abc_cab_background_internal_bg = 2131230739;
    public static final int abc_cab_background_top_material = 2131230740;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
    public static final int abc_control_background_material = 2131230742;
    public static final int abc_dialog_material_background = 2131230743;
    public static final int abc_edit_text_material = 2131230744;
    public static final int abc_ic_ab_back_material = 2131230745;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
    public static final int abc_ic_clear_material = 2131230747;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
    public static final int abc_ic_go_search_api_material = 2131230749;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
    public static final int abc_ic_menu_overflow_material = 2131230752;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
    public static final int abc_ic_search_api_material = 2131230756;
    public static final int abc_ic_star_black_16dp = 2131230757;
    public static final int abc_ic_star_black_36dp = 2131230758;
    public static final int abc_ic_star_black_48dp = 2131230759;
    public static final int abc_ic_star_half_black_16dp = 2131230760;
    public static final int abc_ic_star_half_black_36dp = 2131230761;
    public static final int abc_ic_star_half_black_48dp = 2131230762;
    public static final int abc_ic_voice_search_api_material = 2131230763;
    public static final int abc_item_background_holo_dark = 2131230764;
    public static final int abc_item_background_holo_light = 2131230765;
    public static final int abc_list_divider_material = 2131230766;
    public static final int abc_list_divider_mtrl_alpha = 2131230767;
    public static final int abc_list_focused_holo = 2131230768;
    public static final int abc_list_longpressed_holo = 2131230769;
    public static final int abc_list_pressed_holo_dark = 2131230770;
    public static final int abc_list_pressed_holo_light = 2131230771;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230772;
    public static final int abc_list_selector_background_transition_holo_light = 2131230773;
    public static final int abc_list_selector_disabled_holo_dark = 2131230774;
    public static final int abc_list_selector_disabled_holo_light = 2131230775;
    public static final int abc_list_selector_holo_dark = 2131230776;
    public static final int abc_list_selector_holo_light = 2131230777;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;
    public static final int abc_popup_background_mtrl_mult = 2131230779;
    public static final int abc_ratingbar_indicator_material = 2131230780;
    public static final int abc_ratingbar_material = 2131230781;
    public static final int abc_ratingbar_small_material = 2131230782;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230787;
    public static final int abc_seekbar_thumb_material = 2131230788;
    public static final int abc_seekbar_tick_mark_material = 2131230789;
    public static final int abc_seekbar_track_material = 2131230790;
    public static final int abc_spinner_mtrl_am_alpha = 2131230791;
    public static final int abc_spinner_textfield_background_material = 2131230792;
    public static final int abc_switch_thumb_material = 2131230793;
    public static final int abc_switch_track_mtrl_alpha = 2131230794;
    public static final int abc_tab_indicator_material = 2131230795;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230796;
    public static final int abc_text_cursor_material = 2131230797;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230799;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230803;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230804;
    public static final int abc_textfield_default_mtrl_alpha = 2131230805;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;
    public static final int abc_textfield_search_material = 2131230808;
    public static final int abc_vector_test = 2131230809;
    /**
     * The ali_feedback_ entries continue the unbroken run from abc_vector_test, so this one is
     * 2131230809 + 1 = 2131230810. The run ends at 2131230820 on ali_feedback_pub_btn_white_nor,
     * just before the first blank final.
     */
    public static final int ali_feedback_common_back_btn_bg = 2131230810;
    public static final int ali_feedback_common_back_btn_normal = 2131230811;
    public static final int ali_feedback_common_back_btn_pressed = 2131230812;
    public static final int ali_feedback_commont_title_btn_text = 2131230813;
    public static final int ali_feedback_ic_element_noresult = 2131230814;
    public static final int ali_feedback_icon_back_white = 2131230815;
    public static final int ali_feedback_icon_more = 2131230816;
    public static final int ali_feedback_icon_redpoint = 2131230817;
    public static final int ali_feedback_popup_bg = 2131230818;
    public static final int ali_feedback_progress_bar_states = 2131230819;
    public static final int ali_feedback_pub_btn_white_nor = 2131230820;
    /**
     * First of the blank finals: it has no initializer here and gets 2131230821 in the static
     * block, one above ali_feedback_pub_btn_white_nor, so the ascending order still holds. It is
     * not a constant variable in Java terms, so it cannot be a switch case label. A reader in
     * another class fetches it at run time instead of inlining it, and the first such read
     * triggers initialization of this class.
     */
    public static final int alianqiu;
    public static final int aodaliya;
    public static final int aomen;
    /**
     * The value jumps from aomen at 2131230823 to 2131230829 here, and avd_hide_password on the
     * next entry is 2131230833. Neighbouring names therefore do not imply neighbouring numbers.
     */
    public static final int audio_play_frame_2 = 2131230829;
    public static final int avd_hide_password = 2131230833;
    public static final int avd_show_password = 2131230834;
    /**
     * The btg_ group is contiguous from 2131230835 to btg_text_white at 2131230909, 75 names with
     * 75 consecutive values. btg_btn_priority_0 through _3 take 2131230847 to 2131230850, in digit
     * order, because single digits sort the same as text and as numbers.
     */
    public static final int btg_bg_dialog = 2131230835;
    public static final int btg_bg_guide = 2131230836;
    public static final int btg_bg_tag_left = 2131230837;
    public static final int btg_bg_tag_right = 2131230838;
    public static final int btg_btn_arrow_down = 2131230839;
    public static final int btg_btn_blue_rect = 2131230840;
    public static final int btg_btn_blue_rect_normal = 2131230841;
    public static final int btg_btn_blue_rect_pressed = 2131230842;
    public static final int btg_btn_cross = 2131230843;
    public static final int btg_btn_exchange = 2131230844;
    public static final int btg_btn_fab = 2131230845;
    public static final int btg_btn_left = 2131230846;
    public static final int btg_btn_priority_0 = 2131230847;
    public static final int btg_btn_priority_1 = 2131230848;
    public static final int btg_btn_priority_2 = 2131230849;
    public static final int btg_btn_priority_3 = 2131230850;
    public static final int btg_btn_publish = 2131230851;
    public static final int btg_btn_quick_signin = 2131230852;
    public static final int btg_btn_report = 2131230853;
    public static final int btg_btn_right = 2131230854;
    public static final int btg_btn_tick = 2131230855;
    public static final int btg_btn_user = 2131230856;
    public static final int btg_btn_white_rect = 2131230857;
    public static final int btg_btn_white_rect_normal = 2131230858;
    public static final int btg_btn_white_rect_pressed = 2131230859;
    public static final int btg_icon_account = 2131230860;
    public static final int btg_icon_arrow_down_normal = 2131230861;
    public static final int btg_icon_arrow_down_selected = 2131230862;
    public static final int btg_icon_arrow_left_normal = 2131230863;
    public static final int btg_icon_arrow_left_selected = 2131230864;
    public static final int btg_icon_arrow_right_normal = 2131230865;
    public static final int btg_icon_arrow_right_selected = 2131230866;
    public static final int btg_icon_assistivebutton_submit = 2131230867;
    public static final int btg_icon_assistivebutton_submit_pressed = 2131230868;
    public static final int btg_icon_captcha = 2131230869;
    public static final int btg_icon_checkmark = 2131230870;
    public static final int btg_icon_cross_normal = 2131230871;
    public static final int btg_icon_cross_pressed = 2131230872;
    public static final int btg_icon_exchange_normal = 2131230873;
    public static final int btg_icon_exchange_pressed = 2131230874;
    public static final int btg_icon_invoker_normal = 2131230875;
    public static final int btg_icon_invoker_pressed = 2131230876;
    public static final int btg_icon_issue_type_bug = 2131230877;
    public static final int btg_icon_issue_type_improve = 2131230878;
    public static final int btg_icon_password = 2131230879;
    public static final int btg_icon_priority_0_full = 2131230880;
    public static final int btg_icon_priority_0_normal = 2131230881;
    public static final int btg_icon_priority_0_selected = 2131230882;
    public static final int btg_icon_priority_1_full = 2131230883;
    public static final int btg_icon_priority_1_normal = 2131230884;
    public static final int btg_icon_priority_1_selected = 2131230885;
    public static final int btg_icon_priority_2_full = 2131230886;
    public static final int btg_icon_priority_2_normal = 2131230887;
    public static final int btg_icon_priority_2_selected = 2131230888;
    public static final int btg_icon_priority_3_full = 2131230889;
    public static final int btg_icon_priority_3_normal = 2131230890;
    public static final int btg_icon_priority_3_selected = 2131230891;
    public static final int btg_icon_quick_signin_normal = 2131230892;
    public static final int btg_icon_quick_signin_selected = 2131230893;
    public static final int btg_icon_report_normal = 2131230894;
    public static final int btg_icon_report_pressed = 2131230895;
    public static final int btg_icon_tag_pin = 2131230896;
    public static final int btg_icon_tag_priority = 2131230897;
    public static final int btg_icon_tick_normal = 2131230898;
    public static final int btg_icon_tick_pressed = 2131230899;
    public static final int btg_icon_tips_tag_1 = 2131230900;
    public static final int btg_icon_tips_tag_2 = 2131230901;
    public static final int btg_icon_tips_tag_3 = 2131230902;
    public static final int btg_icon_user_normal = 2131230903;
    public static final int btg_icon_user_pressed = 2131230904;
    public static final int btg_line_horizontal = 2131230905;
    public static final int btg_line_vertical = 2131230906;
    public static final int btg_logo = 2131230907;
    public static final int btg_text_black = 2131230908;
    public static final int btg_text_white = 2131230909;
    /**
     * After btg_text_white at 2131230909 the next value is 2131230974, a jump of 65. A loop over a
     * numeric range of identifiers would pass through numbers that match none of these constants.
     */
    public static final int common_album_confirm_bg = 2131230974;
    public static final int common_album_confirm_selector = 2131230975;
    public static final int common_c1_2dp_click_selector = 2131230976;
    public static final int common_custom_report_confirm_text_selector = 2131230977;
    public static final int common_dialog_custom_mine_top = 2131230978;
    public static final int common_dialog_custom_report_content = 2131230979;
    public static final int common_image_pager_download = 2131230980;
    public static final int common_image_pager_save_bg = 2131230981;
    public static final int common_preview_delete_photo = 2131230982;
    public static final int common_preview_menu_back = 2131230983;
    public static final int common_share_link_big = 2131230984;
    /**
     * From here the common_share_ values step by two: common_share_link_big is 2131230984, then
     * 2131230986, 2131230988 and on to 2131230994. One share entry's identifier cannot be reached
     * from another by adding one.
     */
    public static final int common_share_qq_big = 2131230986;
    public static final int common_share_qzone_big = 2131230988;
    public static final int common_share_timeline_big = 2131230990;
    public static final int common_share_wechat_big = 2131230992;
    public static final int common_share_weibo_big = 2131230994;
    public static final int common_spam_add_photo = 2131230996;
    /**
     * Blank final set to 2131230997 in the static block, between common_spam_add_photo
     * (2131230996) and common_spam_custom_dialog_bg (2131230998). common_spam_custom_send_bg two
     * entries down is handled the same way with 2131230999. The common_spam_ run therefore stays
     * consecutive from 2131230996 to 2131231003, even though two of its values are written at the
     * end of the file.
     */
    public static final int common_spam_custom_cancel_bg;
    public static final int common_spam_custom_dialog_bg = 2131230998;
    public static final int common_spam_custom_send_bg;
    public static final int common_spam_delete = 2131231000;
    public static final int common_spam_reason_selector = 2131231001;
    public static final int common_spam_selected = 2131231002;
    public static final int common_spam_unselected = 2131231003;
    public static final int common_wallet_help = 2131231004;
    public static final int common_wallet_price_bg = 2131231005;
    public static final int common_wallet_product = 2131231006;
    public static final int default_avatar_c10 = 2131231019;
    public static final int deguo;
    public static final int design_bottom_navigation_item_background = 2131231021;
    public static final int design_fab_background = 2131231022;
    public static final int design_ic_visibility = 2131231023;
    public static final int design_ic_visibility_off = 2131231024;
    public static final int design_password_eye = 2131231025;
    public static final int design_snackbar_background = 2131231026;
    /**
     * eluosi is assigned 2131231079 at the end of the file, 53 above design_snackbar_background
     * (2131231026). faguo, three entries down, gets 2131231086, between entrance_star_match
     * (2131231085) and gift_place_holder (2131231091).
     */
    public static final int eluosi;
    public static final int entrance_find = 2131231084;
    public static final int entrance_star_match = 2131231085;
    public static final int faguo;
    public static final int gift_place_holder;
    public static final int gift_self_border_default = 2131231092;
    public static final int gt3_dialog_shape = 2131231093;
    public static final int gt3_lin_bg_shape = 2131231094;
    public static final int gt3_lin_click_shape = 2131231095;
    public static final int gt3_lin_file_shape = 2131231096;
    public static final int gt3_lin_success_shape = 2131231097;
    public static final int gt3_lin_wait_shape = 2131231098;
    public static final int gt3_new_bind_logo = 2131231099;
    public static final int gt3_new_error = 2131231100;
    public static final int gt3logo = 2131231101;
    public static final int hanguo;
    public static final int helan;
    /**
     * ic_default_avatar is a blank final assigned 2131231104, while default_avatar_c10 above has
     * its value inline as 2131231019. The two differ in kind as well as in value, so only
     * default_avatar_c10 can serve as a case label.
     */
    public static final int ic_default_avatar;
    public static final int ic_mtrl_chip_checked_black = 2131231105;
    public static final int ic_mtrl_chip_checked_circle = 2131231106;
    public static final int ic_mtrl_chip_close_circle = 2131231107;
    public static final int im_greet_play_audio_default = 2131231132;
    public static final int im_greet_play_audio_pressed = 2131231133;
    /**
     * In this group the three _selector entries are blank finals and the _default and _pressed
     * entries are inline. Each selector sits one above its pressed entry; for example,
     * im_greet_play_audio_pressed is 2131231133 and this one is 2131231134. That relation holds
     * only through the numbers as written.
     */
    public static final int im_greet_play_audio_selector;
    public static final int im_greet_record_animation = 2131231135;
    /**
     * The frame entries run from 2131231136 for frame_0 to 2131231143 for frame_7, so frame_n
     * equals 2131231136 + n for n from 0 to 7 in these values. For example, frame_3 is 2131231136
     * + 3 = 2131231139.
     */
    public static final int im_greet_record_frame_0 = 2131231136;
    public static final int im_greet_record_frame_1 = 2131231137;
    public static final int im_greet_record_frame_2 = 2131231138;
    public static final int im_greet_record_frame_3 = 2131231139;
    public static final int im_greet_record_frame_4 = 2131231140;
    public static final int im_greet_record_frame_5 = 2131231141;
    public static final int im_greet_record_frame_6 = 2131231142;
    public static final int im_greet_record_frame_7 = 2131231143;
    /**
     * im_greet_start_record_default is 2131231145, two above im_greet_record_frame_7 (2131231143),
     * so the frame sequence does not continue into this entry.
     */
    public static final int im_greet_start_record_default = 2131231145;
    public static final int im_greet_start_record_pressed = 2131231146;
    public static final int im_greet_start_record_selector;
    public static final int im_greet_stop_record_default = 2131231148;
    public static final int im_greet_stop_record_pressed = 2131231149;
    public static final int im_greet_stop_record_selector;
    public static final int item_arrow_right_lite = 2131231223;
    /**
     * item_default and item_selected are blank finals with 2131231224 and 2131231225. They sit
     * between the inline item_arrow_right_lite (2131231223) and item_selector (2131231226), so the
     * four form one unbroken run whose values are split between two places in the file.
     */
    public static final int item_default;
    public static final int item_selected;
    public static final int item_selector = 2131231226;
    public static final int jianada;
    /**
     * The krypton_level_ names are ordered as text, not by the number in the suffix, and their
     * values follow that text order: krypton_level_37 is 2131231239, krypton_level_4 is 2131231240
     * and krypton_level_40 is 2131231241. Mapping a level number to one of these identifiers has
     * to go through the individual names. For level 4, krypton_level_0 + 4 / 3 gives 2131231229,
     * which is krypton_level_1 and not 2131231240.
     */
    public static final int krypton_level_0;
    public static final int krypton_level_1;
    public static final int krypton_level_10;
    public static final int krypton_level_13;
    public static final int krypton_level_16;
    public static final int krypton_level_19;
    public static final int krypton_level_22;
    public static final int krypton_level_25;
    public static final int krypton_level_28;
    public static final int krypton_level_31;
    public static final int krypton_level_34;
    public static final int krypton_level_37;
    public static final int krypton_level_4;
    public static final int krypton_level_40;
    public static final int krypton_level_43;
    public static final int krypton_level_46;
    public static final int krypton_level_49;
    public static final int krypton_level_52;
    public static final int krypton_level_55;
    public static final int krypton_level_58;
    /**
     * krypton_level_64 follows krypton_level_58 directly in value (2131231247, then 2131231248),
     * although the suffix rises by six. krypton_level_7 comes after it at 2131231249 because "7"
     * sorts after "64" as text.
     */
    public static final int krypton_level_64;
    public static final int krypton_level_7;
    public static final int krypton_level_70;
    public static final int krypton_level_76;
    /**
     * Each krypton_level_large_ entry is exactly 24 above the krypton_level_ entry with the same
     * suffix, because both groups hold the same 24 suffixes in the same text order. For example,
     * krypton_level_0 is 2131231228 and krypton_level_large_0 is 2131231228 + 24 = 2131231252. The
     * offset comes only from the values assigned in the static block; nothing in the class
     * enforces it.
     */
    public static final int krypton_level_large_0;
    public static final int krypton_level_large_1;
    public static final int krypton_level_large_10;
    public static final int krypton_level_large_13;
    public static final int krypton_level_large_16;
    public static final int krypton_level_large_19;
    public static final int krypton_level_large_22;
    public static final int krypton_level_large_25;
    public static final int krypton_level_large_28;
    public static final int krypton_level_large_31;
    public static final int krypton_level_large_34;
    public static final int krypton_level_large_37;
    public static final int krypton_level_large_4;
    public static final int krypton_level_large_40;
    public static final int krypton_level_large_43;
    public static final int krypton_level_large_46;
    public static final int krypton_level_large_49;
    public static final int krypton_level_large_52;
    public static final int krypton_level_large_55;
    public static final int krypton_level_large_58;
    public static final int krypton_level_large_64;
    public static final int krypton_level_large_7;
    public static final int krypton_level_large_70;
    public static final int krypton_level_large_76;
    /**
     * level_bg_ and level_bg_large_ exist only for the suffixes 64, 70 and 76, unlike the krypton_
     * and live_ groups, which cover all 24 suffixes. Their values form one block of six, from
     * 2131231282 to 2131231287.
     */
    public static final int level_bg_64;
    public static final int level_bg_70;
    public static final int level_bg_76;
    public static final int level_bg_large_64;
    public static final int level_bg_large_70;
    public static final int level_bg_large_76;
    /**
     * live_fresh is 2131231405, well apart from the live_level_ block that starts at 2131231464 on
     * the next entry, so it is not part of that sequence.
     */
    public static final int live_fresh;
    /**
     * live_level_ uses the same 24 suffixes in the same text order as krypton_level_, and the two
     * groups stay a fixed distance apart. live_level_0 is 2131231464 and krypton_level_0 is
     * 2131231228, a difference of 236, the same gap that separates krypton_level_76 (2131231251)
     * from live_level_76 (2131231487).
     */
    public static final int live_level_0;
    public static final int live_level_1;
    public static final int live_level_10;
    public static final int live_level_13;
    public static final int live_level_16;
    public static final int live_level_19;
    public static final int live_level_22;
    public static final int live_level_25;
    public static final int live_level_28;
    public static final int live_level_31;
    public static final int live_level_34;
    public static final int live_level_37;
    public static final int live_level_4;
    public static final int live_level_40;
    public static final int live_level_43;
    public static final int live_level_46;
    public static final int live_level_49;
    public static final int live_level_52;
    public static final int live_level_55;
    public static final int live_level_58;
    public static final int live_level_64;
    public static final int live_level_7;
    public static final int live_level_70;
    public static final int live_level_76;
    /**
     * Each live_level_large_ entry is 24 above its live_level_ counterpart. For example,
     * live_level_large_76 is 2131231487 + 24 = 2131231511, the last value of the group.
     */
    public static final int live_level_large_0;
    public static final int live_level_large_1;
    public static final int live_level_large_10;
    public static final int live_level_large_13;
    public static final int live_level_large_16;
    public static final int live_level_large_19;
    public static final int live_level_large_22;
    public static final int live_level_large_25;
    public static final int live_level_large_28;
    public static final int live_level_large_31;
    public static final int live_level_large_34;
    public static final int live_level_large_37;
    public static final int live_level_large_4;
    public static final int live_level_large_40;
    public static final int live_level_large_43;
    public static final int live_level_large_46;
    public static final int live_level_large_49;
    public static final int live_level_large_52;
    public static final int live_level_large_55;
    public static final int live_level_large_58;
    public static final int live_level_large_64;
    public static final int live_level_large_7;
    public static final int live_level_large_70;
    public static final int live_level_large_76;
    /**
     * loading_bg returns to an inline value at 2131231611, 100 above live_level_large_76
     * (2131231511).
     */
    public static final int loading_bg = 2131231611;
    public static final int loading_progress_bar = 2131231612;
    public static final int malaixiya;
    public static final int meiguo;
    /**
     * moments_host is a blank final with 2131231664, while moments_location_enter on the next
     * entry is inline at 2131231675, eleven higher.
     */
    public static final int moments_host;
    public static final int moments_location_enter = 2131231675;
    public static final int mtrl_snackbar_background = 2131231711;
    public static final int mtrl_tabs_default_indicator = 2131231712;
    public static final int navigation_empty_icon = 2131231725;
    /**
     * network_error is 2131231738 and network_error_webview is 2131231740, another step of two
     * between adjacent names.
     */
    public static final int network_error = 2131231738;
    public static final int network_error_webview = 2131231740;
    public static final int notification_action_background = 2131231741;
    public static final int notification_bg = 2131231742;
    public static final int notification_bg_low = 2131231743;
    public static final int notification_bg_low_normal = 2131231744;
    public static final int notification_bg_low_pressed = 2131231745;
    public static final int notification_bg_normal = 2131231746;
    public static final int notification_bg_normal_pressed = 2131231747;
    public static final int notification_icon_background = 2131231750;
    /**
     * notification_logo is the only blank final among the notification_ entries. Its value,
     * 2131231753, sits between notification_icon_background (2131231750) and
     * notification_template_icon_bg (2131231754). Because it is read at run time, changing its
     * number reaches callers without recompiling them, which is not true of its inline neighbours.
     */
    public static final int notification_logo;
    public static final int notification_template_icon_bg = 2131231754;
    public static final int notification_template_icon_low_bg = 2131231755;
    public static final int notification_tile_bg = 2131231756;
    public static final int notify_panel_notification_icon_bg = 2131231757;
    public static final int pop_copy_bg = 2131231854;
    public static final int putaoya;
    public static final int retry_btn_default = 2131231856;
    public static final int retry_btn_press = 2131231857;
    public static final int retry_btn_selector = 2131231858;
    public static final int riben;
    public static final int ruidian;
    public static final int ruishi;
    public static final int server_down = 2131231866;
    /**
     * The shape_ values are scattered from 2131231875 to 2131231921, with steps between neighbours
     * ranging from one to twelve, so they cannot be enumerated by counting.
     */
    public static final int shape_c11_c13_a05_selector = 2131231875;
    public static final int shape_c12_a05_a08_selector = 2131231879;
    public static final int shape_c12_r10_rounded = 2131231881;
    public static final int shape_c12_r2_rounded = 2131231883;
    public static final int shape_c1_c16_c16_selector = 2131231895;
    public static final int shape_c1_c16_rounded_selector = 2131231896;
    public static final int shape_c1_c16_selector = 2131231897;
    public static final int shape_c6_a03_a08_textcolor = 2131231905;
    public static final int shape_c6_a05_a08_textcolor = 2131231906;
    public static final int shape_c7_oval = 2131231909;
    public static final int shape_item_selector_c10_c19 = 2131231918;
    public static final int shape_item_selector_c11_c12 = 2131231919;
    public static final int shape_item_selector_default = 2131231921;
    /**
     * taiguo and taiwan are blank finals set to 2131231930 and 2131231931, directly below the
     * inline toast_frame at 2131231932.
     */
    public static final int taiguo;
    public static final int taiwan;
    public static final int toast_frame = 2131231932;
    /**
     * toolbar_navigation_default is a blank final set to 2131231937, one below the inline
     * toolbar_navigation_no_padding_black (2131231938).
     */
    public static final int toolbar_navigation_default;
    public static final int toolbar_navigation_no_padding_black = 2131231938;
    public static final int toolbar_navigation_no_padding_white = 2131231939;
    public static final int tooltip_frame_dark = 2131231941;
    public static final int tooltip_frame_light = 2131231942;
    public static final int tuerqi;
    /**
     * The ucrop_ entries are contiguous from 2131231944 to 2131231955, and ucrop_ic_angle directly
     * follows tuerqi (2131231943).
     */
    public static final int ucrop_ic_angle = 2131231944;
    public static final int ucrop_ic_crop = 2131231945;
    public static final int ucrop_ic_cross = 2131231946;
    public static final int ucrop_ic_done = 2131231947;
    public static final int ucrop_ic_next = 2131231948;
    public static final int ucrop_ic_reset = 2131231949;
    public static final int ucrop_ic_rotate = 2131231950;
    public static final int ucrop_ic_scale = 2131231951;
    public static final int ucrop_shadow_upside = 2131231952;
    public static final int ucrop_vector_ic_crop = 2131231953;
    public static final int ucrop_vector_loader = 2131231954;
    public static final int ucrop_vector_loader_animated = 2131231955;
    /**
     * The upsdk_ entries are contiguous from 2131231957 to 2131231962. user_button_selector, after
     * them, jumps to 2131231975.
     */
    public static final int upsdk_btn_emphasis_normal_layer = 2131231957;
    public static final int upsdk_cancel_bg = 2131231958;
    public static final int upsdk_cancel_normal = 2131231959;
    public static final int upsdk_cancel_pressed_bg = 2131231960;
    public static final int upsdk_third_download_bg = 2131231961;
    public static final int upsdk_update_all_button = 2131231962;
    public static final int user_button_selector = 2131231975;
    public static final int user_button_textcolor = 2131231976;
    /**
     * The vigour_level_ names are sorted as words, so their values follow the order fifth, first,
     * fourth, second, third, zero. vigour_level_fifth is the smallest at 2131232059 and
     * vigour_level_zero the largest at 2131232064. A lookup from a level count to one of these
     * identifiers has to name each field, because vigour_level_zero + n does not give level n.
     */
    public static final int vigour_level_fifth;
    public static final int vigour_level_first;
    public static final int vigour_level_fourth;
    public static final int vigour_level_second;
    public static final int vigour_level_third;
    public static final int vigour_level_zero;
    public static final int webview_progress_bar = 2131232065;
    public static final int weibosdk_common_shadow_top = 2131232066;
    public static final int weibosdk_empty_failed = 2131232067;
    public static final int weineiruila;
    public static final int widget_copy_pop_bg = 2131232073;
    public static final int widget_diss_cancel_selector = 2131232074;
    public static final int widget_diss_dialog_bg = 2131232075;
    public static final int widget_diss_reason_selector = 2131232076;
    /**
     * widget_expandable_collapse (2131232077), widget_expandable_expand (2131232078) and the four
     * widget_gift_combo_ entries (2131232079 to 2131232082) are blank finals set in the static
     * block. widget_load_more_progress_bar, which follows at 2131232083, is inline.
     */
    public static final int widget_expandable_collapse;
    public static final int widget_expandable_expand;
    public static final int widget_gift_combo_default;
    public static final int widget_gift_combo_green_yellow;
    public static final int widget_gift_combo_lark;
    public static final int widget_gift_combo_red_orange;
    public static final int widget_load_more_progress_bar = 2131232083;
    /**
     * In the widget_recording_dialog_ run, the animation, cancel and short entries are blank
     * finals, and the background and frame entries are inline. Together they fill 2131232084 to
     * 2131232093 without a gap. frame_n equals cancel + n: cancel is 2131232086, so frame_1 is
     * 2131232087 and frame_6 is 2131232092.
     */
    public static final int widget_recording_dialog_animation;
    public static final int widget_recording_dialog_bg = 2131232085;
    public static final int widget_recording_dialog_cancel;
    public static final int widget_recording_dialog_frame_1 = 2131232087;
    public static final int widget_recording_dialog_frame_2 = 2131232088;
    public static final int widget_recording_dialog_frame_3 = 2131232089;
    public static final int widget_recording_dialog_frame_4 = 2131232090;
    public static final int widget_recording_dialog_frame_5 = 2131232091;
    public static final int widget_recording_dialog_frame_6 = 2131232092;
    public static final int widget_recording_dialog_short;
    /**
     * widget_rich_text_web is a blank final set to 2131232094, one above
     * widget_recording_dialog_short, and xianggang continues at 2131232095.
     */
    public static final int widget_rich_text_web;
    public static final int xianggang;
    public static final int xibanya;
    public static final int xinjiapo;
    public static final int xinxilan;
    public static final int yidali;
    public static final int yingguo;
    public static final int yuenan;
    /**
     * zhongguo has the last and largest value, 2131232114, thirteen above yuenan at 2131232101.
     * Like every value here it is below Integer.MAX_VALUE (2147483647), so all identifiers are
     * positive ints.
     */
    public static final int zhongguo;

    static {
        // Runs once, when the JVM initializes this class, and gives each blank final its only
        // value. Java's class initialization rules make these assignments visible to other classes
        // before they can read the fields. No assignment reads another field, so the order inside
        // the block does not change the result, although it follows the declaration order above.
        // Each new blank final needs exactly one assignment here, since an unassigned or
        // twice-assigned final does not compile.
        alianqiu = 2131230821;
        aodaliya = 2131230822;
        aomen = 2131230823;
        common_spam_custom_cancel_bg = 2131230997;
        common_spam_custom_send_bg = 2131230999;
        deguo = 2131231020;
        eluosi = 2131231079;
        faguo = 2131231086;
        gift_place_holder = 2131231091;
        hanguo = 2131231102;
        helan = 2131231103;
        ic_default_avatar = 2131231104;
        im_greet_play_audio_selector = 2131231134;
        im_greet_start_record_selector = 2131231147;
        im_greet_stop_record_selector = 2131231150;
        item_default = 2131231224;
        item_selected = 2131231225;
        jianada = 2131231227;
        // These 24 assignments give krypton_level_ consecutive values from 2131231228 to
        // 2131231251 in the text order of the names. That is why krypton_level_4 (2131231240)
        // lands after krypton_level_37 (2131231239).
        krypton_level_0 = 2131231228;
        krypton_level_1 = 2131231229;
        krypton_level_10 = 2131231230;
        krypton_level_13 = 2131231231;
        krypton_level_16 = 2131231232;
        krypton_level_19 = 2131231233;
        krypton_level_22 = 2131231234;
        krypton_level_25 = 2131231235;
        krypton_level_28 = 2131231236;
        krypton_level_31 = 2131231237;
        krypton_level_34 = 2131231238;
        krypton_level_37 = 2131231239;
        krypton_level_4 = 2131231240;
        krypton_level_40 = 2131231241;
        krypton_level_43 = 2131231242;
        krypton_level_46 = 2131231243;
        krypton_level_49 = 2131231244;
        krypton_level_52 = 2131231245;
        krypton_level_55 = 2131231246;
        krypton_level_58 = 2131231247;
        krypton_level_64 = 2131231248;
        krypton_level_7 = 2131231249;
        krypton_level_70 = 2131231250;
        krypton_level_76 = 2131231251;
        // The large group starts where the previous one ends: 2131231251 + 1 = 2131231252, and it
        // runs to 2131231275.
        krypton_level_large_0 = 2131231252;
        krypton_level_large_1 = 2131231253;
        krypton_level_large_10 = 2131231254;
        krypton_level_large_13 = 2131231255;
        krypton_level_large_16 = 2131231256;
        krypton_level_large_19 = 2131231257;
        krypton_level_large_22 = 2131231258;
        krypton_level_large_25 = 2131231259;
        krypton_level_large_28 = 2131231260;
        krypton_level_large_31 = 2131231261;
        krypton_level_large_34 = 2131231262;
        krypton_level_large_37 = 2131231263;
        krypton_level_large_4 = 2131231264;
        krypton_level_large_40 = 2131231265;
        krypton_level_large_43 = 2131231266;
        krypton_level_large_46 = 2131231267;
        krypton_level_large_49 = 2131231268;
        krypton_level_large_52 = 2131231269;
        krypton_level_large_55 = 2131231270;
        krypton_level_large_58 = 2131231271;
        krypton_level_large_64 = 2131231272;
        krypton_level_large_7 = 2131231273;
        krypton_level_large_70 = 2131231274;
        krypton_level_large_76 = 2131231275;
        // After 2131231275 the next assigned value is 2131231282, so the static block skips
        // numbers in the same way the inline constants do.
        level_bg_64 = 2131231282;
        level_bg_70 = 2131231283;
        level_bg_76 = 2131231284;
        level_bg_large_64 = 2131231285;
        level_bg_large_70 = 2131231286;
        level_bg_large_76 = 2131231287;
        live_fresh = 2131231405;
        // live_level_ assignments run from 2131231464 to 2131231487, and live_level_large_
        // continues at 2131231488 with no gap.
        live_level_0 = 2131231464;
        live_level_1 = 2131231465;
        live_level_10 = 2131231466;
        live_level_13 = 2131231467;
        live_level_16 = 2131231468;
        live_level_19 = 2131231469;
        live_level_22 = 2131231470;
        live_level_25 = 2131231471;
        live_level_28 = 2131231472;
        live_level_31 = 2131231473;
        live_level_34 = 2131231474;
        live_level_37 = 2131231475;
        live_level_4 = 2131231476;
        live_level_40 = 2131231477;
        live_level_43 = 2131231478;
        live_level_46 = 2131231479;
        live_level_49 = 2131231480;
        live_level_52 = 2131231481;
        live_level_55 = 2131231482;
        live_level_58 = 2131231483;
        live_level_64 = 2131231484;
        live_level_7 = 2131231485;
        live_level_70 = 2131231486;
        live_level_76 = 2131231487;
        live_level_large_0 = 2131231488;
        live_level_large_1 = 2131231489;
        live_level_large_10 = 2131231490;
        live_level_large_13 = 2131231491;
        live_level_large_16 = 2131231492;
        live_level_large_19 = 2131231493;
        live_level_large_22 = 2131231494;
        live_level_large_25 = 2131231495;
        live_level_large_28 = 2131231496;
        live_level_large_31 = 2131231497;
        live_level_large_34 = 2131231498;
        live_level_large_37 = 2131231499;
        live_level_large_4 = 2131231500;
        live_level_large_40 = 2131231501;
        live_level_large_43 = 2131231502;
        live_level_large_46 = 2131231503;
        live_level_large_49 = 2131231504;
        live_level_large_52 = 2131231505;
        live_level_large_55 = 2131231506;
        live_level_large_58 = 2131231507;
        live_level_large_64 = 2131231508;
        live_level_large_7 = 2131231509;
        live_level_large_70 = 2131231510;
        live_level_large_76 = 2131231511;
        malaixiya = 2131231625;
        meiguo = 2131231626;
        moments_host = 2131231664;
        notification_logo = 2131231753;
        putaoya = 2131231855;
        riben = 2131231859;
        ruidian = 2131231860;
        ruishi = 2131231861;
        taiguo = 2131231930;
        taiwan = 2131231931;
        toolbar_navigation_default = 2131231937;
        tuerqi = 2131231943;
        // The six vigour_level_ values are consecutive, 2131232059 to 2131232064, assigned in the
        // text order of the names rather than in the order first, second, third.
        vigour_level_fifth = 2131232059;
        vigour_level_first = 2131232060;
        vigour_level_fourth = 2131232061;
        vigour_level_second = 2131232062;
        vigour_level_third = 2131232063;
        vigour_level_zero = 2131232064;
        weineiruila = 2131232068;
        widget_expandable_collapse = 2131232077;
        widget_expandable_expand = 2131232078;
        widget_gift_combo_default = 2131232079;
        widget_gift_combo_green_yellow = 2131232080;
        widget_gift_combo_lark = 2131232081;
        widget_gift_combo_red_orange = 2131232082;
        // The animation and cancel entries take 2131232084 and 2131232086, leaving 2131232085 to
        // the inline widget_recording_dialog_bg declared between them.
        widget_recording_dialog_animation = 2131232084;
        widget_recording_dialog_cancel = 2131232086;
        widget_recording_dialog_short = 2131232093;
        widget_rich_text_web = 2131232094;
        xianggang = 2131232095;
        xibanya = 2131232096;
        xinjiapo = 2131232097;
        xinxilan = 2131232098;
        yidali = 2131232099;
        yingguo = 2131232100;
        yuenan = 2131232101;
        // Final assignment of the block. Once it completes, every field in the class holds its one
        // value, and since all are final none can change afterwards.
        zhongguo = 2131232114;
    }
}
