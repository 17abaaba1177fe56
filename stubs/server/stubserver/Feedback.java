// Stand-in for the app's backend server (feedback area): feedback threads and their messages, the
// customer-service acknowledgement on a new thread (with the "关闭广告" button when the feedback is about ads)
// and the ad opt-out that button asks for, unread replies, refund claims and the help (FAQ) list.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.now;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

final class Feedback {
    private static final String KF_ID = "0";
    private final StubServer s;
    private final List<JSONObject> messages = new ArrayList<>();   // BeanAppFeedback, threads have parent_id_ 0
    private final List<JSONObject> refunds = new ArrayList<>();    // BeanAppFeedbackRefund
    private final Map<String, JSONObject> advertising = new HashMap<>();   // userId -> BeanUserAdvertising, set by the reply button
    private int nextId = 1;

    Feedback(StubServer s) {
        this.s = s;
        s.route("apiBase.php", "jkBase.addFeedback", this::addFeedback);
        s.route("apiBase.php", "jkBase.getFeedback", this::getFeedback);
        s.route("apiBase.php", "jkBase.getFeedbackUnread", this::getFeedbackUnread);
        s.route("apiBase.php", "jkBase.setFeedbackUnNew", this::setFeedbackUnNew);
        s.route("apiBase.php", "jkBase.addFeedbackRefund", this::addFeedbackRefund);
        s.route("apiBase.php", "jkBase.getFeedbackRefund", this::getFeedbackRefund);
        s.route("apiBase.php", "jkBase.getCommonHelp", r -> ok(help()));
        s.route("apiBase.php", "jkBase.getUserAdvertising", this::getUserAdvertising);
    }

    private JSONObject find(int id) {
        for (JSONObject m : messages) if (m.getIntValue("id_") == id) return m;
        return null;
    }

    private JSONObject message(String userId, int parentId, String type, String text, String pics, String remark, String nick, String head) {
        JSONObject m = obj("id_", nextId++, "user_id_", userId, "parent_id_", parentId, "type_", type == null ? "" : type,
                "message_", text == null ? "" : text, "pics_", pics == null ? "" : pics, "remark_", remark == null ? "" : remark,
                "extra_button_", "", "create_time_", now(), "head_img_url_", head == null ? "" : head,
                "nick_name_", nick == null ? "" : nick, "status_", 0, "has_new_reply_", 0);
        messages.add(m);
        return m;
    }

    private JSONObject addFeedback(JSONObject req) {
        JSONObject u = s.users.user(req);
        if (u == null) return fail("用户不存在");
        int parentId = req.getIntValue("parentId");
        String text = req.getString("message"), pics = req.getString("pics");
        if (StubServer.empty(text) && StubServer.empty(pics)) return fail("请输入内容");
        JSONObject thread = parentId == 0 ? null : find(parentId);
        if (parentId != 0 && (thread == null || !u.getString("id_").equals(thread.getString("user_id_")))) return fail("反馈不存在");
        if (thread != null && thread.getIntValue("status_") == -1) return fail("本帖已关闭");
        JSONObject m = message(u.getString("id_"), parentId, req.getString("type"), text, pics, req.getString("remark"),
                u.getString("nick_name_"), u.getString("head_img_url_"));
        if (parentId == 0) {
            // customer service acknowledges every new thread, which counts as a new reply; feedback about ads is offered the opt-out
            boolean ads = text != null && text.contains("广告");
            JSONObject kf = message(KF_ID, m.getIntValue("id_"), m.getString("type_"), ads ? "您好，点击下方按钮即可关闭开屏广告。"
                    : "您好，您的反馈我们已经收到，会尽快处理，感谢您的支持！", "", "", "客服", "");
            if (ads) kf.put("extra_button_", "disableAdvertising");
            m.put("has_new_reply_", 1);
        }
        return ok(null);
    }

    private JSONObject getFeedback(JSONObject req) {
        JSONObject u = s.users.user(req);
        if (u == null) return fail("用户不存在");
        int parentId = req.getIntValue("parentId");
        JSONObject thread = parentId == 0 ? null : find(parentId);
        if (parentId != 0 && (thread == null || !u.getString("id_").equals(thread.getString("user_id_")))) return fail("反馈不存在");
        JSONArray list = new JSONArray();
        for (JSONObject m : messages) {
            boolean mine = parentId == 0 ? u.getString("id_").equals(m.getString("user_id_")) : true;
            if (m.getIntValue("parent_id_") == parentId && mine) list.add(m);
        }
        if (parentId == 0) list.sort((a, b) -> ((JSONObject) b).getIntValue("id_") - ((JSONObject) a).getIntValue("id_"));
        return ok(list);
    }

    private JSONObject getFeedbackUnread(JSONObject req) {
        JSONObject u = s.users.user(req);
        if (u == null) return fail("用户不存在");
        long n = messages.stream().filter(m -> m.getIntValue("parent_id_") == 0 && m.getIntValue("has_new_reply_") == 1
                && u.getString("id_").equals(m.getString("user_id_"))).count();
        return ok(n);
    }

    private JSONObject setFeedbackUnNew(JSONObject req) {
        JSONObject m = find(req.getIntValue("id_"));
        if (m == null) return fail("反馈不存在");
        m.put("has_new_reply_", 0);
        return ok(null);
    }

    /** The reply button "关闭广告" asks for this: for a user whom customer service offered it, the splash ad goes off and stays off. */
    private JSONObject getUserAdvertising(JSONObject req) {
        JSONObject u = s.users.user(req);
        if (u == null) return fail("用户不存在");
        String id = u.getString("id_");
        boolean offered = messages.stream().filter(m -> "disableAdvertising".equals(m.getString("extra_button_")))
                .map(m -> find(m.getIntValue("parent_id_"))).anyMatch(thread -> thread != null && id.equals(thread.getString("user_id_")));
        if (offered) advertising.putIfAbsent(id, obj("loc_splash_", 1));
        return advertising.containsKey(id) ? ok(advertising.get(id)) : fail("请先联系客服");
    }

    private JSONObject addFeedbackRefund(JSONObject req) {
        JSONObject u = s.users.user(req);
        if (u == null) return fail("用户不存在");
        if (StubServer.empty(req.getString("name")) || StubServer.empty(req.getString("phone")) || StubServer.empty(req.getString("idcard"))) {
            return fail("请填写完整信息");
        }
        refunds.add(obj("id_", nextId++, "user_id_", u.getString("id_"), "name_", req.getString("name"), "phone_", req.getString("phone"),
                "idcard_", req.getString("idcard"), "pic1_", nz(req.getString("pic1")), "pic2_", nz(req.getString("pic2")),
                "pic3_", nz(req.getString("pic3")), "result_", "", "create_time_", now(), "status_", 0));
        return ok(null);
    }

    private JSONObject getFeedbackRefund(JSONObject req) {
        JSONObject u = s.users.user(req);
        if (u == null) return fail("用户不存在");
        JSONArray list = new JSONArray();
        for (int i = refunds.size() - 1; i >= 0; i--) {
            if (u.getString("id_").equals(refunds.get(i).getString("user_id_"))) list.add(refunds.get(i));
        }
        return ok(list);
    }

    private static String nz(String v) {
        return v == null ? "" : v;
    }

    /** FAQ ordered by group title (the app inserts a header whenever the title changes). */
    private static JSONArray help() {
        JSONArray a = new JSONArray();
        a.add(obj("group_title_", "常见问题", "title_", "如何更新题库？", "answer_", "在首页下拉刷新，或在“我的”页面点击“检测题库”，有新题时按提示更新即可。", "answer_type_", 0, "sort_", 3));
        a.add(obj("group_title_", "常见问题", "title_", "如何切换车型和科目？", "answer_", "在首页左上角点击车型，选择需要的车型和科目后返回即可。", "answer_type_", 0, "sort_", 2));
        a.add(obj("group_title_", "常见问题", "title_", "错题和收藏在哪里查看？", "answer_", "在首页“错题本”“收藏夹”中查看，也可以在“我的”页面进入。", "answer_type_", 0, "sort_", 1));
        a.add(obj("group_title_", "会员相关", "title_", "会员有哪些权益？", "answer_", "jk/html/help/vip.html", "answer_type_", 1, "sort_", 2));
        a.add(obj("group_title_", "会员相关", "title_", "换手机后会员还在吗？", "answer_", "使用同一微信或手机号登录即可恢复会员。", "answer_type_", 0, "sort_", 1));
        return a;
    }
}
