/*
 * Response with a BeanSendVerifyMsg payload whose success also depends on that payload. isSucc
 * needs both the base check and a payload code of "OK". getErrInfo prefers the payload message
 * over the base error text.
 */
package com.jk.module.library.http.response;

import android.text.TextUtils;

import com.jk.module.library.model.BeanSendVerifyMsg;

public class GetVerifyMsgResponse extends BaseResponse {

  /**
   * Builds an instance with status -1, payload code "OK" and message "123456". Whether it counts
   * as success depends on what BaseResponse.isSucc does with status -1.
   */
  public static GetVerifyMsgResponse test() {
    GetVerifyMsgResponse response = new GetVerifyMsgResponse();
    response.setStatus(-1);

    BeanSendVerifyMsg data = new BeanSendVerifyMsg();
    data.setCode("OK");
    data.setMessage("123456");

    response.setData(data);

    return response;
  }

  private BeanSendVerifyMsg data;

  public BeanSendVerifyMsg getData() {
    return data;
  }

  @Override
  public String getErrInfo() {

    // A null payload or an empty message falls back to the base error info.
    if (data != null && !TextUtils.isEmpty(data.getMessage())) {
      return data.getMessage();
    }

    return super.getErrInfo();
  }

  @Override
  public boolean isSucc() {

    boolean isSucc = super.isSucc();

    if (isSucc) {
      // Runs only when the base check passes. A null payload, or any code other than exactly "OK"
      // (TextUtils.equals is case-sensitive), gives false.
      isSucc = data != null && TextUtils.equals(data.getCode(), "OK");
    }

    return isSucc;
  }

  public void setData(BeanSendVerifyMsg data) {
    this.data = data;
  }
}
