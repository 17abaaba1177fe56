// Stand-in for the app's backend server (courses and videos area, apiCourse.php and apiVideo.php): course
// posts with comments, praise and votes, new-post badges, the short videos and subject 2/3 videos with
// their like/share counts, and the free live room (its chat address is this stand-in's websocket).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.StubServer.empty;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.now;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

final class Courses {
    private final StubServer s;
    private final List<JSONObject> courses = new ArrayList<>();                 // BeanCourse
    private final List<JSONObject> comments = new ArrayList<>();                // BeanCourseComment
    private final Map<Long, Map<String, Integer>> votes = new HashMap<>();      // course -> user -> pick
    private final List<JSONObject> videos = new ArrayList<>();                  // BeanVideoShort + "km"
    private final JSONObject room = obj("id_", 1L, "url_", "", "url_msg_", "", "url_redpackage_", "",
            "cover_", "jk/live/cover_750x420.png", "dz_count_", 0);
    private long nextCommentId = 1;

    Courses(StubServer s) {
        this.s = s;
        course(1001, 1, 1, "交通信号灯的含义：绿灯通行，黄灯警示，红灯停止。", "jk/course/img/c1001_750x420.png", "", 1);
        course(1002, 2, 2, "科目一必背：常见交通标志图解。", "jk/course/img/c1002_420x750.png", "", 0);
        course(1003, 3, 3, "三张图看懂路口让行规则。", "jk/course/img/c1003a_300x300.png|jk/course/img/c1003b_300x300.png|jk/course/img/c1003c_300x300.png", "", 0);
        course(1004, 4, 4, "倒车入库要点讲解", "jk/course/video/c1004.mp4", "", 0).fluentPut("free_", 1);
        course(1005, 4, 5, "高速公路安全驾驶", "jk/course/video/c1005.mp4", "", 0);
        course(1006, 5, 6, "每日一题：低能见度条件下如何行驶？", "", "9000001,9000002", 0)
                .fluentPut("vote_items_", "降低车速|保持原速|开启远光灯").fluentPut("vote_answer_", 16);
        course(1007, 6, 7, "路口绿灯亮起，但前方路口堵塞，应当怎么做？", "jk/course/img/c1007_750x420.png", "", 0)
                .fluentPut("vote_items_", "停车等待|直接驶入|鸣喇叭催促|借道通行").fluentPut("vote_answer_", 16);
        video(1, "1,4", 0, "video/short/1.mp4", "video/short/1_405x720.png", "如何快速记住扣分题", "");
        video(2, "1,4", 0, "video/short/2.mp4", "video/short/2_405x720.png", "安全文明驾驶常识", "");
        video(3, "1,4", 100, "video/short/3.mp4", "video/short/3_405x720.png", "易错题精讲", "");
        video(4, "2", 0, "km2/daoche.mp4", "km2/daoche_720x405.png", "倒车入库", "");
        video(5, "2", 3, "km2/pofang.mp4", "km2/pofang_720x405.png", "坡道定点停车与起步", "");
        video(6, "3", 0, "km3/biandao.mp4", "km3/biandao_720x405.png", "变更车道", "");
        s.route("apiCourse.php", "jkCourse.getList", this::getList);
        s.route("apiCourse.php", "jkCourse.getListBadge", this::getListBadge);
        s.route("apiCourse.php", "jkCourse.getListComment", this::getListComment);
        s.route("apiCourse.php", "jkCourse.addComment", this::addComment);
        s.route("apiCourse.php", "jkCourse.addCommentVote", this::addCommentVote);
        s.route("apiCourse.php", "jkCourse.getVoteProgress", r -> ok(tallies(String.valueOf(r.getString("courseIds")).split(","))));
        s.route("apiCourse.php", "jkCourse.addPraise", r -> bump(course(r.getLongValue("courseId")), "count_praise_"));
        s.route("apiCourse.php", "jkCourse.addPraiseComment", r -> bump(byId(comments, r.getLongValue("commentId")), "praise_"));
        s.route("apiVideo.php", "jkVideo.getVideoList", this::getVideoList);
        s.route("apiVideo.php", "jkVideo.addStatCount", r -> bump(byId(videos, r.getLongValue("videoId")),
                r.getIntValue("type") == 1 ? "count_share_" : "count_dz_"));
        s.route("apiVideo.php", "jkVideo.getFreeLiveRoom", this::getFreeLiveRoom);
        s.route("apiVideo.php", "jkVideo.addLiveRoomLike", r -> r.getLongValue("liveId") == 1 ? bump(room, "dz_count_") : fail("直播间不存在"));
    }

    private JSONObject course(long id, int type, int hoursAgo, String content, String url, String questionIds, int top) {
        JSONObject c = obj("id_", id, "courseType", type, "content_", content, "content_url_", url,
                "createTime", StubServer.time("yyyy-MM-dd HH:mm:ss", -hoursAgo * 3600_000L), "head_img_url_", "jk/userHeadR/1.jpg",
                "nick_name_", "驾考小助手", "user_id_", "10000", "jump_type_", "", "question_ids_", questionIds,
                "question_title_", questionIds.isEmpty() ? "" : "每日一题", "video_cover_", type == 4 ? url.replace(".mp4", "_750x420.png") : "",
                "vote_items_", "", "count_comment_", 0, "count_praise_", 0, "enable_comment_", 1, "free_", 0, "top_", top,
                "video_duration_", type == 4 ? 95 : 0, "vote_answer_", 0);
        courses.add(c);
        return c;
    }

    private void video(int id, String km, int free, String url, String cover, String title, String carTypeSub) {
        videos.add(obj("id_", id, "free_", free, "url_", url, "cover_", cover, "title_", title, "question_ids_", "",
                "question_title_", "", "jump_type_", "", "car_type_sub_", carTypeSub, "duration_", 60, "count_dz_", 0,
                "count_share_", 0, "km", km));
    }

    private JSONObject course(long id) {
        return byId(courses, id);
    }

    private static JSONObject byId(List<JSONObject> list, long id) {
        for (JSONObject o : list) if (o.getLongValue("id_") == id) return o;
        return null;
    }

    private static JSONObject bump(JSONObject o, String key) {
        if (o == null) return fail("内容不存在");
        o.put(key, o.getIntValue(key) + 1);
        return ok(null);
    }

    private JSONObject getList(JSONObject req) {
        List<String> only = empty(req.getString("onlyIds")) ? null : Arrays.asList(req.getString("onlyIds").split(","));
        List<String> types = !empty(req.getString("courseTypes")) ? Arrays.asList(req.getString("courseTypes").split(","))
                : req.getIntValue("courseType") > 0 ? List.of(req.getString("courseType")) : null;
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : courses) {
            if (only != null && !only.contains(c.getString("id_"))) continue;
            if (types != null && !types.contains(c.getString("courseType"))) continue;
            list.add(c);
        }
        list.sort(Comparator.comparing((JSONObject c) -> -c.getIntValue("top_")).thenComparing(c -> c.getString("createTime"), Comparator.reverseOrder()));
        return ok(new JSONArray(new ArrayList<>(page(list, req, 10))));
    }

    private JSONObject getListBadge(JSONObject req) {
        Object raw = req.get("jsonData");
        JSONArray asked = raw instanceof JSONArray ? (JSONArray) raw : raw == null ? new JSONArray() : JSON.parseArray(raw.toString());
        JSONArray out = new JSONArray();
        for (Object o : asked) {
            JSONObject b = (JSONObject) o;
            List<String> types = Arrays.asList(String.valueOf(b.getString("type_")).split(","));
            String last = b.getString("lastCreateTime") == null ? "" : b.getString("lastCreateTime");
            int n = 0;
            String newest = last;
            for (JSONObject c : courses) {
                if (!types.contains(c.getString("courseType"))) continue;
                if (c.getString("createTime").compareTo(last) > 0) n++;
                if (c.getString("createTime").compareTo(newest) > 0) newest = c.getString("createTime");
            }
            out.add(obj("type_", b.getString("type_"), "count_", n, "lastCreateTime", newest));
        }
        return ok(out);
    }

    private JSONObject getListComment(JSONObject req) {
        long courseId = req.getLongValue("courseId");
        List<JSONObject> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (comments.get(i).getLongValue("course_id_") == courseId) list.add(comments.get(i));
        }
        return ok(new JSONArray(new ArrayList<>(page(list, req, 20))));
    }

    private JSONObject addComment(JSONObject req) {
        JSONObject u = s.users.user(req);
        if (u == null) return fail("用户不存在");
        JSONObject c = course(req.getLongValue("courseId"));
        if (c == null) return fail("内容不存在");
        if (empty(req.getString("content"))) return fail("请输入评论内容");
        long id = nextCommentId++;
        comments.add(obj("id_", id, "course_id_", c.getLongValue("id_"), "content_", req.getString("content"), "create_time_", now(),
                "head_img_url_", u.getString("head_img_url_"), "nick_name_", empty(u.getString("nick_name_")) ? "学员" : u.getString("nick_name_"),
                "user_id_", u.getString("id_"), "praise_", 0));
        c.put("count_comment_", c.getIntValue("count_comment_") + 1);
        return ok(id);
    }

    private JSONObject addCommentVote(JSONObject req) {
        JSONObject u = s.users.user(req);
        if (u == null) return fail("用户不存在");
        JSONObject c = course(req.getLongValue("courseId"));
        int pick = req.getIntValue("pick");
        if (c == null) return fail("内容不存在");
        if (pick != 16 && pick != 32 && pick != 64 && pick != 128) return fail("请选择选项");
        votes.computeIfAbsent(c.getLongValue("id_"), k -> new LinkedHashMap<>()).put(u.getString("id_"), pick);
        return ok(tallies(new String[]{c.getString("id_")}));
    }

    /** BeanCourseVoteCount rows: per course and pick, the number of votes. */
    private JSONArray tallies(String[] courseIds) {
        JSONArray out = new JSONArray();
        for (String id : courseIds) {
            if (!id.trim().matches("\\d+")) continue;
            long cid = Long.parseLong(id.trim());
            Map<Integer, Integer> n = new TreeMap<>();
            for (int pick : votes.getOrDefault(cid, Map.of()).values()) n.merge(pick, 1, Integer::sum);
            n.forEach((pick, count) -> out.add(obj("id_", cid, "pick_", pick, "count_", count)));
        }
        return out;
    }

    /** free 1 = free videos only (free_ < 100), 2 = all; carTypeSub narrows subject 2/3 videos when both name one. */
    private JSONObject getVideoList(JSONObject req) {
        String km = req.getString("kmType"), sub = req.getString("carTypeSub");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject v : videos) {
            if (!Arrays.asList(v.getString("km").split(",")).contains(km)) continue;
            if (req.getIntValue("free") == 1 && v.getIntValue("free_") >= 100) continue;
            if (!empty(sub) && !empty(v.getString("car_type_sub_")) && !v.getString("car_type_sub_").contains(sub)) continue;
            JSONObject copy = v.clone();
            copy.remove("km");
            list.add(copy);
        }
        return ok(new JSONArray(new ArrayList<>(page(list, req, 10))));
    }

    private JSONObject getFreeLiveRoom(JSONObject req) {
        room.put("url_", s.baseUrl() + "jk/live/live_1.m3u8");
        room.put("url_msg_", "127.0.0.1:" + s.wsPort());
        JSONArray list = new JSONArray();
        list.add(room);
        return ok(list);
    }
}
