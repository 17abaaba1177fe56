package com.jk.module.library.http.network;

import app.http.ApiException;

/**
 * The older actions' name for ApiException.
 */
public class HttpException extends ApiException {
    public HttpException(String desc) {
        super(desc);
    }
}
