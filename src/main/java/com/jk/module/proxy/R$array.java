package com.jk.module.proxy;

/**
 * Array resource IDs with type byte 0x03; the indexes here start at 3, not 0.
 */
public final class R$array {
    public static final int material_colors = 0x7f030003;
    public static final int picker_cities = 0x7f030004;

    private R$array() {}
}
