/*
 * Wraps a list of BeanCertificateTemplate records in a BaseResponse subtype. Each template carries
 * image paths, a pixel size and placement strings that BeanTemplateAttr parses. data is null until
 * setData is called.
 */
package com.jk.module.coach.http.response;

import com.jk.module.coach.model.BeanCertificateTemplate;
import com.jk.module.library.http.response.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class CertGetTemplateResponse extends BaseResponse implements Serializable {
    private ArrayList<BeanCertificateTemplate> data;

    public ArrayList<BeanCertificateTemplate> getData() {
        return data;
    }

    public void setData(ArrayList<BeanCertificateTemplate> data) {
        this.data = data;
    }

}
