/*
 * Represents one course or post in a list, serving both as the row data and as the row type
 * through itemType, which returns courseType. Server fields such as ids, counts, video and vote
 * data sit beside local flags for favourite, like and per-course comments. Several getters derive
 * display values: a clock-style duration, an OSS snapshot cover, a masked nickname, a question
 * count and whether comments are allowed.
 */
package com.jk.module.library.model;

import android.text.TextUtils;

import com.welrotro.recyclerview.ItemType;

import app.util2.TimeUtils;
import app.util2.AppUtils;

import app.api.AppConfig;

import java.io.Serializable;

public class BeanCourse implements Serializable, ItemType {
    /**
     * Returned by itemType, so it must be set before the list binds this item; it defaults to 0.
     * Type 6 allows comments without the per-course flag.
     */
    private int courseType;//课程类型
    private boolean isFav;//是否收藏
    private boolean isLike;//是否点赞
    /**
     * Only read by isEnableComment, and only when enable_comment_ is 1.
     */
    private boolean isEnableCourseComment;//是否支持单个课程评论

    private long id_;
    private String content_;
    /**
     * A path relative to the OSS root; getFullCoverBySnapshot adds the root in front of it.
     */
    private String content_url_;//在线教学视频地址
    private int count_comment_;
    private int count_praise_;
    private String createTime;
    private int enable_comment_;
    private int free_;//是否是免费课程 0否 1是
    private String head_img_url_;
    private String jump_type_;
    /**
     * A comma-separated list of ids, counted by getQuestionCount.
     */
    private String question_ids_;
    private String question_title_;
    private String nick_name_;
    private int top_;
    private String user_id_;
    private String video_cover_;
    private int video_duration_;
    private int vote_answer_;
    private String vote_items_; //投票内容

    private int myVotePick;//我投票所选答案

    @Override
    public int itemType() {
        return courseType;
    }

    public String getContent_() {
        return content_;
    }

    public String getContent_url_() {
        return content_url_;
    }

    public int getCount_comment_() {
        return count_comment_;
    }

    public int getCount_praise_() {
        return count_praise_;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDurationString() {
        // Converts video_duration_, taken as seconds, into clock-style text through TimeUtils.
        return TimeUtils.formatSecondsClock(video_duration_);
    }

    public int getEnable_comment_() {
        return enable_comment_;
    }

    public int getFree_() {
        return free_;
    }

    public String getFullCoverBySnapshot() {
        // Asks OSS video processing for a JPEG frame at 100 ms in fast mode, so this cover comes
        // from the video itself and not from video_cover_.
        return AppConfig.getOSSPath() + content_url_ + "?x-oss-process=video/snapshot,t_100,f_jpg,m_fast";
    }

    public String getHead_img_url_() {
        return head_img_url_;
    }

    public long getId_() {
        return id_;
    }

    public String getJump_type_() {
        return jump_type_;
    }

    public int getMyVotePick() {
        return myVotePick;
    }

    public String getNick_name_() {
        //当名字是手机号时进行脱敏
        if (AppUtils.isChinaMobileNumber(nick_name_)) {
            return AppUtils.maskPhone(nick_name_);
        }
        return nick_name_;
    }

    //共5题
    public String getQuestionCount() {
        // An empty or null id list shows no count.
        if (TextUtils.isEmpty(question_ids_)) {
            return "";
        }
        // For example, 3,5,9 splits into three ids and gives 共3题.
        String[] ids = question_ids_.split(",");
        // split drops trailing empty strings, so a value made only of commas gives an empty array
        // and must also return an empty string.
        if (ids.length == 0) {
            return "";
        }
        return "共" + ids.length + "题";
    }

    public String getQuestion_ids_() {
        return question_ids_;
    }

    public String getQuestion_title_() {
        // Never returns null, so callers can display the result directly.
        return AppUtils.nullToEmpty(question_title_);
    }

    public int getTop_() {
        return top_;
    }

    public String getUser_id_() {
        return user_id_;
    }

    public String getVideo_cover_() {
        return video_cover_;
    }

    public int getVideo_duration_() {
        return video_duration_;
    }

    public int getVote_answer_() {
        return vote_answer_;
    }

    public String getVote_items_() {
        return vote_items_;
    }

    public boolean isEnableComment() {
        // Comments need enable_comment_ equal to 1 plus either the per-course flag or course type
        // 6; any other value of enable_comment_ disables them.
        if (enable_comment_ == 1) {
            if (isEnableCourseComment) {
                return true;
            }
            if (courseType == 6) {
                return true;
            }
        }
        return false;
    }

    public boolean isEnableCourseComment() {
        return isEnableCourseComment;
    }

    public boolean isFav() {
        return isFav;
    }

    public boolean isFree() {
        // Only 1 counts as free; 0 or any other value means paid.
        return free_ == 1;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setContent_(String content_) {
        this.content_ = content_;
    }

    public void setContent_url_(String content_url_) {
        this.content_url_ = content_url_;
    }

    public void setCount_comment_(int count_comment_) {
        this.count_comment_ = count_comment_;
    }

    public void setCount_praise_(int count_praise_) {
        this.count_praise_ = count_praise_;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEnableCourseComment(boolean enableCourseComment) {
        isEnableCourseComment = enableCourseComment;
    }

    public void setEnable_comment_(int enable_comment_) {
        this.enable_comment_ = enable_comment_;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    public void setFree_(int free_) {
        this.free_ = free_;
    }

    public void setHead_img_url_(String head_img_url_) {
        this.head_img_url_ = head_img_url_;
    }

    public void setId_(long id_) {
        this.id_ = id_;
    }

    public void setJump_type_(String jump_type_) {
        this.jump_type_ = jump_type_;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public void setMyVotePick(int myVotePick) {
        this.myVotePick = myVotePick;
    }

    public void setNick_name_(String nick_name_) {
        this.nick_name_ = nick_name_;
    }

    public void setQuestion_ids_(String question_ids_) {
        this.question_ids_ = question_ids_;
    }

    public void setQuestion_title_(String question_title_) {
        this.question_title_ = question_title_;
    }

    public void setTop_(int top_) {
        this.top_ = top_;
    }

    public void setUser_id_(String user_id_) {
        this.user_id_ = user_id_;
    }

    public void setVideo_cover_(String video_cover_) {
        this.video_cover_ = video_cover_;
    }

    public void setVideo_duration_(int video_duration_) {
        this.video_duration_ = video_duration_;
    }

    public void setVote_answer_(int vote_answer_) {
        this.vote_answer_ = vote_answer_;
    }

    public void setVote_items_(String vote_items_) {
        this.vote_items_ = vote_items_;
    }
}
