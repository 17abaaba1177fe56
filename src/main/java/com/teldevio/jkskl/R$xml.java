/*
 * Holds six XML resource IDs under the 0x7f16 prefix, indexed 0x0000 to 0x0005 by name order; the
 * class is only a namespace of constants.
 */
package com.teldevio.jkskl;

public final class R$xml {
    public static final int dev_pref = 0x7f160000;
    public static final int keyboard_car_number_letters = 0x7f160001;
    public static final int keyboard_car_number_provinces = 0x7f160002;
    public static final int network_security_config = 0x7f160003;
    public static final int provider_paths = 0x7f160004;
    public static final int provider_paths_csj = 0x7f160005;

    private R$xml() {
    }
}
