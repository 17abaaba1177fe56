/*
 * Lists the channel builds the app can be packaged as, each holding its channel string. The static
 * checks compare BaseApp's channel id with one constant's string through TextUtils.equals, so they
 * are true only on an exact match. Because enum constants are shared singletons, setName changes
 * the string that every later check compares against.
 */
package com.jk.module.library.model;

import android.text.TextUtils;

import com.jk.module.library.BaseApp;

/**
 * 渠道包
 */
public enum EnumFlavor {

    // 渠道包
    huawei("huawei"),
    xiaomi("xiaomi"),
    oppo("oppo"),
    vivo("vivo"),
    yyb("yyb"),
    douyin("douyin"),
    kuaishou("kuaishou"),
    meizu("meizu"),
    lenovo("lenovo"),
    honor("honor"),
    oss("oss");


    private String name;

    EnumFlavor(String name) {
        this.name = name;
    }

    /**
     * 是否华为
     */
    public static boolean isHuawei() {
        return TextUtils.equals(BaseApp.getChannelIdFromContext(),
                EnumFlavor.huawei.getName());
    }

    /**
     * 是否魅族
     */
    public static boolean isMeizu() {
        return TextUtils.equals(BaseApp.getChannelIdFromContext(),
                EnumFlavor.meizu.getName());
    }

    /**
     * 是否 vivo
     */
    public static boolean isVivo() {
        return TextUtils.equals(BaseApp.getChannelIdFromContext(),
                EnumFlavor.vivo.getName());
    }


    /**
     * Get name
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * Set name
     *
     * @param name name
     */
    public void setName(String name) {
        // Changes the string of this shared constant for the whole process, including the string
        // the static is* checks compare against.
        this.name = name;
    }
}
