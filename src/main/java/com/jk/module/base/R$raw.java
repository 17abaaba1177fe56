/*
 * Maps twelve raw resource names to int IDs for Android's raw resource APIs, with a private
 * constructor preventing instances.
 */
package com.jk.module.base;

public final class R$raw {
  /**
   * Values run without a gap from 2131886080 to 2131886091 in name order, so an index offset from
   * answer_right stays inside this class for offsets 0 to 11.
   */
  public static final int answer_right = 2131886080;

  public static final int lottie_favourite = 2131886081;

  public static final int lottie_like = 2131886082;

  public static final int lottie_live = 2131886083;

  public static final int lottie_pay_celebrate = 2131886084;

  public static final int lottie_pay_successful = 2131886085;

  public static final int lottie_upgrade = 2131886086;

  public static final int lottie_vertical_slide = 2131886087;

  public static final int lottie_video = 2131886088;

  public static final int wao_gril = 2131886089;

  public static final int wao_more = 2131886090;

  public static final int zeus_keep_res_live = 2131886091;

  private R$raw() {
  }
}
