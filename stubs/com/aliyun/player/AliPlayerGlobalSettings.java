// Stand-in for the Aliyun player SDK's com.aliyun.player.AliPlayerGlobalSettings (not served): global
// player settings. The stand-in player fetches no media, so there is nothing to cache. Only the members
// the app calls.
package com.aliyun.player;

public class AliPlayerGlobalSettings {
    public static void enableLocalCache(boolean enable, int maxBufferMemoryKB, String localCacheDir) {
    }
}
