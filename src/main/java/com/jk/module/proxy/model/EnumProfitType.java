package com.jk.module.proxy.model;

/**
 * Kinds of a profit row: income from a purchase or a returned withdrawal, and withdrawals by state.
 */
public enum EnumProfitType {
    IN_BUY(1), IN_WITHDRAW_BAK(2), OUT_WITHDRAW_EXTRACTING(3), OUT_WITHDRAW_SUCC(4), OUT_WITHDRAW_ERR(5);

    private final int type;

    EnumProfitType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
