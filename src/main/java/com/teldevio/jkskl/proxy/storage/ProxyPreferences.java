/*
 * Keeps one shared preferences store under the file name "proxy"; the private constructor leaves
 * sPref as the only instance, and clear() empties it.
 */
package com.teldevio.jkskl.proxy.storage;

import com.jk.module.library.storage.BasePreferences;

public class ProxyPreferences extends BasePreferences {
    public static ProxyPreferences sPref = new ProxyPreferences();

    private ProxyPreferences() {
    }

    @Override
    protected String getFileName() {
        return "proxy";
    }

    public static void clear() {
        sPref.getEditor().clear().commit();
    }

}
