/*
 * Holds the views of one question page and applies the reader's text size and day or night colours
 * to them. The holder is created from either question layout. Each method checks the answer,
 * explanation and note views for null, because findViewById finds nothing for ids the sanli layout
 * lacks. Which choice-view class was inflated decides which setter applies.
 */
package com.jk.module.base.module.learn.adapter;

import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.LearnPrefs;

import com.jk.module.base.R;
import com.jk.module.base.module.learn.view.ViewLearnAnswer;
import com.jk.module.base.module.learn.view.ViewLearnChooseTheme;
import com.jk.module.base.module.learn.view.ViewLearnEssenceTheme;
import com.jk.module.base.module.learn.view.ViewLearnOfficialTheme;
import com.jk.module.base.module.learn.view.ViewLearnSkill;
import com.jk.module.base.module.sanli.SanliViewLearnChoose;
import com.jk.module.library.ui.ViewLearnChoose;

/**
 * One question page. Used with learn_listview (LearnAdapter) and with sanli_learn_listview
 * (SanliLearnAdapter); the sanli layout has no answer, explanation or note views, so those fields
 * are null there.
 */
public class LearnViewHolder extends RecyclerView.ViewHolder {
    public final AppCompatTextView questionText;
    public final AppCompatImageView mediaImage;
    public final ViewLearnChoose chooseView;
    public final ViewLearnSkill skillView;
    public final ViewLearnAnswer answerView;
    public final ViewLearnOfficialTheme explainView;
    public final ViewLearnEssenceTheme noteView;

    /**
     * All seven views are looked up once here; fields whose id is absent from the inflated layout
     * stay null for the holder's lifetime.
     */
    public LearnViewHolder(View itemView) {
        super(itemView);
        questionText = itemView.findViewById(R.id.learn_tv_question);
        mediaImage = itemView.findViewById(R.id.learn_iv_content);
        chooseView = itemView.findViewById(R.id.mViewLearnChoose);
        skillView = itemView.findViewById(R.id.mViewLearnSkill);
        answerView = itemView.findViewById(R.id.mViewLearnAnswer);
        explainView = itemView.findViewById(R.id.mViewLearnOfficial);
        noteView = itemView.findViewById(R.id.mViewLearnEssence);
    }

    /**
     * Scales the question (base 18) and every part of the page by the same level.
     */
    public void applyTextSize(int textSizeLevel) {
        questionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LearnPrefs.computeTextSize(textSizeLevel, 18));
        // chooseView is declared as ViewLearnChoose, so the size is set through whichever of the
        // two subclasses the layout inflated; any other subclass keeps its size.
        if (chooseView instanceof ViewLearnChooseTheme) {
            ((ViewLearnChooseTheme) chooseView).setTextSize(textSizeLevel);
        } else if (chooseView instanceof SanliViewLearnChoose) {
            ((SanliViewLearnChoose) chooseView).setTextSize(textSizeLevel);
        }
        skillView.setTextSize(textSizeLevel);
        if (answerView != null) {
            answerView.setTextSize(textSizeLevel);
        }
        if (explainView != null) {
            explainView.setTextSize(textSizeLevel);
        }
    }

    public void applyNightTheme(boolean nightTheme) {
        // getColor with a null theme reads the plain colour resource; background and question
        // colour switch between the black and light page colours.
        itemView.setBackgroundColor(itemView.getResources().getColor(nightTheme ? R.color.learn_bg_black : R.color.learn_bg, null));
        questionText.setTextColor(itemView.getResources().getColor(nightTheme ? R.color.text_ccc : R.color.text_333, null));
        // Only the ViewLearnChooseTheme variant takes a theme here; another choice view keeps its
        // colours.
        if (chooseView instanceof ViewLearnChooseTheme) {
            ((ViewLearnChooseTheme) chooseView).applyTheme(nightTheme);
        }
        skillView.applyTheme(nightTheme);
        if (answerView != null) {
            answerView.applyTheme(nightTheme);
        }
        if (explainView != null) {
            explainView.applyTheme(nightTheme);
        }
        if (noteView != null) {
            noteView.setNightMode(nightTheme);
        }
    }
}
