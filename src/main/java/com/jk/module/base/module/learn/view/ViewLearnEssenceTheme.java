/*
 * Tips comment panel for one question. It subclasses ViewLearnEssence and routes its callbacks to
 * LearnRepository, RemoteApi and the static like cache LearnAdapter.cachedSkills. loadEssences
 * must run first because it sets learnId, which onSubmit uses when it saves a new entry. Like
 * state is written to both the repository and the static cache, and isLiked reads only the cache,
 * so every panel that shares the cache sees the same likes.
 */
package com.jk.module.base.module.learn.view;

import app.bank.sync.RemoteApi;
import app.questiondb.EssenceDatabase;
import app.questiondb.LearnRepository;
import app.user.AppSettings;
import app.vip.VipSource;

import android.content.Context;
import android.util.AttributeSet;

import com.jk.module.base.R;
import com.jk.module.base.module.learn.adapter.LearnAdapter;
import com.jk.module.base.module.member.OpenVipDialog;
import com.jk.module.db.entity.EntityEssenceMine;
import com.jk.module.library.model.BeanCommentEssence;
import com.jk.module.library.ui.ViewLearnEssence;

import java.util.ArrayList;
import java.util.List;

public class ViewLearnEssenceTheme extends ViewLearnEssence {

    /**
     * Question id set by loadEssences and used when saving the user's own entries.
     */
    public int learnId;

    public ViewLearnEssenceTheme(Context context) {
        super(context);
    }

    public ViewLearnEssenceTheme(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewLearnEssenceTheme(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    @Override
    public void onLike(long questionId, int position) {
        // The like is stored in the repository and then in the cache, so isLiked reflects it at
        // once.
        LearnRepository.getInstance(getContext()).addEssenceLike(questionId, position);
        LearnAdapter.cachedSkills.add(questionId);
    }

    @Override
    public void onSubmit(String content) {
        // The entry is saved locally first, then shown from the stored entity's id, time and
        // content, and then posted remotely.
        EntityEssenceMine data = LearnRepository.getInstance(getContext()).addEssenceMine(this.learnId, content);
        addComment(new BeanCommentEssence(data.getId(), data.getCreateTime(), data.getContent(), data.getQuestionId()));
        RemoteApi.getInstance().postItem(data.getQuestionId(), data.getContent());
    }

    @Override
    public void onEdit(BeanCommentEssence comment) {
        LearnRepository.getInstance(getContext()).saveEssenceFromComment(comment);
    }

    @Override
    public boolean isLiked(long commentId) {
        return LearnAdapter.cachedSkills.contains(commentId);
    }

    @Override
    public void setNightMode(boolean nightMode) {
        // The panel sets its own background and then lets the parent apply its night-mode changes.
        if (nightMode) {
            this.setBackgroundColor(this.getResources().getColor(R.color.learn_bg_black, null));
        } else {
            this.setBackgroundColor(this.getResources().getColor(R.color.learn_bg, null));
        }
        super.setNightMode(nightMode);
    }

    @Override
    public void onUnlike(long commentId) {
        LearnRepository.getInstance(getContext()).deleteEssenceLike(commentId);
        // 同步删除 同一ID缓存
        LearnAdapter.cachedSkills.remove(commentId);
    }

    @Override
    public void onDelete(long commentId) {
        LearnRepository.getInstance(this.getContext()).deleteEssenceMine(commentId);
    }

    @Override
    public void onLockRequested() {
        // A request to unlock opens the VIP dialog with the learnSkill source.
        OpenVipDialog.launch(VipSource.learnSkill);
    }

    /**
     * 加载 精华数据
     *
     * @param locked 为 false 时按设置重新判断
     */
    public void loadEssences(int learnId, boolean locked) {
        this.learnId = learnId;
        // A true argument is kept as is; a false one is replaced by the
        // AppSettings.isSkillUnlocked result for this question.
        this.locked = locked;
        if (!locked) {
            this.locked = AppSettings.isSkillUnlocked(learnId);
        }
        ArrayList resultList = new ArrayList();

        // Database essences are added only when locked ends up true, and they come before the
        // user's own entries in the list.
        if (this.locked) {
            resultList.addAll(EssenceDatabase.getInstance(this.getContext()).queryEssences(learnId));
        }

        // 加载 自己 添加的 精华数据
        List<EntityEssenceMine> mySkills = LearnRepository.getInstance(this.getContext()).getEssenceMines(learnId);
        // If the user has no entries, the list holds only the database essences, or nothing at
        // all.
        if (null != mySkills && !mySkills.isEmpty()) {
            for (EntityEssenceMine mine : mySkills) {
                resultList.add(new BeanCommentEssence(mine.getId(), mine.getCreateTime(), mine.getContent(), mine.getQuestionId()));
            }
        }

        this.setEssenceData(resultList);
    }
}
