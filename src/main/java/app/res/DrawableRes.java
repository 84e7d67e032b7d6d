/*
 * Keeps int ids for drawables as public static final fields of a final class, so other code can
 * name a drawable by field instead of by raw number. Most fields are compile-time constants, and
 * javac copies their values into every class that reads them. A smaller set is declared blank and
 * assigned in the static block at the end, so reads of those fields go through this class at run
 * time. Values rise in declaration order and never repeat, but the sequence has gaps: the ids are
 * distinct keys, not positions in a dense range.
 */
package app.res;

/**
 * Drawable resource ids.
 */
public final class DrawableRes {

    /**
     * abc_ab_share_pack_mtrl_alpha starts the sequence at 2131230726, the smallest value in the
     * class. Each following field in this run adds one, so abc_vector_test ends the run at
     * 2131230809, 84 values in all. These initializers are constant expressions, so a caller
     * compiled against this class holds the literal. Renumbering a field here changes nothing in
     * that caller until the caller is compiled again.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
    public static final int abc_action_bar_item_background_material = 2131230727;
    public static final int abc_btn_borderless_material = 2131230728;
    public static final int abc_btn_check_material = 2131230729;
    /**
     * The _000 and _015 suffixes are only part of the names. The two fields sit on consecutive
     * ids, 2131230730 and 2131230731, so the suffix digits have no arithmetic link to the values.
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
     * The ali_feedback_ fields continue the same unbroken run as the abc_ fields: abc_vector_test
     * is 2131230809 and this field is 2131230810. The run continues up to
     * ali_feedback_pub_btn_white_nor at 2131230820. Order follows the spelled names, typos
     * included, which is why ali_feedback_commont_title_btn_text falls between the back button
     * fields and ali_feedback_ic_element_noresult.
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
     * alianqiu, aodaliya and aomen take 2131230821 to 2131230823. The next initializer written on
     * a declaration, avd_hide_password, jumps to 2131230833. The four blank finals assigned in the
     * static block fill part of that gap (2131230824, 2131230825, 2131230826 and 2131230829), and
     * no field in this class holds 2131230827, 2131230828 or 2131230830 to 2131230832.
     */
    public static final int alianqiu = 2131230821;
    public static final int aodaliya = 2131230822;
    public static final int aomen = 2131230823;
    /**
     * This field has no initializer, so it is a blank final and not a constant variable. The
     * static block must assign it exactly once, and javac rejects the class if that assignment is
     * removed or duplicated. Its value there, 2131230824, comes right after aomen at 2131230823,
     * so the class keeps its ascending order even though the value is written at the bottom.
     */
    public static final int audio_download_failed;
    public static final int audio_downloading;
    public static final int audio_play_animation;
    /**
     * audio_play_frame_2 receives 2131230829 in the static block, three above audio_play_animation
     * at 2131230826. Stepping from audio_play_animation by adding one reaches 2131230827, which no
     * field here holds, not this frame.
     */
    public static final int audio_play_frame_2;
    public static final int avd_hide_password = 2131230833;
    public static final int avd_show_password = 2131230834;
    /**
     * The btg_ fields form one run with no gaps, from 2131230835 to btg_text_white at 2131230909,
     * 75 values. Base, normal and pressed names sit next to each other. For example,
     * btg_btn_white_rect is 2131230857, its _normal is 2131230858 and its _pressed is 2131230859.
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
     * The four priority button fields are consecutive and their single-digit suffixes sort in
     * numeric order. Priority n therefore lands on 2131230847 + n; for example, n = 2 gives
     * 2131230849, which is btg_btn_priority_2. No field exists for n below 0 or above 3.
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
     * The priority icons come in blocks of three per priority, ordered full, normal, selected. As
     * declared, priority n with variant v (0 full, 1 normal, 2 selected) is 2131230880 + 3n + v.
     * For example, priority 2 selected gives 2131230880 + 6 + 2 = 2131230888, and priority 3
     * normal gives 2131230890.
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
     * The three tips tag icons hold 2131230900, 2131230901 and 2131230902. A tag number of 0 or 4
     * has no matching field.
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
     * common_album_confirm_bg at 2131230974 follows btg_text_white at 2131230909. The 64 values in
     * between belong to no field of this class, so ids cannot be counted across this boundary.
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
     * The common_share_*_big fields step by two: link 2131230984, qq 2131230986, qzone 2131230988,
     * timeline 2131230990, wechat 2131230992, weibo 2131230994. The odd values between them are
     * not fields here, so adding one to any of these ids never gives the next share field.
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
     * default_avatar_c10 is a blank final whose static-block value, 2131231019, sits below deguo
     * at 2131231020 and above common_wallet_product at 2131231006. That keeps the ascending order
     * across the split between declaration and assignment.
     */
    public static final int default_avatar_c10;
    public static final int deguo = 2131231020;
    public static final int design_bottom_navigation_item_background = 2131231021;
    public static final int design_fab_background = 2131231022;
    public static final int design_ic_visibility = 2131231023;
    public static final int design_ic_visibility_off = 2131231024;
    public static final int design_password_eye = 2131231025;
    public static final int design_snackbar_background = 2131231026;
    /**
     * edittext_clear_content jumps to 2131231077 from design_snackbar_background at 2131231026,
     * leaving 50 values unheld. eluosi then skips one to 2131231079, and empty_live skips one more
     * to 2131231081.
     */
    public static final int edittext_clear_content = 2131231077;
    public static final int eluosi = 2131231079;
    public static final int empty_live = 2131231081;
    public static final int entrance_find = 2131231084;
    public static final int entrance_star_match = 2131231085;
    public static final int faguo = 2131231086;
    /**
     * gender_female and gender_male are blank finals holding 2131231087 and 2131231089, with
     * 2131231088 unheld between them. A switch case label needs a constant expression, so case
     * DrawableRes.gender_male fails to compile, while case DrawableRes.faguo compiles. The same
     * rule applies to annotation element values.
     */
    public static final int gender_female;
    public static final int gender_male;
    public static final int gift_place_holder = 2131231091;
    public static final int gift_self_border_default = 2131231092;
    /**
     * The gt3_ fields run without gaps from 2131230993 up… — correction: they run from 2131231093
     * to gt3logo at 2131231101. Here the name without an underscore sorts after gt3_new_error.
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
     * ic_default_avatar is a blank final set to 2131231104, between helan at 2131231103 and
     * ic_mtrl_chip_checked_black at 2131231105. Reading it from another class triggers
     * initialization of this class, and reading helan does not, because helan's value is already
     * inlined.
     */
    public static final int ic_default_avatar;
    public static final int ic_mtrl_chip_checked_black = 2131231105;
    public static final int ic_mtrl_chip_checked_circle = 2131231106;
    public static final int ic_mtrl_chip_close_circle = 2131231107;
    public static final int im_add_member_default = 2131231108;
    public static final int im_add_member_selected = 2131231109;
    public static final int im_add_member_selector = 2131231110;
    /**
     * The _me and _other animation fields are blank finals holding 2131231111 and 2131231112. Code
     * that picks one by a sender flag can compare ids at run time but cannot use them as switch
     * labels.
     */
    public static final int im_audio_play_animation_me;
    public static final int im_audio_play_animation_other;
    public static final int im_camera = 2131231113;
    public static final int im_chat_record_view_default;
    public static final int im_chat_record_view_pressed;
    public static final int im_chatroom_owner = 2131231116;
    public static final int im_delete_member = 2131231117;
    public static final int im_edit_avatar = 2131231118;
    public static final int im_expression_delete = 2131231119;
    public static final int im_expression_indicator_bg = 2131231120;
    public static final int im_expression_indicator_pipi = 2131231121;
    public static final int im_expression_indicator_pipi_gif = 2131231122;
    public static final int im_expression_indicator_zhizhang = 2131231123;
    public static final int im_expression_preview_bg = 2131231124;
    public static final int im_greet_audio_bar_bg = 2131231125;
    /**
     * im_greet_close is 2131231126 and the next field, im_greet_dialog_like_bg, is 2131231128, so
     * 2131231127 is a gap in this run.
     */
    public static final int im_greet_close = 2131231126;
    public static final int im_greet_dialog_like_bg = 2131231128;
    public static final int im_greet_diss = 2131231129;
    public static final int im_greet_like = 2131231130;
    public static final int im_greet_new_message_bg = 2131231131;
    public static final int im_greet_play_audio_default = 2131231132;
    public static final int im_greet_play_audio_pressed = 2131231133;
    public static final int im_greet_play_audio_selector = 2131231134;
    public static final int im_greet_record_animation = 2131231135;
    /**
     * The eight record frames are consecutive and their single-digit suffixes keep numeric order.
     * Frame n is 2131231136 + n; for example, frame_5 gives 2131231141. Only n from 0 to 7 names a
     * field.
     */
    public static final int im_greet_record_frame_0 = 2131231136;
    public static final int im_greet_record_frame_1 = 2131231137;
    public static final int im_greet_record_frame_2 = 2131231138;
    public static final int im_greet_record_frame_3 = 2131231139;
    public static final int im_greet_record_frame_4 = 2131231140;
    public static final int im_greet_record_frame_5 = 2131231141;
    public static final int im_greet_record_frame_6 = 2131231142;
    public static final int im_greet_record_frame_7 = 2131231143;
    public static final int im_greet_refresh_list = 2131231144;
    public static final int im_greet_start_record_default = 2131231145;
    public static final int im_greet_start_record_pressed = 2131231146;
    public static final int im_greet_start_record_selector = 2131231147;
    public static final int im_greet_stop_record_default = 2131231148;
    public static final int im_greet_stop_record_pressed = 2131231149;
    public static final int im_greet_stop_record_selector = 2131231150;
    public static final int im_invite = 2131231151;
    public static final int im_message_audio_bg_me = 2131231152;
    public static final int im_message_audio_bg_me_default = 2131231153;
    public static final int im_message_audio_bg_me_pressed = 2131231154;
    public static final int im_message_audio_bg_other = 2131231155;
    public static final int im_message_audio_bg_other_default = 2131231156;
    public static final int im_message_audio_bg_other_pressed = 2131231157;
    /**
     * The me audio frames hold 2131231158, 2131231159 and 2131231160, but only the first two are
     * constants; frame_3 is assigned in the static block. An expression using only frame_1 and
     * frame_2 is a constant expression. Once frame_3 appears in it, for example in an array of all
     * three frames, it is evaluated at run time and first forces this class to initialize.
     */
    public static final int im_message_audio_me_frame_1 = 2131231158;
    public static final int im_message_audio_me_frame_2 = 2131231159;
    public static final int im_message_audio_me_frame_3;
    /**
     * The other audio frames follow the same split as the me frames, at 2131231161, 2131231162 and
     * a blank-final frame_3 of 2131231163. Each _other frame is three above the _me frame with the
     * same number.
     */
    public static final int im_message_audio_other_frame_1 = 2131231161;
    public static final int im_message_audio_other_frame_2 = 2131231162;
    public static final int im_message_audio_other_frame_3;
    public static final int im_message_bg_me = 2131231164;
    public static final int im_message_bg_me_default = 2131231165;
    public static final int im_message_bg_me_pressed = 2131231166;
    public static final int im_message_bg_other = 2131231167;
    public static final int im_message_bg_other_default = 2131231168;
    public static final int im_message_bg_other_pressed = 2131231169;
    public static final int im_message_call_history_me;
    public static final int im_message_call_history_other;
    public static final int im_message_font_a;
    public static final int im_message_red_envelop_share_icon = 2131231173;
    public static final int im_message_red_envelope_bg_me = 2131231174;
    public static final int im_message_red_envelope_bg_other = 2131231175;
    public static final int im_message_red_envelope_icon = 2131231176;
    public static final int im_message_red_envelope_icon_default = 2131231177;
    public static final int im_message_red_envelope_icon_opened = 2131231178;
    public static final int im_message_red_envelope_icon_pressed = 2131231179;
    /**
     * These five red envelope fields are blank finals on the consecutive ids 2131231180 to
     * 2131231184. They fill the space between im_message_red_envelope_icon_pressed at 2131231179
     * and im_message_status_failed at 2131231185.
     */
    public static final int im_message_red_envelope_me_default;
    public static final int im_message_red_envelope_me_disable;
    public static final int im_message_red_envelope_other_default;
    public static final int im_message_red_envelope_other_disable;
    public static final int im_message_red_envelope_span;
    public static final int im_message_status_failed = 2131231185;
    public static final int im_mode_audio_default = 2131231186;
    public static final int im_mode_audio_pressed = 2131231187;
    public static final int im_mode_call_default = 2131231188;
    public static final int im_mode_call_pressed = 2131231189;
    public static final int im_mode_call_selector = 2131231190;
    public static final int im_mode_emoji_default = 2131231191;
    public static final int im_mode_emoji_pressed = 2131231192;
    public static final int im_mode_emoji_selector = 2131231193;
    public static final int im_mode_image_default = 2131231194;
    public static final int im_mode_image_pressed = 2131231195;
    public static final int im_mode_image_selector = 2131231196;
    public static final int im_mode_red_envelop_selector = 2131231197;
    public static final int im_mode_red_envelope_default = 2131231198;
    public static final int im_mode_red_envelope_pressed = 2131231199;
    public static final int im_mode_text_default = 2131231200;
    public static final int im_mode_text_pressed = 2131231201;
    public static final int im_mode_text_sound_selector = 2131231202;
    public static final int im_red_envelope_detail_bg_bottom = 2131231203;
    public static final int im_red_envelope_detail_bg_result = 2131231204;
    public static final int im_red_envelope_detail_bg_top = 2131231205;
    public static final int im_red_envelope_detail_close = 2131231206;
    public static final int im_red_envelope_detail_decoration = 2131231207;
    /**
     * im_red_envelope_detail_open_selector is 2131231210, three above
     * im_red_envelope_detail_decoration at 2131231207. The two values between them are not held
     * here.
     */
    public static final int im_red_envelope_detail_open_selector = 2131231210;
    public static final int im_red_envelope_item = 2131231211;
    public static final int im_red_envelope_share_mask = 2131231212;
    public static final int im_red_envelope_style_more = 2131231213;
    public static final int im_send_emoji_textcolor = 2131231214;
    public static final int im_send_red_envelope_default = 2131231215;
    public static final int im_send_red_envelope_enable = 2131231216;
    public static final int im_send_red_envelope_selector = 2131231217;
    public static final int im_settings_create_chatroom = 2131231218;
    public static final int im_start_chat = 2131231219;
    public static final int im_system_message_bg = 2131231220;
    public static final int im_toolbar_unread_message_bg = 2131231221;
    public static final int item_arrow_right = 2131231222;
    public static final int item_arrow_right_lite = 2131231223;
    public static final int item_default = 2131231224;
    public static final int item_selected = 2131231225;
    public static final int item_selector = 2131231226;
    public static final int jianada = 2131231227;
    /**
     * The krypton_level_ fields are ordered by name as text, not by level number: 0, 1, 10, 13 and
     * on to 37, then 4, 40, and so on. As a result krypton_level_4 is 2131231240, above
     * krypton_level_37 at 2131231239. Mapping a level to an id therefore takes an explicit lookup,
     * not base plus level. The suffixes step by 3 up to 58, then by 6 through 64, 70 and 76, so a
     * level such as 61 has no field.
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
     * Each large field is its plain counterpart plus 24, because both groups hold the same 24
     * suffixes in the same text order. For example, krypton_level_10 is 2131231230 and
     * krypton_level_large_10 is 2131231254. Likewise krypton_level_76 is 2131231251 and its large
     * form is 2131231275.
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
     * Only suffixes 64, 70 and 76 have level_bg fields, and each large variant is the plain one
     * plus 3; for example, 2131231282 for level_bg_64 and 2131231285 for level_bg_large_64. A
     * lookup for any other level suffix finds no field here.
     */
    public static final int level_bg_64 = 2131231282;
    public static final int level_bg_70 = 2131231283;
    public static final int level_bg_76 = 2131231284;
    public static final int level_bg_large_64 = 2131231285;
    public static final int level_bg_large_70 = 2131231286;
    public static final int level_bg_large_76 = 2131231287;
    /**
     * live_fresh at 2131231405 follows level_bg_large_76 at 2131231287, and 117 values between
     * them are held by no field of this class.
     */
    public static final int live_fresh = 2131231405;
    /**
     * live_level_0 starts at 2131231464. Each live_level_ field equals the krypton_level_ field
     * with the same suffix plus 236, and both groups use the same text order; for example,
     * 2131231228 + 236 = 2131231464 for level 0 and 2131231251 + 236 = 2131231487 for level 76.
     * The live large group again adds 24, so live_level_large_0 is 2131231488.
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
    public static final int main_unread_count_bg = 2131231624;
    public static final int malaixiya = 2131231625;
    public static final int meiguo = 2131231626;
    public static final int message_arrow_right = 2131231627;
    public static final int moments_host = 2131231664;
    public static final int moments_location_enter = 2131231675;
    public static final int mtrl_snackbar_background = 2131231711;
    public static final int mtrl_tabs_default_indicator = 2131231712;
    public static final int navigation_empty_icon = 2131231725;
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
    public static final int notification_logo = 2131231753;
    public static final int notification_template_icon_bg = 2131231754;
    public static final int notification_template_icon_low_bg = 2131231755;
    public static final int notification_tile_bg = 2131231756;
    public static final int notify_panel_notification_icon_bg = 2131231757;
    /**
     * The pipi_ fields use two-digit names, so text order matches number order and the run has no
     * gaps. pipi_NN is 2131231757 + NN; for example, pipi_01 gives 2131231758 and pipi_40 gives
     * 2131231797. That arithmetic holds only for the values as written here.
     */
    public static final int pipi_01 = 2131231758;
    public static final int pipi_02 = 2131231759;
    public static final int pipi_03 = 2131231760;
    public static final int pipi_04 = 2131231761;
    public static final int pipi_05 = 2131231762;
    public static final int pipi_06 = 2131231763;
    public static final int pipi_07 = 2131231764;
    public static final int pipi_08 = 2131231765;
    public static final int pipi_09 = 2131231766;
    public static final int pipi_10 = 2131231767;
    public static final int pipi_11 = 2131231768;
    public static final int pipi_12 = 2131231769;
    public static final int pipi_13 = 2131231770;
    public static final int pipi_14 = 2131231771;
    public static final int pipi_15 = 2131231772;
    public static final int pipi_16 = 2131231773;
    public static final int pipi_17 = 2131231774;
    public static final int pipi_18 = 2131231775;
    public static final int pipi_19 = 2131231776;
    public static final int pipi_20 = 2131231777;
    public static final int pipi_21 = 2131231778;
    public static final int pipi_22 = 2131231779;
    public static final int pipi_23 = 2131231780;
    public static final int pipi_24 = 2131231781;
    public static final int pipi_25 = 2131231782;
    public static final int pipi_26 = 2131231783;
    public static final int pipi_27 = 2131231784;
    public static final int pipi_28 = 2131231785;
    public static final int pipi_29 = 2131231786;
    public static final int pipi_30 = 2131231787;
    public static final int pipi_31 = 2131231788;
    public static final int pipi_32 = 2131231789;
    public static final int pipi_33 = 2131231790;
    public static final int pipi_34 = 2131231791;
    public static final int pipi_35 = 2131231792;
    public static final int pipi_36 = 2131231793;
    public static final int pipi_37 = 2131231794;
    public static final int pipi_38 = 2131231795;
    public static final int pipi_39 = 2131231796;
    public static final int pipi_40 = 2131231797;
    /**
     * pipi_gif_NN is 2131231797 + NN, for NN from 01 to 28, ending at 2131231825. The last plain
     * pipi_ field, pipi_40, sits directly below at 2131231797.
     */
    public static final int pipi_gif_01 = 2131231798;
    public static final int pipi_gif_02 = 2131231799;
    public static final int pipi_gif_03 = 2131231800;
    public static final int pipi_gif_04 = 2131231801;
    public static final int pipi_gif_05 = 2131231802;
    public static final int pipi_gif_06 = 2131231803;
    public static final int pipi_gif_07 = 2131231804;
    public static final int pipi_gif_08 = 2131231805;
    public static final int pipi_gif_09 = 2131231806;
    public static final int pipi_gif_10 = 2131231807;
    public static final int pipi_gif_11 = 2131231808;
    public static final int pipi_gif_12 = 2131231809;
    public static final int pipi_gif_13 = 2131231810;
    public static final int pipi_gif_14 = 2131231811;
    public static final int pipi_gif_15 = 2131231812;
    public static final int pipi_gif_16 = 2131231813;
    public static final int pipi_gif_17 = 2131231814;
    public static final int pipi_gif_18 = 2131231815;
    public static final int pipi_gif_19 = 2131231816;
    public static final int pipi_gif_20 = 2131231817;
    public static final int pipi_gif_21 = 2131231818;
    public static final int pipi_gif_22 = 2131231819;
    public static final int pipi_gif_23 = 2131231820;
    public static final int pipi_gif_24 = 2131231821;
    public static final int pipi_gif_25 = 2131231822;
    public static final int pipi_gif_26 = 2131231823;
    public static final int pipi_gif_27 = 2131231824;
    public static final int pipi_gif_28 = 2131231825;
    /**
     * Each pipi_gifshow_NN equals pipi_gif_NN plus 28, since both groups hold 28 consecutive ids
     * in the same order. For example, pipi_gif_01 is 2131231798 and pipi_gifshow_01 is 2131231826,
     * and pipi_gifshow_28 closes the run at 2131231853.
     */
    public static final int pipi_gifshow_01 = 2131231826;
    public static final int pipi_gifshow_02 = 2131231827;
    public static final int pipi_gifshow_03 = 2131231828;
    public static final int pipi_gifshow_04 = 2131231829;
    public static final int pipi_gifshow_05 = 2131231830;
    public static final int pipi_gifshow_06 = 2131231831;
    public static final int pipi_gifshow_07 = 2131231832;
    public static final int pipi_gifshow_08 = 2131231833;
    public static final int pipi_gifshow_09 = 2131231834;
    public static final int pipi_gifshow_10 = 2131231835;
    public static final int pipi_gifshow_11 = 2131231836;
    public static final int pipi_gifshow_12 = 2131231837;
    public static final int pipi_gifshow_13 = 2131231838;
    public static final int pipi_gifshow_14 = 2131231839;
    public static final int pipi_gifshow_15 = 2131231840;
    public static final int pipi_gifshow_16 = 2131231841;
    public static final int pipi_gifshow_17 = 2131231842;
    public static final int pipi_gifshow_18 = 2131231843;
    public static final int pipi_gifshow_19 = 2131231844;
    public static final int pipi_gifshow_20 = 2131231845;
    public static final int pipi_gifshow_21 = 2131231846;
    public static final int pipi_gifshow_22 = 2131231847;
    public static final int pipi_gifshow_23 = 2131231848;
    public static final int pipi_gifshow_24 = 2131231849;
    public static final int pipi_gifshow_25 = 2131231850;
    public static final int pipi_gifshow_26 = 2131231851;
    public static final int pipi_gifshow_27 = 2131231852;
    public static final int pipi_gifshow_28 = 2131231853;
    public static final int pop_copy_bg = 2131231854;
    public static final int putaoya = 2131231855;
    public static final int retry_btn_default = 2131231856;
    public static final int retry_btn_press = 2131231857;
    public static final int retry_btn_selector = 2131231858;
    public static final int riben = 2131231859;
    public static final int ruidian = 2131231860;
    public static final int ruishi = 2131231861;
    public static final int search_clear_content_black = 2131231862;
    public static final int search_clear_content_white = 2131231863;
    public static final int search_icon_default = 2131231864;
    /**
     * server_down is 2131231866, two above search_icon_default at 2131231864, so 2131231865 is
     * unheld.
     */
    public static final int server_down = 2131231866;
    public static final int shape_audio_bar_female = 2131231867;
    public static final int shape_audio_bar_male = 2131231868;
    /**
     * The shape_ fields skip values often; for example, 2131231874 is followed by 2131231875 and
     * then 2131231877. Their suffix codes are only part of the names and carry no numeric meaning.
     */
    public static final int shape_c10_r2_rounded = 2131231873;
    public static final int shape_c10_r4_rounded = 2131231874;
    public static final int shape_c11_c13_a05_selector = 2131231875;
    public static final int shape_c11_r4_rounded = 2131231877;
    public static final int shape_c12_a05_a08_selector = 2131231879;
    public static final int shape_c12_r10_rounded = 2131231881;
    public static final int shape_c12_r16_rounded = 2131231882;
    public static final int shape_c12_r2_rounded = 2131231883;
    public static final int shape_c12_r6_rounded = 2131231884;
    public static final int shape_c17_oval = 2131231889;
    public static final int shape_c19_r4_rounded = 2131231892;
    public static final int shape_c1_c16_c16_selector = 2131231895;
    public static final int shape_c1_c16_rounded_selector = 2131231896;
    public static final int shape_c1_c16_selector = 2131231897;
    public static final int shape_c1_r2_rounded = 2131231899;
    public static final int shape_c22_c20_r4_selector = 2131231902;
    public static final int shape_c6_a03_a08_textcolor = 2131231905;
    public static final int shape_c6_a05_a08_textcolor = 2131231906;
    public static final int shape_c6_r4_rounded = 2131231908;
    public static final int shape_c7_oval = 2131231909;
    public static final int shape_item_selector_c10_c19 = 2131231918;
    public static final int shape_item_selector_c11_c12 = 2131231919;
    public static final int shape_item_selector_c22_c20 = 2131231920;
    public static final int shape_item_selector_default = 2131231921;
    public static final int shape_selector_c12_standard = 2131231926;
    public static final int taiguo = 2131231930;
    public static final int taiwan = 2131231931;
    public static final int toast_frame = 2131231932;
    /**
     * toolbar_menu_help and toolbar_menu_help2 are blank finals holding 2131231933 and 2131231934,
     * between toast_frame at 2131231932 and toolbar_menu_settings at 2131231935.
     */
    public static final int toolbar_menu_help;
    public static final int toolbar_menu_help2;
    public static final int toolbar_menu_settings = 2131231935;
    public static final int toolbar_navigation_black = 2131231936;
    public static final int toolbar_navigation_default = 2131231937;
    public static final int toolbar_navigation_no_padding_black = 2131231938;
    public static final int toolbar_navigation_no_padding_white = 2131231939;
    public static final int tooltip_frame_dark = 2131231941;
    public static final int tooltip_frame_light = 2131231942;
    public static final int tuerqi = 2131231943;
    /**
     * The ucrop_ fields run without gaps from 2131231944 to 2131231955.
     * upsdk_btn_emphasis_normal_layer then starts at 2131231957, leaving 2131231956 unheld.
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
     * The vigour_level_ fields are sorted by the spelled ordinal, so id order runs fifth, first,
     * fourth, second, third, zero, from 2131232059 to 2131232064. vigour_level_zero holds the
     * highest id and vigour_level_first is only the second lowest, so rank order cannot be
     * computed from these values.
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
     * Recording frame n is 2131232086 + n for n from 1 to 6, ending at 2131232092. The base
     * 2131232086 is itself widget_recording_dialog_cancel, so n = 0 yields the cancel id, not a
     * frame.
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
     * zhizhang_NN is 2131232101 + NN for NN from 01 to 12, reaching 2131232113 at zhizhang_12. The
     * two-digit names keep text order equal to number order.
     */
    public static final int zhizhang_01 = 2131232102;
    public static final int zhizhang_02 = 2131232103;
    public static final int zhizhang_03 = 2131232104;
    public static final int zhizhang_04 = 2131232105;
    public static final int zhizhang_05 = 2131232106;
    public static final int zhizhang_06 = 2131232107;
    public static final int zhizhang_07 = 2131232108;
    public static final int zhizhang_08 = 2131232109;
    public static final int zhizhang_09 = 2131232110;
    public static final int zhizhang_10 = 2131232111;
    public static final int zhizhang_11 = 2131232112;
    public static final int zhizhang_12 = 2131232113;
    /**
     * zhongguo at 2131232114 is the largest value in the class. It stays below Integer.MAX_VALUE
     * of 2147483647 by 16251533, so every id here is a positive int.
     */
    public static final int zhongguo = 2131232114;

    // These ids are assigned at class initialization rather than inlined as compile-time constants.
    static {
        // This block runs once, when the class is first initialized. Reading any blank final below
        // from another class triggers that initialization, while reading a constant field does
        // not. Because callers read these values at run time, changing one here takes effect
        // without recompiling them, unlike the constants above.
        audio_download_failed = 2131230824;
        audio_downloading = 2131230825;
        audio_play_animation = 2131230826;
        audio_play_frame_2 = 2131230829;
        // default_avatar_c10 is assigned 2131231019 here. This is its only assignment, as a blank
        // final requires.
        default_avatar_c10 = 2131231019;
        gender_female = 2131231087;
        gender_male = 2131231089;
        ic_default_avatar = 2131231104;
        im_audio_play_animation_me = 2131231111;
        im_audio_play_animation_other = 2131231112;
        im_chat_record_view_default = 2131231114;
        im_chat_record_view_pressed = 2131231115;
        // The two frame_3 assignments keep the me and other audio frames three apart: 2131231160
        // and 2131231163.
        im_message_audio_me_frame_3 = 2131231160;
        im_message_audio_other_frame_3 = 2131231163;
        im_message_call_history_me = 2131231170;
        im_message_call_history_other = 2131231171;
        im_message_font_a = 2131231172;
        im_message_red_envelope_me_default = 2131231180;
        im_message_red_envelope_me_disable = 2131231181;
        im_message_red_envelope_other_default = 2131231182;
        im_message_red_envelope_other_disable = 2131231183;
        im_message_red_envelope_span = 2131231184;
        // 2131231933 and 2131231934 are assigned in declaration order. The order of these
        // assignments does not change any value, since none of them reads another field.
        toolbar_menu_help = 2131231933;
        toolbar_menu_help2 = 2131231934;
    }
}
