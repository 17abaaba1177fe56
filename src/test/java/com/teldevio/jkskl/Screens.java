package com.teldevio.jkskl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

import app.api.AppConfig;
import app.http.TaskRunner;
import app.prefs.AppPrefs;
import app.prefs.LearnPrefs;
import app.prefs.UserPrefs;
import app.util2.AppUtils;
import app.questiondb.QuestionDatabase;
import app.util2.TimeUtils;
import stubserver.StubServer;

/**
 * Runs the app in Robolectric against the stand-in server: starts activities the way the app
 * starts them, lets time and the background threads run, and saves what the screen shows.
 */
public final class Screens {
    private static StubServer server;

    private Screens() {
    }

    /** Starts the stand-in server once and points the app at it (the "app.server" setting). */
    public static StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("app.server", "http://127.0.0.1:" + server.port());
        }
        return server;
    }

    /**
     * A fresh process for each test: forgets what an earlier test of the same class stored and
     * renews the singletons that outlive one test's app (the event bus, which may hold a
     * main-thread delivery its looper never ran, the task runner, the bank bound to the last
     * app's files).
     */
    public static void clearData() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        TaskRunner.instance = null;
        QuestionDatabase.instance = null;
        QuestionDatabase.getInstance(RuntimeEnvironment.getApplication()).ensureDatabase();
        AppPrefs.INSTANCE.edit().clear().commit();
        UserPrefs.INSTANCE.edit().clear().commit();
        LearnPrefs.INSTANCE.edit().clear().commit();
        AppConfig.clearAll();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the app starts, letting the clock and the server calls run for up to maxMillis (of the clock and of real time, for slow machines). */
    public static Intent nextStarted(long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        for (long t = 0; t < maxMillis || System.currentTimeMillis() < end; t += 50) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            idle(50);
        }
        return null;
    }

    /** Lets background work finish and the main looper run for the given virtual millis. */
    public static void idle(long millis) {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The intent WeChat starts with its answer to a request, at the app's entry (what its SDK's sending side builds). */
    public static Intent weixinAnswer(BaseResp resp, Class<? extends Activity> entry) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=" + AppUtils.getWeixinAppId();
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), entry);
        intent.putExtras(extras);
        intent.putExtra("_mmessage_sdkVersion", sdk);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, sdk, "com.tencent.mm"));
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return intent;
    }

    /** A finger's tap at the middle of the view, scrolled into sight first, as the window delivers it: what lies on top there gets it. */
    public static void touch(Activity activity, View view) {
        scrollIntoSight(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = activity.getWindow().getDecorView();
        assertTrue(view.isShown() && y < root.getHeight());
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    /** Scrolls what holds the view until all of it is on the screen, as a user's swipe would. */
    public static void scrollIntoSight(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Intent intent) {
        try {
            return start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Saves the activity's window (and a showing dialog on top) to target/screens/NAME.png and returns its texts. */
    public static List<String> shoot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            root = dialog.getWindow().getDecorView();
        }
        return shoot(root, name);
    }

    public static List<String> shoot(View root, String name) {
        root.getViewTreeObserver().dispatchOnDraw();   // a frame's draw pass, which the host leaves out; DialogX places its guides from it
        Bitmap bmp = drawn(root);
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("[screen " + name + "] " + texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Two image buttons that stand side by side are drawn differently, so a user tells them apart. */
    public static void assertTellApart(View one, View other) {
        assertFalse(drawn(one).sameAs(drawn(other)));
    }

    /** The view as it draws itself (at least one pixel each way). */
    public static Bitmap drawn(View view) {
        Bitmap bmp = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        return bmp;
    }

    /** Lets the clock, the server calls and the background threads run until done holds, for up to maxMillis of the clock and of real time. */
    public static void waitUntil(BooleanSupplier done, long maxMillis) {
        if (!until(done, maxMillis)) {
            throw new AssertionError("timed out");
        }
    }

    /** As waitUntil, and whether done holds at the end. */
    public static boolean until(BooleanSupplier done, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        for (long t = 0; (t < maxMillis || System.currentTimeMillis() < end) && !done.getAsBoolean(); t += 50) {
            idle(50);
        }
        return done.getAsBoolean();
    }

    /** A plain client call to the stand-in server that must succeed. */
    public static JSONObject post(String file, String method, String... keyValues) {
        JSONObject answer = call(file, method, keyValues);
        if (answer.getIntValue("status") != 1) {
            throw new AssertionError(answer.toJSONString());
        }
        return answer;
    }

    /** A plain client call to the stand-in server (what the app did in an earlier session, or a review on its side). */
    public static JSONObject call(String file, String method, String... keyValues) {
        JSONObject body = new JSONObject();
        body.put("apiMethod", method);
        for (int i = 0; i < keyValues.length; i += 2) {
            body.put(keyValues[i], keyValues[i + 1]);
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server().port() + "/" + file).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A returning user: agreed, known to the server with city 北京市 (a fresh one per call); returns its id. */
    public static String returningUser() {
        String userId = post("apiBase2.php", "e37f0136aa3ffaf1").getJSONObject("data").getJSONObject("userInfo").getString("id_");
        post("apiBase.php", "jkBase.updateUser", "userId", userId, "city_", "北京市");
        AppPrefs.setAgreeProtocol(true);
        AppPrefs.setUserId(userId);
        LearnPrefs.INSTANCE.putString2("learn_city", "北京市");
        return userId;
    }

    /** The stand-in's back office sets the user's registration time to that many hours ago. */
    public static void registeredHoursAgo(String userId, int hours) {
        post("admin.php", "admin.updateUser", "userId", userId, "create_time_",
                TimeUtils.formatDate(new Date(System.currentTimeMillis() - hours * 3600_000L), "yyyy-MM-dd HH:mm:ss"));
    }

    private static int phones;

    /** Binds a stand-in test phone (code 123456) that no other user holds yet to the user, and returns it. */
    public static String bindTestPhone(String userId) {
        String phone;
        do {
            phone = "1990000000" + (phones++ % 10);
        } while (call("apiBase.php", "jkBase.bindPhone", "userId", userId, "phone", phone, "code", "123456").getIntValue("status") != 1);
        return phone;
    }

    /** A tap, and the clock run on a little. */
    public static void tap(View view) {
        if (view == null) {
            throw new AssertionError("no view to tap");
        }
        view.performClick();
        idle(500);
    }

    /** A tap that starts another screen: its intent. */
    public static Intent tapForNext(View view) {
        view.performClick();
        Intent next = nextStarted(2000);
        if (next == null) {
            throw new AssertionError("nothing started");
        }
        return next;
    }

    /** The back key, as the system delivers it. */
    public static void back(Activity activity) {
        ((ComponentActivity) activity).getOnBackPressedDispatcher().onBackPressed();
        idle(300);
    }
}
