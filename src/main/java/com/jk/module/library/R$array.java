/*
 * Two inlined int constants name the entries here, and a private constructor blocks instantiation.
 */
package com.jk.module.library;

public final class R$array {
    public static final int material_colors = 2130903043;
    public static final int picker_cities = 2130903044;
    private R$array() {
    }
}
