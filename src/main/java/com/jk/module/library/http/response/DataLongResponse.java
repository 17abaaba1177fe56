/*
 * Response whose data field is a number; it stays 0 when not set.
 */
package com.jk.module.library.http.response;

public class DataLongResponse extends BaseResponse {

    private long data;

    public long getData() {
        return data;
    }

    public void setData(long data) {
        this.data = data;
    }
}
