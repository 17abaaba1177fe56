/*
 * Holds one comment shown under a question, either the user's own (isMine) or a featured one from
 * others, and works out how it is displayed. getIdIndex turns question_id_ and seq_ into one
 * number, and both getNickName and getUserHead use it. The nickname is that line of the bundled
 * username.txt asset, and the avatar is an OSS image named after that number. A top_ of 1
 * overrides every other nickname rule. A question id of zero or below falls back to a random
 * student name and AppConfig.getRandomHead().
 */
package com.jk.module.library.model;

import android.text.TextUtils;

import com.jk.module.library.BaseApp;

import app.util2.AppUtils;
import app.util2.Logger;

import app.api.AppConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import app.prefs.UserPrefs;

public class BeanCommentEssence {
    /**
     * Added as seq_ * 50 in getIdIndex, so comments on the same question get different names and
     * avatars; the own-comment constructor leaves it 0.
     */
    private int seq_;
    private long time_;
    private String content_;
    private boolean isMine;
    private String key_;
    private long id_;
    private int question_id_;
    private int count_;
    /**
     * When 1, getNickName returns the fixed name before isMine is even checked; the own-comment
     * constructor forces it to 0.
     */
    private int top_;

    public BeanCommentEssence() {
    }

    //用户自己的信息
    public BeanCommentEssence(long id, long time, String content, int questionId) {
        // Own comments are marked mine and never pinned; seq_ stays 0, so their index depends only
        // on the question id.
        isMine = true;
        this.id_ = id;
        this.time_ = time;
        this.content_ = content;
        this.question_id_ = questionId;
        top_ = 0;
    }

    //用户精华的信息
    public BeanCommentEssence(long id, int question_id, int seq, long time, String content, int count, int top) {
        // Featured comments take seq_ and count_ from the caller and are never marked mine.
        this.id_ = id;
        this.question_id_ = question_id;
        this.seq_ = seq;
        this.time_ = time;
        this.content_ = content;
        this.count_ = count;
        isMine = false;
        this.top_ = top;
    }

    public String getContent_() {
        return content_;
    }

    public int getCount_() {
        return count_;
    }

    //姓名和头像的索引
    public int getIdIndex() {
        // Zero or negative ids have no index, and callers treat -1 as a signal to use a random
        // name or head.
        if (question_id_ <= 0) {
            return -1;
        }
        String question_id;
        // Pad to at least three digits so the substring below takes exactly the last three: 7
        // becomes 0007 then 007, 45 becomes 045, and 12345 becomes 345.
        if (question_id_ < 10) {
            question_id = "000" + question_id_;
        } else if (question_id_ < 100) {
            question_id = "00" + question_id_;
        } else {
            question_id = "" + question_id_;
        }
        try {
            question_id = question_id.substring(question_id.length() - 3);
            // Example: question 7 with seq_ 2 gives 7 + 1000 + 100 = 1107; with seq_ 0 the result
            // lies between 1000 and 1999.
            return Integer.parseInt(question_id) + 1000 + seq_ * 50;
        } catch (Exception e) {
            return -1;
        }
    }

    public long getId_() {
        return id_;
    }

    public String getKey_() {
        return key_;
    }

    public String getNickName() {
        if (top_ == 1) {
            return "一起学姐";
        }
        if (isMine) {
            String name = UserPrefs.getName();
            if (TextUtils.isEmpty(name)) {
                return "我";
            }
            return name;
        } else {
            String no = "";
            int index = getIdIndex();
            if (index == -1) {
                // With no index there is no file lookup: the name is a student label followed by
                // AppUtils.randomDigits(6).
                return "学员" + AppUtils.randomDigits(6);
            }
            InputStream in = null;
            try {
                in = BaseApp.getAppContext().getAssets().open("username.txt");
                InputStreamReader isr = new InputStreamReader(in, StandardCharsets.UTF_8);
                BufferedReader bufferedReader = new BufferedReader(isr);
                // The do-while reads a line before counting, so it stops with no holding the
                // index-th line counted from 1 (index 1107 reads 1107 lines). If the file ends
                // first, readLine gives null.
                int i = 0;
                // 读到第 index 行为止
                do {
                    no = bufferedReader.readLine();
                } while (no != null && ++i != index);
            } catch (IOException e) {
                // If reading fails, no keeps the last line read before the failure, or the initial
                // empty string.
                Logger.logError("Exception", e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Logger.logError("Exception", e);
                    }
                }
            }
            // A null value (file shorter than index) or an empty line falls back to the random
            // student label.
            if (TextUtils.isEmpty(no)) {
                return "学员" + AppUtils.randomDigits(6);
            }
            return no;
        }
    }

    public int getQuestion_id_() {
        return question_id_;
    }

    public int getSeq_() {
        return seq_;
    }

    public long getTime_() {
        return time_;
    }

    public int getTop_() {
        return top_;
    }

    public String getUserHead() {
        int index = getIdIndex();
        if (index == -1) {
            return AppConfig.getRandomHead();
        } else {
            // For example, index 1107 yields the OSS path followed by jk/userHeadR/1107.jpg.
            return AppConfig.getOSSPath() + "jk/userHeadR/" + index + ".jpg";
        }
    }

    public boolean isMine() {
        return isMine;
    }

    public void setContent_(String content_) {
        this.content_ = content_;
    }

    public void setCount_(int count_) {
        this.count_ = count_;
    }

    public void setId_(long id_) {
        this.id_ = id_;
    }

    public void setKey_(String key_) {
        this.key_ = key_;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public void setQuestion_id_(int question_id_) {
        this.question_id_ = question_id_;
    }

    public void setSeq_(int seq_) {
        this.seq_ = seq_;
    }

    public void setTime_(long time_) {
        this.time_ = time_;
    }

    public void setTop_(int top_) {
        this.top_ = top_;
    }
}
