/*
 * Describes a purchasable product whose id_ alone decides its validity and VIP level: id 1 is one
 * month, ids 2 and 6 one year, and ids 3, 7 and 8 long-term. The three period methods and
 * getVipType all branch on these same id groups, so a new product id must be added to each of
 * them. Unlisted ids get empty strings but VIP type 11.
 */
package com.jk.module.library.model;

import app.util2.TimeUtils;

import java.io.Serializable;

public class BeanCommodity implements Serializable {
    private int id_;
    private double money_;
    private String name_;
    private String content_;
    private int fee_type_;
    private double original_money_;

    public String getContent_() {
        return this.content_;
    }

    public String getEffectiveTime() {
        if (id_ == 1) {
            // Expiry dates are formatted as yyyy-MM-dd; the long-term group uses twenty years
            // rather than an open end.
            return TimeUtils.addMonthsFormatted(1, "yyyy-MM-dd");
        } else if (id_ == 2 || id_ == 6) {
            return TimeUtils.addYearsFormatted(1, "yyyy-MM-dd");
        } else if (id_ == 3 || id_ == 7 || id_ == 8) {
            return TimeUtils.addYearsFormatted(20, "yyyy-MM-dd");
        }
        return "";
    }

    public String getEffectiveTime_str() {
        // Only ids 1, 2 and 3 have a label here, so ids 6, 7 and 8 return an empty string even
        // though the other methods handle them.
        if (id_ == 1) {
            return "1个月";
        } else if (id_ == 2) {
            return "1年";
        } else if (id_ == 3) {
            return "永久使用";
        }
        return "";
    }

    public String getEffectiveTime_str2() {
        if (id_ == 1) {
            return TimeUtils.addMonthsFormatted(1, "yyyy-MM-dd");
        } else if (id_ == 2 || id_ == 6) {
            return TimeUtils.addYearsFormatted(1, "yyyy-MM-dd");
        } else if (id_ == 3 || id_ == 7 || id_ == 8) {
            // Unlike getEffectiveTime, the long-term group shows text here instead of a date.
            return "永久使用";
        }
        return "";
    }

    public int getFee_type_() {
        return this.fee_type_;
    }

    public int getId_() {
        return this.id_;
    }

    public double getMoney_() {
        return this.money_;
    }

    public String getName_() {
        return this.name_;
    }

    public double getOriginal_money_() {
        return this.original_money_;
    }

    //使用vip的时候传入对应的integer type
    public int getVipType() {
        if (id_ == 1) {
            return 11;
        } else if (id_ == 2 || id_ == 6) {
            return 12;
        } else if (id_ == 3 || id_ == 7 || id_ == 8) {
            return 13;
        }
        // Unknown ids fall back to 11, the same value as the monthly product.
        return 11;
    }

    public void setContent_(String content_) {
        this.content_ = content_;
    }

    public void setFee_type_(int fee_type_) {
        this.fee_type_ = fee_type_;
    }

    public void setId_(int id_) {
        this.id_ = id_;
    }

    public void setMoney_(double money_) {
        this.money_ = money_;
    }

    public void setName_(String name_) {
        this.name_ = name_;
    }

    public void setOriginal_money_(double original_money_) {
        this.original_money_ = original_money_;
    }

    public BeanCommodity(int id_, double money_, String name_, String content_,
                         double original_money_) {
        // fee_type_ is not set here and stays 0.
        this.id_ = id_;
        this.money_ = money_;
        this.name_ = name_;
        this.content_ = content_;
        this.original_money_ = original_money_;
    }

    public BeanCommodity() {
    }
}
