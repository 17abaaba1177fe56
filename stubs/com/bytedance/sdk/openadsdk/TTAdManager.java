// Stand-in for the Pangle/CSJ ad SDK's com.bytedance.sdk.openadsdk.TTAdManager (not served): hands out
// the TTAdNative that loads ads (see TTAdSdk: it delivers none). Only the members the app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
