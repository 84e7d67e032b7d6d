/*
 * Gives each listed name a fixed, distinct, positive int value that other code reads as a
 * compile-time constant, with no methods, no mutable state and no required call order. The single
 * class serves only as a namespace: every member is public, static and final, so callers reach the
 * fields through the class name and never need an instance. Names are declared in plain
 * character-code order, and the values rise strictly in that same order, which is what keeps every
 * value distinct. Related names often sit in runs of consecutive values, but stretches that no
 * name here takes break up those runs, so the set is not one dense range.
 */
package app.res.drawable;

/**
 * No constructor is declared, so the compiler supplies a public no-argument one, and an instance
 * carries no fields of its own. Adding a name means keeping both orders at once: it must go in its
 * sorted place and take a value between its neighbours. Where the neighbours are consecutive, such
 * as 2131230726 and 2131230727 at the top, there is no free value between them.
 */
public final class DrawableIds {
    /**
     * Each field here is a constant variable: a static final int with a literal initializer. The
     * compiler copies such a value into every class that reads it, so a changed value only reaches
     * classes compiled after the change. It is the smallest value in the class, and no constant
     * here is zero or negative, so a caller's 0 or -1 can never be mistaken for one of these
     * names.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
    public static final int abc_action_bar_item_background_material = 2131230727;
    public static final int abc_btn_borderless_material = 2131230728;
    public static final int abc_btn_check_material = 2131230729;
    /**
     * The suffixes 000 and 015 are only text. The two values differ by 1 (2131230731 -
     * 2131230730), not by 15, so nothing can derive one from the other by reading the suffix as a
     * number.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
    public static final int abc_btn_colored_material = 2131230732;
    public static final int abc_btn_default_mtrl_shape = 2131230733;
    public static final int abc_btn_radio_material = 2131230734;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
    /**
     * The 00001 and 00012 suffixes follow the same rule: the values are 2131230737 and 2131230738,
     * one apart.
     */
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
    /**
     * The three full-star sizes run 2131230757 to 2131230759, and the half-star names follow at
     * 2131230760 to 2131230762. For each size in this file the half variant is exactly 3 higher,
     * for example 2131230757 + 3 = 2131230760 for the 16dp pair. That offset comes only from the
     * sort order and changes if any name is inserted between the two groups.
     */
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
    /**
     * As with the check and radio pairs above, the 000 and 005 suffixes map to consecutive values
     * (2131230784, 2131230785), not values five apart.
     */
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
     * The eleven names with this prefix take the dense run 2131230810 to 2131230820 with no
     * skipped value.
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
     * This name sorts after every ali_ name because '_' has a lower character code than 'a'. The
     * whole class follows plain character codes rather than dictionary-style word order.
     */
    public static final int alianqiu = 2131230821;
    public static final int aodaliya = 2131230822;
    public static final int aomen = 2131230823;
    /**
     * The values jump here: aomen is 2131230823 and this is 2131230829, and the next name is
     * 2131230833. No name in this class takes 2131230824 through 2131230828 or 2131230830 through
     * 2131230832, so code that walks a range of values would hit numbers with no name.
     */
    public static final int audio_play_frame_2 = 2131230829;
    public static final int avd_hide_password = 2131230833;
    public static final int avd_show_password = 2131230834;
    /**
     * The 75 btg_ names from here to btg_text_white form one dense run, 2131230835 through
     * 2131230909. Within that run, each value is 2131230835 plus the name's position in the block,
     * counting from zero.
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
    /**
     * The four priority buttons are consecutive, so priority n has the value 2131230847 + n for n
     * from 0 to 3. For example, n = 2 gives 2131230849.
     */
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
    /**
     * For each priority level n from 0 to 3, the full, normal and selected icons are three
     * consecutive values starting at 2131230880 + 3n. For n = 1 that gives 2131230883, 2131230884
     * and 2131230885, matching the declarations. The pattern holds only because the suffixes full,
     * normal and selected happen to sort in that order.
     */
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
    /**
     * The three tips tags are consecutive, 2131230900 to 2131230902, so tag k equals 2131230899 +
     * k for k from 1 to 3.
     */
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
     * The values jump from 2131230909 to 2131230973. No name here takes the 63 values from
     * 2131230910 to 2131230972.
     */
    public static final int color_c6_c6_a03_selector = 2131230973;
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
    /**
     * The twelve share names run dense from 2131230984 to 2131230995. Each plain name is
     * immediately followed by its lark variant at value + 1, and each pair starts 2 above the
     * previous one: link 2131230984, qq 2131230986, qzone 2131230988, timeline 2131230990, wechat
     * 2131230992, weibo 2131230994. The +1 relation holds here only because nothing sorts between
     * the two names of a pair, which is not true everywhere in this class.
     */
    public static final int common_share_link_big = 2131230984;
    public static final int common_share_link_big_lark = 2131230985;
    public static final int common_share_qq_big = 2131230986;
    public static final int common_share_qq_big_lark = 2131230987;
    public static final int common_share_qzone_big = 2131230988;
    public static final int common_share_qzone_big_lark = 2131230989;
    public static final int common_share_timeline_big = 2131230990;
    public static final int common_share_timeline_big_lark = 2131230991;
    public static final int common_share_wechat_big = 2131230992;
    public static final int common_share_wechat_big_lark = 2131230993;
    public static final int common_share_weibo_big = 2131230994;
    public static final int common_share_weibo_big_lark = 2131230995;
    public static final int common_spam_add_photo = 2131230996;
    public static final int common_spam_custom_cancel_bg = 2131230997;
    public static final int common_spam_custom_dialog_bg = 2131230998;
    public static final int common_spam_custom_send_bg = 2131230999;
    public static final int common_spam_delete = 2131231000;
    public static final int common_spam_reason_selector = 2131231001;
    public static final int common_spam_selected = 2131231002;
    public static final int common_spam_unselected = 2131231003;
    public static final int common_wallet_help = 2131231004;
    public static final int common_wallet_price_bg = 2131231005;
    public static final int common_wallet_product = 2131231006;
    /**
     * The values jump from 2131231006 to 2131231019. The next jump, after 2131231026, skips to
     * 2131231078.
     */
    public static final int default_avatar_c10 = 2131231019;
    public static final int deguo = 2131231020;
    public static final int design_bottom_navigation_item_background = 2131231021;
    public static final int design_fab_background = 2131231022;
    public static final int design_ic_visibility = 2131231023;
    public static final int design_ic_visibility_off = 2131231024;
    public static final int design_password_eye = 2131231025;
    public static final int design_snackbar_background = 2131231026;
    public static final int edittext_cursor_primary = 2131231078;
    public static final int eluosi = 2131231079;
    public static final int entrance_find = 2131231084;
    public static final int entrance_star_match = 2131231085;
    public static final int faguo = 2131231086;
    /**
     * The two gender values are not adjacent: female is 2131231087 and male is 2131231089, and no
     * name here takes 2131231088. The pair with the live_gender_ prefix further down is adjacent,
     * so the two pairs cannot share an offset rule.
     */
    public static final int gender_female = 2131231087;
    public static final int gender_male = 2131231089;
    public static final int gift_place_holder = 2131231091;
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
    public static final int hanguo = 2131231102;
    public static final int helan = 2131231103;
    public static final int ic_default_avatar = 2131231104;
    public static final int ic_mtrl_chip_checked_black = 2131231105;
    public static final int ic_mtrl_chip_checked_circle = 2131231106;
    public static final int ic_mtrl_chip_close_circle = 2131231107;
    /**
     * The default, pressed and selector names run as three consecutive values, 2131231132 to
     * 2131231134. The start-record and stop-record triples below follow the same order.
     */
    public static final int im_greet_play_audio_default = 2131231132;
    public static final int im_greet_play_audio_pressed = 2131231133;
    public static final int im_greet_play_audio_selector = 2131231134;
    /**
     * The animation name is 2131231135, and the eight frames follow from 2131231136. Frame k
     * equals 2131231136 + k for k from 0 to 7; for example, frame_5 is 2131231141. After frame_7
     * (2131231143), the next name starts at 2131231145, so 2131231144 belongs to no name here.
     */
    public static final int im_greet_record_animation = 2131231135;
    public static final int im_greet_record_frame_0 = 2131231136;
    public static final int im_greet_record_frame_1 = 2131231137;
    public static final int im_greet_record_frame_2 = 2131231138;
    public static final int im_greet_record_frame_3 = 2131231139;
    public static final int im_greet_record_frame_4 = 2131231140;
    public static final int im_greet_record_frame_5 = 2131231141;
    public static final int im_greet_record_frame_6 = 2131231142;
    public static final int im_greet_record_frame_7 = 2131231143;
    public static final int im_greet_start_record_default = 2131231145;
    public static final int im_greet_start_record_pressed = 2131231146;
    public static final int im_greet_start_record_selector = 2131231147;
    public static final int im_greet_stop_record_default = 2131231148;
    public static final int im_greet_stop_record_pressed = 2131231149;
    public static final int im_greet_stop_record_selector = 2131231150;
    /**
     * The values jump from 2131231150 to 2131231210, and again to 2131231223 on the next name.
     */
    public static final int im_red_envelope_detail_open_selector = 2131231210;
    public static final int item_arrow_right_lite = 2131231223;
    public static final int item_default = 2131231224;
    public static final int item_selected = 2131231225;
    public static final int item_selector = 2131231226;
    public static final int jianada = 2131231227;
    /**
     * These 24 names share one set of level suffixes: 0, 1, then every third number from 4 to 58,
     * then 64, 70 and 76. No name exists for any number outside that set, such as 61, so a caller
     * mapping an arbitrary level onto these constants has to pick one of the listed suffixes
     * itself. The 24 values are dense, from 2131231228 to 2131231251.
     */
    public static final int krypton_level_0 = 2131231228;
    public static final int krypton_level_1 = 2131231229;
    public static final int krypton_level_10 = 2131231230;
    public static final int krypton_level_13 = 2131231231;
    public static final int krypton_level_16 = 2131231232;
    public static final int krypton_level_19 = 2131231233;
    public static final int krypton_level_22 = 2131231234;
    public static final int krypton_level_25 = 2131231235;
    public static final int krypton_level_28 = 2131231236;
    public static final int krypton_level_31 = 2131231237;
    public static final int krypton_level_34 = 2131231238;
    public static final int krypton_level_37 = 2131231239;
    /**
     * Because names sort by character code, level 4 sits between 37 and 40. Its value, 2131231240,
     * is larger than level 37's 2131231239, so the values do not rise with the numeric level, and
     * base + level arithmetic gives wrong names.
     */
    public static final int krypton_level_4 = 2131231240;
    public static final int krypton_level_40 = 2131231241;
    public static final int krypton_level_43 = 2131231242;
    public static final int krypton_level_46 = 2131231243;
    public static final int krypton_level_49 = 2131231244;
    public static final int krypton_level_52 = 2131231245;
    public static final int krypton_level_55 = 2131231246;
    public static final int krypton_level_58 = 2131231247;
    public static final int krypton_level_64 = 2131231248;
    /**
     * Level 7 sorts after 64 for the same reason. Its value 2131231249 lies between level 64
     * (2131231248) and level 70 (2131231250).
     */
    public static final int krypton_level_7 = 2131231249;
    public static final int krypton_level_70 = 2131231250;
    public static final int krypton_level_76 = 2131231251;
    /**
     * The large set uses the same 24 suffixes in the same order and follows the plain set
     * directly. For every shared suffix, the large value is the plain value + 24. For example,
     * level 0 maps from 2131231228 to 2131231252, and level 76 from 2131231251 to 2131231275.
     */
    public static final int krypton_level_large_0 = 2131231252;
    public static final int krypton_level_large_1 = 2131231253;
    public static final int krypton_level_large_10 = 2131231254;
    public static final int krypton_level_large_13 = 2131231255;
    public static final int krypton_level_large_16 = 2131231256;
    public static final int krypton_level_large_19 = 2131231257;
    public static final int krypton_level_large_22 = 2131231258;
    public static final int krypton_level_large_25 = 2131231259;
    public static final int krypton_level_large_28 = 2131231260;
    public static final int krypton_level_large_31 = 2131231261;
    public static final int krypton_level_large_34 = 2131231262;
    public static final int krypton_level_large_37 = 2131231263;
    public static final int krypton_level_large_4 = 2131231264;
    public static final int krypton_level_large_40 = 2131231265;
    public static final int krypton_level_large_43 = 2131231266;
    public static final int krypton_level_large_46 = 2131231267;
    public static final int krypton_level_large_49 = 2131231268;
    public static final int krypton_level_large_52 = 2131231269;
    public static final int krypton_level_large_55 = 2131231270;
    public static final int krypton_level_large_58 = 2131231271;
    public static final int krypton_level_large_64 = 2131231272;
    public static final int krypton_level_large_7 = 2131231273;
    public static final int krypton_level_large_70 = 2131231274;
    public static final int krypton_level_large_76 = 2131231275;
    /**
     * This name sorts under lark_, so it is separate from live_index_room_label_bg further down,
     * which has its own value, 2131231439.
     */
    public static final int lark_live_index_room_label_bg = 2131231276;
    /**
     * Only the suffixes 64, 70 and 76 appear in these three small groups. Each group is a run of
     * three consecutive values: 2131231279 to 2131231281, 2131231282 to 2131231284, and 2131231285
     * to 2131231287. The values skip 2131231277, 2131231278 and 2131231288.
     */
    public static final int level_64 = 2131231279;
    public static final int level_70 = 2131231280;
    public static final int level_76 = 2131231281;
    public static final int level_bg_64 = 2131231282;
    public static final int level_bg_70 = 2131231283;
    public static final int level_bg_76 = 2131231284;
    public static final int level_bg_large_64 = 2131231285;
    public static final int level_bg_large_70 = 2131231286;
    public static final int level_bg_large_76 = 2131231287;
    /**
     * The live_ names from here to live_input_tips_left... take one dense run from 2131231289 to
     * 2131231424. Beyond that point the run breaks at 2131231425, 2131231427 to 2131231429,
     * 2131231434 to 2131231437, and 2131231447 to 2131231448.
     */
    public static final int live_76_end_star = 2131231289;
    public static final int live_76_top_star = 2131231290;
    public static final int live_add_default = 2131231291;
    public static final int live_airboard_bg = 2131231292;
    public static final int live_airboard_bg1 = 2131231293;
    public static final int live_airboard_bg2 = 2131231294;
    public static final int live_airboard_fresh = 2131231295;
    public static final int live_airboard_level_bg = 2131231296;
    public static final int live_airboard_level_bg_lark = 2131231297;
    public static final int live_airborne_guard = 2131231298;
    public static final int live_airborne_guard_star = 2131231299;
    public static final int live_all_lable_child_selector = 2131231300;
    public static final int live_arrow_right = 2131231301;
    public static final int live_arrow_right_lark = 2131231302;
    public static final int live_background_add = 2131231303;
    public static final int live_banwords_delete = 2131231304;
    public static final int live_billboard_bg = 2131231305;
    public static final int live_billboard_bg_lark = 2131231306;
    public static final int live_billboard_crown = 2131231307;
    public static final int live_billboard_menu = 2131231308;
    public static final int live_billboard_more = 2131231309;
    public static final int live_billboard_more_lark = 2131231310;
    public static final int live_blocked_keyword_bg = 2131231311;
    public static final int live_blocked_keyword_delete = 2131231312;
    public static final int live_bottom_share = 2131231313;
    public static final int live_broadcast_arrow_right = 2131231314;
    public static final int live_broadcast_bg = 2131231315;
    public static final int live_broadcast_red_bg = 2131231316;
    public static final int live_broadcast_red_end_bg = 2131231317;
    public static final int live_broadcast_red_envelope_start = 2131231318;
    public static final int live_button_block_keyword = 2131231319;
    public static final int live_button_change_background = 2131231320;
    /**
     * These four names show that a lark variant is not always its plain name + 1. live_button_game
     * is 2131231321 and live_button_game_lark is 2131231324, because the two game_bg names sort
     * between them.
     */
    public static final int live_button_game = 2131231321;
    public static final int live_button_game_bg = 2131231322;
    public static final int live_button_game_bg_lark = 2131231323;
    public static final int live_button_game_lark = 2131231324;
    /**
     * Here the plain and lark names are adjacent (2131231325, 2131231326), unlike the game pair
     * just above, so each pair's values have to be read from its own declarations.
     */
    public static final int live_button_gift = 2131231325;
    public static final int live_button_gift_lark = 2131231326;
    public static final int live_button_link_invite = 2131231327;
    public static final int live_button_more = 2131231328;
    /**
     * The fold and unfold names sort around the selector, giving fold 2131231329, selector
     * 2131231330 and unfold 2131231331.
     */
    public static final int live_button_more_fold = 2131231329;
    public static final int live_button_more_selector = 2131231330;
    public static final int live_button_more_unfold = 2131231331;
    public static final int live_button_mute_selector = 2131231332;
    public static final int live_button_red_envelope = 2131231333;
    public static final int live_button_share = 2131231334;
    public static final int live_category_blue_bg = 2131231335;
    public static final int live_category_orange_bg = 2131231336;
    public static final int live_category_refresh = 2131231337;
    public static final int live_chat_guide_arrow = 2131231338;
    public static final int live_chat_guide_emoji = 2131231339;
    public static final int live_chat_guide_fresh = 2131231340;
    public static final int live_chat_guide_heart = 2131231341;
    public static final int live_chat_message_guide_bg = 2131231342;
    public static final int live_chat_message_interact_bg = 2131231343;
    public static final int live_chat_message_manager = 2131231344;
    public static final int live_chat_message_manager_bg = 2131231345;
    public static final int live_chat_message_owner_bg = 2131231346;
    public static final int live_chat_message_text_bg = 2131231347;
    public static final int live_chat_message_text_bg_lark = 2131231348;
    public static final int live_chat_owner = 2131231349;
    public static final int live_chat_red_envelope_times = 2131231350;
    public static final int live_count_down_bg = 2131231351;
    public static final int live_cover_default = 2131231352;
    public static final int live_cp = 2131231353;
    public static final int live_create_bg_dark = 2131231354;
    public static final int live_create_cover_background = 2131231355;
    public static final int live_create_exit = 2131231356;
    public static final int live_create_guide_coverbg = 2131231357;
    public static final int live_create_guide_label = 2131231358;
    public static final int live_create_guide_ripple = 2131231359;
    public static final int live_create_guide_start = 2131231360;
    public static final int live_create_label_bg = 2131231361;
    public static final int live_create_label_collapse = 2131231362;
    public static final int live_create_label_expand = 2131231363;
    public static final int live_create_location = 2131231364;
    public static final int live_create_location_bg = 2131231365;
    public static final int live_create_location_bg_selector = 2131231366;
    public static final int live_create_location_close = 2131231367;
    public static final int live_create_location_open = 2131231368;
    public static final int live_create_location_selector = 2131231369;
    public static final int live_create_qzone_default = 2131231370;
    public static final int live_create_qzone_selected = 2131231371;
    public static final int live_create_random_topic = 2131231372;
    public static final int live_create_timeline_default = 2131231373;
    public static final int live_create_timeline_selected = 2131231374;
    public static final int live_create_topic_bg = 2131231375;
    public static final int live_create_wechat_default = 2131231376;
    public static final int live_create_wechat_selected = 2131231377;
    public static final int live_create_weibo_default = 2131231378;
    public static final int live_create_weibo_selected = 2131231379;
    public static final int live_dialog_record_hint_1 = 2131231380;
    public static final int live_dialog_record_hint_2 = 2131231381;
    /**
     * The combo name is 2131231382. The seven frames follow as 2131231382 + n for n from 1 to 7,
     * so frame_4 is 2131231386.
     */
    public static final int live_dice_combo = 2131231382;
    public static final int live_dice_frame_1 = 2131231383;
    public static final int live_dice_frame_2 = 2131231384;
    public static final int live_dice_frame_3 = 2131231385;
    public static final int live_dice_frame_4 = 2131231386;
    public static final int live_dice_frame_5 = 2131231387;
    public static final int live_dice_frame_6 = 2131231388;
    public static final int live_dice_frame_7 = 2131231389;
    /**
     * The six results continue directly after frame_7, so result n is 2131231389 + n. For example,
     * result_6 is 2131231395.
     */
    public static final int live_dice_result_1 = 2131231390;
    public static final int live_dice_result_2 = 2131231391;
    public static final int live_dice_result_3 = 2131231392;
    public static final int live_dice_result_4 = 2131231393;
    public static final int live_dice_result_5 = 2131231394;
    public static final int live_dice_result_6 = 2131231395;
    public static final int live_divider_bg = 2131231396;
    public static final int live_end_background_mask = 2131231397;
    public static final int live_end_item_background = 2131231398;
    public static final int live_ended_like = 2131231399;
    public static final int live_exit = 2131231400;
    /**
     * The three numbered names are consecutive, 2131231401 to 2131231403. The guessing name sorts
     * right after them at 2131231404.
     */
    public static final int live_finger_1 = 2131231401;
    public static final int live_finger_2 = 2131231402;
    public static final int live_finger_3 = 2131231403;
    public static final int live_finger_guessing = 2131231404;
    public static final int live_fresh = 2131231405;
    public static final int live_game_menu_bg = 2131231406;
    public static final int live_game_menu_bg_lark = 2131231407;
    public static final int live_gender_female = 2131231408;
    public static final int live_gender_male = 2131231409;
    public static final int live_gift_ad_selector = 2131231410;
    public static final int live_gift_count_timer = 2131231411;
    public static final int live_gift_count_timer_lark = 2131231412;
    public static final int live_gift_receiver_all_selector = 2131231413;
    public static final int live_gift_receiver_all_text_color = 2131231414;
    public static final int live_gift_receiver_selected = 2131231415;
    public static final int live_gift_receiver_selected_lark = 2131231416;
    public static final int live_gifts_balance = 2131231417;
    public static final int live_gifts_charge_bg = 2131231418;
    public static final int live_guard = 2131231419;
    public static final int live_guard_bg = 2131231420;
    public static final int live_guard_lark = 2131231421;
    public static final int live_guide_create_mask = 2131231422;
    public static final int live_icon_create_random_topic_normal = 2131231423;
    public static final int live_icon_create_random_topic_press = 2131231424;
    /**
     * The values skip 2131231425 before this name and 2131231427 to 2131231429 after it.
     */
    public static final int live_index_crown = 2131231426;
    public static final int live_index_indicator_selected = 2131231430;
    public static final int live_index_indicator_unselected = 2131231431;
    public static final int live_index_lable_selector = 2131231432;
    public static final int live_index_lark = 2131231433;
    /**
     * The values skip 2131231434 to 2131231437 before this name, and later skip 2131231447 and
     * 2131231448 before live_input_bg.
     */
    public static final int live_index_rank_next = 2131231438;
    public static final int live_index_room_label_bg = 2131231439;
    public static final int live_index_room_purple_bg = 2131231440;
    public static final int live_index_room_shadow = 2131231441;
    public static final int live_index_room_top_bg = 2131231442;
    public static final int live_index_room_top_blue = 2131231443;
    public static final int live_index_room_top_purple = 2131231444;
    public static final int live_index_room_top_red = 2131231445;
    public static final int live_index_room_top_ten_bg = 2131231446;
    public static final int live_input_bg = 2131231449;
    public static final int live_input_box_bg = 2131231450;
    public static final int live_input_box_bg_lark = 2131231451;
    public static final int live_input_send_message = 2131231452;
    public static final int live_input_tips_left = 2131231453;
    public static final int live_item_chat_message_red_bg = 2131231454;
    public static final int live_item_chat_message_send_red_packet_bg = 2131231455;
    public static final int live_item_chat_red_envelope = 2131231456;
    public static final int live_label_checked = 2131231457;
    public static final int live_label_shadow = 2131231458;
    public static final int live_lable_selected_bg = 2131231459;
    public static final int live_lantern_off = 2131231460;
    public static final int live_lantern_on = 2131231461;
    public static final int live_last_red_envelope_close = 2131231462;
    public static final int live_last_red_envelope_resend_bg = 2131231463;
    /**
     * This family repeats the 24 suffixes and the character-code order of the krypton_level names,
     * in a dense run from 2131231464 to 2131231487. For every shared suffix, the value here is the
     * krypton_level value + 236. For example, level 0 is 2131231228 + 236 = 2131231464, and level
     * 76 is 2131231251 + 236 = 2131231487.
     */
    public static final int live_level_0 = 2131231464;
    public static final int live_level_1 = 2131231465;
    public static final int live_level_10 = 2131231466;
    public static final int live_level_13 = 2131231467;
    public static final int live_level_16 = 2131231468;
    public static final int live_level_19 = 2131231469;
    public static final int live_level_22 = 2131231470;
    public static final int live_level_25 = 2131231471;
    public static final int live_level_28 = 2131231472;
    public static final int live_level_31 = 2131231473;
    public static final int live_level_34 = 2131231474;
    public static final int live_level_37 = 2131231475;
    /**
     * Level 4 again lies between 37 and 40, at 2131231476, for the same sorting reason as in the
     * krypton_level set.
     */
    public static final int live_level_4 = 2131231476;
    public static final int live_level_40 = 2131231477;
    public static final int live_level_43 = 2131231478;
    public static final int live_level_46 = 2131231479;
    public static final int live_level_49 = 2131231480;
    public static final int live_level_52 = 2131231481;
    public static final int live_level_55 = 2131231482;
    public static final int live_level_58 = 2131231483;
    public static final int live_level_64 = 2131231484;
    public static final int live_level_7 = 2131231485;
    public static final int live_level_70 = 2131231486;
    public static final int live_level_76 = 2131231487;
    /**
     * As with the krypton_level names, the large value is the plain value + 24 for each suffix.
     * Level 0 maps from 2131231464 to 2131231488, and level 76 from 2131231487 to 2131231511.
     */
    public static final int live_level_large_0 = 2131231488;
    public static final int live_level_large_1 = 2131231489;
    public static final int live_level_large_10 = 2131231490;
    public static final int live_level_large_13 = 2131231491;
    public static final int live_level_large_16 = 2131231492;
    public static final int live_level_large_19 = 2131231493;
    public static final int live_level_large_22 = 2131231494;
    public static final int live_level_large_25 = 2131231495;
    public static final int live_level_large_28 = 2131231496;
    public static final int live_level_large_31 = 2131231497;
    public static final int live_level_large_34 = 2131231498;
    public static final int live_level_large_37 = 2131231499;
    public static final int live_level_large_4 = 2131231500;
    public static final int live_level_large_40 = 2131231501;
    public static final int live_level_large_43 = 2131231502;
    public static final int live_level_large_46 = 2131231503;
    public static final int live_level_large_49 = 2131231504;
    public static final int live_level_large_52 = 2131231505;
    public static final int live_level_large_55 = 2131231506;
    public static final int live_level_large_58 = 2131231507;
    public static final int live_level_large_64 = 2131231508;
    public static final int live_level_large_7 = 2131231509;
    public static final int live_level_large_70 = 2131231510;
    public static final int live_level_large_76 = 2131231511;
    public static final int live_level_mask_high_level = 2131231512;
    public static final int live_level_mask_low_level = 2131231513;
    public static final int live_light_blue_dark = 2131231514;
    public static final int live_light_blue_light = 2131231515;
    public static final int live_light_green = 2131231516;
    /**
     * The six numbered names are consecutive, so lighten k is 2131231516 + k for k from 1 to 6.
     * For example, lighten3 is 2131231519.
     */
    public static final int live_light_lighten1 = 2131231517;
    public static final int live_light_lighten2 = 2131231518;
    public static final int live_light_lighten3 = 2131231519;
    public static final int live_light_lighten4 = 2131231520;
    public static final int live_light_lighten5 = 2131231521;
    public static final int live_light_lighten6 = 2131231522;
    public static final int live_light_orange = 2131231523;
    public static final int live_light_pink_dark = 2131231524;
    public static final int live_light_pink_light = 2131231525;
    public static final int live_light_yellow = 2131231526;
    public static final int live_like_owner_bg = 2131231527;
    public static final int live_link_guest_gender_female_border = 2131231528;
    public static final int live_link_guest_gender_male_border = 2131231529;
    public static final int live_link_guest_manager = 2131231530;
    public static final int live_link_guest_manager_lark = 2131231531;
    public static final int live_link_guest_mute = 2131231532;
    public static final int live_link_guest_mute_border = 2131231533;
    public static final int live_link_guest_mute_lark = 2131231534;
    public static final int live_link_list_guest_bg = 2131231535;
    public static final int live_list_red_envelope = 2131231536;
    public static final int live_location_close_right = 2131231537;
    public static final int live_menu_back = 2131231538;
    public static final int live_mute_default = 2131231539;
    public static final int live_mute_selected = 2131231540;
    public static final int live_owner_gender_female_border = 2131231541;
    public static final int live_owner_gender_male_border = 2131231542;
    public static final int live_owner_info_bg = 2131231543;
    public static final int live_owner_menu_bg = 2131231544;
    public static final int live_primary_button_selector = 2131231545;
    public static final int live_random_topic_img_selecter = 2131231546;
    public static final int live_random_topic_txt_selecter = 2131231547;
    public static final int live_recommend_rank_classify = 2131231548;
    public static final int live_recommend_rank_title_bg = 2131231549;
    public static final int live_record_start = 2131231550;
    public static final int live_record_stop = 2131231551;
    public static final int live_red_envelope_decoration_lark = 2131231552;
    public static final int live_red_envelope_index_tab_indicator = 2131231553;
    public static final int live_red_envelope_tab_right = 2131231554;
    public static final int live_redbag_delete_lark = 2131231555;
    public static final int live_redbag_down_lark = 2131231556;
    public static final int live_redbag_opened_down_lark = 2131231557;
    public static final int live_redbag_up_lark = 2131231558;
    public static final int live_room_exit = 2131231559;
    public static final int live_room_visitors = 2131231560;
    public static final int live_scp = 2131231561;
    public static final int live_setting_banned = 2131231562;
    public static final int live_setting_bg = 2131231563;
    public static final int live_shape_a8203c_r2_rounded = 2131231564;
    public static final int live_shape_c12_r2_rounded = 2131231565;
    public static final int live_shape_c1_a03_r2_rounded = 2131231566;
    public static final int live_shape_c1_r2_rounded = 2131231567;
    /**
     * In this share group the lark name is the plain name + 1 for qq, qzone, timeline, wechat and
     * weibo. The step between platforms is not constant, though, because qrcode (2131231570) and
     * record (2131231573) sort into the middle.
     */
    public static final int live_share_qq = 2131231568;
    public static final int live_share_qq_lark = 2131231569;
    public static final int live_share_qrcode = 2131231570;
    public static final int live_share_qzone = 2131231571;
    public static final int live_share_qzone_lark = 2131231572;
    public static final int live_share_record = 2131231573;
    public static final int live_share_timeline = 2131231574;
    public static final int live_share_timeline_lark = 2131231575;
    public static final int live_share_wechat = 2131231576;
    public static final int live_share_wechat_lark = 2131231577;
    public static final int live_share_weibo = 2131231578;
    public static final int live_share_weibo_lark = 2131231579;
    public static final int live_start_cover_bottom_bg = 2131231580;
    public static final int live_static_gift_effect_default = 2131231581;
    public static final int live_statistic_bg = 2131231582;
    public static final int live_statistic_decoration = 2131231583;
    public static final int live_svcp = 2131231584;
    public static final int live_svcp_end_star = 2131231585;
    public static final int live_svcp_top_star = 2131231586;
    public static final int live_svicp = 2131231587;
    public static final int live_timed_red_envelope = 2131231588;
    public static final int live_top_cp = 2131231589;
    public static final int live_top_first = 2131231590;
    public static final int live_top_fresh = 2131231591;
    public static final int live_top_scp = 2131231592;
    public static final int live_top_second = 2131231593;
    public static final int live_top_svcp = 2131231594;
    public static final int live_top_svicp = 2131231595;
    public static final int live_top_third = 2131231596;
    public static final int live_tv_start_live_bg_selector = 2131231597;
    public static final int live_tv_start_live_selector = 2131231598;
    public static final int live_upper_wheat = 2131231599;
    public static final int live_user_dialog_bg = 2131231600;
    public static final int live_user_info_bg = 2131231601;
    public static final int live_user_info_bottom_bg_selector = 2131231602;
    public static final int live_user_info_divider_bg = 2131231603;
    public static final int live_user_krypton_level_bg = 2131231604;
    public static final int live_user_like_bg = 2131231605;
    public static final int live_video_share_bg = 2131231606;
    public static final int live_video_share_exit = 2131231607;
    public static final int live_video_share_exit_lark = 2131231608;
    public static final int live_vote_badge = 2131231609;
    public static final int live_vote_bg = 2131231610;
    public static final int loading_bg = 2131231611;
    public static final int loading_progress_bar = 2131231612;
    /**
     * The values jump from loading_progress_bar's 2131231612 to 2131231625.
     */
    public static final int malaixiya = 2131231625;
    public static final int meiguo = 2131231626;
    public static final int message_arrow_right = 2131231627;
    /**
     * The values jump from 2131231627 to 2131231664 here, then to 2131231675, and then to
     * 2131231711 on the next names.
     */
    public static final int moments_host = 2131231664;
    public static final int moments_location_enter = 2131231675;
    public static final int mtrl_snackbar_background = 2131231711;
    public static final int mtrl_tabs_default_indicator = 2131231712;
    public static final int navigation_empty_icon = 2131231725;
    public static final int network_error = 2131231738;
    public static final int network_error_btn_selector = 2131231739;
    public static final int network_error_webview = 2131231740;
    public static final int notification_action_background = 2131231741;
    public static final int notification_bg = 2131231742;
    public static final int notification_bg_low = 2131231743;
    public static final int notification_bg_low_normal = 2131231744;
    public static final int notification_bg_low_pressed = 2131231745;
    public static final int notification_bg_normal = 2131231746;
    public static final int notification_bg_normal_pressed = 2131231747;
    /**
     * The values skip 2131231748 and 2131231749 before this name, and 2131231751 and 2131231752
     * after it.
     */
    public static final int notification_icon_background = 2131231750;
    public static final int notification_logo = 2131231753;
    public static final int notification_template_icon_bg = 2131231754;
    public static final int notification_template_icon_low_bg = 2131231755;
    public static final int notification_tile_bg = 2131231756;
    public static final int notify_panel_notification_icon_bg = 2131231757;
    /**
     * The values jump from 2131231757 to 2131231854. No name here takes the 96 values between
     * them.
     */
    public static final int pop_copy_bg = 2131231854;
    public static final int putaoya = 2131231855;
    public static final int retry_btn_default = 2131231856;
    public static final int retry_btn_press = 2131231857;
    public static final int retry_btn_selector = 2131231858;
    public static final int riben = 2131231859;
    public static final int ruidian = 2131231860;
    public static final int ruishi = 2131231861;
    public static final int server_down = 2131231866;
    /**
     * The shape_ names sort by character code, so c10 through c13, c18 and c19 come before the c1_
     * names, because '_' has a higher code than any digit. Likewise c6, c7 and c8 come after c20.
     * For example, shape_c19_r4_rounded is 2131231892, below shape_c1_c16_c16_selector at
     * 2131231895. The shape_ values also have many one- to three-value gaps, so neighbours here
     * are not reliably consecutive.
     */
    public static final int shape_black_a05_r2_rounded = 2131231869;
    public static final int shape_blue_r2_rounded = 2131231870;
    public static final int shape_c10_a05_r2_rounded = 2131231871;
    public static final int shape_c10_r15_rounded = 2131231872;
    public static final int shape_c10_r2_rounded = 2131231873;
    public static final int shape_c10_r4_rounded = 2131231874;
    public static final int shape_c11_c13_a05_selector = 2131231875;
    public static final int shape_c11_r2_rounded = 2131231876;
    public static final int shape_c12_a05_a08_selector = 2131231879;
    public static final int shape_c12_r10_rounded = 2131231881;
    public static final int shape_c12_r2_rounded = 2131231883;
    public static final int shape_c13_a05_r2_rounded = 2131231885;
    public static final int shape_c13_a06_r50_rounded = 2131231886;
    public static final int shape_c13_r2_rounded = 2131231887;
    public static final int shape_c18_r15_rounded = 2131231890;
    public static final int shape_c19_r4_rounded = 2131231892;
    public static final int shape_c1_c16_c16_selector = 2131231895;
    public static final int shape_c1_c16_rounded_selector = 2131231896;
    public static final int shape_c1_c16_selector = 2131231897;
    public static final int shape_c1_r2_rounded = 2131231899;
    public static final int shape_c20_r2_rounded = 2131231900;
    public static final int shape_c6_a005_r2_rounded = 2131231904;
    public static final int shape_c6_a03_a08_textcolor = 2131231905;
    public static final int shape_c6_a05_a08_textcolor = 2131231906;
    public static final int shape_c6_r4_rounded = 2131231908;
    public static final int shape_c7_oval = 2131231909;
    public static final int shape_c8_a02_r9_rounded = 2131231910;
    /**
     * The two numbered record backgrounds are consecutive (2131231914, 2131231915), and the dot
     * follows at 2131231916.
     */
    public static final int shape_dialog_record_bg_1 = 2131231914;
    public static final int shape_dialog_record_bg_2 = 2131231915;
    public static final int shape_dialog_record_dot = 2131231916;
    public static final int shape_item_selector_c10_c19 = 2131231918;
    public static final int shape_item_selector_c11_c12 = 2131231919;
    public static final int shape_item_selector_c22_c20 = 2131231920;
    public static final int shape_item_selector_default = 2131231921;
    public static final int shape_red_r14_5_rounded = 2131231924;
    public static final int shape_red_r2_rounded = 2131231925;
    public static final int shape_text_color_c7_a05_selector = 2131231928;
    public static final int shape_violet_r2_rounded = 2131231929;
    public static final int taiguo = 2131231930;
    public static final int taiwan = 2131231931;
    public static final int toast_frame = 2131231932;
    public static final int toolbar_navigation_default = 2131231937;
    public static final int toolbar_navigation_no_padding_black = 2131231938;
    public static final int toolbar_navigation_no_padding_white = 2131231939;
    public static final int toolbar_navigation_white = 2131231940;
    public static final int tooltip_frame_dark = 2131231941;
    public static final int tooltip_frame_light = 2131231942;
    public static final int tuerqi = 2131231943;
    /**
     * The twelve ucrop_ names take the dense run 2131231944 to 2131231955.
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
     * The six upsdk_ names follow as 2131231957 to 2131231962, one value past the end of the
     * ucrop_ run.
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
     * The values jump from 2131231976 to 2131232057.
     */
    public static final int viewpager_gifts_indicator_selected = 2131232057;
    public static final int viewpager_gifts_indicator_unselected = 2131232058;
    /**
     * These six names sort by spelling, not by the ordinal word. As a result, zero has the largest
     * value, 2131232064; first is 2131232060 and fifth the smallest, 2131232059. Any code that
     * needs ordinal order has to map each name explicitly rather than compare the values.
     */
    public static final int vigour_level_fifth = 2131232059;
    public static final int vigour_level_first = 2131232060;
    public static final int vigour_level_fourth = 2131232061;
    public static final int vigour_level_second = 2131232062;
    public static final int vigour_level_third = 2131232063;
    public static final int vigour_level_zero = 2131232064;
    public static final int webview_progress_bar = 2131232065;
    public static final int weibosdk_common_shadow_top = 2131232066;
    public static final int weibosdk_empty_failed = 2131232067;
    public static final int weineiruila = 2131232068;
    /**
     * The values skip 2131232069 to 2131232072 before the widget_ names, which then run dense to
     * 2131232101 through the end of the y names.
     */
    public static final int widget_copy_pop_bg = 2131232073;
    public static final int widget_diss_cancel_selector = 2131232074;
    public static final int widget_diss_dialog_bg = 2131232075;
    public static final int widget_diss_reason_selector = 2131232076;
    public static final int widget_expandable_collapse = 2131232077;
    public static final int widget_expandable_expand = 2131232078;
    /**
     * The four combo variants are consecutive, 2131232079 to 2131232082, in the character-code
     * order of their suffixes.
     */
    public static final int widget_gift_combo_default = 2131232079;
    public static final int widget_gift_combo_green_yellow = 2131232080;
    public static final int widget_gift_combo_lark = 2131232081;
    public static final int widget_gift_combo_red_orange = 2131232082;
    public static final int widget_load_more_progress_bar = 2131232083;
    /**
     * The animation, bg and cancel names take 2131232084 to 2131232086. The six frames follow as
     * 2131232086 + k for k from 1 to 6, so frame_6 is 2131232092, and the short name closes the
     * run at 2131232093.
     */
    public static final int widget_recording_dialog_animation = 2131232084;
    public static final int widget_recording_dialog_bg = 2131232085;
    public static final int widget_recording_dialog_cancel = 2131232086;
    public static final int widget_recording_dialog_frame_1 = 2131232087;
    public static final int widget_recording_dialog_frame_2 = 2131232088;
    public static final int widget_recording_dialog_frame_3 = 2131232089;
    public static final int widget_recording_dialog_frame_4 = 2131232090;
    public static final int widget_recording_dialog_frame_5 = 2131232091;
    public static final int widget_recording_dialog_frame_6 = 2131232092;
    public static final int widget_recording_dialog_short = 2131232093;
    public static final int widget_rich_text_web = 2131232094;
    public static final int xianggang = 2131232095;
    public static final int xibanya = 2131232096;
    public static final int xinjiapo = 2131232097;
    public static final int xinxilan = 2131232098;
    public static final int yidali = 2131232099;
    public static final int yingguo = 2131232100;
    public static final int yuenan = 2131232101;
    /**
     * The last and largest value jumps from 2131232101 to 2131232114. It sits 16251533 below
     * Integer.MAX_VALUE (2147483647), so adding an offset larger than that to any constant here
     * would overflow int.
     */
    public static final int zhongguo = 2131232114;
}
