// Stand-in for the Aliyun player SDK's com.aliyun.player.AliPlayerFactory (not served): makes the
// stand-in AliPlayer. Only the members the app calls.
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {
    public static AliPlayer createAliPlayer(Context context) {
        return new AliPlayer();
    }
}
