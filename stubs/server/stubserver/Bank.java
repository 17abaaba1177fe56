// Stand-in for the app's backend server (question-bank area, apiBank.php): the incremental bank update
// (new-question counts per day, the new questions, the modification cursors), the question categories
// and their question ids. The stand-in's bank holds a few questions published on the day it starts.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

final class Bank {
    private record Question(int km, JSONObject bean) { }

    private final List<Question> questions = new ArrayList<>();

    Bank(StubServer s) {
        String day = StubServer.time("yyyyMMdd", 0);
        add(1, question(9000001, 0, "驾驶机动车在高速公路上行驶，遇有雾、雨、雪等低能见度气象条件时，应当降低行驶速度。",
                "正确", "错误", "", "", 16, "低能见度时必须降低车速，保持安全距离。", day));
        add(1, question(9000002, 1, "在没有道路中心线的城市道路上，机动车最高速度为每小时多少公里？",
                "30公里", "40公里", "50公里", "70公里", 16, "没有道路中心线的道路，城市道路为每小时30公里，公路为每小时40公里。", day));
        add(4, question(9000003, 0, "夜间会车时，应当在距相对方向来车150米以外改用近光灯。",
                "正确", "错误", "", "", 16, "夜间会车应在150米以外改用近光灯。", day));
        add(4, question(9000004, 2, "驾驶机动车遇到下列哪些情形时应当减速慢行？",
                "通过急弯", "通过窄路", "遇雾天", "在平直空旷的道路上", 16 + 32 + 64, "急弯、窄路、雾天都应减速慢行。", day));
        s.route("apiBank.php", "jkBank.getNewQuestionCount", this::getNewQuestionCount);
        s.route("apiBank.php", "jkBank.getNewQuestion", r -> ok(newer(r)));
        s.route("apiBank.php", "jkBank.getModifyQuestion2", r -> ok(obj("modify", new JSONArray(),
                "modifyTime", StubServer.now(), "chapter", new JSONArray(), "chapterTime", StubServer.time("yyyy-MM-dd", 0))));
        s.route("apiBank.php", "jkBank.getClassify", this::getClassify);
        s.route("apiBank.php", "jkBank.getClassifyQuestion", this::getClassifyQuestion);
        s.route("apiBank.php", "jkBank.getClassifyQuestionByType", r -> ok(ids(r.getIntValue("kmType"))));
    }

    private void add(int km, JSONObject bean) {
        questions.add(new Question(km, bean));
    }

    private static JSONObject question(int id, int optionType, String q, String a, String b, String c, String d,
                                       int answer, String expl, String createTime) {
        return obj("id", id, "label", 0, "difficulty", 2, "wrongRate", 0.25, "optionType", optionType, "mediaUrl", "",
                "question", q, "optionA", a, "optionB", b, "optionC", c, "optionD", d, "answer", answer,
                "officialExpl", expl, "conciseExplain", expl, "skill", expl, "skillAnim", "", "skillQuestionKey", "",
                "skillAnswerKey", "", "skillAudioM", "", "readPath", "", "createTime", createTime, "chapterId", 0,
                "tmp1", "", "tmp2", 0, "localBankProvince", "");
    }

    /** Questions of the request's kmType published after its createTime ("yyyy-MM-dd" or "yyyyMMdd"). */
    private JSONArray newer(JSONObject req) {
        String since = String.valueOf(req.getString("createTime")).replace("-", "");
        JSONArray list = new JSONArray();
        for (Question q : questions) {
            if (q.km == req.getIntValue("kmType") && q.bean.getString("createTime").compareTo(since) > 0) list.add(q.bean);
        }
        return list;
    }

    private JSONObject getNewQuestionCount(JSONObject req) {
        Map<String, Integer> days = new TreeMap<>();
        for (Object o : newer(req)) days.merge(((JSONObject) o).getString("createTime"), 1, Integer::sum);
        JSONArray list = new JSONArray();
        days.forEach((d, n) -> list.add(obj("count_", n, "createTime", d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6))));
        return ok(list);
    }

    private String ids(int km) {
        StringBuilder b = new StringBuilder();
        for (Question q : questions) if (q.km == km) b.append(b.length() == 0 ? "" : ",").append(q.bean.getIntValue("id"));
        return b.toString();
    }

    /** Categories of a type ("1" picks, "2" error-prone, "4" skills, "6" knowledge points, "7" new questions); id_ = type_km_n. */
    private JSONObject getClassify(JSONObject req) {
        String type = String.valueOf(req.getString("type"));
        int km = req.getIntValue("kmType");
        String[] titles;
        switch (type) {
            case "1": titles = new String[]{"精选试题一", "精选试题二"}; break;
            case "2": titles = new String[]{"易错题一", "易错题二"}; break;
            case "4": titles = new String[]{"速记技巧", "关键词技巧"}; break;
            case "6": titles = new String[]{"交通信号", "安全行车"}; break;
            case "7": titles = new String[]{"新增试题"}; break;
            default: titles = new String[0];
        }
        int count = ids(km).isEmpty() ? 0 : ids(km).split(",").length;
        JSONArray list = new JSONArray();
        for (int i = 0; i < titles.length; i++) {
            list.add(obj("id_", type + "_" + km + "_" + (i + 1), "sub_id_", "", "title_", titles[i], "icon_", "",
                    "desc_", "共" + count + "题", "sort_", String.valueOf(titles.length - i), "count_", count,
                    "type_", Integer.parseInt(type.matches("\\d+") ? type : "0")));
        }
        return ok(list);
    }

    private JSONObject getClassifyQuestion(JSONObject req) {
        StringBuilder b = new StringBuilder();
        for (String id : String.valueOf(req.getString("classifyIds")).split(",")) {
            String[] p = id.split("_");
            if (p.length != 3 || !p[1].matches("\\d+")) continue;
            String part = ids(Integer.parseInt(p[1]));
            if (!part.isEmpty() && !b.toString().contains(part)) b.append(b.length() == 0 ? "" : ",").append(part);
        }
        return ok(b.toString());
    }
}
