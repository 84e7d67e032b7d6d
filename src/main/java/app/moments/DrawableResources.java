/*
 * Holds a flat table of named int identifiers, one public static final field per name, with no
 * methods and no instance state. Most fields get their value inline and so are compile-time
 * constants that callers copy into their own code. A smaller set is declared blank and filled by
 * the static initializer at the end, so callers read those from this class at run time. Across the
 * whole table, values rise strictly as names rise in character order, which keeps every value
 * distinct. Nothing is computed: every lookup is a plain field read.
 */
package app.moments;

/**
 * Final and holding only static fields, so nothing extends it and an instance would carry no data;
 * all access goes through the class name. Reading an inline field does not initialize the class,
 * because the value is already in the caller, while reading any field assigned in the static block
 * first runs that block.
 */
public final class DrawableResources {
  /**
   * The smallest value in the table, 2131230726. Each field below takes a larger value than the
   * one above it, so file order, which is sorted by name, and numeric order agree. An entry placed
   * out of order would break the strictly rising pattern that every other entry keeps.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;

  public static final int abc_action_bar_item_background_material = 2131230727;

  public static final int abc_btn_borderless_material = 2131230728;

  public static final int abc_btn_check_material = 2131230729;

  /**
   * The two check_to_on entries sit at 2131230730 and 2131230731, adjacent because no other name
   * sorts between 000 and 015. The radio pair two entries later does the same at 2131230735 and
   * 2131230736.
   */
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

  /**
   * The star icons take six consecutive values, 2131230757 through 2131230762: the three full
   * stars in 16, 36, 48 order, then the three half stars in the same order. The size digits sort
   * as characters, and 16 < 36 < 48 matches numeric order here, so within each trio a larger size
   * has a larger id.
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
   * Suffixes with leading zeros such as 000 and 005 sort the same way as the numbers they write,
   * because both have the same length; 000 gets 2131230784 and 005 gets 2131230785.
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

  /**
   * The six handle entries alternate dark then light for left, middle and right, so on each side
   * the dark variant is one below the light one: left is 2131230798 and 2131230799, right is
   * 2131230802 and 2131230803. Middle falls between them only because m sorts between l and r.
   */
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
   * alianqiu takes 2131230821, right after the last ali_ entry at 2131230820. Sorting compares
   * characters one at a time, and an underscore has a lower character code than any lowercase
   * letter, so every name beginning ali_ lands before alianqiu even though both share their first
   * three letters.
   */
  public static final int alianqiu = 2131230821;

  public static final int aodaliya = 2131230822;

  public static final int aomen = 2131230823;

  /**
   * Declared without a value, this field and the others like it are blank finals that the static
   * block at the end must assign exactly once; the compiler rejects the class if one is left
   * unassigned or assigned twice. Its value, 2131230824, still fits the rising order between aomen
   * at 2131230823 and audio_play_frame_1 at 2131230828.
   */
  public static final int audio_download_failed;

  public static final int audio_downloading;

  public static final int audio_play_animation;

  /**
   * audio_play_frame_1 is inline and so a constant expression, while audio_play_frame_2, assigned
   * 2131230829 in the static block, is not. Only frame_1 can therefore appear as a case label in a
   * switch statement, even though the two values are adjacent and belong to the same frame
   * sequence.
   */
  public static final int audio_play_frame_1 = 2131230828;

  public static final int audio_play_frame_2;

  public static final int avd_hide_password = 2131230833;

  public static final int avd_show_password = 2131230834;

  /**
   * The btg entries form one unbroken run from 2131230835 here to 2131230909 for btg_text_white:
   * (2131230909 − 2131230835) + 1 = 75, matching the 75 btg declarations. Within the run, position
   * in the file and value move together one for one.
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
   * The four btg_btn_priority entries take 2131230847 to 2131230850, so in the shown values digit
   * n maps to 2131230847 + n; priority 3 gives 2131230850. This holds because single digits sort
   * in numeric order and nothing else sorts between them.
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
   * Each priority level has three icons, full, normal and selected, in that order because f < n <
   * s. So priority_n_full equals 2131230880 + 3n in the shown values: priority 2 gives 2131230886,
   * matching the field, and priority_2_selected is two above it at 2131230888.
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
   * Values jump from 2131230909 for btg_text_white to 2131230974 here, a gap of 65, so the table
   * is not contiguous overall. Code that derives one id from a neighbour by adding an offset
   * depends on the particular run it sits in; reading the named field never does.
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

  /**
   * The six big share entries rise in steps of two rather than one, from 2131230984 to 2131230994:
   * (2131230994 − 2131230984) / 2 + 1 = 6. Adding 1 to any of them gives a value, such as
   * 2131230985, that no field in this table holds.
   */
  public static final int common_share_link_big = 2131230984;

  public static final int common_share_qq_big = 2131230986;

  public static final int common_share_qzone_big = 2131230988;

  public static final int common_share_timeline_big = 2131230990;

  public static final int common_share_wechat_big = 2131230992;

  public static final int common_share_weibo_big = 2131230994;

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

  public static final int default_avatar_c10 = 2131231019;

  public static final int deguo = 2131231020;

  public static final int design_bottom_navigation_item_background = 2131231021;

  public static final int design_fab_background = 2131231022;

  public static final int design_ic_visibility = 2131231023;

  public static final int design_ic_visibility_off = 2131231024;

  public static final int design_password_eye = 2131231025;

  public static final int design_snackbar_background = 2131231026;

  public static final int eluosi = 2131231079;

  public static final int empty_moments = 2131231082;

  public static final int entrance_find = 2131231084;

  public static final int entrance_star_match = 2131231085;

  public static final int faguo = 2131231086;

  /**
   * The four gender entries are blank finals filled in the static block with 2131231087 through
   * 2131231090, a contiguous run between faguo at 2131231086 and gift_place_holder at 2131231091.
   * Female precedes male, and each plain name precedes its _circle form, because a name that is a
   * prefix of a longer one sorts first.
   */
  public static final int gender_female;

  public static final int gender_female_circle;

  public static final int gender_male;

  public static final int gender_male_circle;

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

  /**
   * Blank final assigned 2131231104 in the static block, placing it between helan at 2131231103
   * and the ic_mtrl entries starting at 2131231105; with the ic_ prefix shared, d sorts before m.
   * It is a different value from default_avatar_c10 at 2131231019 despite the similar name.
   */
  public static final int ic_default_avatar;

  public static final int ic_mtrl_chip_checked_black = 2131231105;

  public static final int ic_mtrl_chip_checked_circle = 2131231106;

  public static final int ic_mtrl_chip_close_circle = 2131231107;

  public static final int im_greet_play_audio_default = 2131231132;

  public static final int im_greet_play_audio_pressed = 2131231133;

  public static final int im_greet_play_audio_selector = 2131231134;

  public static final int im_greet_record_animation = 2131231135;

  /**
   * The eight record frames take consecutive values, so in the shown numbers frame k is 2131231136
   * + k for k from 0 to 7; frame 7 gives 2131231143. No frame beyond 7 is declared, and the next
   * greet entry, start_record_default, sits at 2131231145.
   */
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

  public static final int item_arrow_right_lite = 2131231223;

  public static final int item_default = 2131231224;

  public static final int item_selected = 2131231225;

  public static final int item_selector = 2131231226;

  public static final int jianada = 2131231227;

  /**
   * The krypton levels sort by characters, not level number, so 10 through 37 come before 4, and 7
   * follows 64. krypton_level_0 is 2131231228 while krypton_level_4 is 2131231240, a difference of
   * 12, not 4, so a level number cannot be turned into an id by adding it to level 0; reading the
   * named field gives the right value.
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

  public static final int krypton_level_4 = 2131231240;

  public static final int krypton_level_40 = 2131231241;

  public static final int krypton_level_43 = 2131231242;

  public static final int krypton_level_46 = 2131231243;

  public static final int krypton_level_49 = 2131231244;

  public static final int krypton_level_52 = 2131231245;

  public static final int krypton_level_55 = 2131231246;

  public static final int krypton_level_58 = 2131231247;

  public static final int krypton_level_64 = 2131231248;

  public static final int krypton_level_7 = 2131231249;

  public static final int krypton_level_70 = 2131231250;

  public static final int krypton_level_76 = 2131231251;

  /**
   * The large list repeats the same 24 suffixes in the same character order, so each large entry
   * is its plain counterpart plus 24 in the shown values: krypton_level_0 is 2131231228 and
   * krypton_level_large_0 is 2131231252. That offset equals the count of plain entries and holds
   * only while both lists keep identical suffixes.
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
   * Background entries exist only for 64, 70 and 76, the last three suffixes of each krypton and
   * live list; no other level has a level_bg field here. Plain ones take 2131231282 to 2131231284
   * and large ones 2131231285 to 2131231287.
   */
  public static final int level_bg_64 = 2131231282;

  public static final int level_bg_70 = 2131231283;

  public static final int level_bg_76 = 2131231284;

  public static final int level_bg_large_64 = 2131231285;

  public static final int level_bg_large_70 = 2131231286;

  public static final int level_bg_large_76 = 2131231287;

  public static final int live_fresh = 2131231405;

  /**
   * live_level repeats the krypton suffix list and order exactly in its own run, 2131231464 to
   * 2131231487; live_level_4 is 2131231476, twelve above live_level_0, as in the krypton list.
   * Matching krypton and live ids differ by 236 here, for example 2131231464 − 2131231228, so the
   * two lists cannot be mixed by position alone.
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
   * As with krypton, each large live entry equals its plain counterpart plus 24 in the shown
   * values: live_level_76 is 2131231487 and live_level_large_76 is 2131231511.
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

  public static final int loading_bg = 2131231611;

  public static final int loading_progress_bar = 2131231612;

  public static final int malaixiya = 2131231625;

  public static final int meiguo = 2131231626;

  /**
   * The moments entries mix inline constants and static-block blank finals in one rising run
   * starting at 2131231641. A blank final such as moments_anonymous_default still holds the value
   * its position implies, 2131231644, so the split between the two kinds changes only how callers
   * read a value, not the order.
   */
  public static final int moments_activity_detail_edittext_corner = 2131231641;

  public static final int moments_activity_detail_post_voice = 2131231642;

  public static final int moments_add_image = 2131231643;

  /**
   * Both anonymous entries are blank finals, assigned 2131231644 and 2131231645, so neither can be
   * a switch case label; equality comparisons in if statements work the same as for the inline
   * fields.
   */
  public static final int moments_anonymous_default;

  public static final int moments_anonymous_selected;

  public static final int moments_audio_play_bg_lark = 2131231646;

  public static final int moments_c10_ellipse = 2131231647;

  public static final int moments_c12_2dp_corner = 2131231648;

  public static final int moments_c1_2dp_corner = 2131231649;

  public static final int moments_comment = 2131231650;

  /**
   * moments_comment_audio is 2131231651 and moments_comment_text is 2131231653, two apart rather
   * than adjacent, so one comment variant cannot be reached from the other by adding one; compare
   * against each field directly.
   */
  public static final int moments_comment_audio;

  public static final int moments_comment_text;

  public static final int moments_delete_audio = 2131231654;

  public static final int moments_delete_image = 2131231655;

  public static final int moments_delivery_audio;

  public static final int moments_delivery_friend;

  public static final int moments_delivery_item_press = 2131231658;

  public static final int moments_delivery_like_default = 2131231659;

  /**
   * moments_delivery_like_selected is a blank final, 2131231660, while its partner
   * moments_delivery_like_default just above is an inline constant, 2131231659. One half of this
   * default and selected pair can be a switch case label and the other cannot.
   */
  public static final int moments_delivery_like_selected;

  public static final int moments_delivery_unread_bg = 2131231661;

  public static final int moments_empty_action_selector = 2131231662;

  public static final int moments_guide_location = 2131231663;

  public static final int moments_host = 2131231664;

  public static final int moments_item_delivery_blue_round = 2131231665;

  public static final int moments_item_delivery_voice_right = 2131231666;

  public static final int moments_like_default;

  public static final int moments_like_selected;

  public static final int moments_living_female;

  public static final int moments_living_male;

  public static final int moments_location_default = 2131231672;

  public static final int moments_location_delete = 2131231673;

  public static final int moments_location_detail = 2131231674;

  public static final int moments_location_enter = 2131231675;

  public static final int moments_location_icon_selector_lark = 2131231676;

  public static final int moments_location_selected = 2131231677;

  public static final int moments_menu_back_middle = 2131231678;

  public static final int moments_menu_post = 2131231679;

  public static final int moments_menu_settings = 2131231680;

  public static final int moments_more = 2131231681;

  public static final int moments_network_action_corner = 2131231682;

  public static final int moments_parent_comment_bg = 2131231683;

  public static final int moments_post_audio_bg = 2131231684;

  public static final int moments_post_audio_default = 2131231685;

  public static final int moments_post_audio_delete_lark = 2131231686;

  public static final int moments_post_audio_lark = 2131231687;

  public static final int moments_post_audio_pressed = 2131231688;

  public static final int moments_post_audio_selector = 2131231689;

  public static final int moments_post_audio_text_color = 2131231690;

  public static final int moments_post_content_lark = 2131231691;

  public static final int moments_post_location_default_lark = 2131231692;

  public static final int moments_post_location_delete_lark = 2131231693;

  public static final int moments_post_location_lark = 2131231694;

  public static final int moments_post_location_selected_lark = 2131231695;

  public static final int moments_post_menu_selector = 2131231696;

  public static final int moments_post_topic_end_lark = 2131231697;

  public static final int moments_post_topic_shape = 2131231698;

  public static final int moments_refresh_topics = 2131231699;

  /**
   * The _lark entries have no block of their own; the suffix is just part of the name, so they
   * spread through the moments run wherever their full name sorts, such as moments_topic_lark at
   * 2131231709 right after moments_topic_item_bg at 2131231708.
   */
  public static final int moments_theme_primary_button_lark = 2131231700;

  public static final int moments_theme_primary_button_text_color_lark = 2131231701;

  public static final int moments_topic_bg_selector = 2131231702;

  public static final int moments_topic_c1_ellipse = 2131231703;

  public static final int moments_topic_confirm = 2131231704;

  public static final int moments_topic_icon_default_lark = 2131231705;

  public static final int moments_topic_icon_selected_lark = 2131231706;

  public static final int moments_topic_icon_selector = 2131231707;

  public static final int moments_topic_item_bg = 2131231708;

  public static final int moments_topic_lark = 2131231709;

  public static final int moments_topic_text_selector = 2131231710;

  public static final int mtrl_snackbar_background = 2131231711;

  public static final int mtrl_tabs_default_indicator = 2131231712;

  public static final int navigation_empty_icon = 2131231725;

  public static final int network_error = 2131231738;

  public static final int network_error_webview = 2131231740;

  /**
   * The notification backgrounds sort a base name before its longer forms and low before normal:
   * notification_bg is 2131231742, notification_bg_low 2131231743, notification_bg_low_normal
   * 2131231744, and notification_bg_normal_pressed ends the group at 2131231747.
   */
  public static final int notification_action_background = 2131231741;

  public static final int notification_bg = 2131231742;

  public static final int notification_bg_low = 2131231743;

  public static final int notification_bg_low_normal = 2131231744;

  public static final int notification_bg_low_pressed = 2131231745;

  public static final int notification_bg_normal = 2131231746;

  public static final int notification_bg_normal_pressed = 2131231747;

  public static final int notification_icon_background = 2131231750;

  public static final int notification_logo = 2131231753;

  public static final int notification_template_icon_bg = 2131231754;

  public static final int notification_template_icon_low_bg = 2131231755;

  public static final int notification_tile_bg = 2131231756;

  public static final int notify_panel_notification_icon_bg = 2131231757;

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
   * The two audio bar entries are blank finals, 2131231867 for female and 2131231868 for male,
   * placed just after server_down at 2131231866 and before shape_c10_r4_rounded at 2131231874,
   * because the a of audio sorts before c.
   */
  public static final int shape_audio_bar_female;

  public static final int shape_audio_bar_male;

  public static final int shape_c10_r4_rounded = 2131231874;

  public static final int shape_c11_c13_a05_selector = 2131231875;

  public static final int shape_c12_a05_a08_selector = 2131231879;

  public static final int shape_c12_r10_rounded = 2131231881;

  public static final int shape_c12_r2_rounded = 2131231883;

  /**
   * shape_c12 entries come before shape_c1_ ones because the digit 2 has a lower character code
   * than the underscore, so shape_c12_r2_rounded at 2131231883 precedes this entry at 2131231895.
   * The same rule puts r10 before r2 a few lines above.
   */
  public static final int shape_c1_c16_c16_selector = 2131231895;

  public static final int shape_c1_c16_rounded_selector = 2131231896;

  public static final int shape_c1_c16_selector = 2131231897;

  public static final int shape_c6_a03_a08_textcolor = 2131231905;

  public static final int shape_c6_a05_a08_textcolor = 2131231906;

  public static final int shape_c7_oval = 2131231909;

  public static final int shape_item_selector_c10_c19 = 2131231918;

  public static final int shape_item_selector_c11_c12 = 2131231919;

  public static final int shape_item_selector_default = 2131231921;

  public static final int shape_pop_r2_rounded = 2131231923;

  public static final int taiguo = 2131231930;

  public static final int taiwan = 2131231931;

  public static final int toast_frame = 2131231932;

  public static final int toolbar_navigation_default = 2131231937;

  public static final int toolbar_navigation_no_padding_black = 2131231938;

  public static final int toolbar_navigation_no_padding_white = 2131231939;

  public static final int tooltip_frame_dark = 2131231941;

  public static final int tooltip_frame_light = 2131231942;

  public static final int tuerqi = 2131231943;

  /**
   * The ucrop entries form a contiguous run of twelve values, 2131231944 to 2131231955. The ic
   * names come first, then ucrop_shadow_upside at 2131231952, then the vector names, following i <
   * s < v.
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

  public static final int upsdk_btn_emphasis_normal_layer = 2131231957;

  public static final int upsdk_cancel_bg = 2131231958;

  public static final int upsdk_cancel_normal = 2131231959;

  public static final int upsdk_cancel_pressed_bg = 2131231960;

  public static final int upsdk_third_download_bg = 2131231961;

  public static final int upsdk_update_all_button = 2131231962;

  public static final int user_button_selector = 2131231975;

  public static final int user_button_textcolor = 2131231976;

  /**
   * The vigour levels are named by ordinal words, and character order puts fifth first and zero
   * last: vigour_level_fifth is 2131232059, vigour_level_first 2131232060 and vigour_level_zero
   * 2131232064. The rank a name spells does not follow its value, so a rank-to-id conversion has
   * to name each field.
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

  public static final int widget_copy_pop_bg = 2131232073;

  public static final int widget_diss_cancel_selector = 2131232074;

  public static final int widget_diss_dialog_bg = 2131232075;

  public static final int widget_diss_reason_selector = 2131232076;

  public static final int widget_expandable_collapse = 2131232077;

  public static final int widget_expandable_expand = 2131232078;

  public static final int widget_gift_combo_default = 2131232079;

  public static final int widget_gift_combo_green_yellow = 2131232080;

  public static final int widget_gift_combo_lark = 2131232081;

  public static final int widget_gift_combo_red_orange = 2131232082;

  public static final int widget_load_more_progress_bar = 2131232083;

  public static final int widget_recording_dialog_animation = 2131232084;

  public static final int widget_recording_dialog_bg = 2131232085;

  public static final int widget_recording_dialog_cancel = 2131232086;

  /**
   * The six recording dialog frames take consecutive values, so frame k is 2131232086 + k for k
   * from 1 to 6: frame 1 gives 2131232087 and frame 6 gives 2131232092. Numbering starts at 1
   * here, unlike the greet record frames that start at 0, so the base sits one below the first
   * field.
   */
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
   * zhongguo holds the largest value in the table, 2131232114. The span from the smallest,
   * 2131230726, is 1388, and every value stays below the int maximum of 2147483647, so each fits a
   * Java int with no overflow or sign change.
   */
  public static final int zhongguo = 2131232114;

  // Assigned here rather than inline so these ids are not compile-time constants.
  static {
    // Static initializers run once, in source order, when the class is first initialized; inline
    // constant fields already hold their values before that. These assignments follow the same
    // rising order as the declarations above, so each value lands where its name sorts.
    audio_download_failed = 2131230824;
    audio_downloading = 2131230825;
    audio_play_animation = 2131230826;
    audio_play_frame_2 = 2131230829;
    // Four consecutive values, 2131231087 to 2131231090. Changing one here changes what every
    // caller reads at run time without recompiling those callers, which is not true of the inline
    // constants, whose values are copied into callers when they are compiled.
    gender_female = 2131231087;
    gender_female_circle = 2131231088;
    gender_male = 2131231089;
    gender_male_circle = 2131231090;
    ic_default_avatar = 2131231104;
    moments_anonymous_default = 2131231644;
    moments_anonymous_selected = 2131231645;
    moments_comment_audio = 2131231651;
    moments_comment_text = 2131231653;
    moments_delivery_audio = 2131231656;
    moments_delivery_friend = 2131231657;
    moments_delivery_like_selected = 2131231660;
    moments_like_default = 2131231667;
    moments_like_selected = 2131231668;
    moments_living_female = 2131231670;
    moments_living_male = 2131231671;
    // The last two assignments, 2131231867 and 2131231868, complete the set. Every blank final
    // declared above is assigned exactly once in this block, which the compiler checks, so a new
    // blank field above needs a matching line here.
    shape_audio_bar_female = 2131231867;
    shape_audio_bar_male = 2131231868;
  }
}
