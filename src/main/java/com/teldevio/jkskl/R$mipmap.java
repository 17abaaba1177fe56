/*
 * Holds one int constant per mipmap image. Each constant is an Android resource ID, which code
 * hands to resource lookups in place of a file reference. The values follow the Android resource
 * ID layout. The top byte is 0x7f for the app package. The next byte is 0x0f, shared by every
 * entry here and standing for the mipmap type in this app. The low 16 bits are an entry index,
 * which runs from 0x0000 to 0x0164 without gaps in the sort order of the field names. There is no
 * state and no call order; the class is a namespace of constants and cannot be instantiated.
 */
package com.teldevio.jkskl;

/**
 * Every field is a static final int with a literal initializer, so each is a Java constant
 * variable. Code that reads R$mipmap.ic_launcher gets the number copied into its own class file at
 * compile time, rather than reading it from this class at run time. A changed value here therefore
 * does not reach a class that was not recompiled; that class keeps looking up the old ID. An int
 * from this class is only a key, and turning it into an image needs a Resources lookup.
 */
public final class R$mipmap {
    /**
     * Index 0 of the mipmap range. The two ad_banner entries differ only in their last word and
     * sit side by side because the IDs follow name order. If the numbering keeps that order, any
     * name sorting between them would push ad_banner_default_600x90_yqjk and every later entry up
     * by one.
     */
    public static final int ad_banner_default_600x90_jkskl = 0x7f0f0000;
    public static final int ad_banner_default_600x90_yqjk = 0x7f0f0001;
    public static final int answer_right_good = 0x7f0f0002;
    public static final int arrow_b_grey = 0x7f0f0003;
    public static final int arrow_b_press = 0x7f0f0004;
    public static final int arrow_r_green = 0x7f0f0005;
    public static final int arrow_r_grey = 0x7f0f0006;
    public static final int arrow_r_press = 0x7f0f0007;
    public static final int arrow_r_yellow = 0x7f0f0008;
    /**
     * The three frames have consecutive IDs, 0x7f0f0009 to 0x7f0f000b. Each field guarantees only
     * its own value, though. Code that steps from _1 by adding 1 depends on name order and would
     * pick a wrong image if an entry ever sorted between them, so referring to each field by name
     * is the dependable form.
     */
    public static final int audio_anim_list_left_1 = 0x7f0f0009;
    public static final int audio_anim_list_left_2 = 0x7f0f000a;
    public static final int audio_anim_list_left_3 = 0x7f0f000b;
    public static final int bg_classify_secret = 0x7f0f000c;
    public static final int bg_classify_secret_tips = 0x7f0f000d;
    public static final int bg_comment_tips = 0x7f0f000e;
    public static final int bg_comment_tips_ic = 0x7f0f000f;
    public static final int bg_comment_tips_txt = 0x7f0f0010;
    public static final int bg_coupon_mailer_bottom = 0x7f0f0011;
    public static final int bg_home_jqlx = 0x7f0f0012;
    public static final int bg_home_mnks = 0x7f0f0013;
    public static final int bg_intro_read_question = 0x7f0f0014;
    public static final int bg_mock_exam_open_vip = 0x7f0f0015;
    public static final int bg_remove_ad = 0x7f0f0016;
    public static final int bg_splash = 0x7f0f0017;
    public static final int bg_top_200_txt = 0x7f0f0018;
    public static final int bg_top_200_vs = 0x7f0f0019;
    public static final int bg_top_500 = 0x7f0f001a;
    public static final int bg_top_500_txt = 0x7f0f001b;
    public static final int bg_top_500_vs = 0x7f0f001c;
    public static final int bg_top_600_txt = 0x7f0f001d;
    public static final int bg_top_600_vs = 0x7f0f001e;
    public static final int bg_top_classify_sprint1 = 0x7f0f001f;
    public static final int bg_top_home_v2 = 0x7f0f0020;
    public static final int bg_top_learn_ready = 0x7f0f0021;
    public static final int bg_top_mf_4pager_txt = 0x7f0f0022;
    public static final int bg_top_mine_v2 = 0x7f0f0023;
    public static final int bg_top_sprint_gonggu = 0x7f0f0024;
    public static final int bg_top_sprint_kaodian = 0x7f0f0025;
    public static final int bg_top_sprint_simulation = 0x7f0f0026;
    /**
     * In each _nor/_press pair, nor sorts before press, so the _press entry is its _nor plus 1.
     * For example, btn_classify_secret_vip_press is 0x7f0f0029 + 1 = 0x7f0f002a.
     */
    public static final int btn_classify_secret_learn_nor = 0x7f0f0027;
    public static final int btn_classify_secret_learn_press = 0x7f0f0028;
    public static final int btn_classify_secret_vip_nor = 0x7f0f0029;
    public static final int btn_classify_secret_vip_press = 0x7f0f002a;
    public static final int cell_icon_right_o = 0x7f0f002b;
    public static final int cell_icon_statistical = 0x7f0f002c;
    public static final int cell_icon_wrong_o = 0x7f0f002d;
    public static final int classify_ic_difficulties = 0x7f0f002e;
    public static final int classify_ic_error_prone = 0x7f0f002f;
    public static final int coach_bg_skill = 0x7f0f0030;
    public static final int coach_bg_skill_txt = 0x7f0f0031;
    /**
     * Each coach_fun_ic_k is followed directly by its _sel partner, so the plain icons step by 2.
     * For example, coach_fun_ic_3 is 0x7f0f0032 + 2×2 = 0x7f0f0036, and coach_fun_ic_3_sel is
     * 0x7f0f0037.
     */
    public static final int coach_fun_ic_1 = 0x7f0f0032;
    public static final int coach_fun_ic_1_sel = 0x7f0f0033;
    public static final int coach_fun_ic_2 = 0x7f0f0034;
    public static final int coach_fun_ic_2_sel = 0x7f0f0035;
    public static final int coach_fun_ic_3 = 0x7f0f0036;
    public static final int coach_fun_ic_3_sel = 0x7f0f0037;
    public static final int coach_fun_ic_4 = 0x7f0f0038;
    public static final int coach_fun_ic_4_sel = 0x7f0f0039;
    public static final int coach_fun_ic_5 = 0x7f0f003a;
    public static final int coach_fun_ic_5_sel = 0x7f0f003b;
    public static final int coach_skill_ic_500 = 0x7f0f003c;
    public static final int coach_skill_ic_mic = 0x7f0f003d;
    public static final int coach_skill_ic_sync = 0x7f0f003e;
    public static final int default_img = 0x7f0f003f;
    public static final int default_photo_networks = 0x7f0f0040;
    public static final int entrynotice_create_bg = 0x7f0f0041;
    public static final int exam_simulation_card_bg1 = 0x7f0f0042;
    public static final int exam_simulation_card_bg4 = 0x7f0f0043;
    /**
     * The numbered refund pairs come before addpic because digits sort before letters. This places
     * feedback_ic_addpic_nor at 0x7f0f004a, right after feedback_ic_add_refund3_press at
     * 0x7f0f0049.
     */
    public static final int feedback_ic_add_refund1_nor = 0x7f0f0044;
    public static final int feedback_ic_add_refund1_press = 0x7f0f0045;
    public static final int feedback_ic_add_refund2_nor = 0x7f0f0046;
    public static final int feedback_ic_add_refund2_press = 0x7f0f0047;
    public static final int feedback_ic_add_refund3_nor = 0x7f0f0048;
    public static final int feedback_ic_add_refund3_press = 0x7f0f0049;
    public static final int feedback_ic_addpic_nor = 0x7f0f004a;
    public static final int feedback_ic_addpic_press = 0x7f0f004b;
    public static final int finger_1 = 0x7f0f004c;
    public static final int gif_6_180 = 0x7f0f004d;
    public static final int guide_btn_nor = 0x7f0f004e;
    public static final int guide_btn_pre = 0x7f0f004f;
    public static final int guide_learn_err_fav = 0x7f0f0050;
    public static final int guide_learn_question_serial = 0x7f0f0051;
    public static final int guide_learn_setting = 0x7f0f0052;
    public static final int guide_learn_swipe = 0x7f0f0053;
    public static final int home_update_db_anim = 0x7f0f0054;
    public static final int ic_actionbar_logo = 0x7f0f0055;
    public static final int ic_add = 0x7f0f0056;
    /**
     * Each letter has four entries (_n, _n_n, _s, _ss), so the same suffix advances by 4 from one
     * letter to the next. For example, ic_answer_b_n is 0x7f0f0057 + 4 = 0x7f0f005b, and
     * ic_answer_d_n is 0x7f0f0057 + 12 = 0x7f0f0063.
     */
    public static final int ic_answer_a_n = 0x7f0f0057;
    public static final int ic_answer_a_n_n = 0x7f0f0058;
    public static final int ic_answer_a_s = 0x7f0f0059;
    public static final int ic_answer_a_ss = 0x7f0f005a;
    public static final int ic_answer_b_n = 0x7f0f005b;
    public static final int ic_answer_b_n_n = 0x7f0f005c;
    public static final int ic_answer_b_s = 0x7f0f005d;
    public static final int ic_answer_b_ss = 0x7f0f005e;
    public static final int ic_answer_c_n = 0x7f0f005f;
    public static final int ic_answer_c_n_n = 0x7f0f0060;
    public static final int ic_answer_c_s = 0x7f0f0061;
    public static final int ic_answer_c_ss = 0x7f0f0062;
    public static final int ic_answer_d_n = 0x7f0f0063;
    public static final int ic_answer_d_n_n = 0x7f0f0064;
    public static final int ic_answer_d_s = 0x7f0f0065;
    public static final int ic_answer_d_ss = 0x7f0f0066;
    public static final int ic_answer_empty = 0x7f0f0067;
    public static final int ic_answer_error = 0x7f0f0068;
    public static final int ic_answer_right = 0x7f0f0069;
    public static final int ic_avatar_kf1 = 0x7f0f006a;
    public static final int ic_avatar_kf2 = 0x7f0f006b;
    /**
     * The names sort by the vehicle word first, so each _n is directly followed by its _s. In the
     * low byte that gives bus 0x6c/0x6d, car 0x6e/0x6f, moto 0x70/0x71 and truck 0x72/0x73.
     */
    public static final int ic_cartype_bus_n = 0x7f0f006c;
    public static final int ic_cartype_bus_s = 0x7f0f006d;
    public static final int ic_cartype_car_n = 0x7f0f006e;
    public static final int ic_cartype_car_s = 0x7f0f006f;
    public static final int ic_cartype_moto_n = 0x7f0f0070;
    public static final int ic_cartype_moto_s = 0x7f0f0071;
    public static final int ic_cartype_truck_n = 0x7f0f0072;
    public static final int ic_cartype_truck_s = 0x7f0f0073;
    public static final int ic_choice_nor = 0x7f0f0074;
    public static final int ic_choice_pre = 0x7f0f0075;
    public static final int ic_course_title = 0x7f0f0076;
    public static final int ic_course_title_fav = 0x7f0f0077;
    public static final int ic_course_title_video = 0x7f0f0078;
    public static final int ic_default_head_empty = 0x7f0f0079;
    public static final int ic_default_head_empty_me = 0x7f0f007a;
    public static final int ic_exam_bg_real_nor = 0x7f0f007b;
    public static final int ic_exam_bg_real_press = 0x7f0f007c;
    public static final int ic_exam_results_excellent = 0x7f0f007d;
    public static final int ic_exam_results_qualified = 0x7f0f007e;
    public static final int ic_exam_results_unqualified = 0x7f0f007f;
    public static final int ic_exam_score_mistake = 0x7f0f0080;
    public static final int ic_exam_score_read = 0x7f0f0081;
    public static final int ic_exam_score_retry = 0x7f0f0082;
    /**
     * The single-digit suffixes 1 to 8 sort the same way as their numbers, so ic_head_stu_k equals
     * 0x7f0f0083 + (k − 1). Thus ic_head_stu_8 is 0x7f0f0083 + 7 = 0x7f0f008a.
     */
    public static final int ic_head_stu_1 = 0x7f0f0083;
    public static final int ic_head_stu_2 = 0x7f0f0084;
    public static final int ic_head_stu_3 = 0x7f0f0085;
    public static final int ic_head_stu_4 = 0x7f0f0086;
    public static final int ic_head_stu_5 = 0x7f0f0087;
    public static final int ic_head_stu_6 = 0x7f0f0088;
    public static final int ic_head_stu_7 = 0x7f0f0089;
    public static final int ic_head_stu_8 = 0x7f0f008a;
    public static final int ic_home_fun4_200 = 0x7f0f008b;
    public static final int ic_home_fun4_icon = 0x7f0f008c;
    public static final int ic_home_fun4_manfen = 0x7f0f008d;
    public static final int ic_home_fun4_new = 0x7f0f008e;
    public static final int ic_home_fun4_ntgk = 0x7f0f008f;
    public static final int ic_home_fun4_papers = 0x7f0f0090;
    public static final int ic_home_fun4_sprint = 0x7f0f0091;
    public static final int ic_home_fun4_video = 0x7f0f0092;
    public static final int ic_home_fun_500 = 0x7f0f0093;
    public static final int ic_home_fun_chapter = 0x7f0f0094;
    public static final int ic_home_fun_classify = 0x7f0f0095;
    public static final int ic_home_fun_err = 0x7f0f0096;
    public static final int ic_home_fun_fav = 0x7f0f0097;
    public static final int ic_home_fun_key = 0x7f0f0098;
    public static final int ic_home_fun_kqmj = 0x7f0f0099;
    public static final int ic_home_fun_t1 = 0x7f0f009a;
    public static final int ic_home_fun_t2 = 0x7f0f009b;
    public static final int ic_home_fun_t3 = 0x7f0f009c;
    public static final int ic_home_fun_tubiao_new = 0x7f0f009d;
    public static final int ic_home_fun_undone = 0x7f0f009e;
    public static final int ic_home_top_bus = 0x7f0f009f;
    public static final int ic_home_top_car = 0x7f0f00a0;
    public static final int ic_home_top_moto = 0x7f0f00a1;
    public static final int ic_home_top_truck = 0x7f0f00a2;
    /**
     * Each kind has a pair, _n then _s. The mf pair follows the digits 1 to 4 because letters sort
     * after digits, which gives ic_kmtype_mf_n = 0x7f0f00ab and ic_kmtype_mf_s = 0x7f0f00ac.
     */
    public static final int ic_kmtype_1_n = 0x7f0f00a3;
    public static final int ic_kmtype_1_s = 0x7f0f00a4;
    public static final int ic_kmtype_2_n = 0x7f0f00a5;
    public static final int ic_kmtype_2_s = 0x7f0f00a6;
    public static final int ic_kmtype_3_n = 0x7f0f00a7;
    public static final int ic_kmtype_3_s = 0x7f0f00a8;
    public static final int ic_kmtype_4_n = 0x7f0f00a9;
    public static final int ic_kmtype_4_s = 0x7f0f00aa;
    public static final int ic_kmtype_mf_n = 0x7f0f00ab;
    public static final int ic_kmtype_mf_s = 0x7f0f00ac;
    /**
     * The low 16 bits give the position in the sorted list. Here 0x00ad is 173, making this the
     * 174th entry when ad_banner_default_600x90_jkskl counts as 0. The two r70 variants that
     * follow take 174 and 175 because their names extend this one.
     */
    public static final int ic_launcher = 0x7f0f00ad;
    public static final int ic_launcher_r70_jkskl = 0x7f0f00ae;
    public static final int ic_launcher_r70_yqjk = 0x7f0f00af;
    public static final int ic_learn_bg_600_nor = 0x7f0f00b0;
    public static final int ic_learn_bg_600_press = 0x7f0f00b1;
    public static final int ic_learn_bottom_bar_statistical = 0x7f0f00b2;
    public static final int ic_left_km_dui = 0x7f0f00b3;
    public static final int ic_left_member_upgrade = 0x7f0f00b4;
    public static final int ic_left_poster_name2 = 0x7f0f00b5;
    public static final int ic_left_poster_phone = 0x7f0f00b6;
    public static final int ic_left_poster_phone2 = 0x7f0f00b7;
    public static final int ic_left_poster_school = 0x7f0f00b8;
    public static final int ic_left_poster_school2 = 0x7f0f00b9;
    public static final int ic_left_time = 0x7f0f00ba;
    public static final int ic_left_tips = 0x7f0f00bb;
    public static final int ic_left_withdraw_balance = 0x7f0f00bc;
    public static final int ic_left_withdraw_wx = 0x7f0f00bd;
    public static final int ic_line_l = 0x7f0f00be;
    public static final int ic_line_r = 0x7f0f00bf;
    public static final int ic_login_weixin = 0x7f0f00c0;
    public static final int ic_medal = 0x7f0f00c1;
    public static final int ic_menu_list1 = 0x7f0f00c2;
    public static final int ic_menu_list2 = 0x7f0f00c3;
    public static final int ic_mine_about = 0x7f0f00c4;
    public static final int ic_mine_coach = 0x7f0f00c5;
    public static final int ic_mine_coach_info = 0x7f0f00c6;
    public static final int ic_mine_coach_intro = 0x7f0f00c7;
    public static final int ic_mine_coach_kf = 0x7f0f00c8;
    public static final int ic_mine_coach_order = 0x7f0f00c9;
    public static final int ic_mine_coach_poster = 0x7f0f00ca;
    public static final int ic_mine_coach_qrcode = 0x7f0f00cb;
    public static final int ic_mine_coach_share = 0x7f0f00cc;
    public static final int ic_mine_coach_share_xcx = 0x7f0f00cd;
    public static final int ic_mine_coach_stu = 0x7f0f00ce;
    public static final int ic_mine_feedback = 0x7f0f00cf;
    public static final int ic_mine_help = 0x7f0f00d0;
    public static final int ic_mine_like = 0x7f0f00d1;
    public static final int ic_mine_recommend = 0x7f0f00d2;
    public static final int ic_mine_refund = 0x7f0f00d3;
    public static final int ic_mine_set = 0x7f0f00d4;
    public static final int ic_mine_setting = 0x7f0f00d5;
    public static final int ic_mine_top_err = 0x7f0f00d6;
    public static final int ic_mine_top_fav = 0x7f0f00d7;
    public static final int ic_mine_top_note = 0x7f0f00d8;
    public static final int ic_mine_update_app = 0x7f0f00d9;
    public static final int ic_mine_update_db = 0x7f0f00da;
    public static final int ic_paytype_wx = 0x7f0f00db;
    public static final int ic_paytype_zfb = 0x7f0f00dc;
    public static final int ic_place_coach_profit = 0x7f0f00dd;
    public static final int ic_place_coach_stu = 0x7f0f00de;
    public static final int ic_play = 0x7f0f00df;
    /**
     * The digit suffixes 0, 1 and 2 take 0x7f0f00e0 to 0x7f0f00e2. The city variant comes last at
     * 0x7f0f00e3 because letters sort after digits.
     */
    public static final int ic_question_type_0 = 0x7f0f00e0;
    public static final int ic_question_type_1 = 0x7f0f00e1;
    public static final int ic_question_type_2 = 0x7f0f00e2;
    public static final int ic_question_type_city = 0x7f0f00e3;
    public static final int ic_search_order_del = 0x7f0f00e4;
    public static final int ic_search_order_share = 0x7f0f00e5;
    public static final int ic_share_download = 0x7f0f00e6;
    public static final int ic_share_qq = 0x7f0f00e7;
    public static final int ic_share_qzone = 0x7f0f00e8;
    public static final int ic_share_sina = 0x7f0f00e9;
    public static final int ic_share_weixin_friend = 0x7f0f00ea;
    public static final int ic_share_weixin_moment = 0x7f0f00eb;
    public static final int ic_special_chapter = 0x7f0f00ec;
    public static final int ic_special_city = 0x7f0f00ed;
    public static final int ic_special_knowledge = 0x7f0f00ee;
    public static final int ic_special_newquestion = 0x7f0f00ef;
    public static final int ic_sprint_error_consolidate = 0x7f0f00f0;
    public static final int ic_sprint_exam_shorthand = 0x7f0f00f1;
    public static final int ic_sprint_simulation = 0x7f0f00f2;
    public static final int ic_successful = 0x7f0f00f3;
    public static final int ic_tag = 0x7f0f00f4;
    public static final int ic_tag_xcx = 0x7f0f00f5;
    public static final int ic_tape_bottom = 0x7f0f00f6;
    public static final int ic_tape_top = 0x7f0f00f7;
    public static final int ic_tips_100fen = 0x7f0f00f8;
    public static final int ic_tips_empty = 0x7f0f00f9;
    public static final int ic_top_right_kf = 0x7f0f00fa;
    public static final int ic_top_right_live = 0x7f0f00fb;
    public static final int ico_dialogx_error = 0x7f0f00fc;
    public static final int ico_dialogx_success = 0x7f0f00fd;
    public static final int ico_dialogx_warning = 0x7f0f00fe;
    public static final int icon_arrow_right_blue = 0x7f0f00ff;
    public static final int icon_paytype_tip = 0x7f0f0100;
    public static final int icon_settlement_coupon = 0x7f0f0101;
    public static final int icon_share_download = 0x7f0f0102;
    public static final int icon_share_qrcode = 0x7f0f0103;
    public static final int icon_share_weixin_chat = 0x7f0f0104;
    public static final int icon_share_weixin_friend = 0x7f0f0105;
    public static final int icon_version_top = 0x7f0f0106;
    public static final int img_bg_lk = 0x7f0f0107;
    public static final int img_dialogx_bottom_menu_material_item_multi_selection = 0x7f0f0108;
    public static final int img_dialogx_bottom_menu_material_item_non_multi_select = 0x7f0f0109;
    public static final int img_dialogx_bottom_menu_material_item_non_select = 0x7f0f010a;
    public static final int img_dialogx_bottom_menu_material_item_selection = 0x7f0f010b;
    public static final int img_drawable_down = 0x7f0f010c;
    public static final int img_guide_coach_3 = 0x7f0f010d;
    public static final int img_guide_coach_4 = 0x7f0f010e;
    public static final int img_icon_answer = 0x7f0f010f;
    public static final int intro_image_skill = 0x7f0f0110;
    public static final int km23_ic_exam_norm = 0x7f0f0111;
    public static final int km23_ic_exam_rule = 0x7f0f0112;
    public static final int km23_ic_exam_step = 0x7f0f0113;
    public static final int learn_left_collection = 0x7f0f0114;
    public static final int learn_left_collection_un = 0x7f0f0115;
    /**
     * The five covers run from 0x7f0f0116 to 0x7f0f011a, so legal_cover_k equals 0x7f0f0116 + (k −
     * 1). This holds only while no other name sorts between them.
     */
    public static final int legal_cover_1 = 0x7f0f0116;
    public static final int legal_cover_2 = 0x7f0f0117;
    public static final int legal_cover_3 = 0x7f0f0118;
    public static final int legal_cover_4 = 0x7f0f0119;
    public static final int legal_cover_5 = 0x7f0f011a;
    public static final int live_ic_clap = 0x7f0f011b;
    public static final int live_ic_praise = 0x7f0f011c;
    public static final int live_loading = 0x7f0f011d;
    public static final int live_loading_cancel = 0x7f0f011e;
    public static final int live_pay_redpackage = 0x7f0f011f;
    public static final int lotskill_header_bg = 0x7f0f0120;
    public static final int mf_exam_bg_nor = 0x7f0f0121;
    public static final int mf_exam_bg_press = 0x7f0f0122;
    public static final int mf_learn_bg_nor = 0x7f0f0123;
    public static final int mf_learn_bg_press = 0x7f0f0124;
    /**
     * The three steps occupy 0x7f0f0125 to 0x7f0f0127 in suffix order, directly after the mf_learn
     * pair.
     */
    public static final int mf_step_1 = 0x7f0f0125;
    public static final int mf_step_2 = 0x7f0f0126;
    public static final int mf_step_3 = 0x7f0f0127;
    /**
     * The suffixes sort as text, not as numbers, so mic_volume_10 lands between _1 and _2. As a
     * result, mic_volume_0 + 2 = 0x7f0f012a is mic_volume_10, not mic_volume_2, and mic_volume_9
     * comes last at 0x7f0f0132. Mapping a level from 0 to 10 to an image by adding the level to
     * mic_volume_0 would give the wrong frame for every level from 2 up. An explicit array of
     * these fields in numeric order keeps the mapping right.
     */
    public static final int mic_volume_0 = 0x7f0f0128;
    public static final int mic_volume_1 = 0x7f0f0129;
    public static final int mic_volume_10 = 0x7f0f012a;
    public static final int mic_volume_2 = 0x7f0f012b;
    public static final int mic_volume_3 = 0x7f0f012c;
    public static final int mic_volume_4 = 0x7f0f012d;
    public static final int mic_volume_5 = 0x7f0f012e;
    public static final int mic_volume_6 = 0x7f0f012f;
    public static final int mic_volume_7 = 0x7f0f0130;
    public static final int mic_volume_8 = 0x7f0f0131;
    public static final int mic_volume_9 = 0x7f0f0132;
    public static final int mine_icon_arrow_vip = 0x7f0f0133;
    public static final int mine_icon_proxy = 0x7f0f0134;
    public static final int mine_icon_vip = 0x7f0f0135;
    public static final int mine_icon_vip_m = 0x7f0f0136;
    public static final int nav_icon_vip_check = 0x7f0f0137;
    public static final int nav_icon_vip_nor = 0x7f0f0138;
    public static final int pickercity_dialog_top_bg = 0x7f0f0139;
    public static final int pl_rv_ic_empty = 0x7f0f013a;
    public static final int pl_rv_ic_error = 0x7f0f013b;
    public static final int pld_keyboard_del_dark = 0x7f0f013c;
    public static final int pld_keyboard_del_light = 0x7f0f013d;
    public static final int pld_keyboard_done_dark = 0x7f0f013e;
    public static final int pld_keyboard_ok_dark = 0x7f0f013f;
    public static final int pld_tips_succ = 0x7f0f0140;
    /**
     * Here off sorts before star, and star before star_half, which gives 0x7f0f0141, 0x7f0f0142
     * and 0x7f0f0143 in that order.
     */
    public static final int rating_off = 0x7f0f0141;
    public static final int rating_star = 0x7f0f0142;
    public static final int rating_star_half = 0x7f0f0143;
    public static final int sanli_btn_1 = 0x7f0f0144;
    public static final int sanli_btn_2 = 0x7f0f0145;
    public static final int sanli_btn_3 = 0x7f0f0146;
    public static final int sanli_top = 0x7f0f0147;
    public static final int sanli_top_v2 = 0x7f0f0148;
    public static final int sex_five_feman = 0x7f0f0149;
    public static final int sex_five_man = 0x7f0f014a;
    public static final int simulation_back_nor = 0x7f0f014b;
    public static final int simulation_bg_top_banner = 0x7f0f014c;
    public static final int simulation_default_head = 0x7f0f014d;
    public static final int skill_ic_tag = 0x7f0f014e;
    public static final int splash_copyright = 0x7f0f014f;
    /**
     * Each tab has a _normal entry followed by its _pressed entry. The four tabs follow name order
     * (home, live, self, spread), from 0x7f0f0150 to 0x7f0f0157, so each _pressed is its _normal
     * plus 1.
     */
    public static final int tab_home_normal = 0x7f0f0150;
    public static final int tab_home_pressed = 0x7f0f0151;
    public static final int tab_live_normal = 0x7f0f0152;
    public static final int tab_live_pressed = 0x7f0f0153;
    public static final int tab_self_normal = 0x7f0f0154;
    public static final int tab_self_pressed = 0x7f0f0155;
    public static final int tab_spread_normal = 0x7f0f0156;
    public static final int tab_spread_pressed = 0x7f0f0157;
    public static final int v2_bg1 = 0x7f0f0158;
    public static final int v2_bg2 = 0x7f0f0159;
    public static final int vip_experice_card_bg = 0x7f0f015a;
    public static final int vip_pay_header_bg = 0x7f0f015b;
    public static final int xcx_cover_1 = 0x7f0f015c;
    public static final int xcx_qrcode_default = 0x7f0f015d;
    /**
     * The three buttons take 0x7f0f015e to 0x7f0f0160, followed by home_top, the two result images
     * (fail before success) and top.
     */
    public static final int xfjf_btn_1 = 0x7f0f015e;
    public static final int xfjf_btn_2 = 0x7f0f015f;
    public static final int xfjf_btn_3 = 0x7f0f0160;
    public static final int xfjf_home_top = 0x7f0f0161;
    public static final int xfjf_result_fail = 0x7f0f0162;
    public static final int xfjf_result_success = 0x7f0f0163;
    /**
     * This is the highest entry, at index 0x0164 = 356, so the class holds 357 mipmap IDs.
     */
    public static final int xfjf_top = 0x7f0f0164;

    /**
     * The constructor is private and empty, so no instance can be made. Since the class is also
     * final, the only use left is reading the static fields.
     */
    private R$mipmap() {
    }
}
