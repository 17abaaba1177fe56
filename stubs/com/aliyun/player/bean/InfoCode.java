// Stand-in for the Aliyun player SDK's com.aliyun.player.bean.InfoCode (not served): the kinds of info
// the stand-in AliPlayer reports.
package com.aliyun.player.bean;

public enum InfoCode {
    LoopingStart, CurrentPosition
}
