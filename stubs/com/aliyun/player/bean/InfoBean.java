// Stand-in for the Aliyun player SDK's com.aliyun.player.bean.InfoBean (not served): what the stand-in
// AliPlayer reports through onInfo (its advancing position). Only the members the app and the stand-in
// player call.
package com.aliyun.player.bean;

public class InfoBean {
    private InfoCode code;
    private long extraValue;
    private String extraMsg;

    public InfoCode getCode() {
        return code;
    }

    public void setCode(InfoCode code) {
        this.code = code;
    }

    public long getExtraValue() {
        return extraValue;
    }

    public void setExtraValue(long extraValue) {
        this.extraValue = extraValue;
    }

    public String getExtraMsg() {
        return extraMsg;
    }
}
