package com.jk.module.proxy.model;

import java.io.Serializable;

/**
 * The user below the partner to whom a profit-share record belongs (BeanOrder.beneficiaryUser).
 */
public class BeanOrderBeneficiaryUser implements Serializable {

    private String headImgUrl;
    private String nickName;

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
