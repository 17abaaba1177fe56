/*
 * Keeps one int flag under the file name "guide": isProxyMineTools reads it as 1 (true) until
 * unProxyMineTools stores 0, and from then on it returns false.
 */
package com.jk.module.base.storage;

import com.jk.module.library.storage.BasePreferences;

/**
 * Whether the partner's "mine" tools still show their guide mark.
 */
public class GuidePreferences extends BasePreferences {
    private static final GuidePreferences sPref = new GuidePreferences();

    @Override
    protected String getFileName() {
        return "guide";
    }

    public static boolean isProxyMineTools() {
        return sPref.getIntValue("proxyMineTools", 1) == 1;
    }

    public static void unProxyMineTools() {
        sPref.setIntValue("proxyMineTools", 0);
    }
}
