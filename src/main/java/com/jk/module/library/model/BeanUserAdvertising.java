/*
 * Holds one per-user splash-ad setting and exposes it as a flag.
 */
package com.jk.module.library.model;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class BeanUserAdvertising implements Serializable {
    private int loc_splash_;

    public int getLoc_splash_() {
        return loc_splash_;
    }

    /**
     * Only the value 1 disables the splash ad; 0, the default for an unset field, leaves it on.
     */
    public boolean isDisableSplash(){
        return loc_splash_ == 1;
    }

    public void setLoc_splash_(int loc_splash_) {
        this.loc_splash_ = loc_splash_;
    }

    @Override
    @NonNull
    public String toString() {
        return "BeanUserAdvertising{" +
                "loc_splash_=" + loc_splash_ +
                "}";
    }
}
