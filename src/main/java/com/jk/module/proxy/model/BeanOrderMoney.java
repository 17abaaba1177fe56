/*
 * Holds an order's money and type as strings, as in the sample values above, plus helpers that
 * BeanOrder calls for its type label and head image choice.
 */
package com.jk.module.proxy.model;

import java.io.Serializable;

public class BeanOrderMoney implements Serializable {


    /**
     * orderMoney : 10.0
     * orderType : 2
     */
    private String orderMoney;
    /**
     * orderType is kept as text, so a numeric code like the 2 in the sample is never parsed here.
     */
    private String orderType;

    public String getOrderMoney() {
        return orderMoney;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderTypeValues() {
        return "";
    }

    public String getOrderTypeValuesSimple() {
        return "";
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public boolean isOrderTypeNeedShowLogo() {
        return true;
    }
}
