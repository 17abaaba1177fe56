/*
 * Holds one user's vip record (type, enable flag, explanation, dates and ids) and maps the vip
 * type code to a display label.
 */
package com.jk.module.library.model;

import java.io.Serializable;

public class BeanUserNiubi implements Serializable {

    private int vip_type_;
    private String user_id_;
    private int enable_;
    private String explan_;
    private String create_time_;
    private String id_;
    private String on_date_;

    public String getCreate_time_() {
        return create_time_;
    }

    public int getEnable_() {
        return enable_;
    }

    public String getExplan_() {
        return explan_;
    }

    public String getId_() {
        return id_;
    }

    /**
     * Codes 11, 12 and 13 map to 实惠版, 超值版 and 永久版, and code 1 also gives 永久版. Any other code,
     * including an unset 0, gives an empty string, so callers should expect blank labels.
     */
    public String getNiubiType(){
        if (vip_type_ == 11) {
            return "实惠版";
        } else if (vip_type_ == 12) {
            return "超值版";
        } else  if(vip_type_ == 13 || vip_type_ == 1) {
            return "永久版";
        }
        return "";
    }

    public String getOn_date_() {
        return on_date_;
    }

    public String getUser_id_() {
        return user_id_;
    }

    public int getVip_type_() {
        return vip_type_;
    }

    public void setCreate_time_(String create_time_) {
        this.create_time_ = create_time_;
    }

    public void setEnable_(int enable_) {
        this.enable_ = enable_;
    }

    public void setExplan_(String explan_) {
        this.explan_ = explan_;
    }

    public void setId_(String id_) {
        this.id_ = id_;
    }

    public void setOn_date_(String on_date_) {
        this.on_date_ = on_date_;
    }

    public void setUser_id_(String user_id_) {
        this.user_id_ = user_id_;
    }

    public void setVip_type_(int vip_type_) {
        this.vip_type_ = vip_type_;
    }
}
