/*
 * Holds two constant int IDs for array resources; instances are blocked.
 */
package com.jk.module.coach;

public final class R$array {
    public static final int material_colors = 2130903043;
    public static final int picker_cities = 2130903044;

    private R$array() {
    }
}
