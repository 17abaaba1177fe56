// Stand-in for the app's backend server (billing area, a plain stand-in that answers unpaid): the price
// list, discount coupons, the pay action (always refused, so nothing is ever paid and no VIP is granted)
// and the partner's withdrawal (always refused, nothing is paid out).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

final class Billing {
    private final StubServer s;
    private final Map<String, JSONArray> coupons = new HashMap<>();   // userId -> [BeanCoupon]
    private int nextCouponId = 501;

    Billing(StubServer s) {
        this.s = s;
        s.route("apiBase.php", "jkBase.getCommodity", r -> ok(commodities()));
        s.route("apiBase.php", "jkBase.getCoupon", this::getCoupon);
        s.route("pay/apiPay.php", "jkPay.getPayAction", r -> fail("支付服务暂未开通"));
        s.route("apiCoach.php", "7647f511ea86604b", r -> fail("提现服务暂未开通"));
    }

    /** Ids carry meaning in the app (BeanCommodity): 1 one month, 2 one year, 3 long term. */
    private static JSONArray commodities() {
        JSONArray a = new JSONArray();
        a.add(obj("id_", 1, "name_", "实惠版", "content_", "1个月会员", "money_", 28.0, "original_money_", 58.0, "fee_type_", 1));
        a.add(obj("id_", 2, "name_", "超值版", "content_", "1年会员", "money_", 58.0, "original_money_", 98.0, "fee_type_", 1));
        a.add(obj("id_", 3, "name_", "永久版", "content_", "长期会员", "money_", 98.0, "original_money_", 198.0, "fee_type_", 1));
        return a;
    }

    /** kfSend 1: customer service hands the user one coupon (once) and returns the user's coupons; 0: none on offer. */
    private JSONObject getCoupon(JSONObject req) {
        JSONObject u = s.users.user(req);
        if (u == null) return fail("用户不存在");
        if (req.getIntValue("kfSend") != 1) return ok(new JSONArray());
        JSONArray list = coupons.computeIfAbsent(u.getString("id_"), k -> new JSONArray());
        if (list.isEmpty()) {
            list.add(obj("id_", nextCouponId++, "name_", "会员优惠券", "money_", 10.0, "limit_money_", 50.0,
                    "valid_time_", 30, "img_", "jk/static/img/coupon_600x300.png"));
        }
        return ok(list);
    }
}
