// Stand-in for the Pangle/CSJ ad SDK's com.bytedance.sdk.openadsdk.TTCustomController (not served):
// the privacy switches an app overrides (default: allowed, no OAID or MAC supplied); the stand-in SDK
// reads none of them. Only the members the app overrides.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUsePermissionRecordAudio() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean alist() {
        return true;
    }

    public String getDevOaid() {
        return null;
    }

    public String getMacAddress() {
        return null;
    }
}
