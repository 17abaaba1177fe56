/*
 * Hosts one full-screen page chosen by the PageRoute passed in the "showType" extra, which it
 * reads before the activity is created. The route decides three things in turn: whether a dark
 * theme is forced, the status bar colour and system UI flags, and which fragment is placed into
 * R.id.container. The other extras, "param1", "title" and "moreExtra", go to the chosen fragment's
 * factory unchanged and may be null when the caller leaves them out.
 */
package com.jk.module.base.module.main;

import app.util2.AppUtils;

import app.navigation.PageRoute;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.jk.module.base.R;
import com.jk.module.base.module.classify.ui.ClassifyLotSkillFragment;
import com.jk.module.base.module.classify.ui.ClassifyLotSkillFragmentV2;
import com.jk.module.base.module.classify.ui.ClassifyMoreFragment;
import com.jk.module.base.module.classify.ui.ClassifySprintFragment;
import com.jk.module.base.module.classify.ui.ClassifyXinGui202204Fragment;
import com.jk.module.base.module.course.CourseFilterFragment;
import com.jk.module.base.module.course.CourseVideoPlayFragment;
import com.jk.module.base.module.exam.ExamScoreFragment;
import com.jk.module.base.module.learn.LearnReadyFragment;
import com.jk.module.base.module.learn.LearnScoreFragment;
import com.jk.module.base.module.manfen.MFIntroFragment;
import com.jk.module.base.module.sanli.SanliHomeFragment;
import com.jk.module.library.storage.BaseLearnPreferences;

/**
 * 全屏幕的显示
 */
public class CommLayoutActivityFull extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PageRoute layoutType = (PageRoute) getIntent().getSerializableExtra("showType");
        // With no route, super.onCreate is still called, since every activity must call it, but no
        // layout is set, so the screen stays blank.
        if (layoutType==null) {
            super.onCreate(savedInstanceState);
            return;
        }
        // Only the two score pages follow the user's black-theme preference. The global mode is
        // reset to unspecified and dark mode is forced on this activity's delegate alone, so other
        // screens keep their own setting.
        if((layoutType== PageRoute.EXAM_SCORE || layoutType== PageRoute.LEARN_SCORE) && BaseLearnPreferences.isThemeColorBlack()){
            // These calls come before super.onCreate so the night mode is already in place when
            // the layout is inflated by setContentView.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            AppUtils.resetNavigationBar(getWindow());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_layout_full);
        // The note page gets a white status bar and every other route a transparent one. The
        // transparent bar pairs with LAYOUT_FULLSCREEN so the fragment can draw behind it.
        if (layoutType == PageRoute.MINE_NOTE) {
            getWindow().setStatusBarColor(Color.WHITE);
        }else{
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // LIGHT_STATUS_BAR turns status bar icons dark so they stay visible on the white or light
        // headers of these three pages. The other routes keep light icons and use LAYOUT_STABLE so
        // insets don't shift when system bars change.
        if (layoutType==PageRoute.SANLI_HOME || layoutType==PageRoute.COURSE_FILTER || layoutType==PageRoute.MINE_NOTE){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }else{
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        String param1 = getIntent().getStringExtra("param1");
        String title = getIntent().getStringExtra("title");
        getIntent().getStringExtra("param2");
        Bundle moreExtra = getIntent().getBundleExtra("moreExtra");
        // Each case replaces the container's content with a single fragment. A route with no case
        // here adds no fragment, leaving the container empty.
        switch (layoutType){
            case LEARN_READY:
                getSupportFragmentManager().beginTransaction().replace(R.id.container, LearnReadyFragment.newInstance(title)).commit();
                break;
            case CLASSIFY_LOT_SKILL:
                getSupportFragmentManager().beginTransaction().replace(R.id.container, ClassifyLotSkillFragment.newInstance()).commit();
                break;
            case CLASSIFY_LOT_SKILL_v2:
                getSupportFragmentManager().beginTransaction().replace(R.id.container, ClassifyLotSkillFragmentV2.newInstance()).commit();
                break;
            case CLASSIFY_SPRINT:
                getSupportFragmentManager().beginTransaction().replace(R.id.container, ClassifySprintFragment.newInstance()).commit();
                break;
            // The four classify cases share ClassifyMoreFragment, and only the string key passed
            // in picks which list it shows.
            case CLASSIFY_SHORTHAND:
                getSupportFragmentManager().beginTransaction().replace(R.id.container, ClassifyMoreFragment.newInstance("exam_shorthand")).commit();
                break;
            case CLASSIFY_SIMULATION:
                getSupportFragmentManager().beginTransaction().replace(R.id.container, ClassifyMoreFragment.newInstance("simulation")).commit();
                break;
            case CLASSIFY_CONSOLIDATE:
                getSupportFragmentManager().beginTransaction().replace(R.id.container, ClassifyMoreFragment.newInstance("error_consolidate")).commit();
                break;
            case CLASSIFY_KNOWLEDGE:
                getSupportFragmentManager().beginTransaction().replace(R.id.container, ClassifyMoreFragment.newInstance("knowledge")).commit();
                break;
            case CLASSIFY_XINGUI_202204:
                // The Bundle cases forward "moreExtra" whole, so whatever keys these fragments
                // read must be put there by the caller.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, ClassifyXinGui202204Fragment.newInstance(moreExtra)).commit();
                break;
            case EXAM_SCORE:
                // The exam score page takes its input from "param1", not from "moreExtra".
                getSupportFragmentManager().beginTransaction().replace(R.id.container, ExamScoreFragment.newInstance(param1)).commit();
                break;
            case LEARN_SCORE:
                getSupportFragmentManager().beginTransaction().replace(R.id.container, LearnScoreFragment.newInstance(moreExtra)).commit();
                break;
            case SANLI_HOME:
                getSupportFragmentManager().beginTransaction().replace(R.id.container, SanliHomeFragment.newInstance()).commit();
                break;
            case VIDEO_PLAY_COURSE:
                getSupportFragmentManager().beginTransaction().replace(R.id.container, CourseVideoPlayFragment.newInstance(moreExtra)).commit();
                break;
            case COURSE_FILTER:
                getSupportFragmentManager().beginTransaction().replace(R.id.container, CourseFilterFragment.newInstance(moreExtra)).commit();
                break;
            case MF_INTRO:
                getSupportFragmentManager().beginTransaction().replace(R.id.container, MFIntroFragment.newInstance(moreExtra)).commit();
                break;
            case MINE_NOTE:
                getSupportFragmentManager().beginTransaction().replace(R.id.container, MineNoteFragment.newInstance()).commit();
                break;
        }
    }

}
