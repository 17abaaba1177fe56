/*
 * Groups four money totals as doubles with plain getters and setters; nothing here keeps them
 * consistent with each other, and unset values read as 0.0.
 */
package com.jk.module.proxy.model;

import java.io.Serializable;

public class BeanProfitTotal implements Serializable {

	/**
	 * Doubles hold decimal amounts only approximately, so sums may need rounding before display.
	 */
	private double balance;
	private double extracting;
	private double totalProfit;
	private double withdraw;

	public double getBalance() {
		return balance;
	}

	public double getExtracting() {
		return extracting;
	}

	public double getTotalProfit() {
		return totalProfit;
	}

	public double getWithdraw() {
		return withdraw;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public void setExtracting(double extracting) {
		this.extracting = extracting;
	}

	public void setTotalProfit(double totalProfit) {
		this.totalProfit = totalProfit;
	}

	public void setWithdraw(double withdraw) {
		this.withdraw = withdraw;
	}
}
