/*
 * Robolectric tests that start the app at SplashActivity as a returning user, follow the intent it
 * launches to the main activity it chose, then drive the home screen with taps, back presses and a
 * synthetic pull gesture. Assertions read stored preferences, the question database on disk,
 * intents, dialogs, toasts and the texts that Screens.shoot returns after rendering a view. setUp
 * runs before every test, so each one starts from cleared data with the same user. openFromSplash
 * is the shared entry point: it checks which main was chosen and drains any further started
 * activities, so later nextStarted and tapForNext calls see only what the test itself triggers.
 */
package com.teldevio.jkskl;

import static com.teldevio.jkskl.Screens.back;
import static com.teldevio.jkskl.Screens.tapForNext;
import static com.teldevio.jkskl.Screens.tap;
import static com.teldevio.jkskl.Screens.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jk.module.base.module.learn.LearnFreeActivity;
import com.jk.module.base.module.main.BaseMainActivity;
import com.jk.module.base.module.member.OpenVipDialog;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.library.model.BeanStaticParam;
import com.jk.module.library.ui.BaseViewPagerAdapter;
import com.teldevio.jkskl.hw.V2MainActivity;
import com.teldevio.jkskl.main.HomeFragment;
import com.teldevio.jkskl.main.HomeKm1Fragment;
import com.teldevio.jkskl.main.MainActivity;
import com.teldevio.jkskl.main.MainActivitySpread;
import com.teldevio.jkskl.main.MineFragment;
import com.teldevio.jkskl.main.CenterFragment;
import com.teldevio.jkskl.main.SplashActivity;
import com.teldevio.jkskl.proxy.ui.SPFragmentHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.bank.BankCountStore;
import app.navigation.PageRoute;
import app.prefs.AppPrefs;
import app.prefs.LearnPrefs;
import app.prefs.UserPrefs;
import app.questiondb.QuestionDatabase;
import app.user.AppSettings;
import app.util2.CacheManager;
import cn.bingoogolapple.bgabanner.BGABanner;

/**
 * Area A jobs of the home screen (A6-A10), each driven from the splash of a returning user
 * against the stand-in server; a PNG of each screen lands in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeJobsTest {

    /** A store build (huawei channel): the one kind of build whose main can be the review-mode V2MainActivity. */
    public static class StoreApp extends App {
        @Override
        public String getChannelId() {
            return "huawei";
        }
    }

    /**
     * The server comes up first because returningUser, as the comment below notes, makes the user
     * known to it.
     */
    @Before
    public void setUp() {
        Screens.server();
        Screens.clearData();
        // A returning user: known to the server, who picked 北京市 on the first start (the app saved it there too).
        Screens.returningUser();
    }

    /**
     * Back from the Mine tab returns to Home without finishing. The next press only shows the exit
     * toast, and the third press finishes the activity, so three presses in total.
     */
    @Test
    public void mainShellSwitchesTabsAndBackTwiceExits() {
        MainActivity main = (MainActivity) openFromSplash(MainActivity.class);
        // The shell opens on HomeFragment, and the courses item's title is checked before it is
        // tapped.
        assertTrue(main.findFragment(HomeFragment.class).isVisible());
        assertEquals("课程", main.navigationBar.getMenu().findItem(R.id.navigation_courses).getTitle().toString());

        tap(main.findViewById(R.id.navigation_courses));
        assertNotNull(main.findFragment(CenterFragment.class));
        Screens.shoot(main, "A6_main_courses");
        tap(main.findViewById(R.id.navigation_mine));
        assertNotNull(main.findFragment(MineFragment.class));
        Screens.shoot(main, "A6_main_mine");
        Screens.shoot(main.findViewById(R.id.learn_count_view), "A6_mine_learn_count");

        back(main);
        assertTrue(main.findFragment(HomeFragment.class).isVisible());
        assertEquals(R.id.navigation_home, main.navigationBar.getSelectedItemId());
        back(main);
        assertFalse(main.isFinishing());
        // toastText handles both plain-text toasts and toasts built from a custom view.
        assertEquals("再点一次退出", toastText());
        back(main);
        assertTrue(main.isFinishing());
    }

    /**
     * Both posts reach the server before the splash starts, so the splash finds a coach id and
     * routes to MainActivitySpread instead of MainActivity.
     */
    @Test
    public void aPartnerLandsOnTheSpreadMain() {
        // The returning user applied as a partner and the stand-in's review approved them (coachId on the server).
        post("apiCoach.php", "jkCoach.applyProxy", "userId", AppPrefs.getUserId());
        post("apiCoach.php", "jkCoach.applyProxyStatus", "userId", AppPrefs.getUserId());

        BaseMainActivity spread = openFromSplash(MainActivitySpread.class);
        // The coach id is checked after the splash, so it must have been stored during start-up.
        assertFalse(UserPrefs.getCoachId().isEmpty());
        assertNotNull(spread.findFragment(SPFragmentHome.class));
        assertEquals(R.id.navigation_spread_home, spread.navigationBar.getSelectedItemId());
        Screens.shoot(spread, "A6_main_spread");
    }

    /**
     * Three conditions combine here: the channel from StoreApp, an options object cached under the
     * key the app reads for that call, and no active network, so the splash uses the cache rather
     * than asking the server.
     */
    @Test
    @Config(application = StoreApp.class)
    public void aStoreBuildUnderReviewLandsOnTheV2Main() {
        // The last options the server sent said the huawei store is still reviewing this build; offline start.
        BeanStaticParam review = new BeanStaticParam();
        review.setOnline("0000000000000000");
        // The key joins the endpoint file and the method name in the same shape the post calls
        // above pass separately; a different key would leave the cache empty for the splash.
        CacheManager.getInstance().put("apiBase2.phpjkBase.getOption", review);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectivityManager report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);

        BaseMainActivity v2 = openFromSplash(V2MainActivity.class);
        assertEquals(R.id.navigation_v2_home, v2.navigationBar.getSelectedItemId());
        assertNotNull(v2.findFragment(HomeFragment.class));
        Screens.shoot(v2, "A6_main_v2_review");
    }

    /**
     * Tab index maps to the stored subject code. Index 4 gives 4 with both flags off, index 0
     * gives 1 with the sanli flag, index 6 gives 12 with the xfjf flag, and index 2 gives 2 with
     * both flags cleared again. Tab 0 and the start tab share code 1 and differ only in the flag.
     */
    @Test
    public void subjectTabsStoreTheSubject() {
        MainActivity main = (MainActivity) openFromSplash(MainActivity.class);
        HomeFragment home = (HomeFragment) main.findFragment(HomeFragment.class);
        // The pager opens on index 1, the page that currentPage casts to HomeKm1Fragment in the
        // other tests.
        assertEquals(7, home.tabLayout.getTabCount());
        assertEquals(1, home.viewPager.getCurrentItem());

        tap(home.tabLayout.getTabAt(4).view);
        assertEquals(4, LearnPrefs.getKmType());
        assertFalse(AppSettings.isHomeTabSanli() || AppSettings.isHomeTabXfjf());
        Screens.shoot(main, "A7_tab_km4");
        // The bar must stay light on both the subject-4 tab and the sanli tab.
        assertTrue(barIsLight(home));
        tap(home.tabLayout.getTabAt(0).view);
        assertEquals(1, LearnPrefs.getKmType());
        assertTrue(AppSettings.isHomeTabSanli());
        Screens.shoot(main, "A7_tab_sanli");
        assertTrue(barIsLight(home));
        tap(home.tabLayout.getTabAt(6).view);
        assertEquals(12, LearnPrefs.getKmType());
        assertTrue(AppSettings.isHomeTabXfjf());
        Screens.shoot(main, "A7_tab_xfjf");
        tap(home.tabLayout.getTabAt(2).view);
        assertEquals(2, LearnPrefs.getKmType());
        assertFalse(AppSettings.isHomeTabSanli() || AppSettings.isHomeTabXfjf());
    }

    /**
     * The learn button shows done/total: nothing done yet, over the subject-1 count from
     * BankCountStore. For example, a bank of 1500 reads "0/1500".
     */
    @Test
    public void km1HomeOpensPracticeExamAndTheGrid() {
        MainActivity main = (MainActivity) openFromSplash(MainActivity.class);
        HomeKm1Fragment km1 = (HomeKm1Fragment) currentPage(main);
        int bank = BankCountStore.getBankCountByType(1);
        assertTrue(bank > 0);
        assertEquals("0/" + bank, km1.learnButton.descView.getText().toString());
        assertEquals("点我去模考", km1.examButton.descView.getText().toString());
        Screens.shoot(main, "A8_home_km1");

        // Each button must open the shared layout activity with its own route and title;
        // followRoute checks both before opening it.
        Activity learn = followRoute(tapForNext(km1.learnButton), PageRoute.LEARN_READY, "科目一 小车 顺序练习");
        Screens.shoot(learn, "A8_learn_ready");
        Activity exam = followRoute(tapForNext(km1.examButton), PageRoute.EXAM_READY, "模拟考试");
        Screens.shoot(exam, "A8_exam_ready");

        // Grid positions 6 and 7 are chapter and special practice. The click passes the child at
        // that position as the view, with the position reused as id.
        GridView grid = km1.cardFunction.findViewById(R.id.mFullGridView);
        assertEquals("章节练习", km1.cardFunction.items.get(6).getTitle());
        grid.performItemClick(grid.getChildAt(6), 6, 6);
        // A grid click does not go through tapForNext, so the started intent is awaited with
        // nextStarted for up to 2 s.
        Activity chapter = followRoute(Screens.nextStarted(2000), PageRoute.CLASSIFY_CHAPTER, "小车 科目一 章节练习");
        Screens.shoot(chapter, "A8_grid_chapter");
        grid.performItemClick(grid.getChildAt(7), 7, 7);
        Screens.shoot(followRoute(Screens.nextStarted(2000), PageRoute.CLASSIFY_SPECIAL, "小车 科目一 专项练习"), "A8_grid_special");
    }

    /**
     * The banner count must equal the route list the app reads from its static params for subject
     * 1, element 1, which holds two routes.
     */
    @Test
    public void homeBannerShowsTheServersBannersAndOpensTheirRoute() {
        MainActivity main = (MainActivity) openFromSplash(MainActivity.class);
        HomeKm1Fragment km1 = (HomeKm1Fragment) currentPage(main);
        BGABanner banner = km1.getView().findViewById(R.id.home_banner);
        assertNotNull(banner);
        // The shared banner and the one for 科一/小车.
        List<String> routes = BeanStaticParam.get().getBannerHomeImageData(1).get(1);
        assertEquals(2, routes.size());
        assertEquals(2, banner.getItemCount());
        Screens.shoot(banner, "A9_home_banner");

        int shown = banner.getCurrentItem();
        Intent next = tapForNext(banner.getItemImageView(shown));
        // The banner stores route names in lower case, so the enum is lowered to compare. For
        // example, LEARN_READY must equal "learn_ready".
        assertEquals(routes.get(shown), ((PageRoute) next.getSerializableExtra("showType")).name().toLowerCase());
        Screens.shoot(Screens.follow(next), "A9_banner_opened");
    }

    /**
     * One pull finds two new subject-1 questions and offers them. Downloading them changes the
     * dialog button to open the new-question page. A second pull only says the bank is up to date.
     * A later cold start still shows the grown total.
     */
    @Test
    public void pullToRefreshOffersTheNewQuestionsThenSaysTheBankIsLatest() {
        MainActivity main = (MainActivity) openFromSplash(MainActivity.class);
        HomeKm1Fragment km1 = (HomeKm1Fragment) currentPage(main);
        int bank = BankCountStore.getBankCountByType(1);
        int bank4 = BankCountStore.getBankCountByType(4);
        pull(main, km1.getView().findViewById(R.id.swipeRefreshLayout));
        TextView count = waitForDialogText(main, R.id.tv_new_question_count);
        // Two-digit month and day, then the count, ending in a newline, for example
        // "03月07日，更新2题\n".
        assertTrue(count.getText().toString(), count.getText().toString().matches("\\d\\d月\\d\\d日，更新2题\\n"));
        // While questions are offered, no toast may appear; the up-to-date toast belongs only to
        // the second pull.
        assertNull(ShadowToast.getTextOfLatestToast());
        Screens.shoot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "A10_bank_new_questions");

        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_fixed));
        // The same btn_fixed view changes its label once the download ends. The wait allows up to
        // 3 s.
        Screens.until(() -> "查看新增题目".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_fixed)).getText().toString()), 3000);
        assertEquals("查看新增题目", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_fixed)).getText().toString());
        Screens.shoot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "A10_bank_updated");
        // Both new ids must be in the on-disk bank and linked to a chapter.
        assertEquals(2, newQuestionsInBank());
        // the totals count the added questions (科目一's; 科目四's are not fetched here): the dialog's counts and the home button
        assertEquals(String.valueOf(bank + 2), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_km1_count)).getText().toString());
        assertEquals(String.valueOf(bank4), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_km4_count)).getText().toString());
        // The relabelled button now routes to the new-question page.
        Activity fresh = followRoute(tapForNext(ShadowDialog.getLatestDialog().findViewById(R.id.btn_fixed)), PageRoute.CLASSIFY_NEW_QUESTION, "新题练习");
        Screens.shoot(fresh, "A10_new_questions");
        Screens.idle(500);
        // After returning, the home button must reflect the larger bank, for example "0/1502" for
        // a bank of 1500.
        assertEquals("0/" + (bank + 2), km1.learnButton.descView.getText().toString());

        // The reset clears the earlier toast state, so the wait below can only succeed on a toast
        // raised by the second pull.
        ShadowToast.reset();
        pull(main, km1.getView().findViewById(R.id.swipeRefreshLayout));
        Screens.until(() -> ShadowToast.getTextOfLatestToast() != null, 6000);
        assertEquals("已经是最新题库了", ShadowToast.getTextOfLatestToast());
        Screens.shoot(main, "A10_bank_latest");

        // the next cold start shows the grown total too
        MainActivity again = (MainActivity) openFromSplash(MainActivity.class);
        assertEquals("0/" + (bank + 2), ((HomeKm1Fragment) currentPage(again)).learnButton.descView.getText().toString());
    }

    /**
     * The hard-question entry opens LearnFreeActivity in practice mode with ten free questions.
     * Tapping the lock as a non-member opens OpenVipDialog.
     */
    @Test
    public void km1HardQuestionTrialShowsItsFreeQuestionsBehindTheVipLock() {
        MainActivity main = (MainActivity) openFromSplash(MainActivity.class);
        HomeKm1Fragment km1 = (HomeKm1Fragment) currentPage(main);
        Intent next = tapForNext(km1.getView().findViewById(R.id.ll_hardQuestion));
        assertEquals(LearnFreeActivity.class.getName(), next.getComponent().getClassName());
        Activity trial = Screens.follow(next);
        Screens.idle(1500);
        List<String> texts = Screens.shoot(trial, "B12_hard_trial");
        assertTrue(texts.toString(), texts.contains("可试看10题，当前为第1题") && texts.contains("点击查看全部题目"));
        // a practice bar: no exam timer, the 答题/背题 switch whole, in 答题
        TextView recite = trial.findViewById(R.id.rb_learn_mode_recite);
        // No "00:00" means no exam timer. A single line means the recite label did not wrap.
        assertTrue(texts.toString(), !texts.contains("00:00") && recite.getLineCount() == 1);
        assertTrue(((CompoundButton) trial.findViewById(R.id.rb_learn_mode_default)).isChecked());
        // The intent carries the ids as one comma-separated string; ten ids match the "可试看10题"
        // text.
        assertEquals(10, next.getStringExtra("questionIds").split(",").length);
        // not a member: the lock leads to the membership dialog
        Intent vip = tapForNext(trial.findViewById(R.id.mViewLockNeedPay));
        assertEquals(OpenVipDialog.class.getName(), vip.getComponent().getClassName());
        OpenVipDialog dialog = (OpenVipDialog) Screens.follow(vip);
        // The pay view is built later than the dialog itself, so the wait allows up to 5 s before
        // the shot.
        Screens.waitUntil(() -> dialog.payFragment.bottomPayView != null, 5000);
        Screens.shoot(dialog, "B12_vip_dialog");
    }

    // ---- driving helpers ----

    /** The tab bar's background is light, so the red selected label and the grey others both read on it. */
    private static boolean barIsLight(HomeFragment home) {
        // Luminance runs from 0 for black to 1 for white. White gives 1.0 and passes, while mid
        // grey #808080 gives about 0.22 and fails.
        return Color.luminance(((GradientDrawable) home.tabLayout.getBackground()).getColor().getDefaultColor()) > 0.8f;
    }

    /** The stand-in's two new 科一 questions (ids 9000001, 9000002) found in the device's bank, in a chapter. */
    private static int newQuestionsInBank() {
        // Opens the app's own database file read-only, so the count reflects exactly what the app
        // wrote.
        String path = RuntimeEnvironment.getApplication().getDatabasePath(QuestionDatabase.dbName).getPath();
        // The inner join counts a question only if it also has a row in jk_chapter_question. The
        // expected 2 therefore needs each id to appear in exactly one chapter row.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT COUNT(*) FROM jk_bank a INNER JOIN jk_chapter_question b ON a.id=b.questionId"
                     + " WHERE a.id IN (?, ?)", new String[]{"9000001", "9000002"})) {
            // COUNT(*) yields a single row, holding 0 when nothing matches.
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** Starts the app at its launcher as a returning user and follows it to the main it picks. */
    private static BaseMainActivity openFromSplash(Class<? extends Activity> expected) {
        // Each call launches a fresh SplashActivity, which lets a test call it twice to check a
        // cold start.
        Screens.start(SplashActivity.class, new Intent());
        Intent next = Screens.nextStarted(15000);
        assertNotNull(next);
        // Comparing the class name turns the splash's routing decision into the assertion.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        BaseMainActivity main = (BaseMainActivity) Screens.follow(next);
        // Three seconds lets the main's start-up requests and prompts run before anything is
        // drained.
        Screens.idle(3000);
        // The start-up chain may open the login sheet for an anonymous user; it is not followed here.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
        return main;
    }

    /**
     * The page comes from the pager's adapter at the current index. Callers cast it to the page
     * class they expect.
     */
    private static Fragment currentPage(MainActivity main) {
        HomeFragment home = (HomeFragment) main.findFragment(HomeFragment.class);
        return ((BaseViewPagerAdapter) home.viewPager.getAdapter()).getItem(home.viewPager.getCurrentItem());
    }




    /**
     * Every routed page shares CommLayoutActivityBase and differs only by its showType and title
     * extras. Those are asserted before the page is opened and given 1.5 s to load.
     */
    private static Activity followRoute(Intent next, PageRoute route, String title) {
        assertNotNull(next);
        assertEquals(CommLayoutActivityBase.class.getName(), next.getComponent().getClassName());
        assertEquals(route, next.getSerializableExtra("showType"));
        assertEquals(title, next.getStringExtra("title"));
        Activity page = Screens.follow(next);
        Screens.idle(1500);
        return page;
    }

    /**
     * A toast must exist. Plain-text toasts return their text; otherwise the toast's view is
     * rendered and its last text is taken.
     */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        if (ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        List<String> texts = Screens.shoot(toast.getView(), "A6_back_toast");
        return texts.get(texts.size() - 1);
    }

    /** A finger dragging the page down from its top, as a pull-to-refresh. */
    private static void pull(Activity activity, SwipeRefreshLayout layout) {
        // The gesture goes down at y=20, makes ten moves 60 px and 16 ms apart to y=620, and lifts
        // at 200 ms, a 600 px drag in total.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 20 + i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 620, 0));
        // The spinner's settle animation runs as the display draws frames: draw the window at the frame time, as
        // ViewRootImpl does (Robolectric's window has no surface, so it never draws by itself).
        View decor = activity.getWindow().getDecorView();
        // The bitmap only gives draw a target of the decor's size.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        try {
            // mDrawingTime is set on the view's attach info before each draw, so animations see
            // the current uptime. Six frames 100 ms apart cover about 600 ms.
            Field info = View.class.getDeclaredField("mAttachInfo");
            info.setAccessible(true);
            Object attachInfo = info.get(decor);
            Field drawingTime = attachInfo.getClass().getDeclaredField("mDrawingTime");
            drawingTime.setAccessible(true);
            for (int i = 0; i < 6; i++) {
                drawingTime.setLong(attachInfo, SystemClock.uptimeMillis());
                decor.draw(canvas);
                Screens.idle(100);
            }
        } catch (ReflectiveOperationException e) {
            // A missing field surfaces as a test failure rather than a checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Polls up to 100 times with 50 ms of idle each, about 5 s in all. The latest dialog must be
     * showing and must already hold the view.
     */
    private static TextView waitForDialogText(Activity owner, int id) {
        for (int i = 0; i < 100; i++) {
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(id) != null) {
                return ShadowDialog.getLatestDialog().findViewById(id);
            }
            Screens.idle(50);
        }
        throw new AssertionError("no dialog on " + owner);
    }

}
