/*
 * Holds a single plurals resource ID, 0x7f110000, the only entry under its type byte.
 */
package com.teldevio.jkskl;

public final class R$plurals {
    public static final int mtrl_badge_content_description = 0x7f110000;

    private R$plurals() {
    }
}
