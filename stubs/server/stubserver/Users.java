// Stand-in for the app's backend server (users area): anonymous registration and the static options
// (apiBase2.php), profile, SMS sign-in and phone binding (apiBase.php, apiAliyun.php), WeChat sign-in
// (pay/apiWeixin.php, a plain stand-in: the auth code is not sent to WeChat), OSS temporary credentials,
// the app update check, and the statistics the app posts. Nobody is ever paid up: userNiubi is always empty.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import static stubserver.StubServer.empty;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.now;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

final class Users {
    /** The app's own canned test numbers never reach sendVerifyMsg; their canned code is "123456" (GetVerifyMsgResponse.test). */
    private static final String TEST_PHONE_PREFIX = "1990000000";
    final Map<String, JSONObject> users = new LinkedHashMap<>();   // id_ -> BeanUserInfo
    final Map<String, JSONObject> third = new HashMap<>();         // id_ -> BeanThirdUserInfo
    final Map<String, String> smsCodes = new HashMap<>();          // phone -> code last sent
    final List<JSONObject> records = new ArrayList<>();            // oaid, error/collect stats, notes
    private final Random random = new Random();
    private final StubServer s;
    private long nextId = 1000000001L;

    Users(StubServer s) {
        this.s = s;
        s.route("apiBase2.php", "e37f0136aa3ffaf1", this::init);
        s.route("apiBase2.php", "ae86f95d93d7d51b", this::loginWeixin);
        s.route("apiBase2.php", "82a84caef459327c", this::bindWeixin);
        s.route("apiBase2.php", "b5922f1add5dacf3", r -> update(r, "nick_name_"));
        s.route("apiBase.php", "jkBase.getUserInfo", this::getUserInfo);
        s.route("apiBase.php", "jkBase.updateUser", r -> update(r, "sex_", "city_", "head_img_url_"));
        s.route("apiBase.php", "jkBase.verifyMsgLogin", this::verifyMsgLogin);
        s.route("apiBase.php", "jkBase.bindPhone", this::bindPhone);
        s.route("apiBase.php", "jkBase.queryThirdUserInfo", this::queryThirdUserInfo);
        s.route("apiBase.php", "jkBase.logoutUser", this::logoutUser);
        s.route("apiBase.php", "jkBase.checkAppUpdate", this::checkAppUpdate);
        s.route("apiBase.php", "jkBase.uploadDeviceOaid", r -> record(r, "oaid"));
        s.route("apiBase.php", "jkBase.saveErrorCollect", r -> record(r, "type", "data"));
        s.route("apiBase.php", "jkBase.saveUserEssence", r -> record(r, "questionId", "content"));
        s.route("apiAliyun.php", "jkAliyun.sendVerifyMsg", this::sendVerifyMsg);
        s.route("apiAliyun.php", "jkAliyun.getAccessKey", this::getAccessKey);
        s.route("pay/apiWeixin.php", "jkWeixin.getUserInfoByAuth", this::getUserInfoByAuth);
    }

    JSONObject user(JSONObject req) {
        String id = req.getString("userId");
        return id == null ? null : users.get(id);
    }

    private JSONObject create(JSONObject req) {
        String id = String.valueOf(nextId++);
        JSONObject u = obj("id_", id, "nick_name_", "", "phone_", "", "head_img_url_", "", "sex_", "", "city_", "",
                "create_time_", now(), "device_id_", req.getString("androidId") == null ? "" : req.getString("androidId"),
                "third_wxid_", "", "coachId", "", "coachPct", "");
        users.put(id, u);
        return u;
    }

    /** The latest app version the stand-in holds: the setting stub.latestVersion (a versionCode; README), 0 = none newer. */
    static int latestVersion() {
        return Integer.getInteger("stub.latestVersion", 0);
    }

    /** The static options the app caches (BeanStaticParam): every feature switched on, home banners, the splash image, no token key. */
    static JSONObject options() {
        String all = "1,1,1,1,1,1,1,1";
        return obj("lastVersionCode", latestVersion(), "online", "1111111111111111", "enableComment", 1, "enableShortVideo", all,
                "enableCourse", all, "enableCommentLive", 1, "enableCoachProxy", 1, "checkBankTipsAdd", 1, "disabledLive", 0,
                "homeBanner", "jk/banner/home_720x300.png|learn_ready", "homeBannerKm1Car", "jk/banner/km1car_720x300.png|classify_lot_skill",
                "homeBannerKm4Car", "jk/banner/km4car_720x300.png|exam_ready", "homeBannerKm1Moto", "", "homeBannerKm4Moto", "",
                "homeBannerKm1Truck", "", "homeBannerKm4Truck", "", "homeBannerKm1Bus", "", "homeBannerKm4Bus", "", "homeBannerMF", "",
                "splashImage", "jk/static/img/splash_720x1280.png", "adSplashHour", 72, "adLearnBannerHour", 0, "adLearnRemoveHour", 0, "enableKm23", 1,
                "kfOnline", 1, "tokenKey", "");
    }

    private static JSONObject bundle(JSONObject u, boolean withOptions) {
        JSONObject d = withOptions ? obj("options", options()) : obj();
        d.put("userInfo", u);
        d.put("userNiubi", new JSONArray());   // billing answers unpaid
        return d;
    }

    private JSONObject init(JSONObject req) {
        JSONObject u = user(req);
        if (u == null) u = create(req);
        return ok(bundle(u, true));
    }

    private JSONObject getUserInfo(JSONObject req) {
        JSONObject u = user(req);
        return u == null ? fail("用户不存在") : ok(bundle(u, false));
    }

    JSONObject update(JSONObject req, String... keys) {
        JSONObject u = user(req);
        if (u == null) return fail("用户不存在");
        String head = null;
        for (String k : keys) {
            String v = req.getString(k);
            if (v == null) continue;
            if (k.equals("head_img_url_")) v = head = v.endsWith(".tmp") ? v.substring(0, v.length() - 4) : v;
            u.put(k, v);
        }
        return ok(head);
    }

    /** Success means an update exists: the latest version, when newer than the versionCode sent, with its package on the stand-in. */
    private JSONObject checkAppUpdate(JSONObject req) {
        int latest = latestVersion();
        if (req.getIntValue("versionCode") >= latest) return fail("已是最新版本");
        String path = "jk/apk/jkskl_" + latest + ".apk";
        return ok(obj("version_code_", latest, "version_name_", String.valueOf(latest), "content_", "修复已知问题；优化答题体验",
                "file_path_", s.baseUrl() + path, "file_size_", Files.apk(path).length, "release_type_", 0));
    }

    private JSONObject record(JSONObject req, String... keys) {
        JSONObject r = obj("api", req.getString("apiMethod"), "userId", req.getString("userId"), "time", now());
        for (String k : keys) r.put(k, req.get(k));
        records.add(r);
        return ok(null);
    }

    private String checkCode(JSONObject req) {
        String phone = req.getString("phone"), code = req.getString("code");
        if (empty(phone) || empty(code)) return "请输入手机号和验证码";
        boolean good = code.equals(smsCodes.get(phone)) || phone.startsWith(TEST_PHONE_PREFIX) && code.equals("123456");
        return good ? null : "验证码错误";
    }

    private JSONObject byPhone(String phone) {
        for (JSONObject u : users.values()) if (phone.equals(u.getString("phone_"))) return u;
        return null;
    }

    private JSONObject verifyMsgLogin(JSONObject req) {
        String err = checkCode(req);
        if (err != null) return fail(err);
        String phone = req.getString("phone");
        JSONObject u = byPhone(phone);
        if (u == null) {
            u = user(req);
            if (u == null || !empty(u.getString("phone_"))) u = create(req);
            u.put("phone_", phone);
        }
        return ok(u.getString("id_"));
    }

    private JSONObject bindPhone(JSONObject req) {
        JSONObject u = user(req);
        if (u == null) return fail("用户不存在");
        String err = checkCode(req);
        if (err != null) return fail(err);
        JSONObject other = byPhone(req.getString("phone"));
        if (other != null && other != u) return fail("该手机号已绑定其他账号");
        u.put("phone_", req.getString("phone"));
        return ok(null);
    }

    /**
     * No text message goes out here: the six-digit code (000000 to 999999, zero-padded by %06d) is
     * only kept in smsCodes for checkCode and printed to the console, and the Aliyun-style reply,
     * with its random RequestId and BizId, is built locally, unlike Aliyun's SMS service, which
     * delivers the message and issues those ids itself.
     */
    private JSONObject sendVerifyMsg(JSONObject req) {
        String phone = req.getString("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return ok(obj("Code", "isv.MOBILE_NUMBER_ILLEGAL", "Message", "手机号码格式错误", "RequestId", hex(6), "BizId", ""));
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stub-server] SMS code for " + phone + " (smsType " + req.getIntValue("smsType") + "): " + code);
        return ok(obj("Code", "OK", "Message", "OK", "RequestId", hex(8), "BizId", hex(8)));
    }

    /**
     * The key id, secret and token are random hex made up here rather than issued by Aliyun STS,
     * so Aliyun OSS itself would refuse them; only the one-hour Expiration, written in UTC as
     * yyyy-MM-dd'T'HH:mm:ss'Z', follows the form of a real temporary credential.
     */
    private JSONObject getAccessKey(JSONObject req) {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return ok(obj("AccessKeyId", "STS.stub" + hex(4), "AccessKeySecret", hex(16), "SecurityToken", hex(32),
                "Expiration", utc.format(new Date(System.currentTimeMillis() + 3600_000L))));
    }

    // ---- WeChat (plain stand-in) ----

    private JSONObject getUserInfoByAuth(JSONObject req) {
        String code = req.getString("code");
        if (empty(code)) return fail("微信授权失败");
        // Unlike WeChat, where an auth code is good for one exchange only, the ids here are taken
        // from the MD5 of the code, so the same code gives the same openid and unionid every time,
        // and any non-empty code succeeds.
        return ok(obj("openid", "o" + md5("openid" + code).substring(0, 27), "unionid", unionid(code),
                "nickname", "微信用户", "headimgurl", "", "sex", 0));
    }

    /** The WeChat union id the stand-in gives the person behind an auth code (the app's or a WeChat web page's). */
    static String unionid(String code) {
        return "u" + md5("unionid" + code).substring(0, 27);
    }

    JSONObject byUnionId(String unionid) {
        for (Map.Entry<String, JSONObject> e : third.entrySet()) {
            if (unionid.equals(e.getValue().getString("wx_union_id_"))) return users.get(e.getKey());
        }
        return null;
    }

    private void attachWeixin(JSONObject u, JSONObject req) {
        String id = u.getString("id_");
        third.put(id, obj("user_id_", id, "create_time_", now(), "wx_app_open_id_", req.getString("openid"),
                "wx_gzh_open_id", "", "wx_union_id_", req.getString("unionid"), "wx_xcx_open_id", ""));
        u.put("third_wxid_", req.getString("unionid"));
        if (empty(u.getString("nick_name_")) && !empty(req.getString("nickname"))) u.put("nick_name_", req.getString("nickname"));
        if (empty(u.getString("head_img_url_")) && !empty(req.getString("portraitUri"))) u.put("head_img_url_", req.getString("portraitUri"));
        if (empty(u.getString("sex_")) && !empty(req.getString("gender"))) u.put("sex_", req.getString("gender"));
    }

    private JSONObject loginWeixin(JSONObject req) {
        if (empty(req.getString("unionid"))) return fail("微信授权失败");
        JSONObject u = byUnionId(req.getString("unionid"));
        if (u == null) {
            u = user(req);
            if (u == null || third.containsKey(u.getString("id_"))) u = create(req);
            attachWeixin(u, req);
        }
        return ok(bundle(u, true));
    }

    private JSONObject bindWeixin(JSONObject req) {
        JSONObject u = user(req);
        if (u == null) return fail("用户不存在");
        if (empty(req.getString("unionid"))) return fail("微信授权失败");
        JSONObject other = byUnionId(req.getString("unionid"));
        if (other != null && other != u) return fail("该微信已绑定其他账号");
        attachWeixin(u, req);
        return ok(obj("head_img_url_", u.getString("head_img_url_"), "nick_name_", u.getString("nick_name_"),
                "third_wxid_", u.getString("third_wxid_"), "userId", u.getString("id_")));
    }

    private JSONObject queryThirdUserInfo(JSONObject req) {
        JSONObject u = user(req);
        if (u == null) return fail("用户不存在");
        JSONObject t = third.get(u.getString("id_"));
        return ok(t != null ? t : obj("user_id_", u.getString("id_"), "create_time_", "", "wx_app_open_id_", "",
                "wx_gzh_open_id", "", "wx_union_id_", "", "wx_xcx_open_id", ""));
    }

    private JSONObject logoutUser(JSONObject req) {
        JSONObject u = user(req);
        if (u == null) return fail("用户不存在");
        users.remove(u.getString("id_"));
        third.remove(u.getString("id_"));
        return ok(null);
    }

    private String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", random.nextInt(256)));
        return b.toString();
    }

    static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] data) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) b.append(String.format("%02x", x));
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
