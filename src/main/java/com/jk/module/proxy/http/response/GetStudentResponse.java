/*
 * Carries a list of BeanProxyStudent items as the response payload; the setter stores the caller's
 * list itself, and getData hands back that same reference, null until set.
 */
package com.jk.module.proxy.http.response;

import com.jk.module.library.http.response.BaseResponse;
import com.jk.module.proxy.model.BeanProxyStudent;

import java.io.Serializable;
import java.util.ArrayList;

public class GetStudentResponse extends BaseResponse implements Serializable {

    private ArrayList<BeanProxyStudent> data;

    public ArrayList<BeanProxyStudent> getData() {
        return data;
    }

    public void setData(ArrayList<BeanProxyStudent> data) {
        this.data = data;
    }
}
