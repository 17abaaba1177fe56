// Stand-in for the QQ open SDK's com.tencent.tauth.IUiListener (not served): the answer to a QQ call.
// Only the members the app implements.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
