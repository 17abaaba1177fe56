/*
 * Groups three int counts (share, install, vip) and two float amounts (total profit and balance)
 * in a plain bean. Unlike the other model classes here, it is neither Serializable nor a list
 * item, and every unset field reads as 0.
 */
package com.teldevio.jkskl.proxy.model;

public class BeanProxyStatistics {

    private int shareCount;
    private int installCount;
    private int vipCount;
    private float totalProfit;
    private float balance;

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getInstallCount() {
        return installCount;
    }

    public void setInstallCount(int installCount) {
        this.installCount = installCount;
    }

    public int getVipCount() {
        return vipCount;
    }

    public void setVipCount(int vipCount) {
        this.vipCount = vipCount;
    }

    public float getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(float totalProfit) {
        this.totalProfit = totalProfit;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }
}
