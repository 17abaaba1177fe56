// Stand-in for the Pangle/CSJ ad SDK's com.bytedance.sdk.openadsdk.TTAdDislike (not served): the
// "dislike" (close) dialog of an ad. Only the callback type the app implements.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
