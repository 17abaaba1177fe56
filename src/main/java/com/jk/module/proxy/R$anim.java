/*
 * Holds integer identifiers for animation resources, one public static final int per entry, for
 * code that loads or applies an animation by its id. Every value shares the 0x7f01 prefix: in the
 * Android resource id layout the top byte 0x7f marks the application package, the next byte the
 * resource type, and the low 16 bits number each entry. Because the fields are compile-time
 * constants, Java copies their values into every class that reads them, so a changed value only
 * takes effect where those callers are recompiled.
 */
package com.jk.module.proxy;

/**
 * Fields are listed in ascending value order, which here also matches the alphabetical order of
 * their names, and no two share a value.
 */
public final class R$anim {
    public static final int abc_fade_in = 0x7f010000;
    public static final int abc_fade_out = 0x7f010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static final int abc_popup_enter = 0x7f010003;
    public static final int abc_popup_exit = 0x7f010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static final int abc_slide_in_bottom = 0x7f010006;
    public static final int abc_slide_in_top = 0x7f010007;
    public static final int abc_slide_out_bottom = 0x7f010008;
    public static final int abc_slide_out_top = 0x7f010009;
    public static final int abc_tooltip_enter = 0x7f01000a;
    public static final int abc_tooltip_exit = 0x7f01000b;
    /**
     * The dialog ids mostly come in enter and exit pairs for each direction, but the two alpha
     * entries have enter ids only, so code using them has to choose an exit animation from another
     * id.
     */
    public static final int anim_dialogx_alpha_enter = 0x7f01000c;
    public static final int anim_dialogx_bottom_enter = 0x7f01000d;
    public static final int anim_dialogx_bottom_exit = 0x7f01000e;
    public static final int anim_dialogx_default_alpha_enter = 0x7f01000f;
    public static final int anim_dialogx_default_enter = 0x7f010010;
    public static final int anim_dialogx_default_exit = 0x7f010011;
    public static final int anim_dialogx_left_enter = 0x7f010012;
    public static final int anim_dialogx_left_exit = 0x7f010013;
    public static final int anim_dialogx_notification_enter = 0x7f010014;
    public static final int anim_dialogx_notification_exit = 0x7f010015;
    public static final int anim_dialogx_right_enter = 0x7f010016;
    public static final int anim_dialogx_right_exit = 0x7f010017;
    public static final int anim_dialogx_top_enter = 0x7f010018;
    public static final int anim_dialogx_top_exit = 0x7f010019;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f01001a;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f01001b;
    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f01001c;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f01001d;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f01001e;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f01001f;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010020;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010021;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010022;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010023;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010024;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010025;
    /**
     * Values jump from 0x7f010025 to 0x7f010033 here, and again before fade_in and before
     * slide_left_in, so no id can be found by adding an offset to a neighbouring one; each must be
     * referenced by its own name.
     */
    public static final int design_bottom_sheet_slide_in = 0x7f010033;
    public static final int design_bottom_sheet_slide_out = 0x7f010034;
    public static final int design_snackbar_in = 0x7f010035;
    public static final int design_snackbar_out = 0x7f010036;
    public static final int fade_in = 0x7f010048;
    public static final int fade_out = 0x7f010049;
    public static final int fragment_fast_out_extra_slow_in = 0x7f01004a;
    public static final int linear_indeterminate_line1_head_interpolator = 0x7f01004b;
    public static final int linear_indeterminate_line1_tail_interpolator = 0x7f01004c;
    public static final int linear_indeterminate_line2_head_interpolator = 0x7f01004d;
    public static final int linear_indeterminate_line2_tail_interpolator = 0x7f01004e;
    public static final int m3_bottom_sheet_slide_in = 0x7f01004f;
    public static final int m3_bottom_sheet_slide_out = 0x7f010050;
    public static final int m3_motion_fade_enter = 0x7f010051;
    public static final int m3_motion_fade_exit = 0x7f010052;
    public static final int m3_side_sheet_enter_from_left = 0x7f010053;
    public static final int m3_side_sheet_enter_from_right = 0x7f010054;
    public static final int m3_side_sheet_exit_to_left = 0x7f010055;
    public static final int m3_side_sheet_exit_to_right = 0x7f010056;
    public static final int mtrl_bottom_sheet_slide_in = 0x7f010057;
    public static final int mtrl_bottom_sheet_slide_out = 0x7f010058;
    public static final int mtrl_card_lowers_interpolator = 0x7f010059;
    /**
     * The same four nav_default names also appear in R$animator with 0x7f02 values; these are
     * different resources, so a caller must take the id from the class matching the resource type
     * its API expects.
     */
    public static final int nav_default_enter_anim = 0x7f01005a;
    public static final int nav_default_exit_anim = 0x7f01005b;
    public static final int nav_default_pop_enter_anim = 0x7f01005c;
    public static final int nav_default_pop_exit_anim = 0x7f01005d;
    public static final int pl_rotate = 0x7f01005e;
    public static final int push_down_in = 0x7f01005f;
    public static final int push_down_out = 0x7f010060;
    public static final int push_enter = 0x7f010061;
    public static final int push_exit = 0x7f010062;
    public static final int push_up_in = 0x7f010063;
    public static final int push_up_out = 0x7f010064;
    public static final int shake_cycle = 0x7f010065;
    public static final int shake_x = 0x7f010066;
    public static final int slide_left_in = 0x7f010069;
    public static final int slide_left_out = 0x7f01006a;
    public static final int slide_right_in = 0x7f01006b;
    public static final int slide_right_out = 0x7f01006c;

    /**
     * Private so the class can never be instantiated; it is only a holder for static constants.
     */
    private R$anim() {}
}
