/*
 * Holds one compile-time int constant per animation resource name, so code can pass a number where
 * an animation is expected instead of a string. Values rise with the alphabetical order of the
 * names. Java inlines static final ints into every class that reads them, so a changed value only
 * reaches callers once they are recompiled. The class keeps no state and needs no call order; it
 * only serves as a namespace.
 */
package com.jk.module.coach;

public final class R$anim {
    /**
     * Lowest value in the class; within this run each following name adds one, so abc_fade_out is
     * 2130771968 + 1 = 2130771969.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    /**
     * The anim_dialogx_ entries pair enter with exit per direction, and each exit is its enter
     * plus one, for example 2130771981 and 2130771982.
     */
    public static final int anim_dialogx_alpha_enter = 2130771980;
    public static final int anim_dialogx_bottom_enter = 2130771981;
    public static final int anim_dialogx_bottom_exit = 2130771982;
    public static final int anim_dialogx_default_alpha_enter = 2130771983;
    public static final int anim_dialogx_default_enter = 2130771984;
    public static final int anim_dialogx_default_exit = 2130771985;
    public static final int anim_dialogx_left_enter = 2130771986;
    public static final int anim_dialogx_left_exit = 2130771987;
    public static final int anim_dialogx_notification_enter = 2130771988;
    public static final int anim_dialogx_notification_exit = 2130771989;
    public static final int anim_dialogx_right_enter = 2130771990;
    public static final int anim_dialogx_right_exit = 2130771991;
    public static final int anim_dialogx_top_enter = 2130771992;
    public static final int anim_dialogx_top_exit = 2130771993;
    /**
     * Names that differ only in inner, outer, path or icon map to separate values, so comparisons
     * must use the exact constant.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771994;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771995;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771996;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771997;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771998;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771999;
    /**
     * Each to_off name has a to_on partner three higher, such as 2130772000 and 2130772003.
     */
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130772000;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130772001;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130772002;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130772003;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130772004;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772005;
    /**
     * Values jump from 2130772005 to 2130772019, so an ID cannot be found by counting fields; read
     * the constant itself.
     */
    public static final int design_bottom_sheet_slide_in = 2130772019;
    public static final int design_bottom_sheet_slide_out = 2130772020;
    public static final int design_snackbar_in = 2130772021;
    public static final int design_snackbar_out = 2130772022;
    /**
     * Unrelated to abc_fade_in and abc_fade_out despite the shared suffix; the values differ.
     */
    public static final int fade_in = 2130772040;
    public static final int fade_out = 2130772041;
    public static final int fragment_fast_out_extra_slow_in = 2130772042;
    public static final int linear_indeterminate_line1_head_interpolator = 2130772043;
    public static final int linear_indeterminate_line1_tail_interpolator = 2130772044;
    public static final int linear_indeterminate_line2_head_interpolator = 2130772045;
    public static final int linear_indeterminate_line2_tail_interpolator = 2130772046;
    public static final int m3_bottom_sheet_slide_in = 2130772047;
    public static final int m3_bottom_sheet_slide_out = 2130772048;
    public static final int m3_motion_fade_enter = 2130772049;
    public static final int m3_motion_fade_exit = 2130772050;
    public static final int m3_side_sheet_enter_from_left = 2130772051;
    public static final int m3_side_sheet_enter_from_right = 2130772052;
    public static final int m3_side_sheet_exit_to_left = 2130772053;
    public static final int m3_side_sheet_exit_to_right = 2130772054;
    public static final int mtrl_bottom_sheet_slide_in = 2130772055;
    public static final int mtrl_bottom_sheet_slide_out = 2130772056;
    public static final int mtrl_card_lowers_interpolator = 2130772057;
    /**
     * These four names recur in R$animator with other values, so the enclosing class decides which
     * resource a name refers to.
     */
    public static final int nav_default_enter_anim = 2130772058;
    public static final int nav_default_exit_anim = 2130772059;
    public static final int nav_default_pop_enter_anim = 2130772060;
    public static final int nav_default_pop_exit_anim = 2130772061;
    public static final int pl_rotate = 2130772062;
    public static final int push_down_in = 2130772063;
    public static final int push_down_out = 2130772064;
    public static final int push_enter = 2130772065;
    public static final int push_exit = 2130772066;
    public static final int push_up_in = 2130772067;
    public static final int push_up_out = 2130772068;
    public static final int shake_cycle = 2130772069;
    public static final int shake_x = 2130772070;
    public static final int slide_left_in = 2130772073;
    public static final int slide_left_out = 2130772074;
    public static final int slide_right_in = 2130772075;
    public static final int slide_right_out = 2130772076;

    /**
     * Private, so this constants-only class cannot be instantiated even from its own package.
     */
    private R$anim() {
    }
}
