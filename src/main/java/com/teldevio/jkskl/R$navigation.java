/*
 * Holds six navigation resource IDs under the 0x7f10 prefix, indexed 0x0000 to 0x0005 in name
 * order, as static constants only.
 */
package com.teldevio.jkskl;

public final class R$navigation {
    public static final int navigation_main = 0x7f100000;
    public static final int navigation_main_spread = 0x7f100001;
    public static final int nmb_mobile_navigation = 0x7f100002;
    public static final int nmb_nav_graph = 0x7f100003;
    public static final int v2_navigation_main_2 = 0x7f100004;
    public static final int v2_navigation_main_3 = 0x7f100005;

    private R$navigation() {
    }
}
