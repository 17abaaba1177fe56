/*
 * Tests the account flows of area H against the StubServer, driving the real screens from
 * SplashActivity through to MainActivity's home card. setUp gives each test a returning anonymous
 * user. post changes that user's state on the server directly, and user() reads it back from the
 * server. UserSession.saveUserInfo copies the server's copy into local prefs before a screen
 * opens. Assertions compare what UserPrefs holds, what the screens show and what the server
 * returns for the same user.
 */
package com.jk.module.base.module.login;

import static com.teldevio.jkskl.Screens.waitUntil;
import static com.teldevio.jkskl.Screens.tapForNext;
import static com.teldevio.jkskl.Screens.tap;
import static com.teldevio.jkskl.Screens.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jk.module.base.R;
import com.jk.module.library.model.BeanUserInfo;
import com.jk.module.library.ui.ViewButtonLine;
import com.teldevio.jkskl.Screens;
import com.teldevio.jkskl.main.HomeFragment;
import com.teldevio.jkskl.main.MainActivity;
import com.teldevio.jkskl.main.SplashActivity;
import com.teldevio.jkskl.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.welrotro.pldialog.PLDialogChoice;
import com.welrotro.pldialog.PLDialogInput;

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
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.api.BaseApi;
import app.navigation.PageRoute;
import app.prefs.AppPrefs;
import app.prefs.UserPrefs;
import app.user.UserSession;
import stubserver.StubServer;

/** Area H (but H2): WeChat login, bind phone, edit profile, log out and the account card's refresh, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountJobsTest {

    /**
     * This is the id of the user setUp provides, and it is the key for every server read and write
     * in the tests.
     */
    private String userId;

    @Before
    public void setUp() {
        Screens.server();
        Screens.clearData();
        // the anonymous user the app registered on an earlier start
        userId = Screens.returningUser();
    }

    /** H1: the anonymous home card opens the WeChat sheet; WeChat's auth answer logs the user in and the sheet closes. */
    @Test
    public void weixinLoginFromTheAccountCardLogsIn() {
        // The avatar on an anonymous card opens LoginWeixinDialog. Its tip stays hidden until the
        // login button is pressed without the agreement ticked.
        MainActivity main = openMain();
        Intent next = tapForNext(home(main).userInfoView.avatar);
        assertEquals(LoginWeixinDialog.class.getName(), next.getComponent().getClassName());
        LoginWeixinDialog sheet = (LoginWeixinDialog) Screens.follow(next);
        Screens.shoot(sheet, "H1_weixin_sheet");
        assertEquals(View.GONE, sheet.tipView.getVisibility());

        // without the agreement ticked, the button only points at it
        tap(sheet.findViewById(R.id.btn_login_wx));
        // Ticking the protocol and pressing the button again still leaves the user anonymous until
        // WXEntryActivity is started below.
        assertEquals(View.VISIBLE, sheet.tipView.getVisibility());
        tap(sheet.findViewById(R.id.layout_protocol));
        tap(sheet.findViewById(R.id.btn_login_wx));
        assertTrue(UserPrefs.isAnonymous());

        // WeChat is absent: play its part, calling back WXEntryActivity with the auth code
        Screens.start(WXEntryActivity.class, weixinAuthAnswer("wx-code-" + userId));
        // The wait ends when the sheet finishes. The user must then be logged in under the same
        // id, holding the wx id that the server stores.
        waitUntil(sheet::isFinishing, 10000);
        assertEquals("登录成功", toastText());
        assertFalse(UserPrefs.isAnonymous());
        assertEquals(userId, AppPrefs.getUserId());
        assertEquals(UserPrefs.getThirdWxId(), user(userId).getThird_wxid_());
        assertEquals("微信用户", UserPrefs.getName());
        Screens.idle(500);
        // The card is refreshed by hand before the screenshot so that it shows the new name.
        home(main).refreshUserInfo();
        Screens.shoot(main, "H1_logged_in_home");
        assertEquals("微信用户", home(main).userInfoView.nameView.getText().toString());
    }

    /** H3: a WeChat user without a phone binds one from the profile page with the code the stand-in sent. */
    @Test
    public void bindPhoneWithTheCodeSent() {
        // The user is set up on the server as a WeChat user without a phone. The server's copy is
        // then saved locally, so the profile opens with "请绑定".
        post("apiBase2.php", "ae86f95d93d7d51b", "userId", userId, "unionid", "u-" + userId, "openid", "o-" + userId, "nickname", "微信用户");
        UserSession.saveUserInfo(user(userId));
        Activity info = openUserInfo(openMain(), "H3_profile_no_phone");
        ViewButtonLine phoneLine = info.findViewById(R.id.btn_phone);
        assertEquals("请绑定", phoneLine.getTextDesc());
        Intent next = tapForNext(info.findViewById(R.id.btn_phone));
        assertEquals(LoginBindPhoneDialog.class.getName(), next.getComponent().getClassName());
        LoginBindPhoneDialog bind = (LoginBindPhoneDialog) Screens.follow(next);

        // The phone is 1370000 plus the id's last four characters, so an id ending in 4321 gives
        // 13700004321, one phone per user.
        String phone = "1370000" + userId.substring(userId.length() - 4);
        ((EditText) bind.findViewById(R.id.et_input_phone)).setText(phone);
        // The wait needs both the visible countdown and a code stored on the server for this
        // phone, read back with smsCode(phone).
        tap(bind.findViewById(R.id.btn_send));
        StubServer server = Screens.server();
        waitUntil(() -> server.smsCode(phone) != null && bind.countDownTimer.getVisibility() == View.VISIBLE, 10000);
        ((EditText) bind.findViewById(R.id.et_input_code)).setText(server.smsCode(phone));
        Screens.shoot(bind, "H3_bind_phone");
        tap(bind.findViewById(R.id.btn_bind));
        waitUntil(bind::isFinishing, 10000);

        // The binding must reach both local prefs and the server, and the open profile's line
        // shows it after a short idle.
        assertEquals(phone, UserPrefs.getPhone());
        assertEquals(phone, user(userId).getPhone_());
        Screens.idle(300);
        Screens.shoot(info, "H3_profile_phone_bound");
        assertEquals(phone, phoneLine.getTextDesc());
    }

    /** H4: the card opens the profile; a new nickname and sex reach the server and come back from it. */
    @Test
    public void editNicknameAndSex() {
        // The user starts with a bound phone, which must survive the edits.
        String phone = bindTestPhone();
        Activity info = openUserInfo(openMain(), "H4_profile");

        tap(info.findViewById(R.id.btn_nickname));
        PLDialogInput input = (PLDialogInput) ShadowDialog.getLatestDialog();
        input.getEditText().setText("小明");
        // Each edit waits until UserPrefs holds the new value before the next dialog is opened.
        tap(input.findViewById(com.welrotro.pldialog.R.id.btn_confirm));
        waitUntil(() -> "小明".equals(UserPrefs.getName()), 10000);

        tap(info.findViewById(R.id.btn_sex));
        PLDialogChoice choice = (PLDialogChoice) ShadowDialog.getLatestDialog();
        // The second row of the choice dialog (index 1) is 女.
        tap(((LinearLayout) choice.findViewById(com.welrotro.pldialog.R.id.layout_content)).getChildAt(1));
        waitUntil(() -> "女".equals(UserPrefs.getSex()), 10000);
        Screens.shoot(info, "H4_profile_edited");

        // The server's copy must hold both edits and still keep the phone.
        BeanUserInfo back = user(userId);
        assertEquals("小明", back.getNick_name_());
        assertEquals("女", back.getSex_());
        assertEquals(phone, back.getPhone_());
    }

    /** H5: log out clears the local user and closes the profile; the main screen stays, showing an anonymous card. */
    @Test
    public void logoutClearsTheUserAndReturnsToMain() {
        bindTestPhone();
        MainActivity main = openMain();
        Activity info = openUserInfo(main, "H5_profile");
        // Logout finishes the profile straight after the tap but leaves main running. After a
        // manual refresh the card shows the anonymous 点击登录.
        tap(info.findViewById(R.id.btn_logout));
        assertTrue(info.isFinishing());
        assertFalse(main.isFinishing());
        assertTrue(UserPrefs.isAnonymous());
        home(main).refreshUserInfo();
        Screens.shoot(main, "H5_logged_out_home");
        assertEquals("点击登录", home(main).userInfoView.nameView.getText().toString());
    }

    /** H6: the card's refresh reads the user back from the server. */
    @Test
    public void refreshReadsTheUserBack() {
        bindTestPhone();
        MainActivity main = openMain();
        HomeFragment home = home(main);
        // The refresh button is visible for a user with a bound phone.
        assertEquals(View.VISIBLE, home.userInfoView.refreshButton.getVisibility());
        // changed elsewhere (another device)
        post("apiBase2.php", "b5922f1add5dacf3", "userId", userId, "nick_name_", "老司机");
        // The server name was changed before the tap, so the new name can only come from reading
        // the server.
        tap(home.userInfoView.refreshButton);
        waitUntil(() -> "老司机".equals(UserPrefs.getName()), 10000);
        Screens.shoot(main, "H6_card_refreshed");
        assertEquals("老司机", home.userInfoView.nameView.getText().toString());
    }

    // ---- driving helpers ----

    /** The intent WeChat starts after an auth request (what its SDK's sending side builds). */
    private static Intent weixinAuthAnswer(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // ERR_OK together with a code and a state makes a successful auth response.
        // Screens.weixinAnswer turns it into an intent addressed to WXEntryActivity.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "state";
        return Screens.weixinAnswer(resp, WXEntryActivity.class);
    }

    /** A stand-in test phone (code 123456) bound to the user earlier, who signed in with it. */
    private String bindTestPhone() {
        String phone = Screens.bindTestPhone(userId);
        // The server's copy is saved locally after binding, so UserPrefs starts out matching the
        // server.
        UserSession.saveUserInfo(user(userId));
        return phone;
    }

    private static BeanUserInfo user(String id) {
        try {
            // Any failure of the server call becomes an AssertionError, which fails the test at
            // that point.
            return BaseApi.getUserInfo(id).getData().getUserInfo();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static MainActivity openMain() {
        // The app is started from SplashActivity, and the helper waits up to 15 s for the next
        // activity, which must be MainActivity.
        Screens.start(SplashActivity.class, new Intent());
        Intent next = Screens.nextStarted(15000);
        assertNotNull(next);
        MainActivity main = (MainActivity) Screens.follow(next);
        Screens.idle(3000);
        // getNextStartedActivity removes each intent it returns, so the loop empties what start-up
        // queued. Those leftovers are then not taken for the next screen.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
        return main;
    }

    private static HomeFragment home(MainActivity main) {
        return (HomeFragment) main.findFragment(HomeFragment.class);
    }

    /** The account card's avatar opens the profile page (PageRoute.USER_INFO). */
    private static Activity openUserInfo(MainActivity main, String shot) {
        // The avatar of a logged-in card must open the USER_INFO route. A second of idling lets
        // the profile fill before its screenshot.
        Intent next = tapForNext(home(main).userInfoView.avatar);
        assertEquals(PageRoute.USER_INFO, next.getSerializableExtra("showType"));
        Activity info = Screens.follow(next);
        Screens.idle(1000);
        Screens.shoot(info, shot);
        return info;
    }



    private static String toastText() {
        // Returns null if no toast was shown. A plain toast gives its text, and one with a custom
        // view gives the text of its toast_tv, or null if the view has none.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        TextView tv = toast.getView().findViewById(com.welrotro.pldialog.R.id.toast_tv);
        return tv == null ? null : tv.getText().toString();
    }


}
