// Stand-in for the QQ open SDK's com.tencent.tauth.UiError (not served): the error a QQ call answers
// with. Only the members the app and the stand-in Tencent use.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
