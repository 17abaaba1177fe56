/*
 * Drives the mock-exam flows end to end under Robolectric. Each test opens the exam-ready page
 * through CommLayoutActivityBase, follows the started intents into LearnActivity and answers
 * questions by tapping the option views of the page on screen. setUp wipes data and settings and
 * gives each test a fresh user id before any page opens. The helpers hand activities along the
 * chain openReady, followExam, answer, with adapter and holder reading the ViewPager2 that answer
 * drives. Assertions cover the paper size, the timer, the submit sheet counts, stored EntityExam
 * scores, the score page's VIP link, the live-room WebSocket message and the history chart.
 */
package com.jk.module.base.module.exam;

import static com.teldevio.jkskl.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jk.module.base.R;
import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.base.module.learn.adapter.LearnAdapter;
import com.jk.module.base.module.learn.adapter.LearnViewHolder;
import com.jk.module.base.module.login.LoginWeixinDialog;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.base.module.member.OpenVipActivity;
import com.jk.module.db.entity.EntityExam;
import com.jk.module.library.model.BeanLearn;
import com.jk.module.library.ui.ViewActionBarLearn;
import com.jk.module.library.ui.ViewLearnChoose;
import com.teldevio.jkskl.Screens;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.learn.LearnType;
import app.navigation.PageRoute;
import app.prefs.AppPrefs;
import app.prefs.LivePrefs;
import app.prefs.UserPrefs;
import app.questiondb.LearnRepository;
import app.user.AppSettings;
import app.user.CacheCleaner;
import app.util2.TimeUtils;
import app.vip.VipSource;
import stubserver.StubServer;

/**
 * Exams (jobs C1-C5), driven from the mock-exam page as the app opens it, with a paper drawn from
 * the shipped bank (科目一 小车: 100 questions, 45 minutes) and the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExamJobsTest {
    /**
     * Counter shared by the class's tests; setUp bumps it before building the user id, so the
     * first setUp of a run gives 100000991 and the second 100000992.
     */
    private static int run;
    /**
     * Test server from Screens.server(); c3 reads its WebSocket port to reach the live room.
     */
    private StubServer server;

    /**
     * Runs before each test. Clearing data and AppSettings drops earlier exams and settings such
     * as the only-good filter that c5 turns on. The protocol flag and both guide marks are set so
     * the flows start past them.
     */
    @Before
    public void setUp() {
        server = Screens.server();
        Screens.clearData();
        AppSettings.INSTANCE.edit().clear().commit();
        AppPrefs.setAgreeProtocol(true);
        AppPrefs.setUserId("10000099" + (++run));   // each test its own learner, so records don't mix
        CacheCleaner.markSwipeGuideShown();
        CacheCleaner.markLearnGuideShown();
    }

    /**
     * Three rounds on the ready page. Without a phone, the first exam button starts
     * LoginWeixinDialog and the page stays open. With a phone, the second button starts a real
     * exam and finishes the page. Leaving that exam after one answer keeps it unfinished, so the
     * next tap offers to resume it with the same examId and progress.
     */
    @Test
    public void c1_readyPageSendsAnAnonymousUserToLoginStartsPapersAndResumesAnUnfinishedOne() {
        Activity ready = openReady();
        List<String> texts = Screens.shoot(ready, "exam_c1_01_ready_anonymous");
        assertTrue(texts.toString(), texts.contains("科目一") && texts.contains("100题，45分钟"));
        ready.findViewById(R.id.btn_exam_type_1).performClick();
        Intent login = Screens.nextStarted(1000);
        assertEquals(LoginWeixinDialog.class.getName(), login.getComponent().getClassName());
        Screens.shoot(Screens.follow(login), "exam_c1_02_login_tips");
        assertFalse(ready.isFinishing());

        UserPrefs.setPhone("13812345678");   // as the login leaves it
        ready.findViewById(R.id.btn_exam_type_2).performClick();
        LearnActivity real = followExam(LearnType.TYPE_EXAM_REAL);
        assertTrue(ready.isFinishing());
        // Kept to prove later that the resumed exam is the same record.
        long examId = real.getIntent().getLongExtra("examId", -1);
        answer(real, true);
        Screens.idle(30000);
        Screens.shoot(real, "exam_c1_03_real_exam");
        // Back on a real exam opens the submit sheet; here btn_continue_next is visible, and
        // tapping it leaves the exam unsubmitted, which the resume round below relies on.
        real.findViewById(R.id.toolbar_btn_back).performClick();
        Dialog submit = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, submit.findViewById(R.id.btn_continue_next).getVisibility());
        submit.findViewById(R.id.btn_continue_next).performClick();
        assertTrue(real.isFinishing());

        ready = openReady();
        ready.findViewById(R.id.btn_exam_type_2).performClick();
        // The resume offer is a dialog, not a started activity, so a short idle is enough before
        // reading the latest dialog.
        Screens.idle(100);
        Dialog resume = ShadowDialog.getLatestDialog();
        texts = Screens.shoot(resume.getWindow().getDecorView(), "exam_c1_04_resume");
        // One answer from the earlier round out of the 100-question paper.
        assertTrue(texts.toString(), texts.toString().contains("已答题数：1，共100题"));
        resume.findViewById(R.id.btn_confirm).performClick();
        LearnActivity resumed = followExam(LearnType.TYPE_EXAM_REAL_CONTINUE);
        assertEquals(examId, resumed.getIntent().getLongExtra("examId", -1));
        Screens.shoot(resumed, "exam_c1_05_resumed");
        // The progress bar carries over the one answered question.
        assertEquals(1, ((ProgressBar) resumed.findViewById(R.id.learn_progress)).getProgress());
    }

    /**
     * One right answer and then eleven wrong ones. After the eleventh wrong answer the submit
     * sheet is already showing, with 100 − 12 = 88 unanswered, 12 answered and 11 wrong, and no
     * continue button. Submitting stores a score of 1, one point per right answer as c3's 99 also
     * shows. The score page, below 90, offers VIP with source examScore.
     */
    @Test
    public void c2_examDrawsAFullPaperCountsDownAndTheEleventhWrongAnswerOpensTheSubmitSheet() {
        LearnActivity exam = startExam();
        long examId = exam.getIntent().getLongExtra("examId", -1);
        LearnAdapter adapter = adapter(exam);
        // Distinct question ids: 100 of them means the paper holds no repeated question.
        HashSet<Integer> ids = new HashSet<>();
        for (Object q : adapter.items) ids.add(((BeanLearn) q).getId());
        assertEquals(100, ids.size());

        ViewActionBarLearn bar = exam.findViewById(R.id.mViewActionBarLearn);
        // Seconds left; the paper is 45 minutes, and the 40-minute lower bound leaves room for
        // time spent opening the page.
        int left = bar.getExamLastTime();
        assertTrue(left > 40 * 60 && left <= 45 * 60);
        Screens.idle(60000);
        assertTrue(bar.getExamLastTime() + " of " + left, bar.getExamLastTime() <= left - 55);   // a tick a second, give or take the host's drift
        // The label shows 到计时 plus the bar's remaining seconds as TimeUtils formats them, so label
        // and bar must agree.
        assertEquals("到计时 " + TimeUtils.formatSecondsClock(bar.getExamLastTime()), ((TextView) exam.findViewById(R.id.mExamTime)).getText().toString());
        answer(exam, true);
        // Wrong answers on pages 2 to 12; answer swipes on by itself because a wrong pick keeps
        // the page.
        for (int i = 0; i < 11; i++) answer(exam, false);
        Dialog submit = ShadowDialog.getLatestDialog();
        assertTrue(submit instanceof ExamDialogSubmit && submit.isShowing());
        Screens.shoot(submit.getWindow().getDecorView(), "exam_c2_01_submit_sheet");
        assertEquals("88", text(submit, R.id.tvUnAnswer));
        assertEquals("12", text(submit, R.id.tvAnswerCount));
        assertEquals("11", text(submit, R.id.tvAnswerError));
        assertEquals(View.GONE, submit.findViewById(R.id.btn_continue_next).getVisibility());

        submit.findViewById(R.id.btn_submit).performClick();
        assertTrue(exam.isFinishing());
        Intent score = Screens.nextStarted(1000);
        assertEquals(PageRoute.EXAM_SCORE, score.getSerializableExtra("showType"));
        // The score page gets the exam as its id in string form in param1.
        assertEquals(String.valueOf(examId), score.getStringExtra("param1"));
        EntityExam saved = LearnRepository.getInstance(exam).getExamById(examId);
        assertEquals(1, saved.getScore());
        assertEquals(0, saved.getLenUse());

        Activity page = Screens.follow(score);
        Screens.idle(1500);
        List<String> texts = Screens.shoot(page, "exam_c2_02_score_below_90");
        assertTrue(texts.toString(), texts.contains("1") && texts.contains("开通会员，提高分数"));
        // The VIP link has no id used here, so it is found by its text anywhere in the window.
        withText(page.getWindow().getDecorView(), "开通会员，提高分数").performClick();
        Intent pay = Screens.nextStarted(1000);
        assertEquals(OpenVipActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(VipSource.examScore, pay.getSerializableExtra("payJoin"));
    }

    @Test
    public void c3_scorePageShowsTheComputedScoreReviewsTheWrongAnswerAndTellsTheLiveRoom() throws Exception {
        LivePrefs.saveLiveServer("127.0.0.1:" + server.wsPort(), "live_1");   // as the live room saved it
        // Thread-safe list: onMessage runs on the WebSocket client's own thread while the test
        // thread reads the list.
        List<String> heard = new CopyOnWriteArrayList<>();
        // Joins room live_1 on the server's WebSocket port, the room just saved for the app, so it
        // hears what is sent there.
        WebSocketClient member = new WebSocketClient(new URI("ws://127.0.0.1:" + server.wsPort() + "/ws/live_1/2000000001")) {
            @Override public void onOpen(ServerHandshake handshake) { }
            @Override public void onMessage(String message) { heard.add(message); }
            @Override public void onClose(int code, String reason, boolean remote) { }
            @Override public void onError(Exception ex) { }
        };
        // connectBlocking waits for the handshake and returns false if it fails, which stops the
        // test here.
        assertTrue(member.connectBlocking());

        LearnActivity exam = startExam();
        long examId = exam.getIntent().getLongExtra("examId", -1);
        // Only the first question is answered wrong; its id is read from item 0 so the review page
        // can be checked against it.
        answer(exam, false);
        int wrongId = ((BeanLearn) adapter(exam).items.get(0)).getId();
        // Questions 2 to 100 are right, giving the 99 checked on the page, in the message and in
        // the database.
        for (int i = 1; i < 100; i++) answer(exam, true);
        // Ends the exam by hand; the sheet then offers 现在交卷.
        exam.findViewById(R.id.bottom_btn_exam_over).performClick();
        Dialog submit = ShadowDialog.getLatestDialog();
        assertEquals("现在交卷", text(submit, R.id.btn_submit));
        submit.findViewById(R.id.btn_submit).performClick();

        Activity page = Screens.follow(Screens.nextStarted(1000));
        // Blocks up to 5 seconds until a type 3002 message arrives, since sending and receiving
        // both happen off the test thread.
        until(() -> heard.stream().anyMatch(m -> m.contains("\"type\":3002")), 5000);
        List<String> texts = Screens.shoot(page, "exam_c3_01_score");
        assertTrue(texts.toString(), texts.contains("99") && texts.contains("1"));
        assertTrue(heard.toString(), heard.stream().anyMatch(m -> m.contains("\"type\":3002") && m.contains("\"data\":\"99\"")));
        member.closeBlocking();

        // The wrong-answers block of the score page opens the review with the wrong question ids.
        page.findViewById(R.id.layout_error).performClick();
        Intent review = Screens.nextStarted(1000);
        assertEquals(LearnType.TYPE_READ_EXAM_ERR, review.getSerializableExtra("showType"));
        // With one wrong question, the id list is just that id as a string.
        assertEquals(String.valueOf(wrongId), review.getStringExtra("questionIds"));
        LearnActivity wrong = (LearnActivity) Screens.follow(review);
        Screens.idle(1000);
        Screens.shoot(wrong, "exam_c3_02_review_wrong");
        assertEquals(1, adapter(wrong).getItemCount());
        // Review mode shows the answer view without the user answering.
        assertEquals(View.VISIBLE, holder(wrong).answerView.getVisibility());
        assertEquals(99, LearnRepository.getInstance(exam).getExamById(examId).getScore());
    }

    /**
     * A user without VIP who confirms the real-exam room gets a prompt; its OK opens
     * OpenVipActivity with source examReady and finishes the room page.
     */
    @Test
    public void c4_realExamRoomSendsANonVipUserToThePurchasePage() {
        // Started from the activity's static entry rather than the mock-exam page; its intent is
        // then followed as usual.
        ExamSimulationReadyActivity.start();
        Activity ready = Screens.follow(Screens.nextStarted(1000));
        List<String> texts = Screens.shoot(ready, "exam_c4_01_room_ready");
        assertTrue(texts.toString(), texts.contains("驾驶人科目一考试系统"));
        ready.findViewById(R.id.trueExam_confirm).performClick();
        Screens.idle(100);
        Dialog prompt = ShadowDialog.getLatestDialog();
        Screens.shoot(prompt.getWindow().getDecorView(), "exam_c4_02_vip_prompt");
        prompt.findViewById(R.id.tv_ok).performClick();

        Intent pay = Screens.nextStarted(1000);
        assertEquals(OpenVipActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(VipSource.examReady, pay.getSerializableExtra("payJoin"));
        assertTrue(ready.isFinishing());
        Screens.shoot(Screens.follow(pay), "exam_c4_03_purchase");
    }

    /**
     * Records two exams: one of 5 points ended by the clock, and one of 60 points ended by hand.
     * It then checks the ready page's history and chart. All exams average (5 + 60) / 2 = 32.5,
     * shown as 32, and the only-good filter keeps just the 60-point exam.
     */
    @Test
    public void c5_historyAndChartShowTheRecordedExamsAndTheOnlyGoodFilter() {
        LearnActivity first = startExam();
        for (int i = 0; i < 5; i++) answer(first, true);
        TextView timer = first.findViewById(R.id.mExamTime);
        // Idles one minute at a time, at most 50 times, until the timer shows the time-out text;
        // 50 minutes is more than the 45-minute paper.
        for (int min = 0; min < 50 && !"时间到啦！".equals(timer.getText().toString()); min++) Screens.idle(60000);
        assertEquals("时间到啦！", timer.getText().toString());   // the time ran out: the sheet opened by itself
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExamDialogSubmit);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        // Takes the score page intent off the queue without opening it, so the next startExam
        // reads its own intent.
        Screens.nextStarted(1000);
        LearnActivity second = startExam();
        for (int i = 0; i < 60; i++) answer(second, true);
        second.findViewById(R.id.bottom_btn_exam_over).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        Screens.nextStarted(1000);

        Activity ready = openReady();
        ListView list = ready.findViewById(R.id.mFullListView);
        TextView tips = ready.findViewById(R.id.mViewExamLineChart).findViewById(R.id.tv_tips1);
        Screens.shoot(ready, "exam_c5_01_history_all");
        // Both exams are listed, since setUp leaves the filter off.
        assertEquals(2, list.getCount());
        assertEquals("累计模考2次，考试平均32分", tips.getText().toString());

        // The filter is stored in AppSettings and changes both the list and the chart line.
        ready.findViewById(R.id.btn_only_good).performClick();
        Screens.idle(500);
        Screens.shoot(ready, "exam_c5_02_history_only_good");
        assertTrue(AppSettings.isExamOnlyGood());
        assertEquals(1, list.getCount());
        assertEquals(60, ((EntityExam) list.getAdapter().getItem(0)).getScore());
        assertEquals("累计模考1次，考试平均60分", tips.getText().toString());
    }

    // ---- driving helpers ----

    private static Activity openReady() {
        // Opens the mock-exam page through the shared layout host with the EXAM_READY route and
        // follows the started intent; the half-second idle lets the page fill its views before
        // callers read them.
        CommLayoutActivityBase.startWithTitle(PageRoute.EXAM_READY, "模拟考试");
        Activity ready = Screens.follow(Screens.nextStarted(1000));
        Screens.idle(500);
        return ready;
    }

    /** A logged-in user opens the mock-exam page and taps the normal exam. */
    private static LearnActivity startExam() {
        // A stored phone counts as logged in; c1 shows that the same button sends a user without
        // one to login.
        UserPrefs.setPhone("13812345678");
        Activity ready = openReady();
        ready.findViewById(R.id.btn_exam_type_1).performClick();
        return followExam(LearnType.TYPE_EXAM);
    }

    /**
     * Waits up to 10 seconds for the exam intent, checks it targets LearnActivity with the wanted
     * type, opens it and requires 100 questions, so every caller starts on a full paper.
     */
    private static LearnActivity followExam(LearnType type) {
        Intent intent = Screens.nextStarted(10000);
        assertNotNull(intent);
        assertEquals(LearnActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getSerializableExtra("showType"));
        LearnActivity exam = (LearnActivity) Screens.follow(intent);
        Screens.idle(1000);
        assertEquals(100, adapter(exam).getItemCount());
        return exam;
    }

    /**
     * ViewPager2 showing one question per page.
     */
    private static ViewPager2 pager(LearnActivity exam) {
        return exam.findViewById(R.id.mViewPager);
    }

    private static LearnAdapter adapter(LearnActivity exam) {
        return (LearnAdapter) pager(exam).getAdapter();
    }

    /**
     * ViewPager2 keeps its pages in a RecyclerView that is its first child; the current item's
     * holder exists only once that page is laid out, and the assert reports the page number
     * otherwise.
     */
    private static LearnViewHolder holder(LearnActivity exam) {
        ViewPager2 pager = pager(exam);
        RecyclerView rv = (RecyclerView) pager.getChildAt(0);
        LearnViewHolder holder = (LearnViewHolder) rv.findViewHolderForAdapterPosition(pager.getCurrentItem());
        assertNotNull("page " + pager.getCurrentItem() + " not laid out", holder);
        return holder;
    }

    /**
     * Taps the right (or a wrong) option of the question on screen, as a user does; a real exam
     * takes the pick with "下一题". A wrong answer stays on its page, so the user swipes on.
     */
    private static void answer(LearnActivity exam, boolean right) {
        ViewPager2 pager = pager(exam);
        int pos = pager.getCurrentItem();
        BeanLearn q = (BeanLearn) adapter(exam).items.get(pos);
        ViewLearnChoose choose = holder(exam).chooseView;
        // Answers are bit masks where 0x10 << n stands for option n, A to D, as the loop below
        // reads them. A wrong pick always differs from the answer. For a single pick, 0x10 (A)
        // becomes 0x20 (B) and anything else becomes A. For a multi pick, 0x30 (A and B) becomes
        // 0x50 (A and C) and anything else becomes A and B.
        int pick = right ? q.getAnswer() : q.isMultiPick() ? (q.getAnswer() == 0x30 ? 0x50 : 0x30) : (q.getAnswer() == 0x10 ? 0x20 : 0x10);
        View[] options = {choose.containerA, choose.containerB, choose.containerC, choose.containerD};
        // Clicks each option whose bit is set; for example 0x50 holds 0x10 and 0x40, so A and C
        // are tapped.
        for (int bit = 0; bit < 4; bit++) {
            if ((pick & (0x10 << bit)) != 0) options[bit].performClick();
        }
        // A multi pick is taken only once its confirm button is tapped.
        if (q.isMultiPick()) choose.multiButton.performClick();
        View next = exam.findViewById(R.id.btn_exam_real_next);
        // When the layout has no next button, the option taps are the whole answer.
        if (next != null) next.performClick();
        Screens.idle(800);
        // Swipes on by hand only after a wrong answer that left the pager in place, and never past
        // the last page, so a run of wrong answers moves one question each.
        if (!right && pos < adapter(exam).getItemCount() - 1 && pager.getCurrentItem() == pos) {
            pager.setCurrentItem(pos + 1);
            Screens.idle(500);
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly; null when
     * none matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Reads a dialog's TextView as plain text.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
