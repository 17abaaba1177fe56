/*
 * Singleton that passes a request to ApiClient and returns its parsed result.
 */
package com.jk.module.library.http.network;

import app.http.ApiClient;
import app.http.ApiException;

/**
 * The older actions' entry to ApiClient.
 */
public class HttpRequestV2 {
    private static final HttpRequestV2 instance = new HttpRequestV2();

    public static HttpRequestV2 getInstance() {
        return instance;
    }

    public <T> T post(String url, String apiMethod, HttpParam param, Class<T> clazz) throws HttpException {
        try {
            return ApiClient.getInstance().request(url, apiMethod, param, clazz);
        } catch (ApiException e) {
            // Rewraps ApiException as HttpException, keeping only the message, so the original
            // exception is not attached as the cause.
            throw new HttpException(e.getMessage());
        }
    }
}
