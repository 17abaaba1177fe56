/*
 * Wraps a list of BeanCertificateHis records in a BaseResponse subtype, the plural counterpart of
 * CertAddResponse. data is null until set, and the getter returns the stored list itself.
 */
package com.jk.module.coach.http.response;

import com.jk.module.coach.model.BeanCertificateHis;
import com.jk.module.library.http.response.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class CertHistoryResponse extends BaseResponse implements Serializable {
    private ArrayList<BeanCertificateHis> data;

    public ArrayList<BeanCertificateHis> getData() {
        return data;
    }

    public void setData(ArrayList<BeanCertificateHis> data) {
        this.data = data;
    }

}
