// Stand-in for the app's backend server (question-bank area, apiBank.php): the incremental bank update
// (new-question counts per day, the new questions, the chapters they join), the question categories and
// their question ids. The categories are computed from the bank the app ships (tools/bank/server.json, which
// tools/make-bank.py writes with the assets) and the stand-in's own few questions, published on the day it
// starts into chapters of their subject.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

final class Bank {
    private record Question(int km, int chapter, JSONObject bean) { }

    private static final String[] VEHICLES = {"Car", "Bus", "Truck", "Moto"};

    private final List<Question> questions = new ArrayList<>();
    /** The bank's chapters by id ({id, name, keys, city, qIds}) and its questions' fields by id, the stand-in's own included. */
    private final Map<Integer, JSONObject> chapters = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> facts = new HashMap<>();
    private final String day = StubServer.time("yyyyMMdd", 0);

    Bank(StubServer s) {
        JSONObject bank;
        try {
            bank = JSON.parseObject(java.nio.file.Files.readString(Path.of("tools", "bank", "server.json")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Object c : bank.getJSONArray("chapters")) chapters.put(((JSONObject) c).getIntValue("id"), (JSONObject) c);
        for (Object q : bank.getJSONArray("questions")) facts.put(((JSONObject) q).getIntValue("id"), (JSONObject) q);
        add(1, 104, question(9000001, 0, "驾驶机动车在高速公路上行驶，遇有雾、雨、雪等低能见度气象条件时，应当降低行驶速度。",
                "正确", "错误", "", "", 16, "低能见度时必须降低车速，保持安全距离。"));
        add(1, 102, question(9000002, 1, "在没有道路中心线的城市道路上，机动车最高速度为每小时多少公里？",
                "30公里", "40公里", "50公里", "70公里", 16, "没有道路中心线的道路，城市道路为每小时30公里，公路为每小时40公里。"));
        add(4, 402, question(9000003, 0, "夜间会车时，应当在距相对方向来车150米以外改用近光灯。",
                "正确", "错误", "", "", 16, "夜间会车应在150米以外改用近光灯。"));
        add(4, 405, question(9000004, 2, "驾驶机动车遇到下列哪些情形时应当减速慢行？",
                "通过急弯", "通过窄路", "遇雾天", "在平直空旷的道路上", 16 + 32 + 64, "急弯、窄路、雾天都应减速慢行。"));
        s.route("apiBank.php", "jkBank.getNewQuestionCount", this::getNewQuestionCount);
        s.route("apiBank.php", "jkBank.getNewQuestion", r -> ok(newer(r)));
        s.route("apiBank.php", "jkBank.getModifyQuestion2", this::getModifyQuestion2);
        s.route("apiBank.php", "jkBank.getClassify", this::getClassify);
        s.route("apiBank.php", "jkBank.getClassifyQuestion", this::getClassifyQuestion);
        s.route("apiBank.php", "jkBank.getClassifyQuestionByType", this::getClassifyQuestionByType);
    }

    /** Publishes a question today as the last of its chapter. */
    private void add(int km, int chapter, JSONObject bean) {
        JSONArray members = chapters.get(chapter).getJSONArray("qIds");
        bean.put("label", members.size() + 1);
        members.add(bean.getIntValue("id"));
        facts.put(bean.getIntValue("id"), obj("difficulty", bean.get("difficulty"), "wrongRate", bean.get("wrongRate"),
                "createTime", day, "skill", bean.getString("skill").split("。")[0]));
        questions.add(new Question(km, chapter, bean));
    }

    private JSONObject question(int id, int optionType, String q, String a, String b, String c, String d, int answer, String expl) {
        return obj("id", id, "label", 0, "difficulty", 2, "wrongRate", 25.0, "optionType", optionType, "mediaUrl", "",
                "question", q, "optionA", a, "optionB", b, "optionC", c, "optionD", d, "answer", answer,
                "officialExpl", expl, "conciseExplain", expl, "skill", expl, "skillAnim", "", "skillQuestionKey", "",
                "skillAnswerKey", "", "skillAudioM", "m" + id + ".mp3", "readPath", "m1", "createTime", day, "chapterId", 0,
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

    /**
     * No question changes after publishing; the chapters whose questions changed, with all their questions: those
     * the questions just inserted joined, and every one the stand-in's questions joined when the chapter cursor
     * ("yyyy-MM-dd") is older than their day.
     */
    private JSONObject getModifyQuestion2(JSONObject req) {
        String inserted = "," + req.getString("questionIds") + ",";
        boolean behind = String.valueOf(req.getString("chapterTime")).replace("-", "").compareTo(day) < 0;
        TreeSet<Integer> changed = new TreeSet<>();
        for (Question q : questions) {
            if (behind || inserted.contains("," + q.bean.getIntValue("id") + ",")) changed.add(q.chapter);
        }
        JSONArray list = new JSONArray();
        for (int id : changed) list.add(obj("id", id, "qIds", join(chapters.get(id).getJSONArray("qIds").toJavaList(Integer.class))));
        return ok(obj("modify", new JSONArray(), "modifyTime", StubServer.now(), "chapter", list,
                "chapterTime", StubServer.time("yyyy-MM-dd", 0)));
    }

    /** The bank's module key (jk_chapter's column) of a subject and vehicle, as the app's AppHelper.getModuleKey. */
    private static String moduleKey(int km, int car) {
        return (km == 12 ? "mf" : km == 4 ? "km4" : "km1") + VEHICLES[car >= 1 && car <= 4 ? car - 1 : 0];
    }

    /**
     * The categories of a type among the questions of a module key's chapters (not a city's), title -> ids, by a
     * rule on the question data: "1" 专家精选, the hardest (difficulty 4 or 5) of each chapter; "2" 易错题, those of
     * each chapter that 40% or more answer wrong; "6" 知识点, the questions of each skill tip that 3 or more share;
     * "4" the free skill topic, the tip the most share; "7" 新规, those of each chapter published in the last six
     * months (as the app's new-question list counts them); "5" the hard-question trial, the ten hardest.
     */
    private Map<String, List<Integer>> categories(String type, String key) {
        String since = LocalDate.now().minusMonths(6).format(DateTimeFormatter.ofPattern("yyyyMM"));
        Map<String, List<Integer>> groups = new LinkedHashMap<>();
        for (JSONObject c : chapters.values()) {
            if (!c.getString("city").isEmpty() || !c.getJSONArray("keys").contains(key)) continue;
            for (Object o : c.getJSONArray("qIds")) {
                JSONObject q = facts.get((Integer) o);
                String group = switch (type) {
                    case "1" -> q.getIntValue("difficulty") >= 4 ? c.getString("name") : null;
                    case "2" -> q.getDoubleValue("wrongRate") >= 40 ? c.getString("name") : null;
                    case "4", "6" -> q.getString("skill");
                    case "7" -> q.getString("createTime").compareTo(since) >= 0 ? c.getString("name") : null;
                    case "5" -> "难题";
                    default -> null;
                };
                if (group != null) groups.computeIfAbsent(group, g -> new ArrayList<>()).add((Integer) o);
            }
        }
        if (type.equals("4") || type.equals("6")) groups.values().removeIf(ids -> ids.size() < 3);
        if (type.equals("4")) {
            List<Integer> most = groups.values().stream().max((a, b) -> a.size() - b.size()).orElse(null);
            groups.values().removeIf(ids -> ids != most);
        }
        if (type.equals("5")) {
            groups.values().forEach(ids -> {
                ids.sort(Comparator.comparingInt((Integer id) -> -facts.get(id).getIntValue("difficulty"))
                        .thenComparingDouble(id -> -facts.get(id).getDoubleValue("wrongRate")));
                ids.subList(Math.min(10, ids.size()), ids.size()).clear();
            });
        }
        return groups;
    }

    private static String join(List<Integer> ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) b.append(b.length() == 0 ? "" : ",").append(id);
        return b.toString();
    }

    /** Categories of the request's type for its subject and vehicle; a row's id_ (type_moduleKey_n) names it to getClassifyQuestion. */
    private JSONObject getClassify(JSONObject req) {
        String type = String.valueOf(req.getString("type"));
        String key = moduleKey(req.getIntValue("kmType"), req.getIntValue("carType"));
        Map<String, List<Integer>> groups = categories(type, key);
        JSONArray list = new JSONArray();
        int n = 0;
        for (Map.Entry<String, List<Integer>> g : groups.entrySet()) {
            list.add(obj("id_", type + "_" + key + "_" + n, "sub_id_", "", "title_", g.getKey(), "icon_", "", "desc_", "",
                    "sort_", String.valueOf(groups.size() - n), "count_", g.getValue().size(),
                    "type_", type.matches("\\d+") ? Integer.parseInt(type) : 0));
            n++;
        }
        return ok(list);
    }

    /** The question ids of the categories named (comma-separated id_ of getClassify); any other key has none. */
    private JSONObject getClassifyQuestion(JSONObject req) {
        List<Integer> ids = new ArrayList<>();
        for (String id : String.valueOf(req.getString("classifyIds")).split(",")) {
            String[] p = id.split("_");
            if (p.length != 3 || !p[2].matches("\\d+")) continue;
            List<List<Integer>> groups = new ArrayList<>(categories(p[0], p[1]).values());
            int n = Integer.parseInt(p[2]);
            if (n < groups.size()) for (int q : groups.get(n)) if (!ids.contains(q)) ids.add(q);
        }
        return ok(join(ids));
    }

    private JSONObject getClassifyQuestionByType(JSONObject req) {
        List<List<Integer>> groups = new ArrayList<>(categories(String.valueOf(req.getIntValue("type")),
                moduleKey(req.getIntValue("kmType"), req.getIntValue("carType"))).values());
        return ok(groups.isEmpty() ? "" : join(groups.get(0)));
    }
}
