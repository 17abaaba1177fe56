/*
 * Plain serializable record of a person's name, ID card number and phone, three picture strings, a
 * status code, a result string, a creation time and a user id. It has no logic, and every field is
 * reached only through its own getter and setter.
 */
package com.jk.module.library.model;

import java.io.Serializable;

public class BeanAppFeedbackRefund implements Serializable {

	private String create_time_;
	private int id_;// id
	private String idcard_;// 身份证号
	private String name_;// 姓名
	private String phone_;// 电话号码
	/**
	 * Three fixed picture slots rather than a list, so an unused slot simply stays null.
	 */
	private String pic1_;// 图片1
	private String pic2_;// 图片2
	private String pic3_;// 图片3
	private String result_;
	private int status_;
	private String user_id_;// 用户id
	
	/**
	 * Leaves every field at its default (null strings, 0 ints), so a usable object needs its
	 * setters called.
	 */
	public BeanAppFeedbackRefund() {
		
	}
	
	public String getCreate_time_() {
		return create_time_;
	}
	
	public int getId_() {
		return id_;
	}

	public String getIdcard_() {
		return idcard_;
	}

	public String getName_() {
		return name_;
	}

	public String getPhone_() {
		return phone_;
	}

	public String getPic1_() {
		return pic1_;
	}

	public String getPic2_() {
		return pic2_;
	}

	public String getPic3_() {
		return pic3_;
	}

	public String getResult_() {
		return result_;
	}

	public int getStatus_() {
		return status_;
	}

	public String getUser_id_() {
		return user_id_;
	}

	public void setCreate_time_(String create_time_) {
		this.create_time_ = create_time_;
	}
	
	public void setId_(int id_) {
		this.id_ = id_;
	}

	public void setIdcard_(String idcard_) {
		this.idcard_ = idcard_;
	}

	public void setName_(String name_) {
		this.name_ = name_;
	}

	public void setPhone_(String phone_) {
		this.phone_ = phone_;
	}

	public void setPic1_(String pic1_) {
		this.pic1_ = pic1_;
	}

	public void setPic2_(String pic2_) {
		this.pic2_ = pic2_;
	}

	public void setPic3_(String pic3_) {
		this.pic3_ = pic3_;
	}

	public void setResult_(String result_) {
		this.result_ = result_;
	}

	public void setStatus_(int status_) {
		this.status_ = status_;
	}

	public void setUser_id_(String user_id_) {
		this.user_id_ = user_id_;
	}

}
