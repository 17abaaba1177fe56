/*
 * Represents an order row for a list. Besides plain getter and setter pairs, it has display
 * helpers that fall back to defaults when the nested beneficiary user or order object is absent.
 * The head helper returns either a drawable resource id or the user's head image value, so callers
 * receive an Object and must handle both kinds. itemType gives 0, so every order shares one view
 * type.
 */
package com.teldevio.jkskl.proxy.model;

import com.jk.module.proxy.model.BeanOrderBeneficiaryUser;
import com.jk.module.proxy.model.BeanOrderMoney;
import com.teldevio.jkskl.R;
import com.welrotro.recyclerview.ItemType;

import java.io.Serializable;

public class BeanOrder implements ItemType, Serializable {

	private String userId;
	private String orderId;
	// 推广订单分润ID
	private String profitShareId;
	private String createTime;
	private String shareMoney;
	private String profitType;
	private BeanOrderBeneficiaryUser beneficiaryUser;
	private BeanOrderMoney order;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getProfitShareId() {
		return profitShareId;
	}

	public void setProfitShareId(String profitShareId) {
		this.profitShareId = profitShareId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getShareMoney() {
		return shareMoney;
	}

	public void setShareMoney(String shareMoney) {
		this.shareMoney = shareMoney;
	}

	public String getProfitType() {
		return profitType;
	}

	public void setProfitType(String profitType) {
		this.profitType = profitType;
	}

	public BeanOrderBeneficiaryUser getBeneficiaryUser() {
		return beneficiaryUser;
	}

	public void setBeneficiaryUser(BeanOrderBeneficiaryUser beneficiaryUser) {
		this.beneficiaryUser = beneficiaryUser;
	}

	public BeanOrderMoney getOrder() {
		return order;
	}

	public void setOrder(BeanOrderMoney order) {
		this.order = order;
	}

	public String getBeneficiaryUserName() {
		if(beneficiaryUser==null) {
			return "";
		}
		return beneficiaryUser.getNickName();
	}
	
	/**
	 * The checks run in a fixed order. A missing beneficiary yields the default empty head even
	 * when the order would want the logo. With a beneficiary, an order whose type needs the logo
	 * yields the launcher icon. Otherwise the user's head image URL is returned.
	 */
	public Object getBeneficiaryUserHead() {
		if(beneficiaryUser==null) {
			return R.mipmap.ic_default_head_empty;
		}
		if (order != null && order.isOrderTypeNeedShowLogo()) {
			return R.mipmap.ic_launcher;
		}
		return beneficiaryUser.getHeadImgUrl();
	}

	public String getOrderType() {
		// With no order object, the label falls back to the fixed text "收入" instead of the order's
		// own type values.
		if (order==null) {
			return "收入";
		}
		return order.getOrderTypeValues();
	}

	@Override
	public int itemType() {
		return 0;
	}

}
