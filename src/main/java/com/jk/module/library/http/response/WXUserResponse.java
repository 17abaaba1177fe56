/*
 * Response whose getData fills in display defaults on the BeanWXUser payload before returning it.
 */
package com.jk.module.library.http.response;

import android.text.TextUtils;

import com.jk.module.library.model.BeanWXUser;

import app.api.AppConfig;

public class WXUserResponse extends BaseResponse {

  private BeanWXUser data;

  /**
   * Mutates and stores the payload on every call. It creates an empty bean if none exists, derives
   * gender text from sex, and fills the head image and nickname only when they are empty.
   */
  public BeanWXUser getData() {

    if (data == null) {
      data = new BeanWXUser();
    }

    // Stays empty for any sex other than 1 or 2, so an empty head image URL then remains empty.
    String defaultHeadimgUrl = "";

    if (data.getSex() == 1) { // 男
      data.setGender("男");
      defaultHeadimgUrl = AppConfig.getOSSPath() + "jk/static/img/default_head_m.png";
    } else if (data.getSex() == 2) { // 女
      data.setGender("女");
      defaultHeadimgUrl = AppConfig.getOSSPath() + "jk/static/img/default_head_w.png";
    } else {
      data.setGender("");
    }

    if (TextUtils.isEmpty(data.getHeadimgurl())) {
      data.setHeadimgurl(defaultHeadimgUrl);
    }

    if (TextUtils.isEmpty(data.getNickname())) {
      data.setNickname("学员");
    }

    return data;
  }

  public void setData(BeanWXUser data) {
    this.data = data;
  }
}
