/*
 * Holds summary figures for the proxy screen: two money amounts as floats and three counts as
 * ints, each set and read without any checks.
 */
package com.jk.module.proxy.model;

import java.io.Serializable;

/**
 * 分销统计
 */
public class BeanProxyStatistics implements Serializable {


    /**
     * balance : 134.44
     * installCount : 0
     * shareCount : 0
     * totalProfit : 534.44
     * vipCount : 2
     */

    private float balance;
    /**
     * Counts are ints and read as 0 when never set, like the zeros in the sample.
     */
    private int installCount;
    private int shareCount;
    /**
     * As floats, amounts like 534.44 are held only approximately, and less precisely than the
     * doubles used in BeanProfitTotal.
     */
    private float totalProfit;
    private int vipCount;

    public float getBalance() {
        return balance;
    }

    public int getInstallCount() {
        return installCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public float getTotalProfit() {
        return totalProfit;
    }

    public int getVipCount() {
        return vipCount;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public void setInstallCount(int installCount) {
        this.installCount = installCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setTotalProfit(float totalProfit) {
        this.totalProfit = totalProfit;
    }

    public void setVipCount(int vipCount) {
        this.vipCount = vipCount;
    }
}
