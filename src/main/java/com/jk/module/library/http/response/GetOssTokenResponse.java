/*
 * Response envelope whose data field holds a single BeanOssSecurityToken, not a list; null until
 * set.
 */
package com.jk.module.library.http.response;

import com.jk.module.library.http.model.BeanOssSecurityToken;

public class GetOssTokenResponse extends BaseResponse {

    private BeanOssSecurityToken data;

    public BeanOssSecurityToken getData() {
        return data;
    }

    public void setData(BeanOssSecurityToken data) {
        this.data = data;
    }
}
