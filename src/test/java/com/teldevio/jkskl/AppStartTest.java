package com.teldevio.jkskl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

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
        Screens.server();
        Screens.clearData();
    }

    @Test
    public void firstStartAsksForThePrivacyAgreementAndAgreeingRegistersTheUser() {
        SplashActivity splash = Screens.start(SplashActivity.class, new Intent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> texts = Screens.shoot(dialog.getWindow().getDecorView(), "01_privacy");
        assertFalse(texts.isEmpty());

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
        AppPrefs.setAgreeProtocol(true);
        AppPrefs.setUserId("1000000999");
        AppConfig.setInitialPick(false);
        Screens.start(SplashActivity.class, new Intent());
        Intent next = Screens.nextStarted(15000);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        Activity main = Screens.follow(next);
        Screens.idle(3000);
        List<String> texts = Screens.shoot(main, "03_main_home");
        assertFalse(texts.isEmpty());
    }
}
