/*
 * Holds twelve raw resource IDs under the 0x7f12 prefix, indexed 0x0000 to 0x000b in name order,
 * with no behaviour.
 */
package com.teldevio.jkskl;

public final class R$raw {
    public static final int answer_right = 0x7f120000;
    /**
     * The eight lottie_ entries share a prefix and so sit together, from 0x7f120001 to 0x7f120008.
     */
    public static final int lottie_favourite = 0x7f120001;
    public static final int lottie_like = 0x7f120002;
    public static final int lottie_live = 0x7f120003;
    public static final int lottie_pay_celebrate = 0x7f120004;
    public static final int lottie_pay_successful = 0x7f120005;
    public static final int lottie_upgrade = 0x7f120006;
    public static final int lottie_vertical_slide = 0x7f120007;
    public static final int lottie_video = 0x7f120008;
    public static final int wao_gril = 0x7f120009;
    public static final int wao_more = 0x7f12000a;
    public static final int zeus_keep_res_live = 0x7f12000b;

    private R$raw() {
    }
}
