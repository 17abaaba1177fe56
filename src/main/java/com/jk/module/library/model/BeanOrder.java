/*
 * A serializable order record whose fields are exposed one-to-one through getters and setters with
 * no validation or conversion. Identifiers, trade numbers and times are kept as strings, the
 * amount as a float, and the commodity, coupon and refund values as ints. It also implements
 * ItemType so orders can be placed directly in a recyclerview list. Every instance reports item
 * type 0 there, so all orders share a single layout.
 */
package com.jk.module.library.model;

import com.welrotro.recyclerview.ItemType;

import java.io.Serializable;

public class BeanOrder implements Serializable, ItemType {

    private String beneficiary_id_;
    private int commodity_id_;
    private int coupon_id_;
    private String create_time_;
    private String id_;
    private String mch_id_;
    /**
     * Stored as a float, so amounts are subject to binary rounding; nothing here converts or
     * rounds them.
     */
    private float order_money_;
    private String out_trade_no_;
    private String pay_join_;
    /**
     * Kept as the raw int received; this class gives the value no meaning.
     */
    private int refund_;
    private String refund_Id_;
    private String refund_reason_;
    private String remark_;
    private String source_;
    private String trade_no_;
    private String user_id_;
    private String wx_app_id_;

    public String getBeneficiary_id_() {
        return beneficiary_id_;
    }

    public int getCommodity_id_() {
        return commodity_id_;
    }

    public int getCoupon_id_() {
        return coupon_id_;
    }

    public String getCreate_time_() {
        return create_time_;
    }

    public String getId_() {
        return id_;
    }

    public String getMch_id_() {
        return mch_id_;
    }

    public float getOrder_money_() {
        return order_money_;
    }

    public String getOut_trade_no_() {
        return out_trade_no_;
    }

    public String getPay_join_() {
        return pay_join_;
    }

    public int getRefund_() {
        return refund_;
    }

    public String getRefund_Id_() {
        return refund_Id_;
    }

    public String getRefund_reason_() {
        return refund_reason_;
    }

    public String getRemark_() {
        return remark_;
    }

    public String getSource_() {
        return source_;
    }

    public String getTrade_no_() {
        return trade_no_;
    }

    public String getUser_id_() {
        return user_id_;
    }

    public String getWx_app_id_() {
        return wx_app_id_;
    }

    public void setBeneficiary_id_(String beneficiary_id_) {
        this.beneficiary_id_ = beneficiary_id_;
    }

    public void setCommodity_id_(int commodity_id_) {
        this.commodity_id_ = commodity_id_;
    }

    public void setCoupon_id_(int coupon_id_) {
        this.coupon_id_ = coupon_id_;
    }

    public void setCreate_time_(String create_time_) {
        this.create_time_ = create_time_;
    }

    public void setId_(String id_) {
        this.id_ = id_;
    }

    public void setMch_id_(String mch_id_) {
        this.mch_id_ = mch_id_;
    }

    public void setOrder_money_(float order_money_) {
        this.order_money_ = order_money_;
    }

    public void setOut_trade_no_(String out_trade_no_) {
        this.out_trade_no_ = out_trade_no_;
    }

    public void setPay_join_(String pay_join_) {
        this.pay_join_ = pay_join_;
    }

    public void setRefund_(int refund_) {
        this.refund_ = refund_;
    }

    public void setRefund_Id_(String refund_Id_) {
        this.refund_Id_ = refund_Id_;
    }

    public void setRefund_reason_(String refund_reason_) {
        this.refund_reason_ = refund_reason_;
    }

    public void setRemark_(String remark_) {
        this.remark_ = remark_;
    }

    public void setSource_(String source_) {
        this.source_ = source_;
    }

    public void setTrade_no_(String trade_no_) {
        this.trade_no_ = trade_no_;
    }

    public void setUser_id_(String user_id_) {
        this.user_id_ = user_id_;
    }

    public void setWx_app_id_(String wx_app_id_) {
        this.wx_app_id_ = wx_app_id_;
    }

    /**
     * Returns the constant 0 for every order regardless of field values; a list that needs
     * different layouts per order would need a different value here.
     */
    @Override
    public int itemType() {
        return 0;
    }
}
