/*
 * Robolectric tests that drive the app's special-practice pages as a user without membership,
 * starting from MainActivity's home tabs or from routes opened through CommLayoutActivityBase.
 * setUp gives every test the same starting state: stored data cleared, the protocol accepted, a
 * new numeric user id, a learning city, and cached options that turn on the 科二/科三 tabs. Navigation
 * is checked through started intents: a helper clicks a view, takes the next started intent,
 * asserts its target class and its showType or url extra, and Screens.follow opens it as the next
 * screen. Background loads are awaited with waitUntil or Screens.idle before any assertion reads a
 * view. Answers are picked from each question's answer bitmask, where 0x10 is option A and each
 * later option is the next bit up.
 */
package com.jk.module.base.module;

import static com.teldevio.jkskl.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.jk.module.aliyun.player.widget.AliyunVodPlayerView;
import com.jk.module.base.module.classify.ui.ClassifyMoreFragment;
import com.jk.module.base.module.exam.view.ViewExamHisScore;
import com.jk.module.base.module.km23.Km23VideoListFragment;
import com.jk.module.base.module.km23.Km23VideoPlayActivity;
import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.base.module.learn.LearnSkillPlayDialog;
import com.jk.module.base.module.learn.adapter.LearnViewHolder;
import com.jk.module.base.module.login.LoginWeixinDialog;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.base.module.manfen.MFIntroFragment;
import com.jk.module.base.module.member.OpenVipActivity;
import com.jk.module.base.module.member.OpenVipDialog;
import com.jk.module.base.module.sanli.SanliLearnActivity;
import com.jk.module.base.module.signs.SignsActivity;
import com.jk.module.base.module.xfjf.XFExamActivity;
import com.jk.module.library.model.BeanLearn;
import com.jk.module.library.model.BeanStaticParam;
import com.jk.module.library.model.BeanVideoShort;
import com.jk.module.library.ui.BaseViewPagerAdapter;
import com.jk.module.library.ui.web.WebActivity;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.Screens;
import com.teldevio.jkskl.main.HomeFragment;
import com.teldevio.jkskl.main.HomeKm1Fragment;
import com.teldevio.jkskl.main.HomeManfenFragment;
import com.teldevio.jkskl.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.List;

import app.learn.LearnType;
import app.navigation.PageRoute;
import app.prefs.AppPrefs;
import app.prefs.LearnPrefs;
import app.prefs.UserPrefs;
import app.questiondb.LearnRepository;
import app.util2.CacheManager;

/**
 * Special practice categories (jobs.md D1-D8, and the sprint page of the 扣满12分 tab), each
 * driven from the home tab or route the app opens it by, as a non-VIP learner.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SpecialJobsTest {

    @Before
    public void setUp() {
        // The server and data calls come first, so the preferences written below are not wiped by
        // clearData.
        Screens.server();
        Screens.clearData();
        // Accepting the protocol up front lets MainActivity open straight onto its tabs in every
        // test.
        AppPrefs.setAgreeProtocol(true);
        // Adds the nanosecond clock modulo one billion to a fixed base, so the id changes from run
        // to run and records stored under one run's id do not carry into another.
        AppPrefs.setUserId(String.valueOf(2000000000L + System.nanoTime() % 1000000000L));
        LearnPrefs.INSTANCE.putString2("learn_city", "北京市");
        // the options the stand-in server sent at the last start: 科二/科三 tabs shown
        BeanStaticParam options = new BeanStaticParam();
        // A value of 1 is what the 科二/科三 tab tests (d6, d7) rely on; without this cached entry
        // those tabs would depend on whatever the start-up request returned.
        options.setEnableKm23(1);
        CacheManager.getInstance().put("apiBase2.phpjkBase.getOption", options);
    }

    /**
     * Tab 0 is the 三力 page; its practice and exam buttons both open SanliLearnActivity, told apart
     * only by the showType extra.
     */
    @Test
    public void d1_sanliTabAndRouteStartPracticeAndExam_anonymousIsSentToLogin() {
        // an earlier 三力 exam that passed
        LearnRepository.getInstance(RuntimeEnvironment.getApplication()).createExam(600, 95);
        // main() has already drained the start-up intents, so the first tapForNext below sees only
        // the intent from its own tap.
        MainActivity main = main();
        Fragment sanli = tab(main, 0);
        Screens.shoot(main, "D1_sanli_tab");
        Intent learn = tapForNext(sanli.getView().findViewById(R.id.btn_new_question_sanli));
        assertEquals(SanliLearnActivity.class.getName(), learn.getComponent().getClassName());
        assertEquals(LearnType.TYPE_NORMAL_ALL, learn.getSerializableExtra("showType"));
        Intent exam = tapForNext(sanli.getView().findViewById(R.id.btn_exam_sanli));
        assertEquals(LearnType.TYPE_EXAM, exam.getSerializableExtra("showType"));

        // an exam handed in with one right answer fails; the history then holds both, 只看及格 the passed one
        SanliLearnActivity ex = (SanliLearnActivity) Screens.follow(exam);
        // The exam reads its questions in the background; "1/" in the progress text shows the
        // first question is bound, and the extra idle lets the pager lay it out before answer()
        // looks for its view holder.
        waitUntil(() -> ex.progressText.getText().toString().startsWith("1/"), 10000);
        Screens.idle(1000);
        answer(ex, 0, true);
        // Handing in the exam starts another screen; the assertion only needs some intent to have
        // started within a second.
        ex.examOverButton.performClick();
        assertNotNull(Screens.nextStarted(1000));
        ViewExamHisScore history = sanli.getView().findViewById(R.id.list_last_score);
        // Two entries: the passed exam created at the top of this test plus the failed one just
        // handed in.
        assertEquals(2, history.adapter.getCount());
        assertEquals(View.VISIBLE, sanli.getView().findViewById(R.id.list_exam_chart).getVisibility());
        Screens.idle(1000);
        // Shoots only the tab's first child view, so the capture covers the tab content and not
        // the whole activity.
        Screens.shoot(((ViewGroup) sanli.getView()).getChildAt(0), "D1_sanli_tab_after_exam");
        history.findViewById(R.id.btn_only_good).performClick();
        assertEquals(1, history.adapter.getCount());

        // the 三力 page of the member services: an anonymous user is sent to sign in first
        Activity home = route(() -> CommLayoutActivityBase.startWithType(PageRoute.SANLI_HOME), PageRoute.SANLI_HOME);
        Screens.shoot(home, "D1_sanli_home_route");
        assertEquals(1, ((ViewExamHisScore) home.findViewById(R.id.mViewExamHisScore)).adapter.getCount());
        // With no phone stored the user counts as anonymous, so the learn button opens the login
        // dialog instead of the practice.
        assertEquals(LoginWeixinDialog.class.getName(), tapForNext(home.findViewById(R.id.btn_start_learn_sanli)).getComponent().getClassName());
        // Once a phone is stored, the exam button below starts SanliLearnActivity directly, which
        // shows the login check reads this preference.
        UserPrefs.setPhone("13912345678");
        Intent exam2 = tapForNext(home.findViewById(R.id.btn_start_exam_sanli));
        assertEquals(SanliLearnActivity.class.getName(), exam2.getComponent().getClassName());
        assertEquals(LearnType.TYPE_EXAM, exam2.getSerializableExtra("showType"));
    }

    @Test
    public void d2_sanliPracticeRecordsAnswersAndTheExamEndsOnTheScorePage() {
        // Unlike d1, no earlier exam is created, so the practice starts from an empty record list.
        MainActivity main = main();
        Fragment sanli = tab(main, 0);
        SanliLearnActivity la = (SanliLearnActivity) Screens.follow(tapForNext(sanli.getView().findViewById(R.id.btn_new_question_sanli)));
        // the questions are read in the background; the list is set up once the first one shows
        waitUntil(() -> la.progressText.getText().toString().startsWith("1/"), 10000);
        Screens.idle(1500);
        Screens.shoot(la, "D2_sanli_practice");
        // The progress text has the form "current/total", with total equal to the number of loaded
        // questions.
        assertEquals("1/" + la.learns.size(), la.progressText.getText().toString());
        // In practice mode the hand-in button stays hidden; d2's exam part below checks that it
        // shows in exam mode.
        assertEquals(View.GONE, la.examOverButton.getVisibility());
        BeanLearn q = (BeanLearn) la.learns.get(0);
        answer(la, 0, true);
        Screens.shoot(la, "D2_sanli_answered");
        // Answering one question writes exactly one practice record, keyed by that question's id.
        assertEquals(1, LearnRepository.getInstance(la).getSanliLearnRecords().size());
        assertEquals(q.getId(), LearnRepository.getInstance(la).getSanliLearnRecords().get(0).getQuestionId());
        // its 答题技巧 opens on a free trial: the tip, its key in red
        la.viewPager.setCurrentItem(0, false);
        // ViewPager2 keeps its pages in an inner RecyclerView as child 0; the view holder is read
        // from there.
        RecyclerView pages = (RecyclerView) la.viewPager.getChildAt(0);
        waitUntil(() -> pages.findViewHolderForAdapterPosition(0) != null, 1000);
        LearnViewHolder h = (LearnViewHolder) pages.findViewHolderForAdapterPosition(0);
        LearnSkillPlayDialog skill = (LearnSkillPlayDialog) Screens.follow(tapForNext(h.skillView.findViewById(R.id.btn_audio)));
        // Takes the text between the first bold tags; for a skill of "a<b>xy</b>" the open tag
        // sits at 1, plus 3 gives 4, the close tag sits at 6, so the key is "xy".
        String key = q.getSkill().substring(q.getSkill().indexOf("<b>") + 3, q.getSkill().indexOf("</b>"));
        Spanned red = skill.contentView.flickerSpannedA;
        ForegroundColorSpan[] marked = red.getSpans(0, red.length(), ForegroundColorSpan.class);
        // The first foreground span must be red and cover exactly the bold key, so the dialog
        // converts the tags into a colour span.
        assertEquals(Color.RED, marked[0].getForegroundColor());
        assertEquals(key, red.subSequence(red.getSpanStart(marked[0]), red.getSpanEnd(marked[0])).toString());
        // The displayed text must not show the raw tag.
        assertFalse(skill.contentView.getText().toString().contains("<b>"));
        Screens.shoot(skill, "D2_sanli_skill");

        // The 三力 tab fragment is still live behind the practice activity, so its exam button can
        // be tapped directly.
        SanliLearnActivity ex = (SanliLearnActivity) Screens.follow(tapForNext(sanli.getView().findViewById(R.id.btn_exam_sanli)));
        waitUntil(() -> ex.progressText.getText().toString().startsWith("1/"), 10000);
        Screens.idle(1000);
        assertEquals(View.VISIBLE, ex.examOverButton.getVisibility());
        answer(ex, 0, false);
        // One wrong answer makes the error counter read "1".
        assertEquals("1", ex.errorText.getText().toString());
        Screens.shoot(ex, "D2_sanli_exam");
        ex.examOverButton.performClick();
        Intent score = Screens.nextStarted(1000);
        assertEquals(PageRoute.EXAM_SCORE, score.getSerializableExtra("showType"));
        // Handing in opens the score page and finishes the exam, so back does not return to the
        // graded questions.
        assertTrue(ex.isFinishing());
        Screens.shoot(Screens.follow(score), "D2_sanli_exam_score");
    }

    @Test
    public void d3_xfjfTabOpensTheExamForASignedInUserAndThreeWrongAnswersFailIt() {
        MainActivity main = main();
        // Tab 6 holds the xfjf page with three buttons: btn_2 needs a login, btn_3 opens help,
        // btn_1 leads to the xfjf home route.
        Fragment xfjf = tab(main, 6);
        Screens.shoot(main, "D3_xfjf_tab");
        assertEquals(LoginWeixinDialog.class.getName(), tapForNext(xfjf.getView().findViewById(R.id.btn_2)).getComponent().getClassName());
        // The help button opens a web page whose url ends in the help path; only the suffix is
        // checked, so the host may vary.
        assertTrue(tapForNext(xfjf.getView().findViewById(R.id.btn_3)).getStringExtra("url").endsWith("jk/html/help/help_xfjf.html"));

        Activity home = route(() -> xfjf.getView().findViewById(R.id.btn_1).performClick(), PageRoute.XFJF_HOME);
        Screens.shoot(home, "D3_xfjf_home");
        UserPrefs.setPhone("13912345678");
        // A phone is stored just before the tap, so the start button opens XFExamActivity instead
        // of the login dialog.
        XFExamActivity exam = (XFExamActivity) Screens.follow(tapForNext(home.findViewById(R.id.btn_start_xfjf)));
        // the questions are read in the background; the exam starts with the first one shown
        waitUntil(() -> exam.questionText.getText().toString().startsWith("（"), 5000);
        Screens.shoot(exam, "D3_xfjf_exam");
        assertEquals(View.GONE, exam.resultLayout.getVisibility());
        // nothing picked: the exam asks for an answer and stays on the question
        exam.findViewById(R.id.btnNext).performClick();
        // With nothing selected, btnNext must not advance, so the index stays at the first
        // question.
        assertEquals(0, exam.currentIndex);
        // an option is tapped where its text reads
        for (int i = 0; i < 3; i++) {
            BeanLearn q = (BeanLearn) exam.questions.get(i);
            // Taps the option the answer does not name: B when the answer is A (0x10), otherwise
            // A; each of the three questions is therefore answered wrong.
            Screens.touch(exam, q.getAnswer() == 0x10 ? exam.choiceView.titleB : exam.choiceView.titleA);
            // The tap must select the option that was touched before moving on.
            assertTrue(q.getAnswer() == 0x10 ? exam.choiceView.selectedB : exam.choiceView.selectedA);
            Screens.touch(exam, exam.findViewById(R.id.btnNext));
        }
        // After three wrong answers the result layout shows, so three errors are enough to end and
        // fail the exam.
        assertEquals(View.VISIBLE, exam.resultLayout.getVisibility());
        assertTrue(exam.resultText.getText().toString(), exam.resultText.getText().toString().endsWith("考试成绩不合格！"));
        // only answered questions count: three wrong answers leave none right
        assertTrue(exam.resultText.getText().toString(), exam.resultText.getText().toString().contains("，答对0道题"));
        Screens.shoot(exam, "D3_xfjf_failed");
        // the result lies over the question: a tap where 下一题 was grades nothing more
        Screens.touch(exam, exam.findViewById(R.id.btnNext));
        assertEquals(3, exam.wrongCount);
        Intent wrong = tapForNext(exam.jumpErrorButton);
        assertEquals(LearnActivity.class.getName(), wrong.getComponent().getClassName());
        // The wrong-answer review receives the question ids joined by commas, one per wrong
        // answer.
        assertEquals(3, wrong.getStringExtra("questionIds").split(",").length);
    }

    @Test
    public void d4_manfenTabOpensItsPracticeExamAndSprintPagesAndLocks500() {
        MainActivity main = main();
        // Tab 5 is the 扣满12分 tab; choosing it switches the stored subject type to 12.
        HomeManfenFragment mf = (HomeManfenFragment) tab(main, 5);
        assertEquals(12, LearnPrefs.getKmType());
        Screens.shoot(main, "D4_manfen_tab");
        // the tab's cards show the entries their views wire, each once
        List<String> cards = Screens.shoot((View) mf.learnView.getParent(), "D4_manfen_cards");
        assertEquals(1, Collections.frequency(cards, "专项练习"));
        assertEquals(1, Collections.frequency(cards, "真实考场"));
        // The simplified launcher is a member feature and sends a non-VIP user to OpenVipActivity.
        assertEquals(OpenVipActivity.class.getName(), tapForNext(mf.learnView.findViewById(R.id.simplifyLauncher)).getComponent().getClassName());
        Intent all = tapForNext(mf.learnView.findViewById(R.id.exerciseLauncher));
        // The full-exercise launcher opens the learn-ready route, with a title ending in the
        // full-practice suffix.
        assertEquals(PageRoute.LEARN_READY, all.getSerializableExtra("showType"));
        assertTrue(all.getStringExtra("title").endsWith(" - 全部题练习"));
        Screens.shoot(route(() -> mf.learnView.findViewById(R.id.signsLauncher).performClick(), PageRoute.CLASSIFY_SPECIAL), "D4_special");
        // the average reads inside the 模拟考试 entry, and a tap on it opens the exam; 冲刺直播 sits on 考前冲刺 the same way
        assertEquals("点我去模考", mf.examView.scoreText.getText().toString());
        Screens.touch(main, mf.examView.scoreText);
        assertEquals(PageRoute.EXAM_READY, Screens.nextStarted(1000).getSerializableExtra("showType"));
        // Touching the live-sprint label on the tab must open the sprint route through
        // CommLayoutActivityBase.
        Activity sprint = route(() -> Screens.touch(main, mf.getView().findViewById(R.id.tv_live_subject_sprint)), PageRoute.CLASSIFY_SPRINT);
        Screens.shoot(sprint, "D4_sprint");
        Activity shorthand = route(() -> sprint.findViewById(R.id.btn_sprint_shorthand).performClick(), PageRoute.CLASSIFY_SHORTHAND);
        Screens.shoot(shorthand, "D4_sprint_shorthand");
        Screens.shoot(route(() -> sprint.findViewById(R.id.btn_sprint_simulation).performClick(), PageRoute.CLASSIFY_SIMULATION), "D4_sprint_simulation");
        // 整合速记: a row for each of the server's 易错题 categories, their question total in the header; a row is for members
        Activity consolidate = route(() -> sprint.findViewById(R.id.btn_sprint_consolidate).performClick(), PageRoute.CLASSIFY_CONSOLIDATE);
        GridView rows = consolidate.findViewById(R.id.mListViewSkill);
        // The grid fills after a background request; the wait keeps the count check from running
        // on an empty grid.
        waitUntil(() -> rows.getChildCount() > 0, 5000);
        Screens.shoot(consolidate, "B10_consolidate");
        // Sends the same request the page makes (type 2, kmType 12, the stored car type), so the
        // expected rows come from the server's own reply.
        JSONArray categories = Screens.post("apiBank.php", "jkBank.getClassify", "type", "2", "kmType", "12",
                "carType", String.valueOf(LearnPrefs.getCarTypeNumber())).getJSONArray("data");
        assertEquals(categories.size(), rows.getAdapter().getCount());
        // Adds up count_ over all categories and checks the titles in order; two categories of 30
        // and 20 would give a header ending "50道".
        int total = 0;
        for (int i = 0; i < categories.size(); i++) {
            total += categories.getJSONObject(i).getIntValue("count_");
            assertEquals(categories.getJSONObject(i).getString("title_"), ((ClassifyMoreFragment.ClassifyShowAdapter) rows.getAdapter()).items.get(i).getTitle());
        }
        assertEquals("整理历年易错题" + total + "道", ((TextView) consolidate.findViewById(R.id.tv_tips1)).getText().toString());
        // Tapping the first row's layout as a non-member opens the membership dialog instead of
        // the category.
        assertEquals(OpenVipDialog.class.getName(), tapForNext(rows.getChildAt(0).findViewById(R.id.layout)).getComponent().getClassName());
    }

    @Test
    public void d5_manfenIntroShowsTheServersImagesAndSendsANonVipToThePayPage() {
        // Opens the intro straight through its route with an empty title and arguments built from
        // 1, not from a home tab.
        Activity intro = route(() -> CommLayoutActivityBase.startWithBundle(PageRoute.MF_INTRO, "", MFIntroFragment.createArguments(1)), PageRoute.MF_INTRO);
        // Images arrive asynchronously, so the wait holds until the first child is added and the
        // idle lets the rest follow.
        waitUntil(() -> ((ViewGroup) intro.findViewById(R.id.layout_images)).getChildCount() > 0, 5000);
        Screens.idle(500);
        Screens.shoot(intro, "D5_manfen_intro");
        // three images of the stand-in's list plus the closing spacer
        assertEquals(4, ((ViewGroup) intro.findViewById(R.id.layout_images)).getChildCount());
        TextView pay = intro.findViewById(R.id.btn_pay);
        // For a non-VIP user the pay button is visible and labelled as unlocking membership.
        assertEquals(View.VISIBLE, pay.getVisibility());
        assertEquals("开通会员，立即解锁", pay.getText().toString());
        assertEquals(OpenVipActivity.class.getName(), tapForNext(pay).getComponent().getClassName());
    }

    @Test
    public void d6_km2TabAndKm3RouteListTheServersVideosAndTheExamRulePage() {
        MainActivity main = main();
        // Tab 2 is the 科二 video list; the wait needs a known video title because the list loads
        // asynchronously.
        Fragment km2 = tab(main, 2);
        waitUntil(() -> findText(km2.getView(), "倒车入库") != null, 5000);
        Screens.shoot(main, "D6_km2_tab");
        // the stand-in's two 科二 videos, none of 科三
        Km23VideoListFragment.VideoAdapter videos = ((Km23VideoListFragment) km2).adapter;
        assertEquals(2, videos.getDataSize());
        // The second entry in the adapter is the ramp-stop video, so the server's order is kept.
        assertEquals("坡道定点停车与起步", ((BeanVideoShort) videos.get(1)).getTitle_());
        Intent rule = tapForNext(findText(km2.getView(), "考试规则"));
        assertEquals(WebActivity.class.getName(), rule.getComponent().getClassName());
        // The rule link is built from the server's base url plus a fixed page path, so the full
        // url is compared.
        assertEquals(Screens.server().baseUrl() + "jk/html/k2k3/km2CarExamRule.html", rule.getStringExtra("url"));

        // The "3" parameter selects 科三 videos; the page must then list exactly one.
        Activity km3 = route(() -> CommLayoutActivityBase.startWithParam1(PageRoute.VIDEO_KM3_LIST, "科三视频教学", "3"), PageRoute.VIDEO_KM3_LIST);
        waitUntil(() -> findText(km3.getWindow().getDecorView(), "变更车道") != null, 5000);
        Screens.shoot(km3, "D6_km3_route");
        // The video list fragment is found in the route activity's container by id.
        assertEquals(1, ((Km23VideoListFragment) ((CommLayoutActivityBase) km3).getSupportFragmentManager().findFragmentById(R.id.container)).adapter.getDataSize());
    }

    @Test
    public void d7_km2VideoPlaysFreeInFullAPreviewForNonVipAndVipOnlyOpensThePayDialog() {
        MainActivity main = main();
        Fragment km2 = tab(main, 2);
        waitUntil(() -> findText(km2.getView(), "倒车入库") != null, 5000);
        // This video is played in full for free, so the tap opens the player directly.
        Intent free = tapForNext(findText(km2.getView(), "倒车入库"));
        assertEquals(Km23VideoPlayActivity.class.getName(), free.getComponent().getClassName());
        Km23VideoPlayActivity player = (Km23VideoPlayActivity) Screens.follow(free);
        Screens.idle(1000);
        // The player's url must end in the free video's path.
        assertTrue(player.videoUrl, player.videoUrl.endsWith("km2/daoche.mp4"));
        Screens.shoot(player, "D7_km2_play");
        // Scrolls the RecyclerView so the third row is laid out; findText only sees views that
        // exist and are visible.
        list(km2.getView()).scrollToPosition(2);
        Screens.idle(300);
        Km23VideoPlayActivity preview = (Km23VideoPlayActivity) Screens.follow(tapForNext(findText(km2.getView(), "坡道定点停车与起步")));
        Screens.idle(1000);
        // The second video is played from a separate preview file instead of its full video.
        assertTrue(preview.videoUrl, preview.videoUrl.endsWith("km2/pofang_3.mp4"));
        Screens.shoot(preview, "D7_km2_preview");
        // the preview ends on the VIP prompt
        Screens.idle(62_000);
        AliyunVodPlayerView previewView = preview.findViewById(R.id.video_view);
        // When the preview ends, the trailer view covers the player and offers the open-VIP
        // button.
        assertEquals(View.VISIBLE, previewView.trailersView.getVisibility());
        preview.findViewById(R.id.btn_trailer_open).performClick();
        assertEquals(OpenVipDialog.class.getName(), Screens.nextStarted(1000).getComponent().getClassName());

        // a VIP-only video (free_ 1) is not played for a non-VIP user
        BeanVideoShort vipOnly = new BeanVideoShort();
        vipOnly.setFree_(1);
        vipOnly.setUrl_("km2/vip.mp4");
        // launchPlayer checks the free_ flag before starting any player; for a non-VIP user the
        // next intent is the pay dialog, not Km23VideoPlayActivity.
        Km23VideoPlayActivity.launchPlayer(vipOnly);
        Intent dialog = Screens.nextStarted(500);
        assertEquals(OpenVipDialog.class.getName(), dialog.getComponent().getClassName());
        // The dialog receives its description text as the payMemberDesc extra.
        assertEquals("开通VIP会员，一费制，全科都可用", dialog.getStringExtra("payMemberDesc"));
    }

    @Test
    public void d8_signsTileOpensSignsSetsListsDetailsAndLegalTexts() {
        MainActivity main = main();
        // Tab 1 is the 科一 home; cell 4 of its function grid is the tile that opens SignsActivity.
        HomeKm1Fragment km1 = (HomeKm1Fragment) tab(main, 1);
        GridView grid = km1.cardFunction.findViewById(R.id.mFullGridView);
        // performItemClick with position 4 and id 4 calls the grid's item listener as if the fifth
        // cell were tapped.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        Intent signsIntent = Screens.nextStarted(1000);
        assertEquals(SignsActivity.class.getName(), signsIntent.getComponent().getClassName());
        Activity signs = Screens.follow(signsIntent);
        View root = signs.getWindow().getDecorView();
        waitUntil(() -> findText(root, "交警手势") != null, 3000);
        Screens.shoot(signs, "D8_signs");
        // Both views are kept before the pages below are opened, because later steps still click
        // them on the signs screen.
        TextView gesturesRow = findText(root, "交警手势"), legalTab = findText(root, "相法法规");

        // clickUp is used because the matched label may have no listener of its own; the click
        // goes to its row.
        Activity bz = route(() -> clickUp(findText(root, "交通标志")), PageRoute.SIGNS_BZ);
        waitUntil(() -> findText(bz.getWindow().getDecorView(), "警告标志") != null, 3000);
        Screens.shoot(bz, "D8_signs_bz");
        Activity list = route(() -> clickUp(findText(bz.getWindow().getDecorView(), "警告标志")), PageRoute.SIGNS_LIST);
        waitUntil(() -> findText(list.getWindow().getDecorView(), "注意行人") != null, 3000);
        Screens.shoot(list, "D8_signs_list");
        Activity detail = route(() -> clickUp(findText(list.getWindow().getDecorView(), "注意儿童")), PageRoute.SIGNS_DETAIL);
        Screens.idle(500);
        List<String> texts = Screens.shoot(detail, "D8_signs_detail");
        // The detail page must show the title of the sign that was tapped.
        assertTrue(texts.toString(), texts.contains("注意儿童"));

        // The gestures row opens the same list route as the sign groups, but lists gesture items.
        Activity gestures = route(() -> clickUp(gesturesRow), PageRoute.SIGNS_LIST);
        waitUntil(() -> findText(gestures.getWindow().getDecorView(), "停止信号") != null, 3000);
        // A gesture item opens its own detail route, SIGNS_DETAIL_SS, not the sign detail route.
        Activity ss = route(() -> clickUp(findText(gestures.getWindow().getDecorView(), "停止信号")), PageRoute.SIGNS_DETAIL_SS);
        Screens.shoot(ss, "D8_signs_gesture");

        // The legal tab label is clicked on the signs activity, which is still live under the
        // pages opened above.
        clickUp(legalTab);
        Screens.idle(500);
        waitUntil(() -> findText(root, "中华人民共和国道路交通安全法") != null, 3000);
        Screens.shoot(signs, "D8_legal");
        Intent law = tapForNext(findText(root, "中华人民共和国道路交通安全法"));
        assertEquals(WebActivity.class.getName(), law.getComponent().getClassName());
        // The law entry opens WebActivity on a page path under the legal folder; only the suffix
        // is checked.
        assertTrue(law.getStringExtra("url").endsWith("jk/html/legal/jtaqf.html"));
    }

    // ---- driving helpers ----

    private static MainActivity main() {
        // Starts MainActivity with an empty intent; the idle lets the start-up chain settle before
        // the queue is drained.
        MainActivity main = Screens.start(MainActivity.class, new Intent());
        Screens.idle(2000);
        // the start-up chain may open the login sheet for an anonymous user; it is not followed here
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
        // Returns the live activity, whose home fragment the other helpers read.
        return main;
    }

    /** Taps the home tab and returns its page. */
    private static Fragment tab(MainActivity main, int index) {
        // The home fragment hosts the tab bar and the pager; every tab index used by the tests
        // goes through it.
        HomeFragment home = (HomeFragment) main.findFragment(HomeFragment.class);
        home.tabLayout.getTabAt(index).view.performClick();
        Screens.idle(1500);
        // Checks that the tap really switched pages before the page fragment is read.
        assertEquals(index, home.viewPager.getCurrentItem());
        // Takes the fragment from the pager adapter at the same index, on the assumption that it
        // hands back the instance being shown.
        return ((BaseViewPagerAdapter) home.viewPager.getAdapter()).getItem(index);
    }

    /**
     * Fails at once on a missing view, so a wrong id shows as a null assertion and not as a later
     * crash.
     */
    private static Intent tapForNext(View view) {
        assertNotNull(view);
        clickUp(view);
        // Waits up to two seconds for an intent; a tap that opens nothing fails the test here.
        Intent next = Screens.nextStarted(2000);
        assertNotNull(next);
        return next;
    }

    /** Clicks the view, or the row under it: the nearest parent, or a parent's "layout" backdrop, that listens for clicks. */
    private static void clickUp(View view) {
        assertNotNull(view);
        // Climbs only while the current view has no listener and its parent is a View; at the root
        // it stops and clicks the root anyway.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
            // Looks inside each ancestor for a view with id layout that listens for clicks; if
            // found, that view takes the click, so a label in a row clicks the row's backdrop.
            View backdrop = view.findViewById(R.id.layout);
            if (backdrop != null && backdrop.hasOnClickListeners()) view = backdrop;
        }
        view.performClick();
    }

    /**
     * Depth-first search that returns the first RecyclerView met in child order, or null when the
     * tree holds none.
     */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Activity route(Runnable open, PageRoute route) {
        // The opener runs on the test thread, so its intent is already queued when nextStarted is
        // called.
        open.run();
        Intent next = Screens.nextStarted(2000);
        assertNotNull(next);
        // Each route opens CommLayoutActivityBase, with the route as its showType extra; a
        // different target or route fails here.
        assertEquals(CommLayoutActivityBase.class.getName(), next.getComponent().getClassName());
        assertEquals(route, next.getSerializableExtra("showType"));
        Activity page = Screens.follow(next);
        // The fixed idle gives the route's fragment time to load before the caller reads it.
        Screens.idle(1500);
        return page;
    }

    private static TextView findText(View view, String text) {
        // A view that is INVISIBLE or GONE is skipped with all its children, so hidden copies of a
        // text are never returned.
        if (view.getVisibility() != View.VISIBLE) return null;
        // Compares the full text exactly; a view whose text only contains the target does not
        // match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        // Searches children in order, depth first, and returns the first match; null means no
        // visible view has that text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the right option of the question at the position (or a wrong one). */
    private static void answer(SanliLearnActivity la, int pos, boolean right) {
        BeanLearn q = (BeanLearn) la.learns.get(pos);
        // Moves the pager to the question without animation, so its page is bound straight away.
        la.viewPager.setCurrentItem(pos, false);
        RecyclerView pages = (RecyclerView) la.viewPager.getChildAt(0);
        // Waits up to a second for the page's view holder, since binding can trail the page
        // change.
        waitUntil(() -> pages.findViewHolderForAdapterPosition(pos) != null, 1000);
        LearnViewHolder h = (LearnViewHolder) pages.findViewHolderForAdapterPosition(pos);
        View[] options = {h.chooseView.containerA, h.chooseView.containerB, h.chooseView.containerC, h.chooseView.containerD};
        // For a wrong pick, uses B (0x20) when the answer is exactly A (0x10), else A; for the
        // right pick, uses the answer mask itself.
        int pick = right ? q.getAnswer() : q.getAnswer() == 0x10 ? 0x20 : 0x10;
        for (int i = 0; i < 4; i++) {
            // Option i is clicked when bit 0x10 shifted by i is set: a mask of 0x30 clicks A and
            // B, one of 0x40 clicks only C.
            if ((pick & (0x10 << i)) != 0) options[i].performClick();
        }
        // The short idle lets the app grade the answer and save its record before the caller
        // asserts.
        Screens.idle(300);
    }

}
