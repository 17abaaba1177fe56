/*
 * Callback that receives a flag, a commodity and a coupon when a coupon is selected.
 */
package app.shop;

import com.jk.module.library.model.BeanCommodity;
import com.jk.module.library.model.BeanCoupon;

public interface CouponSelectListener {
    void onCouponSelected(boolean boolValue,BeanCommodity commodity, BeanCoupon coupon);

}
