/*
 * Holds fixed int resource ids for pldialog, grouped into eleven nested final holder classes, one
 * per resource kind, so callers reach each value as a static field such as R_2.layout.pl_dialog.
 * Every constructor is private, so no holder can be created from outside the class, and there is
 * no state that changes or order of calls to keep. The one cross-group link is that
 * styleable.KeyBoard repeats the attr.KB_ values in order and the KeyBoard_ constants give each
 * one's index in that array, so those three pieces must be edited together.
 */
package com.welrotro.pldialog;

/**
 * pldialog 的资源ID常量
 */
public final class R_2 {
    /**
     * A private constructor means no instance of the outer holder can be made outside this class;
     * members are only read statically.
     */
    private R_2() {
    }

    /**
     * Animation resource ids; the values are not contiguous, since fade_out and push_enter are
     * 2130772041 and 2130772065, so none can be worked out from a neighbour.
     */
    public static final class anim {

        /**
         * Same private-constructor rule as the outer holder, repeated in every nested class.
         */
        private anim() {
        }

        /**
         * Each static final int with a constant initializer is a compile-time constant, so javac
         * copies the number into every class that reads it; after changing a value here, callers
         * keep the old number until they are recompiled.
         */
        public static final int fade_in = 2130772040;
        public static final int fade_out = 2130772041;
        public static final int push_enter = 2130772065;
        public static final int push_exit = 2130772066;
    }

    /**
     * Keyboard attribute ids; the twelve values run from 2130968578 to 2130968589 in declaration
     * order and are the same numbers, in the same order, as styleable.KeyBoard.
     */
    public static final class attr {
        private attr() {
        }

        /**
         * Renumbering any attribute here also requires changing the matching element of
         * styleable.KeyBoard, because that array repeats the numbers as literals rather than
         * referring to these fields.
         */
        public static final int KB_AllCap = 2130968578;
        public static final int KB_BtnBg = 2130968579;
        public static final int KB_BtnBottomLeft_text = 2130968580;
        public static final int KB_BtnBottomLeft_textColor = 2130968581;
        public static final int KB_BtnBottomLeft_textSize = 2130968582;
        public static final int KB_BtnBottomRight_img = 2130968583;
        public static final int KB_BtnBottomRight_text = 2130968584;
        public static final int KB_BtnBottomRight_textColor = 2130968585;
        public static final int KB_BtnBottomRight_textSize = 2130968586;
        public static final int KB_Theme = 2130968587;
        public static final int KB_textColor = 2130968588;
        public static final int KB_textSize = 2130968589;
    }

    /**
     * Color resource ids; each int is an id, not a packed colour value, and the compiler cannot
     * tell the two apart because both are plain ints.
     */
    public static final class color {
        private color() {
        }

        /**
         * Passing one of these numbers straight to a method that expects a colour value compiles
         * but yields the wrong colour.
         */
        public static final int colorBlack = 2131099793;
        public static final int colorBlue = 2131099794;
        public static final int colorGray = 2131099806;
        public static final int colorGray_30 = 2131099807;
        public static final int colorGreen = 2131099808;
        public static final int colorGrey = 2131099809;
        public static final int colorOrange = 2131099810;
        public static final int colorPress = 2131099811;
        public static final int colorPressTrans = 2131099812;
        public static final int colorRed = 2131099820;
        public static final int colorWhite = 2131099821;
        public static final int colorYellow = 2131099822;
        public static final int divider = 2131099893;
        public static final int keyboard_bg_color = 2131099904;
        public static final int keyboard_dark_cell_bg_color = 2131099905;
        public static final int pld_default_bg = 2131100590;
        public static final int pld_edit_activated_color = 2131100591;
        public static final int text_333 = 2131100636;
        public static final int text_666 = 2131100639;
        public static final int text_666_to_999 = 2131100640;
        public static final int text_999 = 2131100642;
        public static final int text_aaa = 2131100643;
        public static final int text_ccc = 2131100645;
        public static final int trans = 2131100649;
    }

    /**
     * Dimension resource ids; each value is an id, not a size, so arithmetic on them gives no
     * meaningful length.
     */
    public static final class dimen {
        private dimen() {
        }

        public static final int pld_px_0_5 = 2131166225;
        public static final int pld_px_1 = 2131166226;
        public static final int pld_px_10 = 2131166227;
        public static final int pld_px_12 = 2131166228;
        public static final int pld_px_120 = 2131166229;
        public static final int pld_px_13 = 2131166230;
        public static final int pld_px_14 = 2131166231;
        public static final int pld_px_16 = 2131166232;
        public static final int pld_px_18 = 2131166233;
        public static final int pld_px_1_5 = 2131166234;
        public static final int pld_px_2 = 2131166235;
        public static final int pld_px_20 = 2131166236;
        public static final int pld_px_24 = 2131166237;
        public static final int pld_px_240 = 2131166238;
        public static final int pld_px_30 = 2131166239;
        public static final int pld_px_32 = 2131166240;
        public static final int pld_px_320 = 2131166241;
        public static final int pld_px_4 = 2131166242;
        public static final int pld_px_40 = 2131166243;
        public static final int pld_px_44 = 2131166244;
        public static final int pld_px_48 = 2131166245;
        public static final int pld_px_56 = 2131166246;
        public static final int pld_px_6 = 2131166247;
        public static final int pld_px_64 = 2131166248;
        public static final int pld_px_72 = 2131166249;
        public static final int pld_px_8 = 2131166250;
        public static final int pld_px_96 = 2131166251;
    }

    /**
     * Drawable resource ids, held as plain int constants like every other group.
     */
    public static final class drawable {
        private drawable() {
        }

        public static final int bg_edit = 2131230915;
        public static final int bg_keyboard_gray = 2131230925;
        public static final int bg_keyboard_white = 2131230926;
        public static final int bg_r16_black_t99 = 2131230930;
        public static final int bg_r64_press = 2131230942;
        public static final int bg_r64_press_trans = 2131230943;
        public static final int bg_r8_black_t99 = 2131230949;
        public static final int bg_r8_press_trans = 2131230950;
        public static final int btn_r4_stroke_white = 2131230989;
        public static final int btn_r4_stroke_white_bottom = 2131230990;
        public static final int btn_r4_stroke_white_middle = 2131230991;
        public static final int btn_r4_stroke_white_top = 2131230992;
        public static final int ic_baseline_close_24 = 2131231081;
        public static final int ic_keyboard_close = 2131231103;
        public static final int ic_keyboard_del = 2131231104;
        public static final int ic_toast_alert = 2131231163;
        public static final int ic_toast_err = 2131231164;
        public static final int ic_toast_info = 2131231165;
        public static final int ic_toast_right = 2131231166;
        public static final int list_selector = 2131231183;
        public static final int list_selector_r4_lb = 2131231188;
        public static final int list_selector_r4_rb = 2131231189;
        public static final int list_selector_r64 = 2131231191;
        public static final int list_selector_r64_trans = 2131231192;
        public static final int list_selector_r8_trans = 2131231194;
        public static final int list_selector_trans = 2131231196;
        public static final int list_selector_white = 2131231197;
        public static final int pld_btn_cancel = 2131231344;
        public static final int pld_btn_fixed = 2131231345;
        public static final int pld_dialog_full = 2131231346;
    }

    /**
     * View id constants; a view looked up by one of these only matches if its id carries the same
     * number.
     */
    public static final class id {
        private id() {
        }

        public static final int bg = 2131296381;
        public static final int btn_cancel = 2131296464;
        public static final int btn_close = 2131296465;
        public static final int btn_confirm = 2131296469;
        public static final int btn_del = 2131296473;
        public static final int btn_other = 2131296534;
        public static final int dark = 2131296655;
        public static final int et_input = 2131296715;
        public static final int ic_tips_succ = 2131296812;
        public static final int keyboard = 2131296939;
        /**
         * Digit ids are consecutive: keyboard_btn_0 plus 9 is 2131296949, keyboard_btn_9. The
         * letter ids are not: keyboard_btn_0 plus 12 is 2131296952, keyboard_btn_bottom_left,
         * while keyboard_btn_c is 2131296956. An index-based offset is only valid from 0 to 11,
         * covering digits 0 to 9 plus a and b.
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
        public static final int keyboard_btn_d = 2131296958;
        public static final int keyboard_btn_e = 2131296959;
        public static final int keyboard_btn_f = 2131296960;
        public static final int keyboard_btn_ok = 2131296961;
        public static final int layout_btns = 2131296989;
        public static final int layout_content = 2131296993;
        public static final int layout_main = 2131297011;
        public static final int light = 2131297045;
        public static final int line1 = 2131297047;
        public static final int line2 = 2131297048;
        public static final int mPhotoView = 2131297123;
        public static final int mViewKeyboard = 2131297152;
        public static final int progress = 2131297340;
        public static final int space = 2131297481;
        public static final int space1 = 2131297482;
        public static final int succ_content = 2131297526;
        public static final int succ_title = 2131297528;
        public static final int toast_img = 2131297588;
        public static final int toast_tv = 2131297589;
        public static final int tv_content = 2131297709;
        public static final int tv_msg = 2131297791;
        public static final int tv_num = 2131297807;
        public static final int tv_ok = 2131297810;
        public static final int tv_title = 2131297864;
        public static final int tv_title_sub = 2131297885;
    }

    /**
     * Layout resource ids; the sequence skips a value between pl_dialog_input_2 at 2131493263 and
     * pl_dialog_input_hex at 2131493265.
     */
    public static final class layout {
        private layout() {
        }

        public static final int pl_dialog = 2131493259;
        public static final int pl_dialog_2 = 2131493260;
        public static final int pl_dialog_choice = 2131493261;
        public static final int pl_dialog_input = 2131493262;
        public static final int pl_dialog_input_2 = 2131493263;
        public static final int pl_dialog_input_hex = 2131493265;
        public static final int pl_dialog_input_num = 2131493266;
        public static final int pl_dialog_loading = 2131493267;
        public static final int pl_dialog_loading_txt = 2131493268;
        public static final int pl_dialog_photo_preview = 2131493271;
        public static final int pl_dialog_tips = 2131493272;
        public static final int pl_dialog_tips_succ = 2131493273;
        public static final int pl_popup_input_num = 2131493274;
        public static final int pl_toast = 2131493282;
        public static final int view_keyboard = 2131493353;
        public static final int view_keyboard_hex = 2131493354;
    }

    /**
     * Mipmap image ids, a separate group from the drawable ids above.
     */
    public static final class mipmap {
        private mipmap() {
        }

        public static final int pld_keyboard_del_dark = 2131689788;
        public static final int pld_keyboard_del_light = 2131689789;
        public static final int pld_keyboard_done_dark = 2131689790;
        public static final int pld_keyboard_ok_dark = 2131689791;
        public static final int pld_tips_succ = 2131689792;
    }

    /**
     * Style ids; the values are not contiguous, since PLAppDialog_TransBg_FadeInOut is 2132017498
     * and PLAppDialog_TransBg_PushInOut is 2132017500.
     */
    public static final class style {
        private style() {
        }

        public static final int PLAnimationFadeInOut = 2132017494;
        public static final int PLAnimationPushInOut = 2132017495;
        public static final int PLAppDialog = 2132017496;
        public static final int PLAppDialog_TransBg = 2132017497;
        public static final int PLAppDialog_TransBg_FadeInOut = 2132017498;
        public static final int PLAppDialog_TransBg_PushInOut = 2132017500;
        public static final int PLKeyboardBtn = 2132017501;
        public static final int PLKeyboardStyle = 2132017502;
        public static final int ShapeStyleOval = 2132017629;
        public static final int ShapeStyleR16 = 2132017630;
        public static final int ShapeStyleR4 = 2132017631;
        public static final int ShapeStyleR6 = 2132017632;
        public static final int ShapeStyleR8 = 2132017633;
    }

    /**
     * Follows the Android styleable layout: an int[] of attribute ids plus one int index per
     * attribute, named after the array and the attribute joined by an underscore.
     */
    public static final class styleable {
        private styleable() {
        }

        /**
         * Element i equals the attr.KB_ constant declared at position i, so element 0 is
         * 2130968578, attr.KB_AllCap, and element 9 is 2130968587, attr.KB_Theme. The array is not
         * a compile-time constant, so unlike the int fields its contents are read at run time
         * rather than copied into callers.
         */
        public static final int[] KeyBoard = {
                2130968578,
                2130968579,
                2130968580,
                2130968581,
                2130968582,
                2130968583,
                2130968584,
                2130968585,
                2130968586,
                2130968587,
                2130968588,
                2130968589
        };
        /**
         * Indices 0 through 11 into KeyBoard. For example, KeyBoard[KeyBoard_KB_textSize] is
         * KeyBoard[11], which is 2130968589 and equal to attr.KB_textSize. If an index and the
         * array order drift apart, the index silently points at a different attribute, and no
         * compile or run-time error reports it.
         */
        public static final int KeyBoard_KB_AllCap = 0;
        public static final int KeyBoard_KB_BtnBg = 1;
        public static final int KeyBoard_KB_BtnBottomLeft_text = 2;
        public static final int KeyBoard_KB_BtnBottomLeft_textColor = 3;
        public static final int KeyBoard_KB_BtnBottomLeft_textSize = 4;
        public static final int KeyBoard_KB_BtnBottomRight_img = 5;
        public static final int KeyBoard_KB_BtnBottomRight_text = 6;
        public static final int KeyBoard_KB_BtnBottomRight_textColor = 7;
        public static final int KeyBoard_KB_BtnBottomRight_textSize = 8;
        /**
         * Index 9 selects the tenth element, 2130968587, which equals attr.KB_Theme.
         */
        public static final int KeyBoard_KB_Theme = 9;
        public static final int KeyBoard_KB_textColor = 10;
        public static final int KeyBoard_KB_textSize = 11;
    }

    /**
     * XML resource ids; the two values are consecutive, 2132148225 and 2132148226.
     */
    public static final class xml {
        private xml() {
        }

        public static final int keyboard_car_number_letters = 2132148225;
        public static final int keyboard_car_number_provinces = 2132148226;
    }
}
