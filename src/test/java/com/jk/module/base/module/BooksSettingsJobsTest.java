/*
 * Drives the error book, the collection, my notes, About, privacy settings, the update check, the
 * bank check and web pages through the app's screens under Robolectric, starting each from the
 * Mine tab. setUp clears stored data, marks the protocol as agreed and gives each test a fresh
 * user id. Tests build their data by answering or collecting in a subject 1 practice session, then
 * follow each started intent with Screens, idling the main looper and polling until views or
 * dialogs appear. Screens.shoot returns the texts on screen for the asserts, and the helpers at
 * the end open pages, wait for intents and dialogs, and find views by text.
 */
package com.jk.module.base.module;

import static com.jk.module.base.module.learn.PracticeJobsTest.answer;
import static com.jk.module.base.module.learn.PracticeJobsTest.first;
import static com.jk.module.base.module.learn.PracticeJobsTest.pager;
import static com.jk.module.base.module.learn.PracticeJobsTest.show;
import static com.teldevio.jkskl.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.library.model.BeanLearn;
import com.jk.module.library.ui.ViewLearnEssence;
import com.jk.module.library.ui.web.WebActivity;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.Screens;
import com.teldevio.jkskl.main.CommLayoutActivity;
import com.teldevio.jkskl.main.MainActivity;
import com.teldevio.jkskl.main.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.learn.LearnType;
import app.navigation.PageRoute;
import app.prefs.AppPrefs;
import app.prefs.LearnPrefs;
import app.prefs.UserPrefs;
import app.questiondb.LearnRepository;
import app.user.AppSettings;
import app.user.UserSession;
import app.util2.AppUtils;

/**
 * Area E (error and collection books, notes) and area L (about, privacy settings, update check,
 * web pages) jobs, each driven from the Mine tab as the app joins it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BooksSettingsJobsTest {

    @Before
    public void setUp() {
        // Screens.server is called first; l1_l5 reads the local server's port again to build the
        // page addresses.
        Screens.server();
        Screens.clearData();
        AppPrefs.setAgreeProtocol(true);
        // a learner of his own per test: learn records and settings are kept per user
        AppPrefs.setUserId(String.valueOf(2000000000L + System.nanoTime() % 1000000000L));
        LearnPrefs.INSTANCE.putString2("learn_city", "北京市");
    }

    @Test
    public void e1_wrongAnswersFillTheErrorBookWhichPractisesRemovesAndClearsThem() {
        // The two questions answered wrong in this fresh session are the learner's only errors.
        LearnActivity la = startSession();
        BeanLearn wrong1 = first(la, 1), wrong2 = first(la, 0);
        answer(la, wrong1, false);
        answer(la, wrong2, false);
        // The session is finished so that the Mine tab opened next reads the saved errors.
        la.finish();

        MineFragment mine = mine();
        // The first Mine row's tip shows the error count of 2.
        assertEquals("共2题", mine.binding.iconButtonFirst.tipsText.getText().toString());
        Activity book = open(mine.binding.iconButtonFirst, PageRoute.CLASSIFY_ERROR, "我的错题");
        // The book fills in after it opens, so the test polls for up to 3 s for its count view.
        waitUntil(() -> book.findViewById(R.id.tv_err_count) != null, 3000);
        List<String> texts = Screens.shoot(book, "E1_error_book");
        assertEquals("2", text(book, R.id.tv_err_count));
        assertTrue(texts.toString(), texts.contains("今日错题(2)") && texts.contains("2题"));

        // practise them: the session holds just the two wrong questions and offers to remove one
        book.findViewById(R.id.btn_err_all).performClick();
        // The practise button starts a new activity whose intent carries the error type as
        // showType.
        Intent practise = Screens.nextStarted(1000);
        assertEquals(LearnType.TYPE_ERROR, practise.getSerializableExtra("showType"));
        LearnActivity errors = (LearnActivity) Screens.follow(practise);
        // The session is expected to hold just the two wrong questions, loaded within 5 s.
        waitUntil(() -> errors.questions.size() == 2, 5000);
        Screens.idle(1000);
        TextView remove = errors.findViewById(R.id.bottom_btn_exam_over);
        assertEquals("移除错题", remove.getText().toString());
        Screens.shoot(errors, "E1_error_practice");
        // The question on the current pager page is the one the remove button acts on, so its id
        // must be one of the two wrong ones.
        int removed = errors.questions.get(pager(errors).getCurrentItem()).getId();
        remove.performClick();
        Screens.idle(300);
        assertEquals("已移除", ShadowToast.getTextOfLatestToast());
        assertEquals(1, LearnRepository.getInstance(errors).countLearnErrors());
        assertTrue(removed == wrong1.getId() || removed == wrong2.getId());

        // the remove setting: answered right, errors leave the book by themselves
        Activity book2 = open(mine().binding.iconButtonFirst, PageRoute.CLASSIFY_ERROR, "我的错题");
        waitUntil(() -> book2.findViewById(R.id.btn_remove_setting) != null, 3000);
        // The book now counts the one error left.
        assertEquals("1", text(book2, R.id.tv_err_count));
        book2.findViewById(R.id.btn_remove_setting).performClick();
        Screens.idle(300);
        Dialog choice = ShadowDialog.getLatestDialog();
        // findText picks the choice row by its full text in the dialog's view tree.
        findText(choice.getWindow().getDecorView(), "答对后，自动移出错题").performClick();
        Screens.idle(300);
        assertTrue(AppSettings.isAutoRemoveError());
        assertTrue(text(book2, R.id.btn_remove_setting).startsWith("再次答对时自动移出错题"));

        // clear all, confirmed in the dialog
        book2.findViewById(R.id.btn_remove_all).performClick();
        Screens.idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Screens.idle(500);
        assertEquals(0, LearnRepository.getInstance(book2).countLearnErrors());
        assertEquals("0", text(book2, R.id.tv_err_count));
        // With no errors left, the empty view shows.
        assertEquals(View.VISIBLE, book2.findViewById(R.id.tv_empty).getVisibility());
        Screens.shoot(book2, "E1_error_book_cleared");
    }

    @Test
    public void e2_collectedQuestionsFillTheCollectionWhichPractisesAndRemovesThem() {
        LearnActivity la = startSession();
        // The first two questions of the session are collected, each from its own page.
        BeanLearn a = la.questions.get(0), b = la.questions.get(1);
        show(la, a);
        la.findViewById(R.id.bottom_btn_fav).performClick();
        Screens.idle(300);
        // The collect toast is read through toastText, which also handles a toast that shows its
        // text in its own view.
        assertEquals("已收藏", toastText());
        show(la, b);
        la.findViewById(R.id.bottom_btn_fav).performClick();
        Screens.idle(300);
        la.finish();

        MineFragment mine = mine();
        // The second Mine row's tip shows the collection count.
        assertEquals("共2题", mine.binding.iconButtonSecond.tipsText.getText().toString());
        Activity book = open(mine.binding.iconButtonSecond, PageRoute.CLASSIFY_COLLECT, "我的收藏");
        waitUntil(() -> book.findViewById(R.id.tv_collect_count) != null, 3000);
        List<String> texts = Screens.shoot(book, "E2_collection");
        assertEquals("2", text(book, R.id.tv_collect_count));
        assertTrue(texts.toString(), texts.contains("今日收藏(2)") && texts.contains("清空收藏夹"));

        // practise them, and un-collect one from the session
        book.findViewById(R.id.btn_collect_all).performClick();
        Intent practise = Screens.nextStarted(1000);
        assertEquals(LearnType.TYPE_COLLECT, practise.getSerializableExtra("showType"));
        LearnActivity collected = (LearnActivity) Screens.follow(practise);
        waitUntil(() -> collected.questions.size() == 2, 5000);
        Screens.idle(1000);
        Screens.shoot(collected, "E2_collection_practice");
        // In the collection session the same button un-collects the current question, leaving one.
        collected.findViewById(R.id.bottom_btn_fav).performClick();
        Screens.idle(300);
        assertEquals("已取消收藏", toastText());
        assertEquals(1, LearnRepository.getInstance(collected).countLearnCollects());

        // clear the rest from the book
        Activity book2 = open(mine().binding.iconButtonSecond, PageRoute.CLASSIFY_COLLECT, "我的收藏");
        // btn_job is the clear button while questions remain; once the dialog is confirmed, its
        // text turns to the practise label checked below.
        waitUntil(() -> book2.findViewById(R.id.btn_job) != null, 3000);
        assertEquals("1", text(book2, R.id.tv_collect_count));
        book2.findViewById(R.id.btn_job).performClick();
        Screens.idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Screens.idle(500);
        assertEquals(0, LearnRepository.getInstance(book2).countLearnCollects());
        assertEquals("去练习", text(book2, R.id.btn_job));
        Screens.shoot(book2, "E2_collection_cleared");
    }

    @Test
    public void e5_aNoteWrittenInPracticeIsListedEditedAndDeletedInMyNotes() {
        UserPrefs.setPhone("13912345678");
        // no note yet: the explanation page
        MineFragment mine = mine();
        // With no notes, the third Mine row opens an intro image page whose param names the empty
        // case instead of opening the notes list.
        Intent empty = tapForNext(mine.binding.iconButtonThird);
        assertEquals(PageRoute.INTRO_IMAGE, empty.getSerializableExtra("showType"));
        assertEquals("no_my_comment", empty.getStringExtra("param1"));

        LearnActivity la = startSession();
        BeanLearn q = la.questions.get(0);
        answer(la, q, true);
        Screens.idle(1000);   // auto-next moves on; the learner goes back to write the note
        ViewLearnEssence note = show(la, q).noteView;
        // The mine button opens the note input dialog, which is then read as the latest dialog.
        note.mineButton.performClick();
        Screens.idle(300);
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.et_input)).setText("先看<标志>&再选");
        input.findViewById(R.id.btn_confirm).performClick();
        Screens.idle(500);
        assertEquals(1, LearnRepository.getInstance(la).getEssenceMines(q.getId()).size());
        Screens.scrollIntoSight(note.listView);
        // the note reads as it was typed, marks and all
        assertEquals("先看<标志>&再选", ((TextView) note.listView.findViewById(R.id.tv_content)).getText().toString());
        Screens.shoot(la, "E5_note_in_practice");   // the note stands under the question with its edit and delete
        Screens.assertTellApart(note.findViewById(R.id.btn_edit), note.findViewById(R.id.btn_del));
        la.finish();

        // The notes page lists the note in its first row, with the text as typed.
        Activity notes = open(mine().binding.iconButtonThird, PageRoute.MINE_NOTE, "我的笔记");
        RecyclerView list = notes.findViewById(R.id.pl_rv_recycler);
        // Rows bind after the page opens, so the test polls for up to 3 s for the first view
        // holder.
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null, 3000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("先看<标志>&再选", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertTrue(Screens.shoot(notes, "E5_notes").contains("我的笔记"));
        Screens.assertTellApart(row.findViewById(R.id.btn_edit), row.findViewById(R.id.btn_del));

        // a jump by the route's name, with no list handed on, loads the notes itself
        PageRoute.openRoute(notes, "mine_note");
        Activity jumped = Screens.follow(Screens.nextStarted(1000));
        RecyclerView jumpedList = jumped.findViewById(R.id.pl_rv_recycler);
        waitUntil(() -> jumpedList.findViewHolderForAdapterPosition(0) != null, 3000);
        assertEquals("先看<标志>&再选", ((TextView) jumpedList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content)).getText().toString());
        jumped.finish();

        // search: a word no note holds, then back to the whole list
        com.jk.module.library.ui.ViewActionBar bar = notes.findViewById(R.id.mViewActionBar);
        // The action bar's text button shows the search view.
        bar.getBtnOptText().performClick();
        androidx.appcompat.widget.SearchView search = notes.findViewById(R.id.mSearchView);
        assertEquals(View.VISIBLE, search.getVisibility());
        // A word that no note holds shows the not-found message naming the word. An empty query
        // then hides the search view and lists the notes again.
        search.setQuery("倒车", true);
        Screens.idle(300);
        assertTrue(Screens.shoot(notes, "E5_notes_search").contains("没有找到【倒车】相关内容哟~"));
        search.setQuery("", false);
        Screens.idle(300);
        assertEquals(View.GONE, search.getVisibility());
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null, 3000);
        row = list.findViewHolderForAdapterPosition(0).itemView;

        // edit
        row.findViewById(R.id.btn_edit).performClick();
        Screens.idle(300);
        // Edit opens the same input dialog, and the new text replaces both the row text and the
        // stored note.
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.et_input)).setText("先看标志，再选答案");
        edit.findViewById(R.id.btn_confirm).performClick();
        Screens.idle(500);
        View edited = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("先看标志，再选答案", ((TextView) edited.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("先看标志，再选答案", ((com.jk.module.db.entity.EntityEssenceMine) LearnRepository.getInstance(notes).getEssenceMines(q.getId()).get(0)).getContent());

        // open its question
        edited.findViewById(R.id.layout).performClick();
        // Tapping the row opens LearnActivity with the note's question id as a string in
        // questionIds.
        Intent open = Screens.nextStarted(1000);
        assertEquals(LearnActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(q.getId()), open.getStringExtra("questionIds"));

        // delete
        edited.findViewById(R.id.btn_del).performClick();
        // Delete asks for confirmation first. Afterwards the note is gone from storage, and the
        // list shows its empty text.
        Screens.idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Screens.idle(500);
        assertTrue(LearnRepository.getInstance(notes).getEssenceMines(q.getId()).isEmpty());
        List<String> texts = Screens.shoot(notes, "E5_notes_deleted");
        assertTrue(texts.toString(), texts.contains("没有笔记哟~"));
    }

    @Test
    public void l1_l5_aboutShowsTheVersionAndOpensTheProtocolPagesTheServerServes() throws Exception {
        CommLayoutActivity about = openAbout();
        List<String> texts = Screens.shoot(about, "L1_about");
        assertEquals("v" + AppUtils.getVersionName() + "(Build:" + AppUtils.getVersionCode() + ")", text(about, R.id.about_version_tv));
        assertTrue(texts.toString(), text(about, R.id.about_copyright_tv).contains(String.valueOf(java.time.Year.now().getValue())));

        String base = "http://127.0.0.1:" + Screens.server().port() + "/";
        // Rows and page paths are paired by index: user treaty, member treaty, privacy.
        int[] rows = {R.id.app_about_user_treaty, R.id.app_about_member_treaty, R.id.app_about_privacy};
        String[] pages = {"jk/html/protocol-skl.html", "jk/html/jkskl/protocol_vip.html", "jk/html/jkskl/privacy.html"};
        for (int i = 0; i < rows.length; i++) {
            Intent web = tapForNext(about.findViewById(rows[i]));
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            String url = web.getStringExtra("url");
            // startsWith allows for anything appended after the page path.
            assertTrue(url, url.startsWith(base + pages[i]));
            WebActivity page = (WebActivity) Screens.follow(web);
            Screens.idle(500);
            WebView view = page.findViewById(R.id.webview_webview);
            // The page's WebView loaded exactly the address from the intent.
            assertEquals(url, shadowOf(view).getLastLoadedUrl());
            // what the page loads: the stand-in serves it; the engine (no renderer here) reports the load and its <title>
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(200, c.getResponseCode());
            String html;
            try (InputStream in = c.getInputStream()) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // The served page contains its own path, which shows the right file came back.
            assertTrue(html.contains(pages[i]));
            // The clients' callbacks are driven by hand in load order. The title is cut from
            // between the title tags, 7 being the length of the opening tag.
            shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
            shadowOf(view).getWebViewClient().onPageFinished(view, url);
            shadowOf(view).getWebChromeClient().onReceivedTitle(view, html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>")));
            Screens.idle(300);
            texts = Screens.shoot(page, "L5_web_" + i);
            // After the callbacks, the page shows a single text and hides its progress bar.
            assertEquals("[驾考]", texts.toString());
            assertEquals(View.GONE, page.findViewById(R.id.webview_progress).getVisibility());
        }

        // a link on the last page: its own site loads in the view, another site opens in the browser
        WebActivity last = (WebActivity) Screens.follow(tapForNext(about.findViewById(R.id.app_about_privacy)));
        // The privacy page is opened again so that its WebView can be handed links.
        WebView view = last.findViewById(R.id.webview_webview);
        String own = base + pages[0];
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link(own));
        assertEquals(own, shadowOf(view).getLastLoadedUrl());
        // A link to another site leaves the last loaded address unchanged and starts a view intent
        // for that link instead.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link("https://other.example/page.html"));
        assertEquals(own, shadowOf(view).getLastLoadedUrl());
        Intent browser = Screens.nextStarted(1000);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/page.html", browser.getDataString());
    }

    @Test
    public void l2_privacySettingSwitchesAdPersonalisationOff() {
        CommLayoutActivity about = openAbout();
        Intent next = tapForNext(about.findViewById(R.id.app_about_setting_privacy));
        assertEquals(PageRoute.SETTING_PRIVACY, next.getSerializableExtra("showType"));
        assertEquals("隐私设置", next.getStringExtra("title"));
        Activity privacy = Screens.follow(next);
        Screens.idle(500);
        SwitchCompat sw = privacy.findViewById(R.id.switch_ad_personalise);
        // Personalisation starts on for a fresh user, and one tap records it as closed.
        assertTrue(sw.isChecked());
        sw.performClick();
        Screens.idle(300);
        assertTrue(UserSession.isAdPersonaliseClosed());
        Screens.shoot(privacy, "L2_privacy_off");

        // the page shows the stored choice next time
        Activity again = Screens.follow(next);
        Screens.idle(500);
        assertFalse(((SwitchCompat) again.findViewById(R.id.switch_ad_personalise)).isChecked());
        ((SwitchCompat) again.findViewById(R.id.switch_ad_personalise)).performClick();
        assertFalse(UserSession.isAdPersonaliseClosed());
    }

    @Test
    public void l3_checkUpdateSaysTheAppIsLatestWhenTheServerKnowsNoNewerVersion() {
        MineFragment mine = mine();
        // The first line button checks for updates; waitForDialog polls until the result dialog
        // with its title view is showing.
        mine.binding.buttonLineFirst.performClick();
        Dialog shown = waitForDialog(R.id.succ_title);
        assertEquals("已经是最新版本啦~", ((TextView) shown.findViewById(R.id.succ_title)).getText().toString());
        // Here the version reads v followed by the name and the code in brackets, without the
        // Build word used on About.
        assertEquals("v" + AppUtils.getVersionName() + "(" + AppUtils.getVersionCode() + ")",
                ((TextView) shown.findViewById(R.id.succ_content)).getText().toString());
        Screens.shoot(shown.getWindow().getDecorView(), "L3_update_latest");
        shown.findViewById(R.id.tv_ok).performClick();
        Screens.idle(200);
        assertFalse(shown.isShowing());

        // About's update row: no app market on this device, so just the "latest" image toast
        CommLayoutActivity about = openAbout();
        // Under this test the image toast is a dialog, found as the latest dialog by its image
        // view.
        about.findViewById(R.id.app_about_update).performClick();
        Screens.idle(300);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.toast_img));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Screens.shoot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "L3_about_update");
    }

    @Test
    public void l4_detectBankFromMineOffersTheNewQuestions() {
        MineFragment mine = mine();
        // The third line button checks the bank, and the dialog's count text must mention two new
        // questions.
        mine.binding.buttonLineThird.performClick();
        TextView count = waitForDialog(R.id.tv_new_question_count).findViewById(R.id.tv_new_question_count);
        assertTrue(count.getText().toString(), count.getText().toString().contains("更新2题"));
        Screens.shoot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "L4_detect_bank");
    }

    // ---- driving helpers ----

    /** A tap on a link to the url in the page's main frame. */
    private static WebResourceRequest link(String url) {
        // A GET in the main frame, with a gesture, not a redirect and with no headers, as for a
        // link a user tapped.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    /** The main screen's Mine tab (the start-up chain's login sheet or bank dialog are not followed). */
    private static MineFragment mine() {
        // Each call starts a new MainActivity and idles 2 s for its start-up.
        MainActivity main = Screens.start(MainActivity.class, new Intent());
        Screens.idle(2000);
        // getNextStartedActivity removes what it returns, so the empty loop drains every intent
        // that start-up queued. nextStarted then sees only intents the test causes.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
        // Any start-up dialog is dismissed and the dialog record is reset, so later
        // getLatestDialog calls see only dialogs the test opens.
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().dismiss();
        }
        ShadowDialog.reset();
        // Tapping the Mine tab and idling 1 s lets the fragment attach before it is looked up.
        main.findViewById(R.id.navigation_mine).performClick();
        Screens.idle(1000);
        MineFragment mine = (MineFragment) main.findFragment(MineFragment.class);
        assertNotNull(mine);
        Screens.shoot(main, "mine_tab");
        return mine;
    }

    private static CommLayoutActivity openAbout() {
        // The second line button opens About in CommLayoutActivity with the route ABOUT.
        Intent next = tapForNext(mine().binding.buttonLineSecond);
        assertEquals(CommLayoutActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PageRoute.ABOUT, next.getSerializableExtra("showType"));
        CommLayoutActivity about = (CommLayoutActivity) Screens.follow(next);
        Screens.idle(500);
        return about;
    }

    /** Taps a row that opens a CommLayoutActivityBase route and follows it. */
    private static Activity open(View row, PageRoute route, String title) {
        // Checks that the row opens CommLayoutActivityBase with the expected route and title, then
        // follows it and idles 1 s.
        Intent next = tapForNext(row);
        assertEquals(CommLayoutActivityBase.class.getName(), next.getComponent().getClassName());
        assertEquals(route, next.getSerializableExtra("showType"));
        assertEquals(title, next.getStringExtra("title"));
        Activity page = Screens.follow(next);
        Screens.idle(1000);
        return page;
    }

    private static Intent tapForNext(View view) {
        // Clicks the view and waits up to 3 s for the next started intent; a null view or a
        // missing intent fails the test.
        assertNotNull(view);
        view.performClick();
        Intent next = Screens.nextStarted(3000);
        assertNotNull(next);
        return next;
    }

    /** 科目一 sequential practice, started from its start page. */
    private static LearnActivity startSession() {
        // Sets subject 1, opens the ready page by its route and taps its start button. The session
        // is returned once its questions have loaded, waiting up to 10 s, followed by 1.5 s of
        // idling.
        LearnPrefs.setKmType(1);
        CommLayoutActivityBase.startWithTitle(PageRoute.LEARN_READY, "科目一 小车 顺序练习");
        Activity ready = Screens.follow(Screens.nextStarted(1000));
        Screens.idle(1500);
        ready.findViewById(R.id.btn_start_learn).performClick();
        LearnActivity la = (LearnActivity) Screens.follow(Screens.nextStarted(1000));
        waitUntil(() -> !la.questions.isEmpty(), 10000);
        Screens.idle(1500);
        return la;
    }

    private static Dialog waitForDialog(int id) {
        // Polls up to 100 times, idling 50 ms each time, for the latest dialog to be showing and
        // to hold the view id; otherwise the test fails.
        for (int i = 0; i < 100; i++) {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
            Screens.idle(50);
        }
        throw new AssertionError("no dialog");
    }

    /** The latest toast's text (PLToast shows its text in a view of its own). */
    private static String toastText() {
        if (ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        // With no plain toast text, the last text shot from the toast's own view is taken as its
        // message.
        List<String> texts = Screens.shoot(ShadowToast.getLatestToast().getView(), "toast");
        return texts.get(texts.size() - 1);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text. Children are
     * searched in order, the first match wins, and null means none was found.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

}
