/*
 * Describes one earnings record shown in a list: plain order and share fields plus two nested
 * objects, an order money summary and the user it came from. A few getters derive display values
 * from these nested objects with fallbacks, so a row can be rendered even when either object is
 * missing.
 */
package com.jk.module.proxy.model;

import com.jk.module.proxy.R;
import com.welrotro.recyclerview.ItemType;

import java.io.Serializable;

public class BeanOrder implements ItemType, Serializable {

    private String createTime;
    private String orderId;
    private String profitShareId;
    private String profitType;
    private String shareMoney;
    private String userId;
    private BeanOrderMoney order;//订单信息
    private BeanOrderBeneficiaryUser beneficiaryUser;//下级用户信息

    public BeanOrderBeneficiaryUser getBeneficiaryUser() {
        return beneficiaryUser;
    }

    /**
     * Returns Object because the result is either a mipmap resource id or the head image URL
     * string. Checks run in order: no beneficiary user gives the empty-head image; else an order
     * whose isOrderTypeNeedShowLogo is true gives the launcher logo; only after both comes the
     * user's own URL.
     */
    public Object getBeneficiaryUserHead() {
        if (beneficiaryUser == null) {
            return R.mipmap.ic_default_head_empty;
        }
        if (order != null && order.isOrderTypeNeedShowLogo()) {
            return R.mipmap.ic_launcher_r70_jkskl;
        }
        return beneficiaryUser.getHeadImgUrl();
    }

    /**
     * Gives an empty string, not null, when there is no beneficiary user.
     */
    public String getBeneficiaryUserName() {
        if (beneficiaryUser == null) {
            return "";
        }
        return beneficiaryUser.getNickName();
    }

    public String getCreateTime() {
        return createTime;
    }

    public BeanOrderMoney getOrder() {
        return order;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Falls back to the fixed label 收入 when order is null; otherwise the label comes from
     * order.getOrderTypeValues.
     */
    public String getOrderType() {
        if (order == null) {
            return "收入";
        }
        return order.getOrderTypeValues();
    }

    public String getProfitShareId() {
        return profitShareId;
    }

    public String getProfitType() {
        return profitType;
    }

    public String getShareMoney() {
        return shareMoney;
    }

    public String getUserId() {
        return userId;
    }

    public void setBeneficiaryUser(BeanOrderBeneficiaryUser beneficiaryUser) {
        this.beneficiaryUser = beneficiaryUser;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setOrder(BeanOrderMoney order) {
        this.order = order;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProfitShareId(String profitShareId) {
        this.profitShareId = profitShareId;
    }

    public void setProfitType(String profitType) {
        this.profitType = profitType;
    }

    public void setShareMoney(String shareMoney) {
        this.shareMoney = shareMoney;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Every order reports item type 0, so all of them share one item type.
     */
    @Override
    public int itemType() {
        return 0;
    }
}
