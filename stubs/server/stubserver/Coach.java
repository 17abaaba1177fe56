// Stand-in for the app's backend server (coach and partner area, apiCoach.php): articles, certificate
// templates and the certificates a coach issues, the partner ("proxy") application and its review, the
// partner's students (learners the back office joins to the partner, and WeChat visitors of the partner's
// spread page s.php?id=<coachId>), profit, posters, withdrawal tips and statistics. No money moves: profit
// comes only from payments, which the stand-in never takes (see Billing).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.empty;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.now;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

final class Coach {
    private final StubServer s;
    private final List<JSONObject> articles = new ArrayList<>();       // BeanArticle
    private final List<JSONObject> templates = new ArrayList<>();      // BeanCertificateTemplate
    private final List<JSONObject> certificates = new ArrayList<>();   // BeanCertificateHis
    private final Map<String, JSONObject> applications = new HashMap<>();  // userId -> BeanApplyProxy
    private final List<JSONObject> posters = new ArrayList<>();        // BeanPoster
    private final List<JSONObject> joins = new ArrayList<>();          // a partner's student: coachId, userId or unionid, time
    private int nextId = 1;
    private int nextCoachId = 800001;

    Coach(StubServer s) {
        this.s = s;
        String[][] a = {{"新交规要点解读", "1"}, {"如何提升学员的科目四通过率", "2"}, {"科目二考试常见扣分点", "3"},
                {"驾校招生的五个小技巧", "5"}, {"教练如何高效带学员通过科目一", "7"}};
        for (String[] x : a) {
            int id = nextId++;
            articles.add(obj("id_", String.valueOf(id), "title_", x[0], "cover_", "jk/coach/article/" + id + "_300x200.png",
                    "url_", "jk/coach/article/" + id + ".html", "date_", StubServer.time("yyyy-MM-dd", -Long.parseLong(x[1]) * 86400_000L),
                    "like_", 0, "share_", 0));
        }
        template(1);   // entry notice
        template(2);   // diploma
        template(3);   // award
        for (int i = 1; i <= 3; i++) {
            posters.add(obj("id_", (long) i, "type", 1, "templateUrl", "jk/coach/poster/" + i + "_750x1334.png", "templateTxt", "",
                    "createTime", now(), "shareTimes", 0));
        }
        s.route("apiCoach.php", "jkCoach.article.query", r -> ok(new JSONArray(new ArrayList<>(page(articles, r, 20)))));
        s.route("apiCoach.php", "jkCoach.certificate.getTemplate", this::getTemplate);
        s.route("apiCoach.php", "jkCoach.certificate.create", this::createCertificate);
        s.route("apiCoach.php", "jkCoach.certificate.query", this::queryCertificates);
        s.route("apiCoach.php", "jkCoach.certificate.delete", this::deleteCertificate);
        s.route("apiCoach.php", "jkCoach.applyProxy", this::applyProxy);
        s.route("apiCoach.php", "jkCoach.applyProxyStatus", this::applyProxyStatus);
        s.route("apiCoach.php", "jkCoach.getStudentList", this::getStudentList);
        s.route("apiCoach.php", "jkCoach.getProfitList", r -> coach(r) == null ? fail("您还不是推广者")
                : ok(obj("total", total(), "list", new JSONArray())));
        s.route("apiCoach.php", "jkCoach.getPoster", this::getPoster);
        s.route("apiCoach.php", "jkCoach.getWithdrawTips", r -> coach(r) == null ? fail("您还不是推广者")
                : ok(obj("maxMoney", 5000, "minMoney", 10, "tips1", "每次提现金额不低于10元", "tips2", "提现将在1-3个工作日内到账", "total", total())));
        s.route("apiCoach.php", "jkCoach.getProxyStatistics", this::getProxyStatistics);
    }

    private void template(int type) {
        String attr = "%d,%d|%d|#%s";
        templates.add(obj("id_", type, "type_", type, "pixel_", "750x1000",
                "url_", "jk/coach/template/" + type + "_750x1000.png", "url_empty_", "jk/coach/template/" + type + "e_750x1000.png",
                "attr_tag_", String.format(attr, 0, 120, 56, "C62828"), "attr_school_", String.format(attr, 0, 200, 40, "333333"),
                "attr_coach_name_", String.format(attr, 80, 760, 28, "333333"), "attr_coach_head_", String.format(attr, 300, 260, 150, "333333"),
                "attr_phone_", String.format(attr, 80, 810, 28, "333333"), "attr_date_", String.format(attr, 0, 920, 28, "666666"),
                "attr_seal_", String.format(attr, 470, 700, 200, "E53935"), "attr_stu_name_", String.format(attr, 0, 440, 48, "222222"),
                "attr_coach_desc_", String.format(attr, 80, 860, 24, "666666"), "attr_qrcode_", String.format(attr, 590, 40, 130, "000000"),
                "attr_stu_desc_", String.format(attr, 0, 520, 28, "444444"), "attr_content_", String.format(attr, 0, 600, 30, "333333")));
        if (type == 3) {   // an award is one tall block (name beside the QR code, text of up to three lines, title, seal), the coach lines beside its seal
            templates.get(templates.size() - 1).fluentPut("attr_stu_name_", String.format(attr, 0, 90, 48, "222222"))
                    .fluentPut("attr_coach_name_", String.format(attr, 220, 770, 28, "333333"));
        }
    }

    /** The user of the request when approved as a partner (non-empty coachId), else null. */
    private JSONObject coach(JSONObject req) {
        JSONObject u = s.users.user(req);
        return u == null || empty(u.getString("coachId")) ? null : u;
    }

    /** Earnings are the partner's share (coachPct) of the orders their students paid, less withdrawals. The stand-in takes
     *  no payment and pays nothing out (Billing), so no student has an order (students()) and every amount is 0. */
    private static JSONObject total() {
        return obj("balance", 0.0, "extracting", 0.0, "totalProfit", 0.0, "withdraw", 0.0);
    }

    private JSONObject getTemplate(JSONObject req) {
        JSONArray list = new JSONArray();
        for (JSONObject t : templates) if (t.getIntValue("type_") == req.getIntValue("type_")) list.add(t);
        return ok(list);
    }

    private JSONObject createCertificate(JSONObject req) {
        String coachId = req.getString("coachId");
        if (empty(coachId)) return fail("您还不是教练");
        if (empty(req.getString("ossUrl"))) return fail("证书图片上传失败");
        JSONObject c = obj("id_", String.valueOf(nextId++), "coachId", coachId, "student_name_", req.getString("stuName"),
                "create_time_", now(), "oss_url_", req.getString("ossUrl"), "template_id_", req.getIntValue("templateId"),
                "type_", req.getIntValue("type"), "state_", 0);
        certificates.add(c);
        return ok(c);
    }

    private JSONObject queryCertificates(JSONObject req) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = certificates.size() - 1; i >= 0; i--) {
            JSONObject c = certificates.get(i);
            if (c.getIntValue("type_") == req.getIntValue("type") && c.getString("coachId").equals(req.getString("coachId"))) list.add(c);
        }
        return ok(new JSONArray(new ArrayList<>(page(list, req, 20))));
    }

    private JSONObject deleteCertificate(JSONObject req) {
        boolean removed = certificates.removeIf(c -> c.getString("id_").equals(req.getString("id_"))
                && c.getString("coachId").equals(req.getString("coachId")));
        return removed ? ok(null) : fail("证书不存在");
    }

    /** A new application is pending (empty coachId); the stand-in's review approves it when its status is next read. */
    private JSONObject applyProxy(JSONObject req) {
        JSONObject u = s.users.user(req);
        if (u == null) return fail("用户不存在");
        if (!empty(u.getString("coachId"))) return ok(applications.get(u.getString("id_")));
        JSONObject a = obj("id_", (long) nextId++, "userId", u.getString("id_"), "coachId", "", "createTime", now(),
                "reasonErr", "", "helpImage", "jk/static/img/proxy_help_750x1000.png",
                "helpImageUrl", "jk/static/img/proxy_help_750x1000.png", "pct", 0.3);
        applications.put(u.getString("id_"), a);
        return ok(a);
    }

    private JSONObject applyProxyStatus(JSONObject req) {
        JSONObject u = s.users.user(req);
        if (u == null) return fail("用户不存在");
        JSONObject a = applications.get(u.getString("id_"));
        if (a == null) return fail("尚未申请");
        if (empty(a.getString("coachId"))) {
            String coachId = String.valueOf(nextCoachId++);
            a.put("coachId", coachId);
            u.put("coachId", coachId);
            u.put("coachPct", "0.3");
        }
        return ok(a);
    }

    /** Joins a learner (a user, or a WeChat visitor by union id) to a partner as a student, leaving any earlier partner. */
    JSONObject join(String coachId, String userId, String unionid) {
        boolean partner = s.users.users.values().stream().anyMatch(u -> coachId.equals(u.getString("coachId")));
        if (!partner) return fail("推广者不存在");
        joins.removeIf(j -> !empty(userId) && userId.equals(j.getString("userId")) || !empty(unionid) && unionid.equals(j.getString("unionid")));
        joins.add(obj("id_", (long) nextId++, "coachId", coachId, "userId", userId, "unionid", unionid, "time", now()));
        return ok(null);
    }

    /** The partner's spread page (AppHelper.getServerUrl), opened in WeChat, whose web sign-in hands it a code: the visitor becomes a student. */
    String visit(Map<String, String> query) {
        String coachId = query.get("id"), code = query.get("code");
        if (!empty(coachId) && !empty(code)) join(coachId, "", Users.unionid(code));
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>驾考</title></head><body><h3>驾考刷题</h3><p>扫码下载，和教练一起学</p></body></html>";
    }

    /** The partner's students, newest first (BeanProxyStudent), from the learners joined to them; the stand-in takes no payment, so none has paid or is VIP. */
    private List<JSONObject> students(String coachId) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = joins.size() - 1; i >= 0; i--) {
            JSONObject j = joins.get(i);
            if (!coachId.equals(j.getString("coachId"))) continue;
            JSONObject u = empty(j.getString("userId")) ? s.users.byUnionId(j.getString("unionid")) : s.users.users.get(j.getString("userId"));
            JSONObject wx = u == null ? null : s.users.third.get(u.getString("id_"));
            list.add(obj("id_", j.getLongValue("id_"), "userId", u == null ? "" : u.getString("id_"), "coachId", u == null ? "" : u.getString("coachId"),
                    "coachPct", u == null || empty(u.getString("coachPct")) ? 0.0 : Double.parseDouble(u.getString("coachPct")),
                    "wxUnionId", wx == null ? j.getString("unionid") : wx.getString("wx_union_id_"),
                    "wxLoginTime", u == null ? "" : u.getString("create_time_"),   // in the app since it registered
                    "wxNickName", u == null ? "微信用户" : u.getString("nick_name_"), "wxSex", u == null ? "" : u.getString("sex_"),
                    "wxHeadUrl", u == null ? "" : u.getString("head_img_url_"), "lastOpenWebTime", j.getString("time"),
                    "payTime", "", "orderId", "", "vipExplan", "", "vipType", 0, "vipStatus", 0, "isXcx", 0));
        }
        return list;
    }

    /** Filtered by the name or id searched, the month (yyyy-MM) of the last visit and the state: 1 has the app, 2 has paid. */
    private JSONObject getStudentList(JSONObject req) {
        JSONObject u = coach(req);
        if (u == null) return fail("您还不是推广者");
        String word = req.getString("searchWord"), month = req.getString("searchMonth");
        int state = req.getIntValue("searchState");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject st : students(u.getString("coachId"))) {
            if (!empty(word) && !st.getString("wxNickName").contains(word) && !st.getString("userId").equals(word)) continue;
            if (!empty(month) && !st.getString("lastOpenWebTime").startsWith(month)) continue;
            if (state == 1 && empty(st.getString("wxLoginTime")) || state == 2 && empty(st.getString("orderId"))) continue;
            list.add(st);
        }
        return ok(new JSONArray(new ArrayList<>(page(list, req, 20))));
    }

    private JSONObject getPoster(JSONObject req) {
        if (coach(req) == null) return fail("您还不是推广者");
        JSONArray txt = new JSONArray();
        txt.add(obj("id_", 101L, "type", 1, "templateUrl", "", "templateTxt", "考驾照，刷题就用它！扫码领取学习资料。", "createTime", now(), "shareTimes", 0));
        txt.add(obj("id_", 102L, "type", 1, "templateUrl", "", "templateTxt", "精选题库+技巧讲解，科目一科四轻松过。", "createTime", now(), "shareTimes", 0));
        return ok(obj("list", new JSONArray(new ArrayList<>(page(posters, req, 20))), "txt", txt));
    }

    private JSONObject getProxyStatistics(JSONObject req) {
        JSONObject u = coach(req);
        if (u == null) return fail("您还不是推广者");
        List<JSONObject> students = students(u.getString("coachId"));
        JSONObject total = total();
        return ok(obj("shareCount", students.size(), "installCount", students.stream().filter(st -> !empty(st.getString("wxLoginTime"))).count(),
                "vipCount", students.stream().filter(st -> st.getIntValue("vipStatus") == 1).count(),
                "totalProfit", total.getDoubleValue("totalProfit"), "balance", total.getDoubleValue("balance")));
    }
}
