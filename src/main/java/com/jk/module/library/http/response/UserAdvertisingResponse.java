/*
 * Response envelope whose data field holds a single BeanUserAdvertising, not a list; null until
 * set.
 */
package com.jk.module.library.http.response;

import com.jk.module.library.model.BeanUserAdvertising;

public class UserAdvertisingResponse extends BaseResponse {

    private BeanUserAdvertising data;

    public BeanUserAdvertising getData() {
        return data;
    }

    public void setData(BeanUserAdvertising data) {
        this.data = data;
    }
}
