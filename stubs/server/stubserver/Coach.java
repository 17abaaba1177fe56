// Stand-in for the app's backend server (coach and partner area, apiCoach.php): articles, certificate
// templates and the certificates a coach issues, the partner ("proxy") application and its review, the
// partner's students, profit, posters, withdrawal tips and statistics. No money moves: profit comes only
// from payments, which the stand-in never takes (see Billing).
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
    }

    /** The user of the request when approved as a partner (non-empty coachId), else null. */
    private JSONObject coach(JSONObject req) {
        JSONObject u = s.users.user(req);
        return u == null || empty(u.getString("coachId")) ? null : u;
    }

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

    /** Students are the users who came through the partner's share link, which the stand-in never serves: none. */
    private JSONObject getStudentList(JSONObject req) {
        return coach(req) == null ? fail("您还不是推广者") : ok(new JSONArray());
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
        return ok(obj("shareCount", 0, "installCount", 0, "vipCount", 0, "totalProfit", 0.0, "balance", 0.0));
    }
}
