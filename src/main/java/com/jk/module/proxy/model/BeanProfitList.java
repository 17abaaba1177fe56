/*
 * Describes one profit entry: amounts and percentage as doubles, the paying user's id, nickname
 * and head URL, the related order ids and descriptive text. It is a list item whose item type is
 * its own type field, so the type a list sees changes with this value.
 */
package com.jk.module.proxy.model;

import com.welrotro.recyclerview.ItemType;

import java.io.Serializable;

public class BeanProfitList implements Serializable ,ItemType{

	private String coachId;
	private double coachPct;
	private String createTime;
	private String description;
	private String inOrderId;
	private double inOrderMoney;
	private String inUserHeadUrl;
	private String inUserId;
	private String inUserNickName;
	/**
	 * money and inOrderMoney are separate doubles; nothing here computes one from the other or
	 * from coachPct.
	 */
	private double money;
	private String outOrderId;
	private String profitTips;
	/**
	 * type is both returned by getType and used as the item type, so a setType call also changes
	 * which item type this entry reports.
	 */
	private int type;

	public String getCoachId() {
		return coachId;
	}

	public double getCoachPct() {
		return coachPct;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDescription() {
		return description;
	}

	public String getInOrderId() {
		return inOrderId;
	}

	public double getInOrderMoney() {
		return inOrderMoney;
	}

	public String getInUserHeadUrl() {
		return inUserHeadUrl;
	}

	public String getInUserId() {
		return inUserId;
	}

	public String getInUserNickName() {
		return inUserNickName;
	}

	public double getMoney() {
		return money;
	}

	public String getOutOrderId() {
		return outOrderId;
	}

	public String getProfitTips() {
		return profitTips;
	}

	public int getType() {
		return type;
	}

	/**
	 * Unlike the other beans here, which return a fixed 0, this returns the type field; an entry
	 * with no type set also reports 0.
	 */
	@Override
	public int itemType() {
		return type;
	}

	public void setCoachId(String coachId) {
		this.coachId = coachId;
	}

	public void setCoachPct(double coachPct) {
		this.coachPct = coachPct;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setInOrderId(String inOrderId) {
		this.inOrderId = inOrderId;
	}

	public void setInOrderMoney(double inOrderMoney) {
		this.inOrderMoney = inOrderMoney;
	}

	public void setInUserHeadUrl(String inUserHeadUrl) {
		this.inUserHeadUrl = inUserHeadUrl;
	}

	public void setInUserId(String inUserId) {
		this.inUserId = inUserId;
	}

	public void setInUserNickName(String inUserNickName) {
		this.inUserNickName = inUserNickName;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setOutOrderId(String outOrderId) {
		this.outOrderId = outOrderId;
	}

	public void setProfitTips(String profitTips) {
		this.profitTips = profitTips;
	}

	public void setType(int type) {
		this.type = type;
	}
}
