package com.jk.module.library.http;

import app.api.AppConfig;

/**
 * Base of the older actions.
 */
public class BaseAction {

    public static String getOSSPath() {
        return AppConfig.getOSSPath();
    }
}
