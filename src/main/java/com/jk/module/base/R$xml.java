/*
 * Maps five XML resource names to consecutive int IDs, 2132148225 to 2132148229; the class cannot
 * be instantiated.
 */
package com.jk.module.base;

public final class R$xml {
  public static final int keyboard_car_number_letters = 2132148225;

  public static final int keyboard_car_number_provinces = 2132148226;

  public static final int network_security_config = 2132148227;

  public static final int provider_paths = 2132148228;

  public static final int provider_paths_csj = 2132148229;

  private R$xml() {
  }
}
