/*
 * Wraps the common response where data is directly a list of BeanProxyStudent entries, with no
 * nested result object. The list is null until set.
 */
package com.teldevio.jkskl.proxy.http.response;

import com.jk.module.library.http.response.BaseResponse;
import com.teldevio.jkskl.proxy.model.BeanProxyStudent;

import java.util.ArrayList;

public class GetStudentResponse extends BaseResponse {

    public ArrayList<BeanProxyStudent> data;

    public ArrayList<BeanProxyStudent> getData() {
        return data;
    }

    public void setData(ArrayList<BeanProxyStudent> data) {
        this.data = data;
    }


}
