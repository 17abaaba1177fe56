/*
 * Maps image resource names to the int IDs that Android resource APIs take, so code can pass a
 * name such as R$mipmap.ic_play to an image view or resource lookup instead of a raw number. The
 * class holds only public static final int constants and a private constructor, so it carries no
 * state and is never instantiated. Constants are listed in character order of their names, and
 * their values rise down the list. The values skip in places, so callers should refer to each name
 * rather than compute one ID from another.
 */
package com.jk.module.base;

/**
 * The class is final and holds only constants, so it serves purely as a namespace. Each field is a
 * static final int with a constant initializer, so Java copies the value into every class that
 * reads it, and a changed number here takes effect in callers only after they are recompiled too.
 */
public final class R$mipmap {
  /**
   * The _jkskl and _yqjk suffixes pair up here and again in the launcher icons, each pair holding
   * consecutive values with _jkskl first, so code choosing between them by suffix must name both
   * constants explicitly.
   */
  public static final int ad_banner_default_600x90_jkskl = 2131689472;

  public static final int ad_banner_default_600x90_yqjk = 2131689473;

  public static final int answer_right_good = 2131689474;

  public static final int arrow_b_grey = 2131689475;

  public static final int arrow_b_press = 2131689476;

  public static final int arrow_r_green = 2131689477;

  public static final int arrow_r_grey = 2131689478;

  public static final int arrow_r_press = 2131689479;

  public static final int arrow_r_yellow = 2131689480;

  /**
   * These three frames hold consecutive values 2131689481, 2131689482 and 2131689483, so the frame
   * for index i from 1 to 3 equals audio_anim_list_left_1 + (i - 1); that arithmetic holds only
   * inside this run.
   */
  public static final int audio_anim_list_left_1 = 2131689481;

  public static final int audio_anim_list_left_2 = 2131689482;

  public static final int audio_anim_list_left_3 = 2131689483;

  public static final int bg_classify_secret = 2131689484;

  public static final int bg_classify_secret_tips = 2131689485;

  public static final int bg_comment_tips = 2131689486;

  public static final int bg_comment_tips_ic = 2131689487;

  public static final int bg_comment_tips_txt = 2131689488;

  public static final int bg_coupon_mailer_bottom = 2131689489;

  /**
   * The values jump here: bg_coupon_mailer_bottom is 2131689489 and this one is 2131689492, a step
   * of 3, which is why adding 1 to a neighbour's ID does not reliably give the next name in the
   * list.
   */
  public static final int bg_intro_read_question = 2131689492;

  public static final int bg_mock_exam_open_vip = 2131689493;

  public static final int bg_remove_ad = 2131689494;

  public static final int bg_splash = 2131689495;

  public static final int bg_top_200_txt = 2131689496;

  public static final int bg_top_200_vs = 2131689497;

  public static final int bg_top_500 = 2131689498;

  public static final int bg_top_500_txt = 2131689499;

  public static final int bg_top_500_vs = 2131689500;

  public static final int bg_top_600_txt = 2131689501;

  public static final int bg_top_600_vs = 2131689502;

  public static final int bg_top_classify_sprint1 = 2131689503;

  /**
   * Another skip of 2, from bg_top_classify_sprint1 (2131689503) to 2131689505; the same skip
   * happens again before bg_top_sprint_gonggu.
   */
  public static final int bg_top_learn_ready = 2131689505;

  public static final int bg_top_mf_4pager_txt = 2131689506;

  public static final int bg_top_sprint_gonggu = 2131689508;

  public static final int bg_top_sprint_kaodian = 2131689509;

  public static final int bg_top_sprint_simulation = 2131689510;

  /**
   * The _nor and _press names come in adjacent pairs whose values differ by 1, with _nor first, as
   * with 2131689511 and 2131689512 here.
   */
  public static final int btn_classify_secret_learn_nor = 2131689511;

  public static final int btn_classify_secret_learn_press = 2131689512;

  public static final int btn_classify_secret_vip_nor = 2131689513;

  public static final int btn_classify_secret_vip_press = 2131689514;

  public static final int cell_icon_right_o = 2131689515;

  public static final int cell_icon_statistical = 2131689516;

  public static final int cell_icon_wrong_o = 2131689517;

  public static final int classify_ic_difficulties = 2131689518;

  public static final int classify_ic_error_prone = 2131689519;

  /**
   * default_img follows classify_ic_error_prone (2131689519) at 2131689535, a jump of 16, so
   * offsets taken across this boundary land far from the neighbouring name.
   */
  public static final int default_img = 2131689535;

  public static final int default_photo_networks = 2131689536;

  public static final int exam_simulation_card_bg1 = 2131689538;

  public static final int exam_simulation_card_bg4 = 2131689539;

  /**
   * The refund images pair _nor and _press for 1 to 3, consecutive from 2131689540 to 2131689545,
   * and the addpic pair continues the run at 2131689546 and 2131689547.
   */
  public static final int feedback_ic_add_refund1_nor = 2131689540;

  public static final int feedback_ic_add_refund1_press = 2131689541;

  public static final int feedback_ic_add_refund2_nor = 2131689542;

  public static final int feedback_ic_add_refund2_press = 2131689543;

  public static final int feedback_ic_add_refund3_nor = 2131689544;

  public static final int feedback_ic_add_refund3_press = 2131689545;

  public static final int feedback_ic_addpic_nor = 2131689546;

  public static final int feedback_ic_addpic_press = 2131689547;

  public static final int finger_1 = 2131689548;

  public static final int gif_6_180 = 2131689549;

  public static final int guide_btn_nor = 2131689550;

  public static final int guide_btn_pre = 2131689551;

  public static final int guide_learn_err_fav = 2131689552;

  public static final int guide_learn_question_serial = 2131689553;

  public static final int guide_learn_setting = 2131689554;

  public static final int guide_learn_swipe = 2131689555;

  public static final int home_update_db_anim = 2131689556;

  public static final int ic_add = 2131689558;

  /**
   * Each answer letter a to d has four variants in the order _n, _n_n, _s, _ss, so the base values
   * step by 4: a_n 2131689559, b_n 2131689563, c_n 2131689567, d_n 2131689571. For letter index k
   * from 0 to 3 and variant offset v from 0 to 3, the ID is ic_answer_a_n + 4k + v, and
   * ic_answer_empty at 2131689575 lies just past d_ss.
   */
  public static final int ic_answer_a_n = 2131689559;

  public static final int ic_answer_a_n_n = 2131689560;

  public static final int ic_answer_a_s = 2131689561;

  public static final int ic_answer_a_ss = 2131689562;

  public static final int ic_answer_b_n = 2131689563;

  public static final int ic_answer_b_n_n = 2131689564;

  public static final int ic_answer_b_s = 2131689565;

  public static final int ic_answer_b_ss = 2131689566;

  public static final int ic_answer_c_n = 2131689567;

  public static final int ic_answer_c_n_n = 2131689568;

  public static final int ic_answer_c_s = 2131689569;

  public static final int ic_answer_c_ss = 2131689570;

  public static final int ic_answer_d_n = 2131689571;

  public static final int ic_answer_d_n_n = 2131689572;

  public static final int ic_answer_d_s = 2131689573;

  public static final int ic_answer_d_ss = 2131689574;

  public static final int ic_answer_empty = 2131689575;

  public static final int ic_answer_error = 2131689576;

  public static final int ic_answer_right = 2131689577;

  public static final int ic_avatar_kf1 = 2131689578;

  public static final int ic_avatar_kf2 = 2131689579;

  /**
   * Each vehicle type has an _n and an _s entry with consecutive values, _n first, in name order
   * bus, car, moto, truck, from 2131689580 to 2131689587.
   */
  public static final int ic_cartype_bus_n = 2131689580;

  public static final int ic_cartype_bus_s = 2131689581;

  public static final int ic_cartype_car_n = 2131689582;

  public static final int ic_cartype_car_s = 2131689583;

  public static final int ic_cartype_moto_n = 2131689584;

  public static final int ic_cartype_moto_s = 2131689585;

  public static final int ic_cartype_truck_n = 2131689586;

  public static final int ic_cartype_truck_s = 2131689587;

  public static final int ic_choice_nor = 2131689588;

  public static final int ic_choice_pre = 2131689589;

  public static final int ic_course_title = 2131689590;

  public static final int ic_course_title_fav = 2131689591;

  public static final int ic_course_title_video = 2131689592;

  public static final int ic_default_head_empty = 2131689593;

  public static final int ic_default_head_empty_me = 2131689594;

  public static final int ic_exam_results_excellent = 2131689597;

  public static final int ic_exam_results_qualified = 2131689598;

  public static final int ic_exam_results_unqualified = 2131689599;

  public static final int ic_exam_score_mistake = 2131689600;

  public static final int ic_exam_score_read = 2131689601;

  public static final int ic_exam_score_retry = 2131689602;

  /**
   * The eight head images run without a break from 2131689603 to 2131689610, so ic_head_stu_1 + (n
   * - 1) gives image n for n from 1 to 8; n = 9 would land on ic_home_fun4_200 instead.
   */
  public static final int ic_head_stu_1 = 2131689603;

  public static final int ic_head_stu_2 = 2131689604;

  public static final int ic_head_stu_3 = 2131689605;

  public static final int ic_head_stu_4 = 2131689606;

  public static final int ic_head_stu_5 = 2131689607;

  public static final int ic_head_stu_6 = 2131689608;

  public static final int ic_head_stu_7 = 2131689609;

  public static final int ic_head_stu_8 = 2131689610;

  /**
   * Names with fun4 sort before fun_ because the character 4 comes before the underscore, which is
   * why ic_home_fun_500 appears after ic_home_fun4_video.
   */
  public static final int ic_home_fun4_200 = 2131689611;

  public static final int ic_home_fun4_icon = 2131689612;

  public static final int ic_home_fun4_manfen = 2131689613;

  public static final int ic_home_fun4_new = 2131689614;

  public static final int ic_home_fun4_ntgk = 2131689615;

  public static final int ic_home_fun4_papers = 2131689616;

  public static final int ic_home_fun4_sprint = 2131689617;

  public static final int ic_home_fun4_video = 2131689618;

  public static final int ic_home_fun_500 = 2131689619;

  public static final int ic_home_fun_key = 2131689624;

  public static final int ic_home_fun_kqmj = 2131689625;

  public static final int ic_home_fun_t1 = 2131689626;

  public static final int ic_home_fun_t2 = 2131689627;

  public static final int ic_home_fun_tubiao_new = 2131689629;

  public static final int ic_home_fun_undone = 2131689630;

  /**
   * The kmtype entries pair _n and _s for 1 to 4 and then mf, with consecutive values from
   * 2131689635 to 2131689644.
   */
  public static final int ic_kmtype_1_n = 2131689635;

  public static final int ic_kmtype_1_s = 2131689636;

  public static final int ic_kmtype_2_n = 2131689637;

  public static final int ic_kmtype_2_s = 2131689638;

  public static final int ic_kmtype_3_n = 2131689639;

  public static final int ic_kmtype_3_s = 2131689640;

  public static final int ic_kmtype_4_n = 2131689641;

  public static final int ic_kmtype_4_s = 2131689642;

  public static final int ic_kmtype_mf_n = 2131689643;

  public static final int ic_kmtype_mf_s = 2131689644;

  public static final int ic_launcher_r70_jkskl = 2131689646;

  public static final int ic_launcher_r70_yqjk = 2131689647;

  public static final int ic_learn_bottom_bar_statistical = 2131689650;

  public static final int ic_left_km_dui = 2131689651;

  public static final int ic_left_member_upgrade = 2131689652;

  /**
   * ic_left_tips at 2131689659 follows ic_left_member_upgrade at 2131689652 with a step of 7, and
   * ic_mine_set later jumps 20 past ic_login_weixin.
   */
  public static final int ic_left_tips = 2131689659;

  public static final int ic_line_l = 2131689662;

  public static final int ic_line_r = 2131689663;

  public static final int ic_login_weixin = 2131689664;

  public static final int ic_mine_set = 2131689684;

  public static final int ic_mine_top_err = 2131689686;

  public static final int ic_mine_top_fav = 2131689687;

  public static final int ic_mine_top_note = 2131689688;

  /**
   * The wx and zfb payment icons hold adjacent values 2131689691 and 2131689692.
   */
  public static final int ic_paytype_wx = 2131689691;

  public static final int ic_paytype_zfb = 2131689692;

  public static final int ic_play = 2131689695;

  /**
   * Question type icons 0, 1 and 2 are consecutive (2131689696 to 2131689698), so
   * ic_question_type_0 + t works for t from 0 to 2; ic_question_type_city comes next at 2131689699
   * and would be hit by t = 3.
   */
  public static final int ic_question_type_0 = 2131689696;

  public static final int ic_question_type_1 = 2131689697;

  public static final int ic_question_type_2 = 2131689698;

  public static final int ic_question_type_city = 2131689699;

  public static final int ic_share_download = 2131689702;

  public static final int ic_share_qq = 2131689703;

  public static final int ic_share_qzone = 2131689704;

  public static final int ic_share_sina = 2131689705;

  public static final int ic_share_weixin_friend = 2131689706;

  public static final int ic_share_weixin_moment = 2131689707;

  public static final int ic_special_chapter = 2131689708;

  public static final int ic_special_city = 2131689709;

  public static final int ic_special_knowledge = 2131689710;

  public static final int ic_special_newquestion = 2131689711;

  public static final int ic_sprint_error_consolidate = 2131689712;

  public static final int ic_sprint_exam_shorthand = 2131689713;

  public static final int ic_sprint_simulation = 2131689714;

  public static final int ic_successful = 2131689715;

  public static final int ic_tag = 2131689716;

  public static final int ic_tape_bottom = 2131689718;

  public static final int ic_tape_top = 2131689719;

  public static final int ic_tips_100fen = 2131689720;

  public static final int ic_tips_empty = 2131689721;

  public static final int ic_top_right_kf = 2131689722;

  public static final int ic_top_right_live = 2131689723;

  /**
   * The dialogx error, success and warning icons sit in name order, not in any severity order, at
   * 2131689724, 2131689725 and 2131689726.
   */
  public static final int ico_dialogx_error = 2131689724;

  public static final int ico_dialogx_success = 2131689725;

  public static final int ico_dialogx_warning = 2131689726;

  public static final int icon_arrow_right_blue = 2131689727;

  public static final int icon_paytype_tip = 2131689728;

  public static final int icon_settlement_coupon = 2131689729;

  public static final int icon_version_top = 2131689734;

  public static final int img_bg_lk = 2131689735;

  public static final int img_dialogx_bottom_menu_material_item_multi_selection = 2131689736;

  public static final int img_dialogx_bottom_menu_material_item_non_multi_select = 2131689737;

  public static final int img_dialogx_bottom_menu_material_item_non_select = 2131689738;

  public static final int img_dialogx_bottom_menu_material_item_selection = 2131689739;

  public static final int img_drawable_down = 2131689740;

  public static final int img_icon_answer = 2131689743;

  public static final int intro_image_skill = 2131689744;

  public static final int km23_ic_exam_norm = 2131689745;

  public static final int km23_ic_exam_rule = 2131689746;

  public static final int km23_ic_exam_step = 2131689747;

  public static final int learn_left_collection = 2131689748;

  public static final int learn_left_collection_un = 2131689749;

  /**
   * The five covers are consecutive, 2131689750 to 2131689754, so legal_cover_1 + (n - 1) selects
   * cover n for n from 1 to 5.
   */
  public static final int legal_cover_1 = 2131689750;

  public static final int legal_cover_2 = 2131689751;

  public static final int legal_cover_3 = 2131689752;

  public static final int legal_cover_4 = 2131689753;

  public static final int legal_cover_5 = 2131689754;

  public static final int live_ic_clap = 2131689755;

  public static final int live_ic_praise = 2131689756;

  public static final int live_loading = 2131689757;

  public static final int live_loading_cancel = 2131689758;

  public static final int live_pay_redpackage = 2131689759;

  public static final int lotskill_header_bg = 2131689760;

  public static final int mf_exam_bg_nor = 2131689761;

  public static final int mf_exam_bg_press = 2131689762;

  public static final int mf_learn_bg_nor = 2131689763;

  public static final int mf_learn_bg_press = 2131689764;

  public static final int mf_step_1 = 2131689765;

  public static final int mf_step_2 = 2131689766;

  public static final int mf_step_3 = 2131689767;

  /**
   * Because names are sorted by character, mic_volume_10 sits between mic_volume_1 and
   * mic_volume_2, so volume levels are not laid out by number. For example, mic_volume_0 + 2 gives
   * 2131689770, which is mic_volume_10 rather than mic_volume_2 (2131689771); map a level to its
   * ID through the named constants.
   */
  public static final int mic_volume_0 = 2131689768;

  public static final int mic_volume_1 = 2131689769;

  public static final int mic_volume_10 = 2131689770;

  public static final int mic_volume_2 = 2131689771;

  public static final int mic_volume_3 = 2131689772;

  public static final int mic_volume_4 = 2131689773;

  public static final int mic_volume_5 = 2131689774;

  public static final int mic_volume_6 = 2131689775;

  public static final int mic_volume_7 = 2131689776;

  public static final int mic_volume_8 = 2131689777;

  public static final int mic_volume_9 = 2131689778;

  public static final int mine_icon_arrow_vip = 2131689779;

  /**
   * mine_icon_vip at 2131689781 is two past mine_icon_arrow_vip (2131689779), another skip inside
   * a group of similar names.
   */
  public static final int mine_icon_vip = 2131689781;

  public static final int mine_icon_vip_m = 2131689782;

  public static final int nav_icon_vip_check = 2131689783;

  public static final int nav_icon_vip_nor = 2131689784;

  public static final int pickercity_dialog_top_bg = 2131689785;

  public static final int pl_rv_ic_empty = 2131689786;

  public static final int pl_rv_ic_error = 2131689787;

  public static final int pld_keyboard_del_dark = 2131689788;

  public static final int pld_keyboard_del_light = 2131689789;

  public static final int pld_keyboard_done_dark = 2131689790;

  public static final int pld_keyboard_ok_dark = 2131689791;

  public static final int pld_tips_succ = 2131689792;

  /**
   * rating_off, rating_star and rating_star_half are consecutive, 2131689793 to 2131689795, in
   * name order.
   */
  public static final int rating_off = 2131689793;

  public static final int rating_star = 2131689794;

  public static final int rating_star_half = 2131689795;

  /**
   * The three sanli buttons run from 2131689796 to 2131689798, followed directly by sanli_top and
   * sanli_top_v2.
   */
  public static final int sanli_btn_1 = 2131689796;

  public static final int sanli_btn_2 = 2131689797;

  public static final int sanli_btn_3 = 2131689798;

  public static final int sanli_top = 2131689799;

  public static final int sanli_top_v2 = 2131689800;

  public static final int simulation_back_nor = 2131689803;

  public static final int simulation_bg_top_banner = 2131689804;

  public static final int simulation_default_head = 2131689805;

  public static final int skill_ic_tag = 2131689806;

  /**
   * Each tab has a _normal and a _pressed entry, adjacent and with _normal first, for home, live
   * and self in that order.
   */
  public static final int tab_home_normal = 2131689808;

  public static final int tab_home_pressed = 2131689809;

  public static final int tab_live_normal = 2131689810;

  public static final int tab_live_pressed = 2131689811;

  public static final int tab_self_normal = 2131689812;

  public static final int tab_self_pressed = 2131689813;

  public static final int v2_bg1 = 2131689816;

  public static final int v2_bg2 = 2131689817;

  public static final int vip_experice_card_bg = 2131689818;

  public static final int vip_pay_header_bg = 2131689819;

  public static final int xcx_cover_1 = 2131689820;

  public static final int xcx_qrcode_default = 2131689821;

  /**
   * The xfjf buttons are consecutive, 2131689822 to 2131689824. The remaining xfjf images follow
   * in name order through 2131689828, the highest value in this class.
   */
  public static final int xfjf_btn_1 = 2131689822;

  public static final int xfjf_btn_2 = 2131689823;

  public static final int xfjf_btn_3 = 2131689824;

  public static final int xfjf_home_top = 2131689825;

  public static final int xfjf_result_fail = 2131689826;

  public static final int xfjf_result_success = 2131689827;

  public static final int xfjf_top = 2131689828;

  /**
   * The private constructor stops instances from being made; all members are static, so none is
   * needed.
   */
  private R$mipmap() {
  }
}
