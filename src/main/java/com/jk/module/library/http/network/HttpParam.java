/*
 * Forwards each older method name to the matching RequestParams call without adding behaviour, so
 * parameters are stored exactly as RequestParams stores them.
 */
package com.jk.module.library.http.network;

import app.http.RequestParams;

/**
 * The older actions' names for RequestParams.
 */
public class HttpParam extends RequestParams {

    public void addParams(String name, String value) {
        putString(name, value);
    }

    public void addParams(String name, int value) {
        putInt(name, value);
    }

    public void addParamsPage(int pageNum, int pageSize) {
        putPageParams(pageNum, pageSize);
    }

    public void addParamsUserId() {
        addUserId();
    }
}
