/*
 * Carries one profit record as a Serializable list item. It holds the coach id and coach pct, a
 * description, the money amount, the in and out order ids with the in order's money, a profit tips
 * text, a creation time, and the in user's id, nickname and head URL. Every member is a plain
 * getter and setter pair except itemType. itemType returns the type field, so the value passed to
 * setType also selects this record's list item type; the other list beans here always return 0.
 */
package com.teldevio.jkskl.proxy.model;

import com.welrotro.recyclerview.ItemType;

import java.io.Serializable;

//分润记录
public class BeanProfitList implements Serializable, ItemType {

    private String coachId;
    /**
     * Amounts and the pct are doubles stored as given, with no rounding or formatting applied
     * here.
     */
    private double coachPct;
    private String description;
    private double money;
    private String inOrderId;
    private String outOrderId;
    private int type;
    private String createTime;
    private double inOrderMoney;
    private String profitTips;
    /**
     * The in user is kept as three flat fields, not as a nested object as in BeanOrder, so fields
     * never set stay null.
     */
    private String inUserId;
    private String inUserNickName;
    private String inUserHeadUrl;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCoachId() {
        return coachId;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public double getCoachPct() {
        return coachPct;
    }

    public void setCoachPct(double coachPct) {
        this.coachPct = coachPct;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getInOrderId() {
        return inOrderId;
    }

    public void setInOrderId(String inOrderId) {
        this.inOrderId = inOrderId;
    }

    public double getInOrderMoney() {
        return inOrderMoney;
    }

    public void setInOrderMoney(double inOrderMoney) {
        this.inOrderMoney = inOrderMoney;
    }

    public String getInUserId() {
        return inUserId;
    }

    public void setInUserId(String inUserId) {
        this.inUserId = inUserId;
    }

    public String getOutOrderId() {
        return outOrderId;
    }

    public void setOutOrderId(String outOrderId) {
        this.outOrderId = outOrderId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProfitTips() {
        return profitTips;
    }

    public void setProfitTips(String profitTips) {
        this.profitTips = profitTips;
    }

    public String getInUserNickName() {
        return inUserNickName;
    }

    public void setInUserNickName(String inUserNickName) {
        this.inUserNickName = inUserNickName;
    }

    public String getInUserHeadUrl() {
        return inUserHeadUrl;
    }

    public void setInUserHeadUrl(String inUserHeadUrl) {
        this.inUserHeadUrl = inUserHeadUrl;
    }

    @Override
    public int itemType() {
        return type;
    }
}
