/*
 * Boots the app through SplashActivity against the stub server and checks where each start path
 * lands. The paths are first-time agreement, refusing twice, a returning user, splash behaviour by
 * account age, and a partner whose coach id starts with "hw". Screens drives the lifecycle: start
 * creates an activity, nextStarted waits for the next launched intent and follow brings that
 * activity up. shoot saves the screen under a name and returns the texts it found.
 */
package com.teldevio.jkskl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.teldevio.jkskl.hw.V2MainActivity;

import com.teldevio.jkskl.main.MainActivity;
import com.teldevio.jkskl.main.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.prefs.AppPrefs;
import app.api.AppConfig;

/**
 * The README's start command: boots the app from its launcher against the stand-in server and
 * saves each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Before
    public void setUp() {
        // The server is brought up first, then app data is cleared. Each test therefore starts as
        // a first launch, and any returning user must be set up by the test itself.
        Screens.server();
        Screens.clearData();
    }

    @Test
    public void firstStartAsksForThePrivacyAgreementAndAgreeingRegistersTheUser() {
        SplashActivity splash = Screens.start(SplashActivity.class, new Intent());
        // The privacy dialog is already showing once start returns, so the latest dialog is the
        // one to check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> texts = Screens.shoot(dialog.getWindow().getDecorView(), "01_privacy");
        assertFalse(texts.isEmpty());

        // Confirming must store the agreement and a non-empty user id, launch the next screen and
        // finish the splash, all within 5000.
        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent next = Screens.nextStarted(5000);

        assertTrue(AppPrefs.isAgreeProtocol());
        assertFalse(AppPrefs.getUserId().isEmpty());
        assertNotNull(next);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingTwiceClosesTheApp() {
        SplashActivity splash = Screens.start(SplashActivity.class, new Intent());
        // The first refusal only replaces the dialog with a second chance. The splash stays open
        // until the second refusal.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        Screens.shoot(second.getWindow().getDecorView(), "02_privacy_second_chance");
        assertFalse(splash.isFinishing());

        second.findViewById(R.id.btn_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(AppPrefs.isAgreeProtocol());
    }

    @Test
    public void returningUserLandsOnTheMainScreen() {
        // With agreement and a user id already stored, the splash is expected to skip the privacy
        // dialog and launch MainActivity directly.
        AppPrefs.setAgreeProtocol(true);
        AppPrefs.setUserId("1000000999");
        AppConfig.setInitialPick(false);
        Screens.start(SplashActivity.class, new Intent());
        Intent next = Screens.nextStarted(15000);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        Activity main = Screens.follow(next);
        // The idle gives the main screen time to load its content before the shot, so that its
        // texts are not empty.
        Screens.idle(3000);
        List<String> texts = Screens.shoot(main, "03_main_home");
        assertFalse(texts.isEmpty());
    }

    @Test
    public void registeredHalfADayAgoTheSplashShowsTheServersImageThenTheMainScreen() {
        // An account registered 13 hours ago gets an image in the splash container. The test polls
        // up to 2000 for an ImageView holding a bitmap before taking the shot.
        Screens.registeredHoursAgo(Screens.returningUser(), 13);
        SplashActivity splash = Screens.start(SplashActivity.class, new Intent());
        assertTrue(Screens.until(() -> splash.findViewById(R.id.splash_container) instanceof ImageView
                && ((ImageView) splash.findViewById(R.id.splash_container)).getDrawable() instanceof BitmapDrawable, 2000));   // the stand-in's splash image
        Screens.shoot(splash, "04_splash_image");
        Intent next = Screens.nextStarted(5000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void registeredDaysAgoTheSplashAsksForAnAdWhichNeverComesThenTheMainScreen() {
        // At 100 hours the splash waits for an ad instead, hence the longer 15000 wait. The
        // container is still a FrameLayout when MainActivity is launched.
        Screens.registeredHoursAgo(Screens.returningUser(), 100);
        SplashActivity splash = Screens.start(SplashActivity.class, new Intent());
        Intent next = Screens.nextStarted(15000);
        assertTrue(splash.findViewById(R.id.splash_container) instanceof FrameLayout);   // the ad's frame, left empty
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aPartnerWhoseIdStartsWithHwSigningInOnTheMainScreenGetsTheReviewMain() {
        // the back office made the holder of a phone a partner with an "hw" id
        String partner = Screens.post("apiBase2.php", "e37f0136aa3ffaf1").getJSONObject("data").getJSONObject("userInfo").getString("id_");
        String phone = Screens.bindTestPhone(partner);
        // Gives the partner a coach id starting with "hw" through the admin endpoint before the
        // app signs in, so the login answer already carries it.
        Screens.post("admin.php", "admin.updateUser", "userId", partner, "coachId", "hw800001", "coachPct", "0.3");

        Screens.returningUser();
        Screens.start(SplashActivity.class, new Intent());
        Screens.follow(Screens.nextStarted(15000));   // the main screen, which asks an anonymous user to sign in
        // For an anonymous user, the main screen launches a sign-in sheet as its next activity.
        // The SMS login page is reached from that sheet.
        Activity sheet = Screens.follow(Screens.nextStarted(5000));
        sheet.findViewById(R.id.tv_title).performLongClick();
        Activity login = Screens.follow(Screens.tapForNext(sheet.findViewById(R.id.btn_login_sms)));
        ((EditText) login.findViewById(R.id.et_input_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_input_code)).setText("123456");   // the stand-in's code for test phones
        login.findViewById(R.id.layout_protocol).performClick();
        login.findViewById(R.id.btn_login).performClick();
        // After a successful login with the partner's phone, the next launched screen must be
        // V2MainActivity rather than the usual main screen.
        Intent next = Screens.nextStarted(5000);
        assertEquals(V2MainActivity.class.getName(), next.getComponent().getClassName());
        Activity v2 = Screens.follow(next);
        Screens.idle(2000);
        Screens.shoot(v2, "05_partner_hw_main");
    }
}
