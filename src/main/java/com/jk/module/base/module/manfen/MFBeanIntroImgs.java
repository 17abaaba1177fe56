/*
 * Holds the intro image list parsed from a JSON file; each entry has an image path relative to the
 * OSS base and a ratio string that MFIntroFragment uses as a ConstraintLayout dimension ratio.
 */
package com.jk.module.base.module.manfen;

import app.api.AppConfig;

import java.util.ArrayList;

public class MFBeanIntroImgs {
    private ArrayList<BeanResult> data;

    public ArrayList<BeanResult> getData() {
        return data;
    }

    public void setData(ArrayList<BeanResult> data) {
        this.data = data;
    }

    public static class BeanResult {
        private String img_;
        private String ratio_;

        /**
         * Joins the OSS base and the relative path; a null img_ gives the base followed by the
         * text null.
         */
        public String getImageFull() {
            return AppConfig.getOSSPath() + img_;
        }

        public String getImg_() {
            return img_;
        }

        public String getRatio_() {
            return ratio_;
        }

        public void setImg_(String img_) {
            this.img_ = img_;
        }

        public void setRatio_(String ratio_) {
            this.ratio_ = ratio_;
        }
    }
}
