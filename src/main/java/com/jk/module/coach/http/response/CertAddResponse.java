/*
 * Wraps a single BeanCertificateHis record in a BaseResponse subtype, the one-record counterpart
 * of CertHistoryResponse. data stays null until set.
 */
package com.jk.module.coach.http.response;

import com.jk.module.coach.model.BeanCertificateHis;
import com.jk.module.library.http.response.BaseResponse;

import java.io.Serializable;

public class CertAddResponse extends BaseResponse implements Serializable {
    private BeanCertificateHis data;

    public BeanCertificateHis getData() {
        return data;
    }

    public void setData(BeanCertificateHis data) {
        this.data = data;
    }
}
