// Stand-in for the Pangle/CSJ ad SDK's com.bytedance.sdk.openadsdk.CSJAdError (not served): the error a
// splash load answers with (see TTAdSdk). Only the members the app calls.
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
