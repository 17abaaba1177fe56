/*
 * Drives the SMS login screen end to end against the StubServer that Screens.server() returns. It
 * types a phone number and asks for a code, then reads the code the server recorded for that
 * phone. It first submits a different code and expects a refusal, then submits the real code and
 * expects the activity to finish with the phone saved. Every stage waits on a toast or on
 * finishing, since the requests complete asynchronously. toastText reads the text from either a
 * plain toast or the app's custom toast view.
 */
package com.jk.module.base.module.login;

import static com.teldevio.jkskl.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jk.module.base.R;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.teldevio.jkskl.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;


import app.api.BaseApi;
import app.navigation.PageRoute;
import app.prefs.AppPrefs;
import app.prefs.UserPrefs;
import stubserver.StubServer;

/** H2: SMS login against the stand-in: send a code, a wrong code is refused, the code sent logs in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginSmsJobTest {

    @Test
    public void theCodeSentLogsInAndAWrongCodeShowsTheServersError() throws Exception {
        StubServer server = Screens.server();
        String phone = "13812345678";
        CommLayoutActivityBase.startWithTitle(PageRoute.LOGIN_SMS, "");
        Activity login = Screens.follow(Screens.nextStarted(1000));

        ((EditText) login.findViewById(R.id.et_input_phone)).setText(phone);
        login.findViewById(R.id.btn_send).performClick();
        // Both conditions must hold before the code is read, because reading it earlier could give
        // null. The wait gives up after 20000.
        waitUntil(() -> server.smsCode(phone) != null && "已发送".equals(toastText()), 20000);
        String code = server.smsCode(phone);
        Screens.shoot(login, "login_sms_01_code_sent");

        login.findViewById(R.id.layout_protocol).performClick();
        ((EditText) login.findViewById(R.id.et_input_code)).setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> "验证码错误".equals(toastText()), 20000);
        Screens.shoot(login, "login_sms_02_wrong_code");
        // A refused code must leave the login screen open and store no phone.
        assertFalse(login.isFinishing());
        assertTrue(UserPrefs.getPhone().isEmpty());

        ((EditText) login.findViewById(R.id.et_input_code)).setText(code);
        login.findViewById(R.id.btn_login).performClick();
        // Success shows only as the activity finishing, so the test waits on that rather than on a
        // toast.
        waitUntil(login::isFinishing, 20000);
        Screens.shoot(login, "login_sms_03_logged_in");
        assertEquals("登录成功", toastText());
        assertEquals(phone, UserPrefs.getPhone());
        // the app adopted the stand-in's user for that phone
        assertEquals(phone, BaseApi.getUserInfo(AppPrefs.getUserId()).getData().getUserInfo().getPhone_());
    }

    /**
     * Returns null when no toast has been shown. A toast without a custom view yields the shadow's
     * text. Otherwise it yields the label with id toast_tv, or null if that view lacks the label.
     */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        TextView tv = toast.getView().findViewById(com.welrotro.pldialog.R.id.toast_tv);
        return tv == null ? null : tv.getText().toString();
    }

}
