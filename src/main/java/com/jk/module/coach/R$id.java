/*
 * Provides a fixed table of named int identifiers for Android views and view tags, so code and
 * layouts can refer to them by constant instead of by string. Each name is one public static final
 * field, and nothing is computed or stored at runtime. Because every field is a compile-time
 * constant, Java copies its value into each class that reads it, so a changed value reaches those
 * classes only after they are recompiled. Names appear in ASCII sort order, uppercase first, and
 * each value is larger than the one before it, so no two names share a value.
 */
package com.jk.module.coach;

/**
 * Final, and with only a private constructor, so the type can only be used as a namespace. Callers
 * read static fields such as R$id.tv_title and never hold an instance. The 674 fields span
 * 2131296257 to 2131297987, a range of 1731 numbers, so most of the range is unused gaps. The
 * constants are constant expressions, so they can serve as case labels in a switch on a view's id.
 */
public final class R$id {
   /**
    * The uppercase names sort ahead of every lowercase one. BOTTOM_END and BOTTOM_START differ by
    * one (2131296257, 2131296258), but NO_DEBUG jumps to 2131296264. Stepping from one ID to the
    * next by adding one is therefore not valid across this table.
    */
   public static final int BOTTOM_END = 2131296257;
   public static final int BOTTOM_START = 2131296258;
   public static final int NO_DEBUG = 2131296264;
   public static final int SHOW_ALL = 2131296266;
   public static final int SHOW_PATH = 2131296267;
   public static final int SHOW_PROGRESS = 2131296268;
   public static final int TOP_END = 2131296271;
   public static final int TOP_START = 2131296272;
   public static final int accelerate = 2131296279;
   public static final int accessibility_action_clickable_span = 2131296280;
   /**
    * The numbered accessibility action IDs follow string order, not numeric order. _0 is
    * 2131296281 and _1 is 2131296282, then _10 through _19 take 2131296283 to 2131296292. So base
    * plus n gives the right ID only for n of 0 and 1. Mapping an index to its ID needs an explicit
    * table built from these names.
    */
   public static final int accessibility_custom_action_0 = 2131296281;
   public static final int accessibility_custom_action_1 = 2131296282;
   public static final int accessibility_custom_action_10 = 2131296283;
   public static final int accessibility_custom_action_11 = 2131296284;
   public static final int accessibility_custom_action_12 = 2131296285;
   public static final int accessibility_custom_action_13 = 2131296286;
   public static final int accessibility_custom_action_14 = 2131296287;
   public static final int accessibility_custom_action_15 = 2131296288;
   public static final int accessibility_custom_action_16 = 2131296289;
   public static final int accessibility_custom_action_17 = 2131296290;
   public static final int accessibility_custom_action_18 = 2131296291;
   public static final int accessibility_custom_action_19 = 2131296292;
   /**
    * _2 lands after _19 at 2131296293. Likewise _3 follows _29 at 2131296304, and _30 and _31 come
    * before _4. _4 through _9 then fill 2131296307 to 2131296312 in a row.
    */
   public static final int accessibility_custom_action_2 = 2131296293;
   public static final int accessibility_custom_action_20 = 2131296294;
   public static final int accessibility_custom_action_21 = 2131296295;
   public static final int accessibility_custom_action_22 = 2131296296;
   public static final int accessibility_custom_action_23 = 2131296297;
   public static final int accessibility_custom_action_24 = 2131296298;
   public static final int accessibility_custom_action_25 = 2131296299;
   public static final int accessibility_custom_action_26 = 2131296300;
   public static final int accessibility_custom_action_27 = 2131296301;
   public static final int accessibility_custom_action_28 = 2131296302;
   public static final int accessibility_custom_action_29 = 2131296303;
   public static final int accessibility_custom_action_3 = 2131296304;
   public static final int accessibility_custom_action_30 = 2131296305;
   public static final int accessibility_custom_action_31 = 2131296306;
   public static final int accessibility_custom_action_4 = 2131296307;
   public static final int accessibility_custom_action_5 = 2131296308;
   public static final int accessibility_custom_action_6 = 2131296309;
   public static final int accessibility_custom_action_7 = 2131296310;
   public static final int accessibility_custom_action_8 = 2131296311;
   public static final int accessibility_custom_action_9 = 2131296312;
   /**
    * actionDown, actionDownUp and actionUp sort ahead of action_bar because an uppercase letter
    * has a lower character code than the underscore. That is why these camel-case names come
    * before the underscore family.
    */
   public static final int actionDown = 2131296316;
   public static final int actionDownUp = 2131296317;
   public static final int actionUp = 2131296318;
   /**
    * From action_bar to activity_chooser_view_content the values run with no gap, 2131296321 up to
    * 2131296339, one per name. This contiguity holds only within such runs and is not a rule of
    * the whole table.
    */
   public static final int action_bar = 2131296321;
   public static final int action_bar_activity_content = 2131296322;
   public static final int action_bar_container = 2131296323;
   public static final int action_bar_root = 2131296324;
   public static final int action_bar_spinner = 2131296325;
   public static final int action_bar_subtitle = 2131296326;
   public static final int action_bar_title = 2131296327;
   public static final int action_container = 2131296328;
   public static final int action_context_bar = 2131296329;
   public static final int action_divider = 2131296330;
   public static final int action_image = 2131296331;
   public static final int action_menu_divider = 2131296332;
   public static final int action_menu_presenter = 2131296333;
   public static final int action_mode_bar = 2131296334;
   public static final int action_mode_bar_stub = 2131296335;
   public static final int action_mode_close_button = 2131296336;
   public static final int action_text = 2131296337;
   public static final int actions = 2131296338;
   public static final int activity_chooser_view_content = 2131296339;
   public static final int add = 2131296341;
   public static final int alertTitle = 2131296342;
   public static final int aligned = 2131296343;
   /**
    * Thirteen numbers separate aligned (2131296343) from allStates (2131296356). A reverse mapping
    * built by scanning these fields finds no name for numbers that fall in such gaps.
    */
   public static final int allStates = 2131296356;
   public static final int animateToEnd = 2131296360;
   public static final int animateToStart = 2131296361;
   public static final int antiClockwise = 2131296362;
   public static final int anticipate = 2131296363;
   public static final int arc = 2131296365;
   public static final int arrow = 2131296366;
   public static final int asConfigured = 2131296367;
   public static final int async = 2131296368;
   public static final int auto = 2131296369;
   public static final int autoComplete = 2131296370;
   public static final int autoCompleteToEnd = 2131296371;
   public static final int autoCompleteToStart = 2131296372;
   public static final int aw_btn_help_add = 2131296374;
   public static final int baseline = 2131296377;
   public static final int bestChoice = 2131296380;
   public static final int bg = 2131296381;
   public static final int bg_bottom_white = 2131296386;
   public static final int bkg = 2131296400;
   public static final int blocking = 2131296402;
   public static final int bottom = 2131296403;
   public static final int bounce = 2131296426;
   /**
    * The ten box_ names occupy 2131296430 to 2131296439 without a break. box_customView follows
    * box_custom because the shorter string sorts first.
    */
   public static final int box_bkg = 2131296430;
   public static final int box_body = 2131296431;
   public static final int box_button = 2131296432;
   public static final int box_content = 2131296433;
   public static final int box_custom = 2131296434;
   public static final int box_customView = 2131296435;
   public static final int box_item = 2131296436;
   public static final int box_list = 2131296437;
   public static final int box_progress = 2131296438;
   public static final int box_root = 2131296439;
   /**
    * Button IDs are spread unevenly, for example btn_bottom_create at 2131296458 and btn_bottom_ok
    * at 2131296462. Each must be referenced by its own name, not reached by offset from a
    * neighbour.
    */
   public static final int btn_bottom_create = 2131296458;
   public static final int btn_bottom_ok = 2131296462;
   public static final int btn_cancel = 2131296464;
   public static final int btn_close = 2131296465;
   public static final int btn_confirm = 2131296469;
   public static final int btn_correct = 2131296472;
   public static final int btn_del = 2131296473;
   public static final int btn_delete = 2131296474;
   public static final int btn_download = 2131296475;
   public static final int btn_edit = 2131296476;
   public static final int btn_essence_mine = 2131296479;
   public static final int btn_finish = 2131296488;
   public static final int btn_history = 2131296496;
   public static final int btn_like = 2131296514;
   public static final int btn_opt_txt = 2131296532;
   public static final int btn_option = 2131296533;
   public static final int btn_other = 2131296534;
   /**
    * The three btn_select names are consecutive, 2131296556 to 2131296558. Negative, Other and
    * Positive sort alphabetically here, not by role.
    */
   public static final int btn_selectNegative = 2131296556;
   public static final int btn_selectOther = 2131296557;
   public static final int btn_selectPositive = 2131296558;
   public static final int btn_share = 2131296565;
   public static final int btn_title = 2131296582;
   public static final int buttonPanel = 2131296586;
   public static final int callMeasure = 2131296590;
   public static final int cancel_button = 2131296592;
   public static final int carryVelocity = 2131296594;
   public static final int center = 2131296595;
   public static final int centerCrop = 2131296596;
   public static final int centerInside = 2131296597;
   public static final int chain = 2131296600;
   public static final int chain2 = 2131296601;
   public static final int checkbox = 2131296605;
   public static final int checked = 2131296606;
   public static final int chronometer = 2131296607;
   public static final int circle = 2131296609;
   public static final int circle_center = 2131296610;
   public static final int clear_text = 2131296624;
   public static final int clockwise = 2131296627;
   public static final int closest = 2131296628;
   public static final int compress = 2131296631;
   public static final int confirm_button = 2131296632;
   public static final int constraint = 2131296634;
   public static final int container = 2131296635;
   public static final int content = 2131296636;
   public static final int contentPanel = 2131296637;
   public static final int contiguous = 2131296639;
   public static final int continuousVelocity = 2131296641;
   public static final int coordinator = 2131296643;
   public static final int cos = 2131296645;
   public static final int counterclockwise = 2131296646;
   public static final int cradle = 2131296648;
   public static final int currentState = 2131296650;
   public static final int custom = 2131296651;
   public static final int customPanel = 2131296652;
   public static final int cut = 2131296654;
   public static final int dark = 2131296655;
   public static final int date = 2131296657;
   public static final int date_picker_actions = 2131296658;
   public static final int decelerate = 2131296659;
   public static final int decelerateAndComplete = 2131296660;
   public static final int decor_content_parent = 2131296661;
   public static final int default_ = 2131296663;
   public static final int default_activity_button = 2131296664;
   public static final int deltaRelative = 2131296666;
   public static final int design_bottom_sheet = 2131296670;
   public static final int design_menu_item_action_area = 2131296671;
   public static final int design_menu_item_action_area_stub = 2131296672;
   public static final int design_menu_item_text = 2131296673;
   public static final int design_navigation_view = 2131296674;
   public static final int dialog_button = 2131296675;
   public static final int disjoint = 2131296683;
   public static final int dots = 2131296685;
   /**
    * Eight drag names form an unbroken run from 2131296686 (dragAnticlockwise) to 2131296693
    * (dragUp), ordered by name rather than by direction.
    */
   public static final int dragAnticlockwise = 2131296686;
   public static final int dragClockwise = 2131296687;
   public static final int dragDown = 2131296688;
   public static final int dragEnd = 2131296689;
   public static final int dragLeft = 2131296690;
   public static final int dragRight = 2131296691;
   public static final int dragStart = 2131296692;
   public static final int dragUp = 2131296693;
   public static final int dropdown_menu = 2131296695;
   public static final int easeIn = 2131296697;
   public static final int easeInOut = 2131296698;
   public static final int easeOut = 2131296699;
   public static final int east = 2131296700;
   public static final int edge = 2131296701;
   public static final int edit_captcha = 2131296702;
   public static final int edit_query = 2131296704;
   public static final int edit_text_id = 2131296705;
   public static final int elastic = 2131296706;
   public static final int embed = 2131296707;
   public static final int end = 2131296709;
   public static final int endToStart = 2131296710;
   public static final int escape = 2131296714;
   public static final int et_input = 2131296715;
   /**
    * et_input and et_input_coach are adjacent (2131296715, 2131296716). et_input_name jumps to
    * 2131296719, and phone and school follow at 2131296720 and 2131296721.
    */
   public static final int et_input_coach = 2131296716;
   public static final int et_input_name = 2131296719;
   public static final int et_input_phone = 2131296720;
   public static final int et_input_school = 2131296721;
   public static final int expand_activities_button = 2131296735;
   public static final int expanded_menu = 2131296736;
   public static final int fade = 2131296742;
   public static final int fill = 2131296743;
   public static final int filled = 2131296746;
   public static final int fitCenter = 2131296749;
   public static final int fitEnd = 2131296750;
   public static final int fitStart = 2131296751;
   public static final int fitXY = 2131296753;
   public static final int fixed = 2131296754;
   public static final int flip = 2131296755;
   public static final int floating = 2131296756;
   public static final int forever = 2131296757;
   public static final int fragment_container_view_tag = 2131296758;
   public static final int frost = 2131296759;
   public static final int fullscreen_header = 2131296762;
   public static final int ghost_view = 2131296765;
   public static final int ghost_view_holder = 2131296766;
   public static final int glide_custom_view_target_tag = 2131296767;
   public static final int gone = 2131296768;
   public static final int gradient_ = 2131296769;
   public static final int group_divider = 2131296772;
   public static final int header_title = 2131296778;
   public static final int hide_ime_id = 2131296780;
   public static final int home = 2131296782;
   public static final int honorRequest = 2131296784;
   public static final int horizontal_only = 2131296785;
   public static final int ic_head = 2131296797;
   public static final int ic_head_mine = 2131296800;
   public static final int ic_tips_succ = 2131296812;
   public static final int icon = 2131296814;
   public static final int icon_frame = 2131296815;
   public static final int icon_group = 2131296816;
   public static final int ignore = 2131296818;
   public static final int ignoreRequest = 2131296819;
   public static final int image = 2131296820;
   public static final int img_captcha = 2131296844;
   public static final int img_cover = 2131296852;
   public static final int img_dialogx_menu_icon = 2131296857;
   public static final int img_dialogx_menu_selection = 2131296858;
   public static final int img_dialogx_pop_icon = 2131296859;
   public static final int img_head = 2131296862;
   public static final int img_line = 2131296865;
   public static final int img_tab = 2131296873;
   public static final int img_template_bg = 2131296874;
   public static final int img_top = 2131296877;
   public static final int img_top_txt = 2131296880;
   public static final int img_zoom_activity = 2131296883;
   public static final int immediateStop = 2131296884;
   public static final int included = 2131296885;
   public static final int indeterminate = 2131296886;
   public static final int info = 2131296887;
   public static final int inside = 2131296900;
   public static final int invisible = 2131296906;
   public static final int inward = 2131296907;
   public static final int italic = 2131296909;
   /**
    * Each lettered item has three IDs in a row: the item, then its icon, then its title. So item_a
    * is 2131296910 and item_b is 2131296913. The stride of three holds only for the present
    * values. Code should name each constant rather than compute item_c from item_a.
    */
   public static final int item_a = 2131296910;
   public static final int item_a_icon = 2131296911;
   public static final int item_a_title = 2131296912;
   public static final int item_b = 2131296913;
   public static final int item_b_icon = 2131296914;
   public static final int item_b_title = 2131296915;
   public static final int item_c = 2131296916;
   public static final int item_c_icon = 2131296917;
   public static final int item_c_title = 2131296918;
   public static final int item_d = 2131296919;
   public static final int item_d_icon = 2131296920;
   public static final int item_d_title = 2131296921;
   public static final int item_mult_btn = 2131296922;
   public static final int item_touch_helper_previous_elevation = 2131296923;
   public static final int jumpToEnd = 2131296937;
   public static final int jumpToStart = 2131296938;
   public static final int keyboard = 2131296939;
   /**
    * keyboard_btn_0 through keyboard_btn_9 occupy 2131296940 to 2131296949, so digit d currently
    * maps to 2131296940 plus d. The letter keys break that pattern. keyboard_btn_a and
    * keyboard_btn_b are 2131296950 and 2131296951, but the four bottom keys sort before _c, which
    * pushes it to 2131296956.
    */
   public static final int keyboard_btn_0 = 2131296940;
   public static final int keyboard_btn_1 = 2131296941;
   public static final int keyboard_btn_2 = 2131296942;
   public static final int keyboard_btn_3 = 2131296943;
   public static final int keyboard_btn_4 = 2131296944;
   public static final int keyboard_btn_5 = 2131296945;
   public static final int keyboard_btn_6 = 2131296946;
   public static final int keyboard_btn_7 = 2131296947;
   public static final int keyboard_btn_8 = 2131296948;
   public static final int keyboard_btn_9 = 2131296949;
   public static final int keyboard_btn_a = 2131296950;
   public static final int keyboard_btn_b = 2131296951;
   public static final int keyboard_btn_bottom_left = 2131296952;
   public static final int keyboard_btn_bottom_right = 2131296953;
   public static final int keyboard_btn_bottom_right_img = 2131296954;
   public static final int keyboard_btn_bottom_right_txt = 2131296955;
   public static final int keyboard_btn_c = 2131296956;
   public static final int keyboard_btn_clean = 2131296957;
   /**
    * After the bottom keys, clean sorts between c and d. That gives c 2131296956, clean
    * 2131296957, d 2131296958, e 2131296959 and f 2131296960.
    */
   public static final int keyboard_btn_d = 2131296958;
   public static final int keyboard_btn_e = 2131296959;
   public static final int keyboard_btn_f = 2131296960;
   /**
    * keyboard_btn_ok, at 2131296961, closes the keyboard run. All 22 keyboard_btn names sit in one
    * unbroken block starting at 2131296940.
    */
   public static final int keyboard_btn_ok = 2131296961;
   public static final int labeled = 2131296962;
   public static final int layout = 2131296963;
   public static final int layout_1 = 2131296981;
   public static final int layout_award_style = 2131296986;
   public static final int layout_btns = 2131296989;
   public static final int layout_content = 2131296993;
   public static final int layout_date = 2131297000;
   public static final int layout_essence_mine = 2131297004;
   public static final int layout_head = 2131297006;
   public static final int layout_main = 2131297011;
   /**
    * layout_rg_learn_mode stands far from the two rb_learn_mode IDs it shares a suffix with,
    * 2131297356 and 2131297357. Sort order by full name, not grouping by feature, decides where
    * each value falls.
    */
   public static final int layout_rg_learn_mode = 2131297023;
   public static final int left = 2131297042;
   public static final int leftToRight = 2131297043;
   public static final int legacy = 2131297044;
   public static final int light = 2131297045;
   public static final int line1 = 2131297047;
   public static final int line2 = 2131297048;
   public static final int line3 = 2131297049;
   public static final int line_1 = 2131297051;
   public static final int line_2 = 2131297052;
   public static final int line_bottom = 2131297056;
   public static final int line_divider = 2131297057;
   public static final int line_top = 2131297060;
   public static final int linear = 2131297062;
   public static final int listMenu = 2131297064;
   public static final int listMode = 2131297065;
   public static final int list_item = 2131297066;
   public static final int m3_side_sheet = 2131297093;
   /**
    * m3_side_sheet precedes the mCarlWebView and other m-prefixed camel-case names because a digit
    * sorts before any letter.
    */
   public static final int mCarlWebView = 2131297099;
   public static final int mExamTime = 2131297105;
   public static final int mFullListView = 2131297109;
   public static final int mPhotoView = 2131297123;
   public static final int mRatingBarDiff = 2131297129;
   public static final int mViewActionBar = 2131297138;
   public static final int mViewActionBarTab = 2131297140;
   public static final int mViewKeyboard = 2131297152;
   public static final int mViewPager = 2131297175;
   public static final int marquee = 2131297188;
   public static final int masked = 2131297190;
   public static final int match_constraint = 2131297191;
   public static final int match_parent = 2131297192;
   /**
    * The twenty material_ names from material_clock_display to material_value_index run without a
    * gap, 2131297193 to 2131297212.
    */
   public static final int material_clock_display = 2131297193;
   public static final int material_clock_display_and_toggle = 2131297194;
   public static final int material_clock_face = 2131297195;
   public static final int material_clock_hand = 2131297196;
   public static final int material_clock_level = 2131297197;
   public static final int material_clock_period_am_button = 2131297198;
   public static final int material_clock_period_pm_button = 2131297199;
   public static final int material_clock_period_toggle = 2131297200;
   public static final int material_hour_text_input = 2131297201;
   public static final int material_hour_tv = 2131297202;
   public static final int material_label = 2131297203;
   public static final int material_minute_text_input = 2131297204;
   public static final int material_minute_tv = 2131297205;
   public static final int material_textinput_timepicker = 2131297206;
   public static final int material_timepicker_cancel_button = 2131297207;
   public static final int material_timepicker_container = 2131297208;
   public static final int material_timepicker_mode_button = 2131297209;
   public static final int material_timepicker_ok_button = 2131297210;
   public static final int material_timepicker_view = 2131297211;
   public static final int material_value_index = 2131297212;
   public static final int matrix = 2131297213;
   public static final int message = 2131297215;
   public static final int middle = 2131297217;
   public static final int mini = 2131297218;
   public static final int month = 2131297220;
   public static final int month_grid = 2131297221;
   public static final int month_navigation_bar = 2131297222;
   public static final int month_navigation_fragment_toggle = 2131297223;
   public static final int month_navigation_next = 2131297224;
   public static final int month_navigation_previous = 2131297225;
   public static final int month_title = 2131297226;
   public static final int motion_base = 2131297227;
   /**
    * The mtrl_ names run unbroken from 2131297229 to 2131297251, twenty-three in all.
    */
   public static final int mtrl_anchor_parent = 2131297229;
   public static final int mtrl_calendar_day_selector_frame = 2131297230;
   public static final int mtrl_calendar_days_of_week = 2131297231;
   public static final int mtrl_calendar_frame = 2131297232;
   public static final int mtrl_calendar_main_pane = 2131297233;
   public static final int mtrl_calendar_months = 2131297234;
   public static final int mtrl_calendar_selection_frame = 2131297235;
   public static final int mtrl_calendar_text_input_frame = 2131297236;
   public static final int mtrl_calendar_year_selector_frame = 2131297237;
   public static final int mtrl_card_checked_layer_id = 2131297238;
   public static final int mtrl_child_content_container = 2131297239;
   public static final int mtrl_internal_children_alpha_tag = 2131297240;
   public static final int mtrl_motion_snapshot_view = 2131297241;
   public static final int mtrl_picker_fullscreen = 2131297242;
   public static final int mtrl_picker_header = 2131297243;
   public static final int mtrl_picker_header_selection_text = 2131297244;
   public static final int mtrl_picker_header_title_and_selection = 2131297245;
   public static final int mtrl_picker_header_toggle = 2131297246;
   public static final int mtrl_picker_text_input_date = 2131297247;
   public static final int mtrl_picker_text_input_range_end = 2131297248;
   public static final int mtrl_picker_text_input_range_start = 2131297249;
   public static final int mtrl_picker_title_text = 2131297250;
   public static final int mtrl_view_tag_bottom_padding = 2131297251;
   public static final int multiply = 2131297252;
   public static final int nav_controller_view_tag = 2131297254;
   public static final int nav_host_fragment_container = 2131297257;
   /**
    * Seven navigation_bar_item and navigation_header names take 2131297265 to 2131297271 in a row.
    */
   public static final int navigation_bar_item_active_indicator_view = 2131297265;
   public static final int navigation_bar_item_icon_container = 2131297266;
   public static final int navigation_bar_item_icon_view = 2131297267;
   public static final int navigation_bar_item_labels_group = 2131297268;
   public static final int navigation_bar_item_large_label_view = 2131297269;
   public static final int navigation_bar_item_small_label_view = 2131297270;
   public static final int navigation_header_container = 2131297271;
   public static final int neverCompleteToEnd = 2131297274;
   public static final int neverCompleteToStart = 2131297275;
   public static final int noState = 2131297277;
   public static final int none = 2131297278;
   public static final int normal = 2131297279;
   public static final int north = 2131297280;
   public static final int notification_background = 2131297281;
   public static final int notification_main_column = 2131297282;
   public static final int notification_main_column_container = 2131297283;
   public static final int off = 2131297285;
   public static final int on = 2131297286;
   public static final int onTouch = 2131297288;
   /**
    * The fourteen open_search names form one contiguous run from 2131297291 to 2131297304.
    */
   public static final int open_search_bar_text_view = 2131297291;
   public static final int open_search_view_background = 2131297292;
   public static final int open_search_view_clear_button = 2131297293;
   public static final int open_search_view_content_container = 2131297294;
   public static final int open_search_view_divider = 2131297295;
   public static final int open_search_view_dummy_toolbar = 2131297296;
   public static final int open_search_view_edit_text = 2131297297;
   public static final int open_search_view_header_container = 2131297298;
   public static final int open_search_view_root = 2131297299;
   public static final int open_search_view_scrim = 2131297300;
   public static final int open_search_view_search_prefix = 2131297301;
   public static final int open_search_view_status_bar_spacer = 2131297302;
   public static final int open_search_view_toolbar = 2131297303;
   public static final int open_search_view_toolbar_container = 2131297304;
   public static final int outline = 2131297306;
   public static final int outside = 2131297307;
   public static final int outward = 2131297308;
   public static final int oval = 2131297309;
   public static final int overshoot = 2131297310;
   public static final int packed = 2131297311;
   public static final int parallax = 2131297312;
   public static final int parent = 2131297313;
   public static final int parentPanel = 2131297314;
   public static final int parentRelative = 2131297315;
   public static final int parent_matrix = 2131297316;
   public static final int password_toggle = 2131297317;
   public static final int path = 2131297318;
   public static final int pathRelative = 2131297319;
   public static final int percent = 2131297322;
   public static final int photo = 2131297324;
   public static final int pin = 2131297326;
   /**
    * The five pl_rv names are consecutive, 2131297327 to 2131297331, ordered alphabetically as
    * empty, error, loading, recycler, swipe_refresh.
    */
   public static final int pl_rv_empty = 2131297327;
   public static final int pl_rv_error = 2131297328;
   public static final int pl_rv_loading = 2131297329;
   public static final int pl_rv_recycler = 2131297330;
   public static final int pl_rv_swipe_refresh = 2131297331;
   public static final int position = 2131297333;
   public static final int postLayout = 2131297334;
   public static final int preferences_detail = 2131297335;
   public static final int preferences_header = 2131297336;
   public static final int preferences_sliding_pane_layout = 2131297337;
   public static final int pressed = 2131297338;
   public static final int progress = 2131297340;
   public static final int progress_circular = 2131297345;
   public static final int progress_horizontal = 2131297347;
   public static final int progressbar = 2131297349;
   public static final int radio = 2131297351;
   /**
    * This is the only pair of learn-mode radio IDs, adjacent at 2131297356 and 2131297357, with
    * default before recite by spelling.
    */
   public static final int rb_learn_mode_default = 2131297356;
   public static final int rb_learn_mode_recite = 2131297357;
   public static final int rectangle = 2131297364;
   public static final int rectangles = 2131297365;
   /**
    * Four similarly spelled list names (recycleView, recycler, recycler_view, recyclerview) are
    * distinct constants with values 2131297366 to 2131297369. Using the wrong one gives a
    * different ID, not an alias.
    */
   public static final int recycleView = 2131297366;
   public static final int recycler = 2131297367;
   public static final int recycler_view = 2131297368;
   public static final int recyclerview = 2131297369;
   public static final int report_drawn = 2131297373;
   public static final int reverseSawtooth = 2131297378;
   public static final int right = 2131297382;
   public static final int rightToLeft = 2131297383;
   public static final int right_icon = 2131297384;
   public static final int right_side = 2131297385;
   public static final int rounded = 2131297391;
   public static final int row_index_key = 2131297392;
   public static final int rvp_fragment_container = 2131297395;
   public static final int save_non_transition_alpha = 2131297396;
   public static final int save_overlay_view = 2131297397;
   public static final int sawtooth = 2131297398;
   public static final int scale = 2131297399;
   public static final int screen = 2131297400;
   public static final int scrollIndicatorDown = 2131297402;
   public static final int scrollIndicatorUp = 2131297403;
   public static final int scrollView = 2131297404;
   public static final int scrollable = 2131297405;
   public static final int seal = 2131297406;
   public static final int search_badge = 2131297407;
   public static final int search_bar = 2131297408;
   public static final int search_button = 2131297409;
   public static final int search_close_btn = 2131297410;
   public static final int search_edit_frame = 2131297411;
   public static final int search_go_btn = 2131297412;
   public static final int search_mag_icon = 2131297413;
   public static final int search_plate = 2131297414;
   public static final int search_src_text = 2131297416;
   public static final int search_voice_btn = 2131297417;
   public static final int seekbar = 2131297421;
   public static final int seekbar_value = 2131297422;
   public static final int select_dialog_listview = 2131297423;
   public static final int selected = 2131297424;
   public static final int selection_type = 2131297425;
   public static final int share_weixin_chat = 2131297448;
   public static final int share_weixin_friends = 2131297449;
   public static final int sharedValueSet = 2131297450;
   public static final int sharedValueUnset = 2131297451;
   public static final int shortcut = 2131297452;
   public static final int sin = 2131297469;
   public static final int skipped = 2131297471;
   public static final int slide = 2131297472;
   public static final int sliding_pane_detail_container = 2131297473;
   public static final int sliding_pane_layout = 2131297474;
   public static final int snackbar_action = 2131297475;
   public static final int snackbar_text = 2131297476;
   public static final int south = 2131297480;
   public static final int space = 2131297481;
   public static final int space1 = 2131297482;
   public static final int space_dialogx_right_padding = 2131297486;
   public static final int space_other_button = 2131297487;
   public static final int spacer = 2131297488;
   public static final int special_effects_controller_view_tag = 2131297489;
   public static final int spinner = 2131297493;
   public static final int spline = 2131297495;
   public static final int split_action_bar = 2131297496;
   public static final int spread = 2131297497;
   public static final int spread_inside = 2131297498;
   public static final int spring = 2131297499;
   public static final int square = 2131297500;
   public static final int src_atop = 2131297501;
   public static final int src_in = 2131297502;
   public static final int src_over = 2131297503;
   public static final int standard = 2131297505;
   public static final int start = 2131297506;
   public static final int startHorizontal = 2131297507;
   public static final int startToEnd = 2131297508;
   public static final int startVertical = 2131297509;
   public static final int staticLayout = 2131297510;
   public static final int staticPostLayout = 2131297511;
   /**
    * step1_names is 2131297513 and step1_rb_group_km sits just after at 2131297514. step1_rb_km1
    * to step1_rb_km4 follow as 2131297515 to 2131297518. step1_rb_no comes last at 2131297519
    * because n sorts after k.
    */
   public static final int step1_names = 2131297513;
   public static final int step1_rb_group_km = 2131297514;
   public static final int step1_rb_km1 = 2131297515;
   public static final int step1_rb_km2 = 2131297516;
   public static final int step1_rb_km3 = 2131297517;
   public static final int step1_rb_km4 = 2131297518;
   public static final int step1_rb_no = 2131297519;
   public static final int stop = 2131297520;
   public static final int stretch = 2131297522;
   public static final int student_name = 2131297523;
   public static final int submenuarrow = 2131297524;
   public static final int submit_area = 2131297525;
   public static final int succ_content = 2131297526;
   public static final int succ_title = 2131297528;
   public static final int switchWidget = 2131297536;
   public static final int tabMode = 2131297539;
   public static final int tabs = 2131297540;
   /**
    * Thirteen tag_ names occupy 2131297542 to 2131297554 in a row, and template follows directly
    * at 2131297555.
    */
   public static final int tag_accessibility_actions = 2131297542;
   public static final int tag_accessibility_clickable_spans = 2131297543;
   public static final int tag_accessibility_heading = 2131297544;
   public static final int tag_accessibility_pane_title = 2131297545;
   public static final int tag_on_apply_window_listener = 2131297546;
   public static final int tag_on_receive_content_listener = 2131297547;
   public static final int tag_on_receive_content_mime_types = 2131297548;
   public static final int tag_screen_reader_focusable = 2131297549;
   public static final int tag_state_description = 2131297550;
   public static final int tag_transition_group = 2131297551;
   public static final int tag_unhandled_key_event_manager = 2131297552;
   public static final int tag_unhandled_key_listeners = 2131297553;
   public static final int tag_window_insets_animation_callback = 2131297554;
   public static final int template = 2131297555;
   public static final int text = 2131297556;
   public static final int text2 = 2131297557;
   public static final int textDesc = 2131297558;
   public static final int textSpacerNoButtons = 2131297560;
   public static final int textSpacerNoTitle = 2131297561;
   public static final int text_input_end_icon = 2131297565;
   public static final int text_input_error_icon = 2131297566;
   public static final int text_input_start_icon = 2131297567;
   public static final int textinput_counter = 2131297572;
   public static final int textinput_error = 2131297573;
   public static final int textinput_helper_text = 2131297574;
   public static final int textinput_placeholder = 2131297575;
   public static final int textinput_prefix_text = 2131297576;
   public static final int textinput_suffix_text = 2131297577;
   public static final int time = 2131297580;
   public static final int title = 2131297581;
   public static final int titleDividerNoCustom = 2131297582;
   public static final int title_template = 2131297586;
   public static final int toast_img = 2131297588;
   public static final int toast_tv = 2131297589;
   public static final int toolbar_btn_back = 2131297592;
   public static final int toolbar_btn_read = 2131297593;
   public static final int toolbar_btn_read_anim = 2131297594;
   public static final int toolbar_btn_setting = 2131297595;
   public static final int top = 2131297596;
   public static final int topPanel = 2131297597;
   public static final int touch_outside = 2131297599;
   public static final int transition_clip = 2131297602;
   public static final int transition_current_scene = 2131297603;
   public static final int transition_image_transform = 2131297604;
   public static final int transition_layout_save = 2131297605;
   public static final int transition_pause_alpha = 2131297606;
   public static final int transition_position = 2131297607;
   public static final int transition_scene_layoutid_cache = 2131297608;
   public static final int transition_transform = 2131297609;
   public static final int triangle = 2131297610;
   /**
    * tvIndicator at 2131297662 comes fifty-two numbers after triangle (2131297610). The tv_ names
    * that follow are widely spaced, so neighbours here often differ by dozens.
    */
   public static final int tvIndicator = 2131297662;
   public static final int tv_answer = 2131297680;
   public static final int tv_answer_you = 2131297683;
   public static final int tv_awarded = 2131297692;
   /**
    * tv_coach_info_desc, _name and _phone are consecutive (2131297702 to 2131297704). The matching
    * tv_student_info pair is far away at 2131297852 and 2131297853.
    */
   public static final int tv_coach_info_desc = 2131297702;
   public static final int tv_coach_info_name = 2131297703;
   public static final int tv_coach_info_phone = 2131297704;
   public static final int tv_content = 2131297709;
   public static final int tv_content_official = 2131297714;
   public static final int tv_desc = 2131297725;
   public static final int tv_desc_1 = 2131297726;
   public static final int tv_desc_2 = 2131297727;
   public static final int tv_diff_title = 2131297729;
   public static final int tv_like = 2131297777;
   public static final int tv_like_count = 2131297778;
   public static final int tv_lock = 2131297779;
   public static final int tv_msg = 2131297791;
   public static final int tv_name = 2131297793;
   public static final int tv_name_desc = 2131297796;
   public static final int tv_num = 2131297807;
   /**
    * tv_num, tv_num1, tv_num2 and tv_ok run from 2131297807 to 2131297810. tv_num1 is therefore
    * one more than tv_num, not equal to it.
    */
   public static final int tv_num1 = 2131297808;
   public static final int tv_num2 = 2131297809;
   public static final int tv_ok = 2131297810;
   public static final int tv_phone = 2131297820;
   public static final int tv_school = 2131297840;
   public static final int tv_student_info_desc = 2131297852;
   public static final int tv_student_info_name = 2131297853;
   public static final int tv_title = 2131297864;
   public static final int tv_title_name = 2131297879;
   public static final int tv_title_phone = 2131297880;
   public static final int tv_title_school = 2131297883;
   public static final int tv_title_sub = 2131297885;
   public static final int tv_wrong_rate = 2131297911;
   public static final int tv_wrong_rate_title = 2131297912;
   /**
    * The nine txt_ names from txt_dialog_tip to txt_input are consecutive, 2131297914 to
    * 2131297922.
    */
   public static final int txt_dialog_tip = 2131297914;
   public static final int txt_dialog_title = 2131297915;
   public static final int txt_dialogx_button = 2131297916;
   public static final int txt_dialogx_menu_text = 2131297917;
   public static final int txt_dialogx_pop_message = 2131297918;
   public static final int txt_dialogx_pop_text = 2131297919;
   public static final int txt_dialogx_pop_title = 2131297920;
   public static final int txt_info = 2131297921;
   public static final int txt_input = 2131297922;
   public static final int unchecked = 2131297923;
   public static final int uniform = 2131297924;
   public static final int unlabeled = 2131297925;
   public static final int up = 2131297926;
   public static final int vbl_awarded = 2131297932;
   public static final int vbl_compliment = 2131297933;
   public static final int vertical_only = 2131297937;
   public static final int view_line = 2131297964;
   public static final int view_offset_helper = 2131297966;
   public static final int view_transition = 2131297967;
   /**
    * The four view_tree names sit at 2131297968 to 2131297971, between view_transition and
    * viewpager in sort order.
    */
   public static final int view_tree_lifecycle_owner = 2131297968;
   public static final int view_tree_on_back_pressed_dispatcher_owner = 2131297969;
   public static final int view_tree_saved_state_registry_owner = 2131297970;
   public static final int view_tree_view_model_store_owner = 2131297971;
   public static final int viewpager = 2131297972;
   public static final int visible = 2131297973;
   public static final int visible_removing_fragment_view_tag = 2131297974;
   public static final int webview_err = 2131297976;
   public static final int webview_progress = 2131297977;
   public static final int webview_webview = 2131297978;
   public static final int west = 2131297979;
   public static final int with_icon = 2131297981;
   public static final int withinBounds = 2131297982;
   public static final int wrap = 2131297983;
   public static final int wrap_content = 2131297984;
   public static final int wrap_content_constrained = 2131297985;
   /**
    * x_right, at 2131297987, is the largest value in the table, and BOTTOM_END at 2131296257 is
    * the smallest. Any number outside that closed range is not one of these constants.
    */
   public static final int x_left = 2131297986;
   public static final int x_right = 2131297987;

   /**
    * Empty and private, so no code outside this class can create an instance, and the final class
    * cannot be subclassed to reach it.
    */
   private R$id() {
   }
}
