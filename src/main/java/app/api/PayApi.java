/*
 * Builds payment requests for pay/apiPay.php. getPayActionByCommodity works out the price from a
 * commodity and an optional coupon. getPayAction then sends that price with the user and recipient
 * details and returns whatever response type the caller asks for.
 */
package app.api;

import com.jk.module.library.model.BeanCommodity;
import com.jk.module.library.model.BeanCoupon;

import app.prefs.AppPrefs;
import app.util2.AppUtils;
import app.config.DebugConfig;
import app.http.ApiClient;
import app.http.ApiException;
import app.http.RequestParams;

public abstract class PayApi {

    public static <T> T getPayAction(int commodityId, int currentId, String money, String name, String moreId, String optionValue, int selectedId, Class<T> clazz) throws ApiException {
        RequestParams params = new RequestParams();
        params.putInt("versionCode", AppUtils.getVersionCode());
        params.putString("userId", AppPrefs.getUserId());

        params.putInt("type", commodityId);

        params.putInt("commodityId", currentId);

        //商品名称
        params.putString("commodityName", name);

        //商品金额
        params.putString("commodityMoney", money);

        //被充值用户
        params.putString("toUserId", moreId);

        params.putString("payJoin", AppUtils.nullToEmpty(optionValue));

        //优惠卷ID
        if (selectedId != -1) {
            // Reached only for ids other than -1, the value getPayActionByCommodity uses when
            // there is no coupon.
            params.putInt("couponId", selectedId);
        }

        // Debug builds also send the stored server type.
        if (DebugConfig.DEBUG) {
            params.putInt("serverType", AppPrefs.getServerType());
        }

        return ApiClient.getInstance().request("pay/apiPay.php", "jkPay.getPayAction", params, clazz);
    }

    public static <T> T getPayActionByCommodity(int currentId, BeanCommodity commodity, String tdUserId,
                                                String accounts, BeanCoupon coupon, Class<T> clazz) throws ApiException {
        String money = AppUtils.formatDecimal(commodity.getMoney_());
        // With the test-money setting on, commodities 1, 2 and 3 are priced at 0.01, 0.02 and
        // 0.03; the others keep their formatted price.
        if (AppPrefs.isPayTestMoney()) {
            if (commodity.getId_() == 1) {
                money = "0.01";
            } else if (commodity.getId_() == 2) {
                money = "0.02";
            } else if (commodity.getId_() == 3) {
                money = "0.03";
            }
        }

        int couponId = -1;
        if (coupon != null) {
            couponId = coupon.getId_();
            // A coupon recomputes the price from the full commodity money and replaces any test
            // price. For example, money 30 with a coupon of 5 formats 25.
            money = AppUtils.formatDecimal(commodity.getMoney_() - coupon.getMoney_());
        }
        // currentId goes into getPayAction's first parameter and is sent as type; the commodity id
        // is sent as commodityId.
        return getPayAction(currentId, commodity.getId_(), money, commodity.getName_(), tdUserId, accounts, couponId, clazz);
    }

}
