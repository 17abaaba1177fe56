/*
 * Robolectric tests of what MainActivity opens at start-up for different users: the login sheet,
 * the bank update, the app update with its download, and the notification permission. Further
 * tests cover the home share buttons and the recommend page under About. setUp resets data and
 * sets a user id and city; signedIn and AppConfig.markBankChecked then decide which prompt the
 * start-up chain reaches. Assertions read dialogs through ShadowDialog, requested permissions,
 * toasts, intents and SDK log lines.
 */
package com.teldevio.jkskl;

import static com.teldevio.jkskl.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jk.module.base.module.login.LoginWeixinDialog;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.library.BaseApp;
import com.jk.module.library.model.BeanStaticParam;
import com.jk.module.library.model.BeanUserInfo;
import com.teldevio.jkskl.main.CommLayoutActivity;
import com.teldevio.jkskl.main.MainActivity;
import com.teldevio.jkskl.main.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import app.api.AppConfig;
import app.bank.update.QuestionBankDialog;
import app.navigation.UpdateDialog;
import app.prefs.AppPrefs;
import app.prefs.LearnPrefs;
import app.user.UserSession;
import app.util2.AppUtils;
import app.util2.TimeUtils;

/**
 * Jobs A11 (start-up prompts of the main screen), A12 (share the app from the home page) and A13
 * (the recommend page from About), driven from where the app joins them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PromptJobsTest {

    @Before
    public void setUp() {
        Screens.server();
        Screens.clearData();
        AppPrefs.setAgreeProtocol(true);
        AppPrefs.setUserId("1000000997");
        LearnPrefs.INSTANCE.putString2("learn_city", "北京");
    }

    /** Lets the clock and the server calls run until the condition holds (or maxMillis pass). */
    /** The next screen the app opens, leaving out the system's permission prompt. */
    private static Intent nextScreen(long maxMillis) {
        // An intent with no component is skipped by waiting again. Only one is skipped, so a
        // second implicit intent would be returned.
        Intent intent = Screens.nextStarted(maxMillis);
        return intent != null && intent.getComponent() == null ? Screens.nextStarted(maxMillis) : intent;
    }

    /** What a sign-in leaves behind: a user with a phone, registered two days ago. */
    private static void signedIn() {
        // The creation time is 48 × 3,600,000 ms = 172,800,000 ms before now, formatted as
        // "yyyy-MM-dd HH:mm:ss".
        BeanUserInfo user = new BeanUserInfo();
        user.setId_("1000000997");
        user.setPhone_("19900000001");
        user.setCreate_time_(TimeUtils.formatDate(new Date(System.currentTimeMillis() - 48 * 3600_000L), "yyyy-MM-dd HH:mm:ss"));
        UserSession.saveUserInfo(user);
    }

    /** Starts the main screen as the splash does and lets the start-up chain run. */
    private static MainActivity startMain() {
        // An explicit intent carrying MainActivity as its component, followed by 3 s for the
        // start-up chain.
        MainActivity main = Screens.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.idle(3000);
        return main;
    }

    private static <T extends Activity> T next(Class<T> type) {
        // Uses nextScreen with a 5 s wait, so a permission request in between is passed over.
        Intent intent = nextScreen(5000);
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return type.cast(Screens.follow(intent));
    }

    /**
     * Without signedIn the chain stops at the login sheet: no permission is requested and no bank
     * dialog appears.
     */
    @Test
    public void a11_anonymousUserGetsTheLoginSheetAndTheChainStops() {
        MainActivity main = startMain();
        LoginWeixinDialog sheet = next(LoginWeixinDialog.class);
        Screens.shoot(sheet, "prompts_01_login_sheet");
        assertEquals("并检查题库更新", ((TextView) sheet.findViewById(R.id.tv_title_tips)).getText().toString());
        assertNull(shadowOf(main).getLastRequestedPermission());
        assertFalse(ShadowDialog.getLatestDialog() instanceof QuestionBankDialog);

        sheet.findViewById(R.id.btn_close).performClick();
        assertTrue(sheet.isFinishing());
    }

    /**
     * The static params claim a newer version, yet after start-up the check is no longer due and
     * no update screen opens. The server's answer decides, and the chain goes on to the bank
     * update.
     */
    @Test
    public void a11_signedInUserGetsTheVersionCheckThenTheBankUpdate() {
        signedIn();
        BeanStaticParam param = new BeanStaticParam();
        param.setLastVersionCode(AppUtils.getVersionCode() + 1);
        BaseApp.setStaticParam(param);
        MainActivity main = startMain();

        assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof QuestionBankDialog, 5000));
        assertFalse(AppConfig.isVersionCheckDue());   // asked the server, which knows no newer version
        assertNull(nextScreen(100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> texts = Screens.shoot(dialog.getWindow().getDecorView(), "prompts_02_bank_update");
        String today = TimeUtils.formatDate(new Date(), "MM月dd日");
        // The expected line uses today's date, for example "03月07日，更新2题\n".
        assertTrue(texts.toString(), texts.contains("题库更新") && texts.contains(today + "，更新2题\n"));

        dialog.findViewById(R.id.btn_fixed).performClick();
        // State 2 is reached once the download ends, and the dialog then shows "题库更新完成".
        assertTrue(until(() -> ((QuestionBankDialog) dialog).state == 2, 5000));
        texts = Screens.shoot(dialog.getWindow().getDecorView(), "prompts_03_bank_updated");
        assertTrue(texts.toString(), texts.contains("题库更新完成"));
        assertNull(shadowOf(main).getLastRequestedPermission());
    }

    /**
     * The system property sets the version the server reports, one above the app's own. finally
     * clears it so other tests get the default.
     */
    @Test
    public void a11_aNewerVersionOnTheStandInOffersTheUpdateWhoseDownloadOpensTheInstaller() throws IOException {
        System.setProperty("stub.latestVersion", String.valueOf(AppUtils.getVersionCode() + 1));
        try {
            // from the launcher, a user signed in by phone two days ago
            String userId = Screens.returningUser();
            Screens.bindTestPhone(userId);
            Screens.registeredHoursAgo(userId, 48);
            Screens.start(SplashActivity.class, new Intent());
            next(MainActivity.class);
            assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog, 5000));
            Dialog dialog = ShadowDialog.getLatestDialog();
            List<String> texts = Screens.shoot(dialog.getWindow().getDecorView(), "prompts_08_update_app");
            assertTrue(texts.toString(), texts.contains("后台更新") && texts.toString().contains("修复已知问题；\n优化答题体验"));

            // the system's download manager fetches what the app asked for from the stand-in, then the app opens the installer
            PackageInfo downloads = new PackageInfo();
            // The downloads provider package is registered with the shadow package manager before
            // the tap.
            downloads.packageName = "com.android.providers.downloads";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
            dialog.findViewById(R.id.btn_fixed).performClick();
            Screens.idle(300);
            // The request at index 0 is the first download the app enqueued.
            DownloadManager.Request request = shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
            ShadowDownloadManager.ShadowRequest download = shadowOf(request);
            assertTrue(download.getUri().toString(), download.getUri().toString().startsWith(Screens.server().baseUrl()));
            byte[] apk;
            // The test plays the download manager: it fetches the URI, writes the bytes to the
            // requested destination, marks success and broadcasts completion.
            try (InputStream in = new URL(download.getUri().toString()).openStream()) {
                apk = in.readAllBytes();
            }
            Files.write(new File(download.getDestination().getPath()).toPath(), apk);
            download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            // On completion the app must start an ACTION_VIEW intent typed as an APK package.
            Intent install = Screens.nextStarted(2000);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            System.clearProperty("stub.latestVersion");
        }
    }

    /**
     * Signed in with the bank marked checked, no dialog or screen opens, and the start-up chain
     * ends by asking for POST_NOTIFICATIONS.
     */
    @Test
    public void a11_signedInUserWithNothingDueIsAskedForNotifications() {
        signedIn();
        AppConfig.markBankChecked();
        MainActivity main = startMain();

        assertNull(nextScreen(100));
        assertFalse(ShadowDialog.getLatestDialog() instanceof QuestionBankDialog);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        Screens.shoot(main, "prompts_04_main_quiet");
    }

    @Test
    public void a12_homeShareHandsWeChatTheCardAndPictureAndQqShareEndsQuietly() {
        signedIn();
        AppConfig.markBankChecked();
        MainActivity main = startMain();
        Screens.shoot(main, "prompts_05_home_share");

        // No WeChat app here: the served SDK refuses each request and the app tells the user nothing.
        main.findViewById(R.id.btn_share_wx_friend).performClick();
        main.findViewById(R.id.btn_share_wx_pyq).performClick();   // the picture comes from the stand-in first
        // Each refused request writes one "sendReq failed" log, so two taps give 2; the wait
        // allows up to 5 s.
        assertTrue(until(() -> wechatRefusals() == 2, 5000));
        assertNull(nextScreen(100));
        assertNull(ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.btn_share_qq).performClick();
        // The first QQ tap, with no QQ package present, gives this toast.
        assertEquals("没有安装QQ", ShadowToast.getTextOfLatestToast());

        // With a QQ app the share goes to the QQ stand-in, whose onError the app only logs.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        // The reset clears the earlier toast, so the null check below looks only at the two later
        // taps.
        ShadowToast.reset();
        main.findViewById(R.id.btn_share_qq).performClick();
        main.findViewById(R.id.btn_share_qzone).performClick();
        Screens.idle(100);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(100));
    }

    /**
     * Counts every matching line logged under that SDK tag so far in the test.
     */
    private static long wechatRefusals() {
        return ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().filter(l -> l.msg.startsWith("sendReq failed")).count();
    }

    @Test
    public void a13_aboutOpensTheRecommendPageWithItsQrCodeAndShare() {
        signedIn();
        AppConfig.markBankChecked();
        MainActivity main = startMain();
        // The second line button on the Mine tab opens About, which is a CommLayoutActivity.
        main.navigationBar.findViewById(R.id.navigation_mine).performClick();
        Screens.idle(1000);
        main.findViewById(R.id.button_line_second).performClick();
        CommLayoutActivity about = next(CommLayoutActivity.class);
        Screens.idle(500);
        Screens.shoot(about, "prompts_06_about");

        about.findViewById(R.id.app_about_recommend).performClick();
        CommLayoutActivityBase page = next(CommLayoutActivityBase.class);
        ImageView qrCode = page.findViewById(R.id.image);
        // The wait ends when the image holds a BitmapDrawable, with up to 5 s allowed.
        assertTrue(until(() -> qrCode.getDrawable() instanceof BitmapDrawable, 5000));   // the stand-in's QR code, not the placeholder
        List<String> texts = Screens.shoot(page, "prompts_07_recommend");
        // The hint text embeds the app's own name from R.string.app_name.
        assertTrue(texts.toString(), texts.contains("推荐")
                && texts.contains("微信扫一扫，使用小程序\n或在任一应用商店搜索『" + page.getString(R.string.app_name) + "』下载"));

        page.findViewById(R.id.btn_share_qq).performClick();
        Screens.idle(100);
        assertEquals("没有安装QQ", ShadowToast.getTextOfLatestToast());
    }
}
