/*
 * Drives the Mine tab's help, refund and developer-settings entries against the local test server.
 * setUp registers a returning user over raw HTTP and stores that id, the agreed protocol and a
 * city. Each test then starts MainActivity through mine(), opens a row with open(), and checks
 * pages, dialogs, toasts and stored preferences. The refund test uploads two generated pictures
 * through the picker and later reopens the form to find the claim under review. The developer
 * tests set a fixed ANDROID_ID, act on preferences by key and read the ObjectBox browser's log
 * output.
 */
package com.jk.module.base.module.feedback;

import static com.teldevio.jkskl.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jk.module.base.R;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.db.entity.EntityEssenceMine;
import com.teldevio.jkskl.Screens;
import com.teldevio.jkskl.main.CommLayoutActivity;
import com.teldevio.jkskl.main.MainActivity;
import com.teldevio.jkskl.main.MineFragment;
import com.teldevio.jkskl.main.dev.DevPrefMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import app.navigation.PageRoute;
import app.prefs.AppPrefs;
import app.prefs.LearnPrefs;
import app.prefs.UserPrefs;
import app.questiondb.ObjectBoxManager;
import app.user.UserSession;
import app.util2.CacheManager;

/**
 * Area I (feedback centre's help list and reply hint, intro image pages, refund claim) and area M
 * (developer settings, ObjectBox browser) jobs, driven from the Mine tab against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HelpDevJobsTest {
    /**
     * Id of the user registered in setUp; tests pass it to the server and to the VIP store.
     */
    private String userId;

    /**
     * Runs before each test: the server must be up and data cleared before the registering POST,
     * whose data.userInfo.id_ becomes the app's user id.
     */
    @Before
    public void setUp() {
        Screens.server();
        Screens.clearData();
        // a returning user the stand-in knows
        userId = post("apiBase2.php", "e37f0136aa3ffaf1").getJSONObject("data").getJSONObject("userInfo").getString("id_");
        AppPrefs.setAgreeProtocol(true);
        AppPrefs.setUserId(userId);
        LearnPrefs.INSTANCE.putString2("learn_city", "北京市");
    }

    /**
     * Checked after every test, whatever it did: dev_pref_pay_test in the default preferences must
     * still be false.
     */
    @After
    public void payTestNeverOn() {
        assertFalse(defaultPrefs().getBoolean("dev_pref_pay_test", false));
    }

    /**
     * A feedback seeded for this user makes the Mine tab show the reply hint. The fifth row opens
     * the help list, where a question's row opens a dialog with its answer.
     */
    @Test
    public void i1_mineShowsTheReplyHintAndTheHelpListAnswersAQuestion() {
        // support has answered an earlier feedback of this user
        post("apiBase.php", "jkBase.addFeedback", "userId", userId, "parentId", "0", "type", "使用问题", "message", "题库怎么更新");
        MainActivity main = mine();
        // The hint depends on the server, so the test waits up to 5 seconds for it.
        waitUntil(() -> texts(main).contains("有回复啦"), 5000);
        Screens.shoot(main, "I1_mine_reply_hint");

        Activity list = open(((MineFragment) main.findFragment(MineFragment.class)).binding.buttonLineFifth, CommLayoutActivityBase.class, PageRoute.FEEDBACK_LIST);
        waitUntil(() -> findText(list.getWindow().getDecorView(), "1、如何更新题库？") != null, 5000);
        List<String> shown = Screens.shoot(list, "I1_help_list");
        assertTrue(shown.toString(), shown.contains("常见问题") && shown.contains("会员相关") && shown.contains("2、换手机后会员还在吗？"));
        // The match is the question's text view; the loop below climbs to its clickable row
        // container, the ancestor with id layout.
        View row = findText(list.getWindow().getDecorView(), "1、如何更新题库？");
        while (row.getId() != R.id.layout) row = (View) row.getParent();
        row.performClick();
        Screens.idle(300);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        List<String> answer = Screens.shoot(tips.getWindow().getDecorView(), "I1_help_answer");
        assertTrue(answer.toString(), answer.contains("在首页下拉刷新，或在“我的”页面点击“检测题库”，有新题时按提示更新即可。"));
    }

    /**
     * Without VIP, the sixth row opens the intro image page for refund_no_vip, while the refund
     * test reaches the form from the same row.
     */
    @Test
    public void i4_anUnpaidUsersRefundRowShowsTheNoVipIntroImage() {
        MainActivity main = mine();
        Activity intro = open(((MineFragment) main.findFragment(MineFragment.class)).binding.buttonLineSixth, CommLayoutActivityBase.class, PageRoute.INTRO_IMAGE);
        assertEquals("refund_no_vip", intro.getIntent().getStringExtra("param1"));
        TextView ok = intro.findViewById(R.id.btn_start);
        assertEquals("好的", ok.getText().toString());
        ImageView image = intro.findViewById(R.id.image);
        // Waits until the image holds a drawable more than 100 px wide before the screenshot.
        waitUntil(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() > 100, 5000);
        Screens.shoot(intro, "I4_intro_refund_no_vip");
        ok.performClick();
        assertTrue(intro.isFinishing());
    }

    /**
     * With a phone profile and a VIP expiry, the sixth row opens the refund form. After the claim
     * is sent, reopening the form shows it under review, with the name kept and the send button
     * answering only with a toast.
     */
    @Test
    public void refundClaimOfAVipReachesTheStandInAndComesBackUnderReview() throws Exception {
        UserPrefs.saveProfile("张三", "13912345678", "", "1");   // signed in by phone
        UserSession.saveVipInfo(userId, "2099-12-31", 12);   // test code only: the stand-ins never grant VIP
        // Read and write media permissions are granted before either picker opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = mine();
        Activity form = open(((MineFragment) main.findFragment(MineFragment.class)).binding.buttonLineSixth, CommLayoutActivityBase.class, PageRoute.FEEDBACK_REFUND);
        ((EditText) form.findViewById(R.id.et_input_name)).setText("张三");
        ((TextView) form.findViewById(R.id.et_input_phone)).setText("13912345678");
        ((TextView) form.findViewById(R.id.et_input_idcard)).setText("11010519491231002X");
        // Two picture slots, each awaited until its delete button shows.
        pick(form, R.id.img_1, R.id.btn_img_1_del);
        pick(form, R.id.img_2, R.id.btn_img_2_del);
        Screens.shoot(form, "I_refund_form");
        form.findViewById(R.id.btn_send).performClick();
        // Waits up to 10 seconds for a showing dialog that holds the 提交成功 text.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交成功") != null, 10000);
        Screens.shoot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "I_refund_submitted");
        ShadowDialog.getLatestDialog().dismiss();
        Screens.idle(100);
        assertTrue(form.isFinishing());

        // Same row again; the form now loads the claim already sent.
        Activity again = open(((MineFragment) main.findFragment(MineFragment.class)).binding.buttonLineSixth, CommLayoutActivityBase.class, PageRoute.FEEDBACK_REFUND);
        TextView send = again.findViewById(R.id.btn_send);
        waitUntil(() -> "审核中".contentEquals(send.getText()), 5000);
        assertEquals("张三", ((EditText) again.findViewById(R.id.et_input_name)).getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_result).getVisibility());
        Screens.shoot(again, "I_refund_under_review");
        send.performClick();
        // Tapping send while under review only shows a toast with the status.
        assertEquals("审核中", toast());
    }

    /**
     * With a fixed ANDROID_ID and VIP saved, the Mine tab shows its action button to developer
     * settings. The test checks the device info, switches the server, clears caches and VIP, and
     * writes test notes, each step with its toast.
     */
    @Test
    public void m1_devSettingsOpenFromMineOnTheDevDeviceAndTheirItemsAct() {
        // Sets the device's ANDROID_ID, which the device info summary must repeat.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        UserSession.saveVipInfo(userId, "2099-12-31", 12);
        MineFragment mineTab = (MineFragment) mine().findFragment(MineFragment.class);
        assertEquals(View.VISIBLE, mineTab.binding.actionButton.getVisibility());
        DevPrefMainFragment dev = devSettings(mineTab);
        // No pay-test item is offered on this screen, in line with the @After check.
        assertNull(dev.findPreference("dev_pref_pay_test"));
        assertTrue(dev.findPreference(getString(com.teldevio.jkskl.R.string.pref_device_info)).getSummary().toString().contains("AndroidId：0123456789abcdef"));

        // server list: production and test only; the choice shows as its summary
        ListPreference server = dev.findPreference("pref_server_type");
        assertEquals("正式服务器", server.getSummary().toString());
        // Two entries, so list position 1 is the test server.
        assertEquals(2, server.getEntries().length);
        server.performClick();
        Screens.idle(300);
        androidx.appcompat.app.AlertDialog list = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        Screens.shoot(list.getWindow().getDecorView(), "M1_dev_server_list");
        // Clicks position 1 via the row showing 测试服务器; the stored value becomes "1", where an
        // unset value reads as "0".
        list.getListView().performItemClick(findText(list.getWindow().getDecorView(), "测试服务器"), 1, 1);
        Screens.idle(300);
        assertEquals("测试服务器", server.getSummary().toString());
        assertEquals("1", defaultPrefs().getString("pref_server_type", "0"));

        // clear caches
        CacheManager.getInstance().put("devJobKey", "v");
        // A key is put first so that the clear shows as its absence.
        click(dev, com.teldevio.jkskl.R.string.pref_clean_cache);
        assertNull(CacheManager.getInstance().get("devJobKey"));
        assertEquals("已清空", toast());

        // clear VIP
        assertTrue(UserSession.hasValidExpiry());
        // hasValidExpiry is true here from the expiry saved above, and false after the clear.
        click(dev, com.teldevio.jkskl.R.string.pref_clean_have_vip);
        assertFalse(UserSession.hasValidExpiry());
        assertEquals("已置为非会员状态", toast());

        // write test notes through the choice dialog
        click(dev, com.teldevio.jkskl.R.string.pref_test_data);
        // The test-data item opens a choice dialog; 写入笔记 writes note records into ObjectBox.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "写入笔记").performClick();
        Screens.idle(300);
        assertEquals("已生成", toast());
        assertTrue(ObjectBoxManager.getBoxStore().boxFor(EntityEssenceMine.class).count() > 0);
        Screens.shoot(dev.requireActivity(), "M1_dev_settings");
    }

    /**
     * Writes notes first so the store has records, then turns on the browser switch. It
     * reinitialises ObjectBox as a start would and reads what the browser logged under its tag.
     */
    @Test
    public void m2_theObjectBoxBrowserSwitchLogsTheStoredRecords() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        DevPrefMainFragment dev = devSettings((MineFragment) mine().findFragment(MineFragment.class));
        click(dev, com.teldevio.jkskl.R.string.pref_test_data);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "写入笔记").performClick();
        Screens.idle(300);

        // the switch is turned on; the next start opens the learning store with the browser
        dev.scrollToPreference("dev_pref_learn_show_db");
        // Clicking the switch preference flips it, storing true in the default preferences.
        dev.findPreference("dev_pref_learn_show_db").performClick();
        Screens.idle(300);
        assertTrue(defaultPrefs().getBoolean("dev_pref_learn_show_db", false));
        // Clears earlier logs so only output from the re-init below is read.
        ShadowLog.clear();
        ObjectBoxManager.initObjectBox(RuntimeEnvironment.getApplication());
        List<String> logged = ShadowLog.getLogsForTag("DatabaseBrowser").stream().map(l -> l.msg).collect(Collectors.toList());
        System.out.println("[DatabaseBrowser] " + logged);
        // Picks the line counting EntityEssenceMine records; if none is logged, the fallback reads
        // 0 and the next assertion fails with the whole log.
        String notes = logged.stream().filter(m -> m.startsWith("EntityEssenceMine: ")).findFirst().orElse("EntityEssenceMine: 0");
        // substring(19) skips the 19 characters of the prefix, e.g. "EntityEssenceMine: 3" gives
        // 3.
        assertTrue(logged.toString(), Integer.parseInt(notes.substring(19)) > 0);
        // At least one indented line starting with a brace must be logged as well.
        assertTrue(logged.toString(), logged.stream().anyMatch(m -> m.startsWith("  {")));
        Screens.shoot(dev.requireActivity(), "M2_dev_after_browser");
    }

    // ---- driving helpers ----

    private static MainActivity mine() {
        // Starts MainActivity and lets start-up run for 2 seconds. The started intents are then
        // drained, the latest dialog dismissed and the dialog record reset, so tests see only
        // their own pages and dialogs.
        MainActivity main = Screens.start(MainActivity.class, new Intent());
        Screens.idle(2000);
        // Each getNextStartedActivity call removes one started intent; the loop ends when none is
        // left.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the start-up chain's login sheet is not followed
        }
        if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();
        ShadowDialog.reset();
        // Switches to the Mine tab through the bottom navigation.
        main.findViewById(com.teldevio.jkskl.R.id.navigation_mine).performClick();
        Screens.idle(1000);
        assertNotNull(main.findFragment(MineFragment.class));
        return main;
    }

    /**
     * Opens developer settings from the Mine tab's action button and returns its
     * DevPrefMainFragment, failing the test when the page holds none.
     */
    private static DevPrefMainFragment devSettings(MineFragment mineTab) {
        Activity page = open(mineTab.binding.actionButton, CommLayoutActivity.class, PageRoute.DEV_SETTING);
        for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            if (f instanceof DevPrefMainFragment) return (DevPrefMainFragment) f;
        }
        throw new AssertionError("no dev settings");
    }

    /**
     * Looks up a preference by the key in a string resource, fails if it is missing, clicks it and
     * idles 300 ms for its dialog or toast.
     */
    private static void click(DevPrefMainFragment dev, int key) {
        Preference p = dev.findPreference(getString(key));
        assertNotNull(p);
        p.performClick();
        Screens.idle(300);
    }

    /** The app's default preferences (where the settings screen stores its values), of this test's app. */
    private static android.content.SharedPreferences defaultPrefs() {
        // Mode 0 is MODE_PRIVATE; the package name plus _preferences is the file PreferenceManager
        // uses for its default store.
        return RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName() + "_preferences", 0);
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Clicks a row, waits up to 3 seconds for the started intent, checks its host activity and the
     * route in showType, then opens it and idles a second.
     */
    private static Activity open(View row, Class<?> host, PageRoute route) {
        row.performClick();
        Intent next = Screens.nextStarted(3000);
        assertNotNull(next);
        assertEquals(host.getName(), next.getComponent().getClassName());
        assertEquals(route, next.getSerializableExtra("showType"));
        Activity page = Screens.follow(next);
        Screens.idle(1000);
        return page;
    }

    /** Taps an empty picture slot, picks a picture in the system picker and waits for its upload. */
    private static void pick(Activity form, int slot, int delete) throws Exception {
        // The slot tap is expected to start a GET_CONTENT picker for result; the assertions fail
        // here if it does not.
        form.findViewById(slot).performClick();
        Screens.idle(200);
        ShadowActivity shadow = shadowOf(form);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // The file is named from the slot id, so the two slots upload two different files.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(slot))));
        waitUntil(() -> form.findViewById(delete).getVisibility() == View.VISIBLE, 20000);
    }

    /**
     * Same solid 400×300 JPEG as a picker result, in a cache file named refund plus the number.
     */
    private static File picture(int n) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.rgb(60, 140, 220));
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "refund" + n + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /**
     * When the plain toast text is null, the last text shot from the toast's own view is used.
     */
    private static String toast() {
        String t = ShadowToast.getTextOfLatestToast();
        if (t != null) return t;
        List<String> texts = Screens.shoot(ShadowToast.getLatestToast().getView(), "toast");
        return texts.get(texts.size() - 1);
    }

    /**
     * Texts of the whole window, gathered by a throwaway screenshot named tmp.
     */
    private static List<String> texts(Activity a) {
        return Screens.shoot(a.getWindow().getDecorView(), "tmp");
    }

    /**
     * Depth-first search for a visible TextView whose text equals the string; only each view's own
     * visibility is checked, not its parents'. Null if none matches.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.getVisibility() == View.VISIBLE) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Posts a JSON body of apiMethod and the given pairs to the test server. keyValues must have
     * even length, since each key takes the next item as its value.
     */
    private static JSONObject post(String file, String method, String... keyValues) {
        JSONObject body = new JSONObject();
        body.put("apiMethod", method);
        for (int i = 0; i < keyValues.length; i += 2) body.put(keyValues[i], keyValues[i + 1]);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Screens.server().port() + "/" + file).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            JSONObject answer = JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            // An answer without status 1 fails the test, and so does an IOException, rethrown as
            // an AssertionError.
            assertEquals(1, answer.getIntValue("status"));
            return answer;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
