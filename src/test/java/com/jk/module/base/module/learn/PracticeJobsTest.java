/*
 * Drives the first practice screens as a non-VIP user under Robolectric and checks what they show
 * and what LearnRepository and QuestionDatabase hold afterwards. Screens are reached from the
 * ready page's buttons and the classify routes, and the sessions run in LearnActivity. Each test
 * starts from setUp's cleared data and a fresh user id. It then goes through openReady, route,
 * session or startSession, each of which follows the intent the previous screen started and idles
 * the main looper until the page's content is in. Inside a session, show scrolls the ViewPager2 to
 * a question and answer taps its options from the question's answer bit mask. Screens.shoot saves
 * screenshots, and the tests search the strings it returns for titles.
 */
package com.jk.module.base.module.learn;

import static com.teldevio.jkskl.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.jk.module.base.R;
import com.jk.module.base.module.classify.adapter.AdapterChapter;
import com.jk.module.base.module.learn.adapter.LearnViewHolder;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.base.module.member.OpenVipActivity;
import com.jk.module.db.entity.EntityLearnError;
import com.jk.module.db.entity.EntityLearnRecord;
import com.jk.module.library.model.BeanLearn;
import com.teldevio.jkskl.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import app.learn.LearnType;
import app.navigation.PageRoute;
import app.prefs.AppPrefs;
import app.prefs.LearnPrefs;
import app.questiondb.LearnRepository;
import app.questiondb.QuestionDatabase;
import app.user.AppSettings;

/**
 * Practice jobs a learner meets first (B1 start page, B2 session, B3 settings, B4 skill, B6 chapters,
 * B8 skill topics, B9 new rules, B10 knowledge points, B13 result), driven from their entries against
 * the stand-in server, as a non-VIP learner.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PracticeJobsTest {

    @Before
    public void setUp() {
        Screens.server();
        Screens.clearData();
        // The user id set next is 1000000000 plus System.nanoTime() modulo 1000000000, so a
        // remainder of 123456789 gives "1123456789".
        AppPrefs.setAgreeProtocol(true);
        // a learner of his own per test: the learn records are kept per user
        AppPrefs.setUserId(String.valueOf(1000000000L + System.nanoTime() % 1000000000L));
        // The city decides the local chapter: b6 expects the sixth chapter to be "北京市地方试题", the
        // one for this city.
        LearnPrefs.INSTANCE.putString2("learn_city", "北京市");
    }

    @Test
    public void b1_readyPageCountsTheBankLocks500AndStartsSequentialPractice() {
        // The ready page is opened for km 1. The count shown as not yet learned must equal every
        // question id the bank holds, since the fresh user has answered none.
        Activity ready = openReady(1);
        long total = QuestionDatabase.getInstance(ready).getAllQuestionIds().length;
        List<String> texts = Screens.shoot(ready, "practice_01_ready");
        assertTrue(texts.toString(), texts.contains("科目一 小车 顺序练习") && texts.contains("开始练习") && texts.contains("精简500题"));
        assertTrue(total > 0);
        assertEquals(String.valueOf(total), text(ready, R.id.tv_count_un_learn));

        // For a non-VIP user the 500-question button opens OpenVipActivity and leaves the ready
        // page open. The plain start button below opens LearnActivity with the all-questions type
        // and finishes the ready page.
        ready.findViewById(R.id.btn_start_learn_500).performClick();
        assertEquals(OpenVipActivity.class.getName(), Screens.nextStarted(1000).getComponent().getClassName());
        assertFalse(ready.isFinishing());

        ready.findViewById(R.id.btn_start_learn).performClick();
        Intent learn = Screens.nextStarted(1000);
        assertEquals(LearnActivity.class.getName(), learn.getComponent().getClassName());
        assertEquals(LearnType.TYPE_NORMAL_ALL_HEADER, learn.getSerializableExtra("showType"));
        assertTrue(ready.isFinishing());
    }

    @Test
    public void b2_sessionAnswersJudgeSingleAndMultiFromTheBankAndWritesRecordAndErrorBook() {
        // 科目四 has multiple-choice questions
        LearnActivity la = startSession(4);
        Screens.shoot(la, "practice_02_session");

        // Option types 0, 1 and 2 are taken as judge, single and multi choice. first() fails the
        // test with an AssertionError if the session has no question of a type.
        BeanLearn judge = first(la, 0), single = first(la, 1), multi = first(la, 2);
        LearnViewHolder h = show(la, judge);
        // A judge question shows only two options, with 正确 in slot A and slot C hidden.
        assertEquals("正确", h.chooseView.titleA.getText().toString());
        assertEquals(View.GONE, h.chooseView.containerC.getVisibility());
        // A right answer raises the right count to 1 and reveals the answer view. yourAnswerView
        // stays empty for a right answer.
        h = answer(la, judge, true);
        assertEquals("1", text(la, R.id.bottom_tv_right));
        assertEquals(View.VISIBLE, h.answerView.getVisibility());
        assertEquals("", h.answerView.yourAnswerView.getText().toString());
        // a non-VIP learner sees the answer skill locked
        assertEquals(View.VISIBLE, h.skillView.lockLayout.getVisibility());
        Screens.shoot(la, "practice_03_judge_right");
        // auto-next (on by default) moves on from a right answer
        Screens.idle(1000);
        assertEquals(la.questions.indexOf(judge) + 1, pager(la).getCurrentItem());

        // The wrong pick for an answer of 0x10 (A) is B (0x20), otherwise A, which is why the
        // expected text is B or A.
        h = answer(la, single, false);
        assertEquals("1", text(la, R.id.bottom_tv_err));
        assertEquals("你选择了：" + (single.getAnswer() == 0x10 ? "B" : "A"), h.answerView.yourAnswerView.getText().toString());
        Screens.shoot(la, "practice_04_single_wrong");

        // A multi question shows a confirm button before it is answered. answer() presses it, and
        // the button is hidden afterwards.
        h = show(la, multi);
        assertEquals(View.VISIBLE, h.chooseView.multiButton.getVisibility());
        h = answer(la, multi, true);
        assertEquals("2", text(la, R.id.bottom_tv_right));
        assertEquals(View.GONE, h.chooseView.multiButton.getVisibility());
        Screens.shoot(la, "practice_05_multi_right");

        // Three answers give three learn records, each correct except the single question answered
        // wrong. Only that question lands in the error list.
        LearnRepository repo = LearnRepository.getInstance(la);
        List<EntityLearnRecord> records = repo.getLearnRecords();
        assertEquals(3, records.size());
        for (EntityLearnRecord r : records) {
            assertEquals(r.getQuestionId() != single.getId(), r.isCorrect());
        }
        List<EntityLearnError> errors = repo.getLearnErrors();
        assertEquals(1, errors.size());
        assertEquals(single.getId(), errors.get(0).getQuestionId());
    }

    @Test
    public void b3_settingChangedInTheDialogIsWhatTheNextQuestionUses() {
        LearnActivity la = startSession(1);
        // The text size is measured before the settings change so the rebound page can be compared
        // against it.
        float before = show(la, la.questions.get(0)).questionText.getTextSize();
        Screens.assertTellApart(la.findViewById(R.id.toolbar_btn_read), la.findViewById(R.id.toolbar_btn_setting));
        la.findViewById(R.id.toolbar_btn_setting).performClick();
        Screens.idle(500);
        // The setting button shows a dialog rather than an activity, so the test takes it from
        // ShadowDialog. Auto-next starts switched on.
        LearnSettingDialog dialog = (LearnSettingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.autoNextSwitch.isChecked());
        // Three changes are made: auto-next off, skill auto-play after a wrong answer on, and the
        // third text-size radio.
        dialog.autoNextSwitch.performClick();
        dialog.autoPushIfErrSwitch.performClick();   // 答错自动播放技巧
        dialog.textSize3Radio.performClick();
        Screens.idle(500);
        Screens.shoot(dialog.getWindow().getDecorView(), "practice_06_settings");
        dialog.dismiss();
        Screens.idle(100);
        // The switch is read back from AppSettings only after the dismiss and a short idle.
        assertFalse(AppSettings.isAutoNext());

        BeanLearn judge = first(la, 0);
        // The judge page is bound again after the change, so its text is larger than the size
        // measured at the start.
        assertTrue(show(la, judge).questionText.getTextSize() > before);
        answer(la, judge, true);
        // Two seconds of idling would have moved the pager on if auto-next were still on.
        Screens.idle(2000);
        // auto-next is off: a right answer stays on its question
        assertEquals(la.questions.indexOf(judge), pager(la).getCurrentItem());
        Screens.shoot(la, "practice_07_after_setting");
        // a wrong answer plays its skill by itself, once the first wrong answer's guide is closed
        answer(la, first(la, 1), false);
        Screens.idle(300);
        // The dialog dismissed here is the guide shown on the first wrong answer. The skill player
        // starts only after it closes.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(LearnSkillPlayDialog.class.getName(), Screens.nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void b4_aFreeTrialPlaysTheSkillsAudioAndAnimationAndOpensItsText() {
        // the device's player: every source plays
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));   // a minute long, so it still plays when the dialog is looked at
        LearnActivity la = startSession(1);
        // The test picks the first question with a non-empty skill animation, so the player has an
        // animation to load.
        BeanLearn sign = null;
        for (BeanLearn q : la.questions) if (sign == null && !q.getSkillAnim().isEmpty()) sign = q;
        // Even after the answer, the skill stays locked for a non-VIP user. The audio button still
        // opens the player.
        LearnViewHolder h = answer(la, sign, true);
        assertEquals(View.VISIBLE, h.skillView.lockLayout.getVisibility());
        // tapForNext taps the button and returns the intent it started. follow opens that intent
        // as the LearnSkillPlayDialog activity.
        Intent play = Screens.tapForNext(h.skillView.findViewById(R.id.btn_audio));
        LearnSkillPlayDialog dialog = (LearnSkillPlayDialog) Screens.follow(play);
        assertTrue(dialog.isAudioPlaying());
        AppCompatImageView anim = dialog.findViewById(R.id.img_skill_anim);
        // The image view is polled for up to five seconds until Glide has set a GifDrawable.
        waitUntil(() -> anim.getDrawable() instanceof GifDrawable, 5000);
        assertEquals(sign.getSkill(), dialog.contentView.getText().toString());
        Screens.shoot(dialog, "practice_B4_skill_play");

        // the trial opened the skill on the question's page: plain text, its answer key marked
        h = show(la, sign);
        // Back on the question's page, the skill text is now shown. The absence of "<" means
        // markup was rendered rather than shown raw, and foreground colour spans mark the answer
        // key.
        assertEquals(View.VISIBLE, h.skillView.skillContent.getVisibility());
        CharSequence skill = h.skillView.skillContent.getText();
        assertFalse(skill.toString(), skill.toString().contains("<"));
        assertTrue(((Spanned) skill).getSpans(0, skill.length(), ForegroundColorSpan.class).length > 0);
        // The page is scrolled so that the skill block is in the screenshot.
        h.itemView.scrollTo(0, h.skillView.getTop());
        Screens.idle(100);
        Screens.shoot(la, "practice_B4_skill_opened");
    }

    @Test
    public void b8_theFreeSkillTopicOpensItsQuestions() {
        // Skill topics are listed for km 1.
        LearnPrefs.setKmType(1);
        Activity topics = route(() -> CommLayoutActivityBase.startWithType(PageRoute.CLASSIFY_LOT_SKILL));
        ListView list = topics.findViewById(R.id.mListViewSkill);
        waitUntil(() -> list.getChildCount() > 0, 5000);
        Screens.shoot(topics, "practice_B8_skill_topics");
        // The scan stops at the first row whose bg_block overlay is GONE, which is the first open
        // topic. Its title and count are kept to check the session against.
        int open = 0;
        while (list.getChildAt(open).findViewById(R.id.bg_block).getVisibility() != View.GONE) open++;
        View free = list.getChildAt(open);
        String title = ((TextView) free.findViewById(R.id.tv_title)).getText().toString();
        String count = ((TextView) free.findViewById(R.id.tv_count)).getText().toString();
        LearnActivity la = session("practice_B8_topic_session", () -> free.findViewById(R.id.layout).performClick());
        // The count label has the form "12题", so the session size is compared with the same
        // suffix. Each question's skill text must start with the topic title followed by "。".
        assertEquals(count, la.questions.size() + "题");
        for (BeanLearn q : la.questions) assertTrue(q.getSkill(), q.getSkill().startsWith(title + "。"));
    }

    @Test
    public void b9_aNewRuleRowOpensItsQuestions() {
        LearnPrefs.setKmType(1);
        // The new-rule list opens under the title 按新规练习, and its first row is the one used.
        Activity rules = route(() -> CommLayoutActivityBase.startWithTitle(PageRoute.CLASSIFY_XINGUI_List, "按新规练习"));
        ListView list = rules.findViewById(R.id.mListView);
        waitUntil(() -> list.getChildCount() > 0, 5000);
        Screens.shoot(rules, "practice_B9_new_rules");
        String count = ((TextView) list.getChildAt(0).findViewById(R.id.tv_count)).getText().toString();
        LearnActivity la = session("practice_B9_rule_session", () -> list.getChildAt(0).findViewById(R.id.layout).performClick());
        assertEquals(count, la.questions.size() + "题");
        // new-rule questions: each one the bank counts as new (published in the last six months)
        List<String> recent = new ArrayList<>();
        // queryNewQuestion returns a map whose values are collections of id strings. Flattening
        // them gives every new question id, and each session question must be among them.
        QuestionDatabase.getInstance(la).queryNewQuestion().values().forEach(recent::addAll);
        for (BeanLearn q : la.questions) assertTrue(String.valueOf(q.getId()), recent.contains(String.valueOf(q.getId())));
    }

    @Test
    public void b10_aKnowledgePointOpensItsQuestions() {
        LearnPrefs.setKmType(4);
        Activity points = route(() -> CommLayoutActivityBase.startWithType(PageRoute.CLASSIFY_KNOWLEDGE));
        // Here the list is only used as an AbsListView. The row is built straight from the adapter
        // with getView(0, null, list), so the test does not depend on laid-out children.
        AbsListView list = points.findViewById(R.id.mListViewSkill);
        waitUntil(() -> list.getAdapter() != null, 5000);
        Screens.shoot(points, "practice_B10_knowledge");
        View row = list.getAdapter().getView(0, null, list);
        String title = ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
        LearnActivity la = session("practice_B10_point_session", () -> row.findViewById(R.id.layout).performClick());
        // The count and title are read from that built row, and the session must match both, as in
        // b8.
        assertEquals(((TextView) row.findViewById(R.id.tv_count)).getText().toString(), la.questions.size() + "题");
        for (BeanLearn q : la.questions) assertTrue(q.getSkill(), q.getSkill().startsWith(title + "。"));
    }

    @Test
    public void b6_chapterListOpensTheChapterSession() {
        Activity ready = openReady(1);
        // The special-practice button must open the CLASSIFY_CHAPTER route.
        ready.findViewById(R.id.btn_learn_special).performClick();
        Intent chapterIntent = Screens.nextStarted(1000);
        assertEquals(PageRoute.CLASSIFY_CHAPTER, chapterIntent.getSerializableExtra("showType"));
        Activity chapters = Screens.follow(chapterIntent);
        RecyclerView list = chapters.findViewById(R.id.pl_rv_recycler);
        // The test waits for the adapter and at least one chapter before taking the screenshot.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 5000);
        Screens.idle(500);
        List<String> texts = Screens.shoot(chapters, "practice_08_chapters");
        assertTrue(texts.toString(), texts.contains("科目一 小车 章节练习") && texts.contains("道路交通安全法律、法规和规章"));
        // the five 科目一 chapters for cars and the city's own
        AdapterChapter adapter = (AdapterChapter) list.getAdapter();
        assertEquals(6, adapter.getDataSize());
        assertEquals("北京市地方试题", adapter.get(5).name_);

        // The first chapter's start button passes chapterId 101. The session then holds exactly
        // what selectByChapterId(101) returns, with its progress at "1/N".
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_start).performClick();
        Intent learn = Screens.nextStarted(1000);
        assertEquals(101, learn.getIntExtra("chapterId", -1));
        LearnActivity la = (LearnActivity) Screens.follow(learn);
        waitUntil(() -> !la.questions.isEmpty(), 5000);
        Screens.idle(1500);
        Screens.shoot(la, "practice_09_chapter_session");
        assertEquals(QuestionDatabase.getInstance(la).selectByChapterId(101).size(), la.questions.size());
        assertEquals("1/" + la.questions.size(), text(la, R.id.bottom_tv_progress));

        // the chapter list counts what was answered in it
        answer(la, la.questions.get(0), true);
        // The chapter list is reopened directly with the same title. Its first row must now count
        // the one answer given, as "1/N".
        CommLayoutActivityBase.startWithTitle(PageRoute.CLASSIFY_CHAPTER, "科目一 小车 章节练习");
        Activity again = Screens.follow(Screens.nextStarted(1000));
        RecyclerView list2 = again.findViewById(R.id.pl_rv_recycler);
        waitUntil(() -> list2.findViewHolderForAdapterPosition(0) != null, 5000);
        assertEquals("1/" + la.questions.size(), ((TextView) list2.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_progress)).getText().toString());
    }

    @Test
    public void b13_leavingASessionWithAnswersShowsTheResultAndOffersErrorPracticeAndVip() {
        LearnActivity la = startSession(1);
        // One right answer, then one wrong single answer. So the result page shows 2 answered and
        // 1 wrong, and 1 right of 2 gives 50.
        answer(la, first(la, 0), true);
        Screens.idle(1000);
        BeanLearn single = first(la, 1);
        answer(la, single, false);

        // Going back with answers given opens the LEARN_SCORE route and finishes the session.
        la.findViewById(R.id.toolbar_btn_back).performClick();
        Intent scoreIntent = Screens.nextStarted(1000);
        assertEquals(PageRoute.LEARN_SCORE, scoreIntent.getSerializableExtra("showType"));
        assertTrue(la.isFinishing());
        Activity score = Screens.follow(scoreIntent);
        Screens.idle(500);
        List<String> texts = Screens.shoot(score, "practice_10_score");
        assertTrue(texts.toString(), texts.contains("错题练习") && texts.contains("开通VIP会员"));
        assertEquals("2", text(score, R.id.tvAnswerCount));
        assertEquals("1", text(score, R.id.tvAnswerError));
        assertEquals("50", text(score, R.id.tvPercentage));
        // not VIP: the upgrade button shows and leads to the pay page
        assertEquals(View.VISIBLE, score.findViewById(R.id.btn_jump_pay).getVisibility());

        // Error practice starts LearnActivity with questionIds holding only the wrong single
        // question's id, as a string, and finishes the score page.
        score.findViewById(R.id.btn_jump_error).performClick();
        Intent retry = Screens.nextStarted(1000);
        assertEquals(LearnActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals(String.valueOf(single.getId()), retry.getStringExtra("questionIds"));
        assertTrue(score.isFinishing());

        // The first score page has finished, so the same score intent is followed again to reach
        // its pay button, which opens OpenVipActivity.
        Activity score2 = Screens.follow(scoreIntent);
        Screens.idle(500);
        score2.findViewById(R.id.btn_jump_pay).performClick();
        assertEquals(OpenVipActivity.class.getName(), Screens.nextStarted(1000).getComponent().getClassName());
    }

    // ---- driving helpers ----

    /** Home opens the sequential-practice start page this way (HomeKm1Fragment, HomeKm4Fragment). */
    private static Activity openReady(int km) {
        // The title is built from the km and car type names. For km 1 this gives the "科目一 小车 顺序练习"
        // that b1 checks for. The helper then idles 1.5 s so the page can fill.
        LearnPrefs.setKmType(km);
        CommLayoutActivityBase.startWithTitle(PageRoute.LEARN_READY, LearnPrefs.getKmTypeName() + " " + LearnPrefs.getCarTypeName() + " 顺序练习");
        Activity ready = Screens.follow(Screens.nextStarted(1000));
        Screens.idle(1500);
        return ready;
    }

    /** The page a route opens, once its first answers are in. */
    private static Activity route(Runnable open) {
        // The helper runs the opening call, follows the activity started within a second, and
        // idles 1.5 s so the page's first data is in.
        open.run();
        Activity page = Screens.follow(Screens.nextStarted(1000));
        Screens.idle(1500);
        return page;
    }

    /** The session a tap opens, with its questions loaded; saved as NAME. */
    private static LearnActivity session(String name, Runnable tap) {
        // The helper allows five seconds for the activity to start and ten seconds for its
        // question list to be non-empty.
        tap.run();
        LearnActivity la = (LearnActivity) Screens.follow(Screens.nextStarted(5000));
        waitUntil(() -> !la.questions.isEmpty(), 10000);
        Screens.idle(1500);
        Screens.shoot(la, name);
        return la;
    }

    /** Start page → "开始练习" → the session with its questions loaded. */
    private static LearnActivity startSession(int km) {
        // This takes the same path as b1's plain start button, never the 500-question one, and
        // then waits for the questions.
        Activity ready = openReady(km);
        ready.findViewById(R.id.btn_start_learn).performClick();
        LearnActivity la = (LearnActivity) Screens.follow(Screens.nextStarted(1000));
        waitUntil(() -> !la.questions.isEmpty(), 10000);
        Screens.idle(1500);
        return la;
    }

    public static BeanLearn first(LearnActivity la, int optionType) {
        // The scan goes in session order, so it returns the earliest question of that option type.
        for (BeanLearn q : la.questions) {
            if (q.getOptionType() == optionType) return q;
        }
        throw new AssertionError("no question of type " + optionType);
    }

    /** Taps the right options of the question (or a wrong one) as a learner does; returns its page. */
    public static LearnViewHolder answer(LearnActivity la, BeanLearn q, boolean right) {
        // The helper scrolls to the question first, so that its holder exists before the options
        // are tapped.
        LearnViewHolder h = show(la, q);
        View[] options = {h.chooseView.containerA, h.chooseView.containerB, h.chooseView.containerC, h.chooseView.containerD};
        // Options A to D map to bits 0x10, 0x20, 0x40 and 0x80, so an answer of 0x50 taps A and C.
        int pick = right ? q.getAnswer() : q.getAnswer() == 0x10 ? 0x20 : 0x10;
        for (int i = 0; i < 4; i++) {
            if ((pick & (0x10 << i)) != 0) options[i].performClick();
        }
        // A multi-pick answer is only submitted by its confirm button.
        if (q.isMultiPick()) h.chooseView.multiButton.performClick();
        // the answered page is bound again with its answer shown, well before auto-next moves on
        // after 700 ms (one task at a time: the page's frames keep the clock running)
        RecyclerView pages = (RecyclerView) pager(la).getChildAt(0);
        int pos = la.questions.indexOf(q);
        // At most 500 main-looper tasks run, one by one, until the page at pos is bound, shows its
        // answer view and the RecyclerView has stopped animating. If the cap is reached first, the
        // returned holder may not show the answer or may be null.
        for (int i = 0; i < 500 && !(pages.findViewHolderForAdapterPosition(pos) != null
                && ((LearnViewHolder) pages.findViewHolderForAdapterPosition(pos)).answerView.getVisibility() == View.VISIBLE
                && !pages.isAnimating()); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return (LearnViewHolder) pages.findViewHolderForAdapterPosition(pos);
    }

    public static ViewPager2 pager(LearnActivity la) {
        return la.findViewById(R.id.mViewPager);
    }

    /** Swipes to the question and returns its page. */
    public static LearnViewHolder show(LearnActivity la, BeanLearn q) {
        ViewPager2 pager = la.findViewById(R.id.mViewPager);
        int pos = la.questions.indexOf(q);
        // The pager jumps without smooth scrolling, so no scroll animation has to finish. The
        // helper then waits up to 500 ms for the holder.
        pager.setCurrentItem(pos, false);
        // Child 0 of a ViewPager2 is its inner RecyclerView, where the page holders are found by
        // adapter position.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        waitUntil(() -> pages.findViewHolderForAdapterPosition(pos) != null, 500);
        return (LearnViewHolder) pages.findViewHolderForAdapterPosition(pos);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

}
