/*
 * Maps names to fixed int drawable IDs, which other code reads as static fields and never changes.
 * Most fields get their value in the declaration, which makes them constant variables, so the
 * compiler copies the number straight into any class that reads them. The fields left without an
 * initializer are blank finals, and the static block at the end assigns each one exactly once.
 * Those are read at run time when the class is initialized, so they cannot be switch case labels.
 * Values rise with the names in text order, with gaps, and no two fields share a value.
 */
package app.call;

/**
 * Drawable resource IDs.
 */
public final class DrawableIds {
  /**
   * The first value in the class. From here down, each later declaration holds a larger number
   * than the one before it. Code that builds a range of IDs, or searches them in order, can rely
   * on that ordering for the fields shown. It cannot assume that every number inside the range has
   * a field here.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
  public static final int abc_action_bar_item_background_material = 2131230727;
  public static final int abc_btn_borderless_material = 2131230728;
  public static final int abc_btn_check_material = 2131230729;
  /**
   * The two checkbox transition IDs are consecutive, 2131230730 and 2131230731. The radio pair
   * below follows the same pattern, 2131230735 and 2131230736.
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
   * The star IDs sort by name text, so the three full sizes come first (2131230757 to 2131230759)
   * and the three half sizes follow (2131230760 to 2131230762). For example,
   * abc_ic_star_half_black_16dp is abc_ic_star_black_16dp + 3.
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
   * The eleven ali_feedback_ fields form one unbroken run from 2131230810 to 2131230820. Every one
   * is set inline, so callers hold the literal number and must be recompiled if it changes.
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
   * Use these short names exactly as they are written. Their values, 2131230821 to 2131230823,
   * follow their text order, like every other field in the class.
   */
  public static final int alianqiu = 2131230821;
  public static final int aodaliya = 2131230822;
  public static final int aomen = 2131230823;
  /**
   * A blank final that the static block assigns to 2131230824. That value falls in the gap between
   * aomen (2131230823) and audio_play_animation (2131230826). A reader gets it through a field
   * read at run time, not a compiled-in literal, and it cannot be a case label in a switch.
   */
  public static final int audio_download_failed;
  public static final int audio_downloading;
  /**
   * audio_play_animation is 2131230826, and audio_play_frame_2 jumps to 2131230829. Frame IDs in
   * this prefix therefore cannot be worked out by adding an index to the animation ID.
   * audio_play_frame_2 is the only audio_play_frame field in this class.
   */
  public static final int audio_play_animation = 2131230826;
  public static final int audio_play_frame_2 = 2131230829;
  /**
   * The hide and show pair sits at 2131230833 and 2131230834, directly after the gap that follows
   * audio_play_frame_2.
   */
  public static final int avd_hide_password = 2131230833;
  public static final int avd_show_password = 2131230834;
  /**
   * The btg_ prefix runs without a break from 2131230835 to 2131230909. That is 75 fields over 75
   * numbers, so any btg_ ID minus 2131230835 gives its position in name order.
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
   * The four priority button IDs are consecutive. btg_btn_priority_0 + p gives the ID for p from 0
   * to 3: for p = 2 it gives 2131230847 + 2 = 2131230849. Any p outside 0 to 3 lands on an
   * unrelated field.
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
   * Each priority level has three icons in the order full, normal, selected. The full icon for
   * level p is 2131230880 + 3p, normal is one more and selected is two more. For p = 2, full is
   * 2131230886, normal 2131230887 and selected 2131230888, which match the declarations.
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
   * The three tips tag icons are consecutive, 2131230900 to 2131230902, numbered 1 to 3 by their
   * names.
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
   * The call_ fields start here at 2131230910 and run to 2131230972. About a fifth of them are
   * blank finals assigned in the static block, so the sequence mixes compiled-in literals with
   * values read at run time.
   */
  public static final int call_activity_call_out_userinfo = 2131230910;
  /**
   * A blank final set to 2131230911. It sits between call_activity_call_out_userinfo (2131230910)
   * and call_anonycall_anonymous_bg (2131230912), which keeps the ascending order even though the
   * assignment appears at the end of the class.
   */
  public static final int call_anonycall_anonymous;
  public static final int call_anonycall_anonymous_bg = 2131230912;
  public static final int call_anonycall_bg = 2131230913;
  public static final int call_anonycall_center_bg = 2131230914;
  public static final int call_anonycall_edit_label = 2131230915;
  public static final int call_anonycall_edit_label_bg = 2131230916;
  public static final int call_anonycall_exit = 2131230917;
  public static final int call_anonycall_feedback = 2131230918;
  public static final int call_anonycall_firefly = 2131230919;
  public static final int call_anonycall_fold = 2131230920;
  /**
   * These three blank finals take 2131230921, 2131230922 and 2131230923 from the static block.
   * They fill the gap between call_anonycall_fold (2131230920) and call_anonycall_label_dialog_bg
   * (2131230924).
   */
  public static final int call_anonycall_friend;
  public static final int call_anonycall_guide_light;
  public static final int call_anonycall_guide_lighted;
  public static final int call_anonycall_label_dialog_bg = 2131230924;
  public static final int call_anonycall_lark_bg = 2131230925;
  public static final int call_anonycall_light_bg = 2131230926;
  public static final int call_anonycall_light_dialog_bg_1 = 2131230927;
  public static final int call_anonycall_light_dialog_bg_2 = 2131230928;
  public static final int call_anonycall_light_dialog_bg_3 = 2131230929;
  /**
   * The like and liked icons are not adjacent. call_anonycall_like is 2131230930,
   * call_anonycall_like_bg is 2131230931 and call_anonycall_liked is 2131230932, so "liked" is
   * like + 2, not like + 1.
   */
  public static final int call_anonycall_like;
  public static final int call_anonycall_like_bg = 2131230931;
  public static final int call_anonycall_liked;
  public static final int call_anonycall_mute_off = 2131230933;
  public static final int call_anonycall_mute_on = 2131230934;
  public static final int call_anonycall_mute_selector = 2131230935;
  public static final int call_anonycall_mute_text_color = 2131230936;
  /**
   * The two label backgrounds and the six running frames are all blank finals, set from 2131230937
   * to 2131230944. Running frame n is 2131230938 + n for n from 1 to 6: frame 4 gives 2131230942.
   * None of these can be a switch case label.
   */
  public static final int call_anonycall_open_label_bg;
  public static final int call_anonycall_privacy_label_bg;
  public static final int call_anonycall_running_frame_1;
  public static final int call_anonycall_running_frame_2;
  public static final int call_anonycall_running_frame_3;
  public static final int call_anonycall_running_frame_4;
  public static final int call_anonycall_running_frame_5;
  public static final int call_anonycall_running_frame_6;
  public static final int call_anonycall_speaker_off = 2131230945;
  public static final int call_anonycall_speaker_on = 2131230946;
  public static final int call_anonycall_speaker_selector = 2131230947;
  public static final int call_anonycall_substitution_bg = 2131230948;
  public static final int call_answer = 2131230949;
  /**
   * A blank final assigned 2131230950, between call_answer (2131230949) and call_dispatch_bg
   * (2131230951).
   */
  public static final int call_bg_default;
  public static final int call_dispatch_bg = 2131230951;
  /**
   * The waiting animation is 2131230952, and its frames 0 to 3 follow directly at 2131230953 to
   * 2131230956. Frame n is therefore the animation ID + 1 + n, which gives 2131230955 for n = 2.
   */
  public static final int call_dispatch_waiting_anim = 2131230952;
  public static final int call_dispatch_waiting_frame_0 = 2131230953;
  public static final int call_dispatch_waiting_frame_1 = 2131230954;
  public static final int call_dispatch_waiting_frame_2 = 2131230955;
  public static final int call_dispatch_waiting_frame_3 = 2131230956;
  /**
   * A blank final assigned 2131230957. It closes the gap before call_history_item_selector
   * (2131230958).
   */
  public static final int call_float_window;
  public static final int call_history_item_selector = 2131230958;
  public static final int call_history_item_text_color = 2131230959;
  public static final int call_history_like_guide_selector = 2131230960;
  public static final int call_history_like_selector = 2131230961;
  public static final int call_history_start_time = 2131230962;
  public static final int call_hung_up = 2131230963;
  public static final int call_mute_off = 2131230964;
  public static final int call_mute_on = 2131230965;
  public static final int call_mute_selector = 2131230966;
  public static final int call_pull_up = 2131230967;
  public static final int call_pull_up_lark = 2131230968;
  public static final int call_spam = 2131230969;
  public static final int call_speaker_off = 2131230970;
  public static final int call_speaker_on = 2131230971;
  public static final int call_speaker_selector = 2131230972;
  /**
   * The common_ fields begin at 2131230974. Nothing in the class holds 2131230973, the number
   * after call_speaker_selector (2131230972).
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
   * The six share icons step by 2, from 2131230984 to 2131230994. Only the even numbers appear
   * here, so share icon k in name order is 2131230984 + 2k. For k = 3 that gives 2131230990 for
   * the timeline icon.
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
  /**
   * The value jumps from 2131231006 (common_wallet_product) to 2131231019. Twelve numbers in
   * between belong to no field in this class.
   */
  public static final int default_avatar_c10 = 2131231019;
  public static final int deguo = 2131231020;
  public static final int design_bottom_navigation_item_background = 2131231021;
  public static final int design_fab_background = 2131231022;
  public static final int design_ic_visibility = 2131231023;
  public static final int design_ic_visibility_off = 2131231024;
  public static final int design_password_eye = 2131231025;
  public static final int design_snackbar_background = 2131231026;
  /**
   * A blank final set to 2131231027, between design_snackbar_background (2131231026) and
   * discover_audio_play_bg (2131231028).
   */
  public static final int discover_audio_play_animation;
  public static final int discover_audio_play_bg = 2131231028;
  public static final int discover_audio_play_bg_default = 2131231029;
  public static final int discover_audio_play_bg_press = 2131231030;
  /**
   * Frames 0 and 1 are literals at 2131231031 and 2131231032. Frame 2 is a blank final at
   * 2131231033. The three stay consecutive, but only the first two are compiled into callers.
   */
  public static final int discover_audio_play_frame_0 = 2131231031;
  public static final int discover_audio_play_frame_1 = 2131231032;
  public static final int discover_audio_play_frame_2;
  public static final int discover_bottom_selector = 2131231034;
  public static final int discover_bottom_txt_selector = 2131231035;
  public static final int discover_dialog_txt_selector = 2131231036;
  public static final int discover_greet_close = 2131231037;
  public static final int discover_img_bg = 2131231038;
  /**
   * A blank final set to 2131231039. Its three frames that follow are consecutive literals,
   * 2131231041 to 2131231043, after discover_living_bg at 2131231040.
   */
  public static final int discover_living_animation;
  public static final int discover_living_bg = 2131231040;
  public static final int discover_living_frame_1 = 2131231041;
  public static final int discover_living_frame_2 = 2131231042;
  public static final int discover_living_frame_3 = 2131231043;
  public static final int discover_network_error_btn_selector = 2131231044;
  /**
   * discovery_ fields start at 2131231046, one past the last discover_ field (2131231044). The
   * text order of the two prefixes keeps them apart.
   */
  public static final int discovery_audio_commit_selector = 2131231046;
  public static final int discovery_audio_record = 2131231047;
  public static final int discovery_audio_record_end = 2131231048;
  public static final int discovery_audio_record_exit = 2131231049;
  public static final int discovery_bg = 2131231050;
  public static final int discovery_card_bg = 2131231051;
  public static final int discovery_dialog_cancel_bg_lark = 2131231052;
  public static final int discovery_dialog_close = 2131231053;
  public static final int discovery_dialog_confirm_bg = 2131231054;
  public static final int discovery_dialog_confirm_bg_lark = 2131231055;
  public static final int discovery_dialog_friend = 2131231056;
  public static final int discovery_dialog_limit = 2131231057;
  public static final int discovery_dialog_limit_close = 2131231058;
  public static final int discovery_fresh_bg = 2131231059;
  public static final int discovery_guide_gesture = 2131231060;
  public static final int discovery_guide_like = 2131231061;
  public static final int discovery_guide_profile = 2131231062;
  public static final int discovery_guide_profile_bg = 2131231063;
  public static final int discovery_guide_unlike = 2131231064;
  /**
   * discovery_like and discovery_liked are blank finals at 2131231066 and 2131231067. 2131231065
   * belongs to no field here, so neither is discovery_guide_unlike + 1.
   */
  public static final int discovery_like;
  public static final int discovery_liked;
  public static final int discovery_living_bg = 2131231068;
  public static final int discovery_record_audio_bg = 2131231069;
  public static final int discovery_record_audio_bg_breath = 2131231070;
  public static final int discovery_record_audio_bg_shadow = 2131231071;
  public static final int discovery_record_audio_button_bg = 2131231072;
  public static final int discovery_record_audio_play = 2131231073;
  public static final int discovery_refresh_selector = 2131231074;
  public static final int discovery_shadow = 2131231075;
  public static final int eluosi = 2131231079;
  public static final int entrance_find = 2131231084;
  public static final int entrance_star_match = 2131231085;
  public static final int faguo = 2131231086;
  /**
   * Both gender icons are blank finals, set to 2131231087 and 2131231089. They are two apart, so
   * one cannot be found by adding 1 to the other.
   */
  public static final int gender_female;
  public static final int gender_male;
  public static final int gift_place_holder = 2131231091;
  public static final int gift_self_border_default = 2131231092;
  /**
   * The gt3 fields run without a break from 2131231093 to 2131231101, with gt3logo last because
   * its name sorts after the underscore forms.
   */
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
   * A blank final assigned 2131231104, read at run time.
   */
  public static final int ic_default_avatar;
  public static final int ic_mtrl_chip_checked_black = 2131231105;
  public static final int ic_mtrl_chip_checked_circle = 2131231106;
  public static final int ic_mtrl_chip_close_circle = 2131231107;
  public static final int im_greet_dialog_bg = 2131231127;
  public static final int im_greet_play_audio_default = 2131231132;
  public static final int im_greet_play_audio_pressed = 2131231133;
  public static final int im_greet_play_audio_selector = 2131231134;
  /**
   * The record animation is 2131231135, and frames 0 to 7 follow at 2131231136 to 2131231143.
   * Frame n is 2131231136 + n, which gives 2131231141 for n = 5.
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
  public static final int item_arrow_right_lite = 2131231223;
  public static final int item_default = 2131231224;
  public static final int item_selected = 2131231225;
  public static final int item_selector = 2131231226;
  public static final int jianada = 2131231227;
  /**
   * The level suffixes sort as text, not as numbers. krypton_level_37 is 2131231239, then
   * krypton_level_4 is 2131231240. Code that maps a level number to an ID must look it up by name
   * or in a table. Adding to krypton_level_0 would give the wrong icon: level 4 is not 2131231228
   * + 4.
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
   * Each large krypton icon is its small counterpart + 24, because both lists hold the same 24
   * suffixes in the same order. krypton_level_large_0 = 2131231228 + 24 = 2131231252, and
   * krypton_level_large_76 = 2131231251 + 24 = 2131231275.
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
   * Only suffixes 64, 70 and 76 have level backgrounds. The large forms are the small forms + 3:
   * 2131231282 becomes 2131231285.
   */
  public static final int level_bg_64 = 2131231282;
  public static final int level_bg_70 = 2131231283;
  public static final int level_bg_76 = 2131231284;
  public static final int level_bg_large_64 = 2131231285;
  public static final int level_bg_large_70 = 2131231286;
  public static final int level_bg_large_76 = 2131231287;
  public static final int live_fresh = 2131231405;
  /**
   * The live_level_ fields repeat the krypton_level_ layout with the same suffix order. Each is
   * the matching krypton value + 236: live_level_0 is 2131231228 + 236 = 2131231464, and
   * live_level_76 is 2131231251 + 236 = 2131231487.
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
   * Each large live icon is its small form + 24, the same offset the krypton list uses.
   * live_level_large_0 = 2131231464 + 24 = 2131231488.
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
  /**
   * The two loading fields are consecutive, 2131231611 and 2131231612, after a run of numbers that
   * no field here uses.
   */
  public static final int loading_bg = 2131231611;
  public static final int loading_progress_bar = 2131231612;
  public static final int malaixiya = 2131231625;
  public static final int meiguo = 2131231626;
  /**
   * The two moments_ fields are eleven apart, 2131231664 and 2131231675.
   */
  public static final int moments_host = 2131231664;
  public static final int moments_location_enter = 2131231675;
  public static final int mtrl_snackbar_background = 2131231711;
  public static final int mtrl_tabs_default_indicator = 2131231712;
  /**
   * music_see_add and the two homepage source icons are blank finals at 2131231713, 2131231716 and
   * 2131231717. The literal fields 2131231714 and 2131231715 sit between them, so the set
   * alternates between compiled-in and run-time values.
   */
  public static final int music_see_add;
  public static final int music_see_homepage_edit = 2131231714;
  public static final int music_see_homepage_item_border = 2131231715;
  public static final int music_see_homepage_source_qq;
  public static final int music_see_homepage_source_wy;
  public static final int music_see_index_tab_indicator = 2131231718;
  public static final int music_see_item_selector = 2131231719;
  public static final int music_see_song_add = 2131231720;
  public static final int music_see_song_enter = 2131231721;
  public static final int music_see_song_tab_bg = 2131231722;
  public static final int music_see_song_tab_indicator = 2131231723;
  public static final int music_see_upload_submit_selector = 2131231724;
  public static final int navigation_empty_icon = 2131231725;
  public static final int network_error = 2131231738;
  public static final int network_error_webview = 2131231740;
  /**
   * The notification backgrounds run from 2131231741 to 2131231747. The icon background then jumps
   * to 2131231750, skipping two numbers.
   */
  public static final int notification_action_background = 2131231741;
  public static final int notification_bg = 2131231742;
  public static final int notification_bg_low = 2131231743;
  public static final int notification_bg_low_normal = 2131231744;
  public static final int notification_bg_low_pressed = 2131231745;
  public static final int notification_bg_normal = 2131231746;
  public static final int notification_bg_normal_pressed = 2131231747;
  public static final int notification_icon_background = 2131231750;
  /**
   * A blank final assigned 2131231753. The template icon IDs that follow start at 2131231754.
   */
  public static final int notification_logo;
  public static final int notification_template_icon_bg = 2131231754;
  public static final int notification_template_icon_low_bg = 2131231755;
  public static final int notification_tile_bg = 2131231756;
  public static final int notify_panel_notification_icon_bg = 2131231757;
  public static final int pop_copy_bg = 2131231854;
  public static final int putaoya = 2131231855;
  /**
   * The retry default, press and selector IDs are consecutive, 2131231856 to 2131231858.
   */
  public static final int retry_btn_default = 2131231856;
  public static final int retry_btn_press = 2131231857;
  public static final int retry_btn_selector = 2131231858;
  public static final int riben = 2131231859;
  public static final int ruidian = 2131231860;
  public static final int ruishi = 2131231861;
  public static final int server_down = 2131231866;
  public static final int shape_audio_bar_female = 2131231867;
  public static final int shape_audio_bar_male = 2131231868;
  /**
   * The shape_ fields follow name order but skip many numbers, for example 2131231875 to
   * 2131231879. An ID from this group cannot be found by offset and must be read from its field.
   */
  public static final int shape_c10_r4_rounded = 2131231874;
  public static final int shape_c11_c13_a05_selector = 2131231875;
  public static final int shape_c12_a05_a08_selector = 2131231879;
  public static final int shape_c12_r10_rounded = 2131231881;
  public static final int shape_c12_r2_rounded = 2131231883;
  public static final int shape_c16_r22_rounded = 2131231888;
  public static final int shape_c1_a05_r2_rounded = 2131231894;
  public static final int shape_c1_c16_c16_selector = 2131231895;
  public static final int shape_c1_c16_rounded_selector = 2131231896;
  public static final int shape_c1_c16_selector = 2131231897;
  public static final int shape_c1_r22_rounded = 2131231898;
  public static final int shape_c1_r2_rounded = 2131231899;
  public static final int shape_c20_r4_rounded = 2131231901;
  public static final int shape_c22_r4_rounded = 2131231903;
  public static final int shape_c6_a03_a08_textcolor = 2131231905;
  public static final int shape_c6_a05_a08_textcolor = 2131231906;
  public static final int shape_c7_oval = 2131231909;
  public static final int shape_item_selector_c10_c19 = 2131231918;
  public static final int shape_item_selector_c11_c12 = 2131231919;
  public static final int shape_item_selector_default = 2131231921;
  public static final int shape_text_color_c1_c2_selector = 2131231927;
  public static final int taiguo = 2131231930;
  public static final int taiwan = 2131231931;
  public static final int toast_frame = 2131231932;
  public static final int toolbar_navigation_default = 2131231937;
  public static final int toolbar_navigation_no_padding_black = 2131231938;
  public static final int toolbar_navigation_no_padding_white = 2131231939;
  public static final int tooltip_frame_dark = 2131231941;
  public static final int tooltip_frame_light = 2131231942;
  public static final int tuerqi = 2131231943;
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
   * The vigour levels sort by the spelled-out word, not by rank. vigour_level_zero has the largest
   * ID (2131232064), and vigour_level_first is 2131232060. A rank-to-ID mapping has to list each
   * field by name.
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
  /**
   * The recording animation is 2131232084, and frames 1 to 6 are 2131232086 + n. For example,
   * frame 3 is 2131232089. The cancel icon at 2131232086 sits between the animation and frame 1.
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
   * The largest value in the class is 2131232114, well below Integer.MAX_VALUE (2147483647), so
   * every ID stays positive. Twelve numbers after yuenan (2131232101) belong to no field here.
   */
  public static final int zhongguo = 2131232114;

  // These IDs are set at class initialization rather than as compile-time constants.
  static {
    // The statements run once, in this order, during class initialization. Each blank final above
    // must be assigned exactly once: leaving one out or assigning it twice fails to compile. Their
    // order here matches their declaration order and rising value, from 2131230824 up to
    // 2131231753.
    audio_download_failed = 2131230824;
    audio_downloading = 2131230825;
    call_anonycall_anonymous = 2131230911;
    call_anonycall_friend = 2131230921;
    call_anonycall_guide_light = 2131230922;
    call_anonycall_guide_lighted = 2131230923;
    call_anonycall_like = 2131230930;
    call_anonycall_liked = 2131230932;
    call_anonycall_open_label_bg = 2131230937;
    call_anonycall_privacy_label_bg = 2131230938;
    // The six running frames get consecutive values here, 2131230939 to 2131230944, matching the
    // formula 2131230938 + n at their declarations.
    call_anonycall_running_frame_1 = 2131230939;
    call_anonycall_running_frame_2 = 2131230940;
    call_anonycall_running_frame_3 = 2131230941;
    call_anonycall_running_frame_4 = 2131230942;
    call_anonycall_running_frame_5 = 2131230943;
    call_anonycall_running_frame_6 = 2131230944;
    call_bg_default = 2131230950;
    call_float_window = 2131230957;
    discover_audio_play_animation = 2131231027;
    discover_audio_play_frame_2 = 2131231033;
    discover_living_animation = 2131231039;
    discovery_like = 2131231066;
    discovery_liked = 2131231067;
    // gender_male is assigned 2131231089, not 2131231088, so the two gender values stay two apart.
    gender_female = 2131231087;
    gender_male = 2131231089;
    ic_default_avatar = 2131231104;
    // The three music_see assignments skip 2131231714 and 2131231715, which the inline literal
    // fields already hold, so no value is assigned twice.
    music_see_add = 2131231713;
    music_see_homepage_source_qq = 2131231716;
    music_see_homepage_source_wy = 2131231717;
    // This is the last assignment. After it every blank final holds its value, and no other code
    // in the class reads or writes these fields.
    notification_logo = 2131231753;
  }
}
