// Stand-in for the Aliyun player SDK's com.aliyun.player.nativeclass.PlayerConfig (not served): player
// options the stand-in AliPlayer keeps but does not need. `source`/SourceType are the static source-kind
// setting that Km23VideoPlayActivity writes on this class. Only the members the app uses.
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public enum SourceType {
        URL
    }

    public static SourceType source;

    public boolean mClearFrameWhenStop;
    public boolean mEnableHttp3;
}
