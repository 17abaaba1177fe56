/*
 * ObjectBox entity for a user's own essence note on a question, storing its text content and a
 * creation time, and usable as a list item through ItemType. The attached question object is not
 * persisted and has to be set after loading, while highlightKeywords turns the stored content into
 * coloured text for display.
 */
package com.jk.module.db.entity;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.jk.module.library.model.BeanLearn;
import com.welrotro.recyclerview.ItemType;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 精华自己
 */
@Entity
public class EntityEssenceMine implements Serializable, ItemType {

    @Id
    public long id;

    private String userId;
    private int questionId;
    private long createTime;
    private String content;

    /**
     * Transient, so ObjectBox never stores it and it stays null on a loaded row until setQuestion
     * is called.
     */
    @Transient
    private BeanLearn question;


    public EntityEssenceMine() {
    }

    public String getContent() {
        return content;
    }

    /**
     * 设置高亮带色的内容
     */
    public SpannableStringBuilder highlightKeywords(String highLight) {
        // Spans are added to this builder's copy of the text, so the entity's content string is
        // not changed.
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(content);
        if(!TextUtils.isEmpty(highLight)){
            // Keywords are separated by '|'; for content "abcab" and highLight "ab|x", "ab" is
            // coloured at 0–2 and 3–5, and "x" is skipped because it never occurs.
            String[] highLights = highLight.split("\\|");
            for (String kw : highLights) {

                if (TextUtils.isEmpty(kw)) {
                    continue;
                }
                if (!content.contains(kw)) {// 判断查询的关键词是否在内容里
                    continue;
                }
                // Quoting makes characters such as '.' or '*' in a keyword match literally instead
                // of as regex syntax.
                Pattern pattern = Pattern.compile(Pattern.quote(kw));
                // Matching runs over the builder itself; adding spans does not change its text, so
                // match offsets stay valid while spans are set.
                Matcher matcher = pattern.matcher(spannableBuilder);
                int start = 0;
                int end = kw.length();
                while (matcher.find()) {
                    start = matcher.start();
                    end = matcher.end();
                    ForegroundColorSpan what;
                    what = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                    // Overlapping keywords such as "ab" and "b" each get their own span, so the
                    // shared characters are covered twice.
                    spannableBuilder.setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableBuilder;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    public BeanLearn getQuestion() {
        return question;
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setQuestion(BeanLearn question) {
        this.question = question;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public EntityEssenceMine(long id, String userId, int questionId, long createTime, String content) {
        this.id = id;
        this.userId = userId;
        this.questionId = questionId;
        this.createTime = createTime;
        this.content = content;
    }

    @Override
    public int itemType() {
        return 0;
    }

}
