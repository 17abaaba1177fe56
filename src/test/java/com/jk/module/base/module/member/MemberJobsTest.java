package com.jk.module.base.module.member;

import static com.teldevio.jkskl.Screens.back;
import static com.teldevio.jkskl.Screens.tapForNext;
import static com.teldevio.jkskl.Screens.tap;
import static com.teldevio.jkskl.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jk.module.base.R;
import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.base.module.main.BaseMainActivity;
import com.jk.module.library.model.BeanCoupon;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.teldevio.jkskl.Screens;
import com.teldevio.jkskl.main.CenterFragment;
import com.teldevio.jkskl.main.HomeFragment;
import com.teldevio.jkskl.main.HomeKm1Fragment;
import com.teldevio.jkskl.main.MainActivity;
import com.teldevio.jkskl.main.SplashActivity;
import com.teldevio.jkskl.wxapi.WXPayEntryActivity;
import com.jk.module.library.ui.BaseViewPagerAdapter;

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
import java.util.ArrayList;
import java.util.List;

import app.navigation.PageRoute;
import app.prefs.UserPrefs;
import app.user.CouponKeys;
import app.user.UserSession;
import app.util2.CacheManager;
import app.vip.VipFeature;
import app.vip.VipSource;

/**
 * Area G jobs (member, purchase, coupons) for an unpaid user against the stand-in, whose pay action
 * refuses; VIP is only ever set by the tests themselves, to see what a paid user gets.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MemberJobsTest {

    private String userId;

    @Before
    public void setUp() {
        Screens.server();
        Screens.clearData();
        CacheManager.getInstance().clear();
        // A returning user signed in with a phone, who picked 北京市 on the first start.
        userId = Screens.returningUser();
        UserPrefs.setPhone(Screens.bindTestPhone(userId));
    }

    /** G8/G1/G3: 科目二's course tab holds the pay page with the stand-in's prices; paying ends unpaid with the server's word. */
    @Test
    public void centerTabSellsVipAndAPayAttemptEndsUnpaid() {
        MainActivity main = openMain();
        HomeFragment home = (HomeFragment) main.findFragment(HomeFragment.class);
        tap(home.tabLayout.getTabAt(2).view);
        tap(main.findViewById(com.teldevio.jkskl.R.id.navigation_courses));
        PayFragment pay = (PayFragment) child(main, PayFragment.TAG);
        assertNotNull(pay);
        waitUntil(() -> pay.bottomPayView != null, 5000);
        assertEquals("实惠版", pay.money3View.money1Item.titleView.getText().toString());
        assertEquals("28", pay.money3View.money1Item.moneyView.getText().toString());
        assertEquals("58", pay.bottomPayView.moneyText.getText().toString());
        Screens.shoot(main, "G8_center_pay");

        tap(pay.money3View.money3Item);
        assertEquals(3, pay.getCurrentCommodity().getId_());
        assertEquals("98", pay.bottomPayView.moneyText.getText().toString());
        ShadowToast.reset();
        tap(pay.bottomPayView.payButton);
        waitUntil(() -> "支付服务暂未开通".equals(toastText()), 10000);
        Screens.shoot(main, "G3_center_pay_refused");
        assertFalse(UserSession.hasValidExpiry());
        assertNotNull(child(main, PayFragment.TAG));
    }

    /** G1/G3/G4: Mine's member row opens the purchase page; pay is refused, back offers the retention dialog once. */
    @Test
    public void mineMemberRowOpensThePurchasePageWhichStaysUnpaid() {
        MainActivity main = openMain();
        tap(main.findViewById(com.teldevio.jkskl.R.id.navigation_mine));
        assertEquals("点击购买", ((TextView) main.findViewById(com.teldevio.jkskl.R.id.footer_text)).getText().toString());
        Intent next = tapForNext(main.findViewById(com.teldevio.jkskl.R.id.button_line_fourth));
        assertEquals(OpenVipActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(VipFeature.DEFAULT, next.getSerializableExtra("showType"));
        assertEquals(VipSource.userHome, next.getSerializableExtra("payJoin"));
        OpenVipActivity vip = (OpenVipActivity) Screens.follow(next);
        waitUntil(() -> vip.payFragment.bottomPayView != null, 5000);
        PayFragment pay = vip.payFragment;
        tap(pay.money3View.money1Item);
        assertEquals("28", pay.bottomPayView.moneyText.getText().toString());
        Screens.shoot(vip, "G1_openvip_page");
        Screens.shoot(((ViewGroup) pay.getView()).getChildAt(0), "G1_openvip_page_all");
        // the plans come before the bar that pays for them, the benefits, reviews and questions after it
        int bar = ((View) pay.bottomPayView.getParent()).getTop();
        assertTrue(((View) pay.money3View.getParent()).getBottom() <= bar && bar < ((View) pay.serviceView.getParent()).getTop());
        // the user card fits the header the code sizes, with 返回 and no 关闭
        View header = (View) pay.userInfoView.getParent();
        assertTrue(pay.userInfoView.getBottom() <= header.getHeight());
        assertEquals(View.VISIBLE, header.findViewById(R.id.btn_back).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.btn_close).getVisibility());

        ShadowToast.reset();
        tap(pay.bottomPayView.payButton);
        waitUntil(() -> "支付服务暂未开通".equals(toastText()), 10000);
        assertFalse(UserSession.hasValidExpiry());

        backKey(vip);
        OpenVipQuitDialog quit = (OpenVipQuitDialog) ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        assertFalse(vip.isFinishing());
        assertEquals("28元立即开通", quit.payButton.getText().toString());
        Screens.shoot(quit.getWindow().getDecorView(), "G4_retention_dialog");
        // the label's text keeps clear of its mark at the width the dialog takes
        TextView alipay = quit.findViewById(R.id.vbl_pay_alipay);
        assertTrue(alipay.getLeft() + alipay.getTotalPaddingLeft() + alipay.getLayout().getWidth() <= quit.findViewById(R.id.img_check_zfb).getLeft());
        ShadowToast.reset();
        tap(quit.payButton);
        waitUntil(() -> "支付服务暂未开通".equals(toastText()), 10000);
        assertFalse(UserSession.hasValidExpiry());

        // WeChat is absent: play its part, answering a pay the user cancelled
        ShadowToast.reset();
        Screens.start(WXPayEntryActivity.class, weixinPayAnswer(BaseResp.ErrCode.ERR_USER_CANCEL));
        waitUntil(() -> "已取消支付".equals(toastText()), 5000);
        assertFalse(UserSession.hasValidExpiry());
        backKey(vip);
        assertTrue(vip.isFinishing());
    }

    /** G1: an anonymous user who taps pay is sent to sign in first. */
    @Test
    public void anAnonymousUserIsAskedToSignInBeforePaying() {
        UserPrefs.setPhone("");
        OpenVipActivity.launchDefault(VipSource.none);
        OpenVipActivity vip = (OpenVipActivity) Screens.follow(Screens.nextStarted(1000));
        waitUntil(() -> vip.payFragment.bottomPayView != null, 5000);
        Screens.shoot(vip, "G1_openvip_anonymous");
        Intent next = tapForNext(vip.payFragment.bottomPayView.payButton);
        assertEquals("com.jk.module.base.module.login.LoginWeixinDialog", next.getComponent().getClassName());
    }

    /** G7: a run-out coupon offers "领取优惠券"; the receive page hands the stand-in's coupon, which the pay page takes off. */
    @Test
    public void couponReceivePageHandsACouponThePayPageTakesOff() {
        BeanCoupon old = new BeanCoupon();
        old.setId_(1);
        old.setMoney_(5);
        old.setLimit_money_(20);
        old.setValid_time_(30);
        old.setReceiveTime(System.currentTimeMillis() - 24 * 3600_000L);
        CacheManager.getInstance().put(CouponKeys.COUPON_1, old);
        OpenVipActivity.launchDefault(VipSource.home);
        OpenVipActivity vip = (OpenVipActivity) Screens.follow(Screens.nextStarted(1000));
        waitUntil(() -> vip.payFragment.couponView != null, 5000);
        PayFragment pay = vip.payFragment;
        assertEquals("58", pay.bottomPayView.moneyText.getText().toString());
        assertEquals(View.VISIBLE, pay.couponView.kefuButton.getVisibility());
        assertEquals("领取优惠券", pay.couponView.kefuButton.getText().toString());
        Screens.shoot(vip, "G7_pay_coupon_run_out");

        Intent next = tapForNext(pay.couponView.kefuButton);
        assertEquals(PageRoute.COUPON_RECEIVE, next.getSerializableExtra("showType"));
        Activity receive = Screens.follow(next);
        TextView button = receive.findViewById(R.id.btn_fixed);
        waitUntil(() -> "一键领取".equals(button.getText().toString()), 5000);
        Screens.shoot(receive, "G7_coupon_receive");
        ShadowToast.reset();
        tap(button);
        assertEquals("领取成功", toastText());
        Screens.idle(1000);
        assertTrue(receive.isFinishing());
        BeanCoupon got = (BeanCoupon) CacheManager.getInstance().get(CouponKeys.COUPON_1);
        assertEquals("会员优惠券", got.getName_());
        assertEquals(10, got.getMoney_(), 0);

        assertEquals(View.VISIBLE, pay.couponView.itemOne.getVisibility());
        assertEquals("48", pay.bottomPayView.moneyText.getText().toString());
        Screens.shoot(vip, "G7_pay_with_coupon");
        assertFalse(UserSession.hasValidExpiry());
    }

    /**
     * G5/G6/G8: a paid user (VIP set by the test) gets 查看权益, the rights page with the upgrade panel, and the member
     * page on the course tab until the stand-in's unpaid user info takes VIP back.
     */
    @Test
    public void aPaidUserSeesMemberRights() {
        MainActivity main = openMain();
        HomeFragment home = (HomeFragment) main.findFragment(HomeFragment.class);
        UserSession.saveVipInfo(userId, "2099-12-31", 11);
        tap(main.findViewById(com.teldevio.jkskl.R.id.navigation_mine));
        assertEquals("查看权益", ((TextView) main.findViewById(com.teldevio.jkskl.R.id.footer_text)).getText().toString());
        Intent next = tapForNext(main.findViewById(com.teldevio.jkskl.R.id.button_line_fourth));
        assertEquals(PageRoute.MEMBER_RIGHTS, next.getSerializableExtra("showType"));
        assertFalse(next.getBundleExtra("moreExtra").getBoolean("extra_show_userInfo", true));
        Activity rights = Screens.follow(next);
        Screens.idle(1500);
        List<String> texts = Screens.shoot(rights, "G5_member_rights");
        assertTrue(texts.toString(), texts.contains("会员权益"));
        assertNotNull(rights.findViewById(R.id.mViewMemberService2));
        // 满分四套卷 is wired on the 扣满12分 page only
        assertNull(rights.findViewById(R.id.service_item_mf_4tao));
        assertEquals(View.VISIBLE, rights.findViewById(R.id.tv_upgrade_title).getVisibility());
        assertTrue(texts.toString(), texts.contains("升级至永久版"));
        // the page scrolls down to the upgrade panel under the rows
        View upgrade = rights.findViewById(R.id.layout_upgrade);
        Screens.scrollIntoSight(upgrade);
        assertTrue(upgrade.getHeight() > 0 && upgrade.getGlobalVisibleRect(new Rect()));
        Screens.shoot(rights, "G5_member_rights_upgrade");
        // the panel's pay-type mark stands beside its label
        View weixin = rights.findViewById(R.id.vbl_pay_weixin), mark = rights.findViewById(R.id.img_check_wx);
        assertTrue(mark.getTop() >= weixin.getTop() && mark.getBottom() <= weixin.getBottom());

        back(rights);
        tap(main.findViewById(com.teldevio.jkskl.R.id.navigation_home));
        tap(home.tabLayout.getTabAt(2).view);
        List<Class<?>> shown = new ArrayList<>();
        main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                shown.add(f.getClass());
            }
        }, true);
        UserSession.saveVipInfo(userId, "2099-12-31", 11);
        tap(main.findViewById(com.teldevio.jkskl.R.id.navigation_courses));
        assertTrue(shown.toString(), shown.contains(MemberFragment.class));
        // The member page asks the server for the user's info: the stand-in's unpaid answer takes VIP back
        // and the tab goes back to the pay page.
        waitUntil(() -> child(main, PayFragment.TAG) != null, 5000);
        assertFalse(UserSession.hasValidExpiry());
        Screens.shoot(main, "G8_center_vip_taken_back");
    }

    /** Gates: 精简500题 on the home grid opens the purchase page for an unpaid user, the practice for a paid one. */
    @Test
    public void vipGatedContentStaysLockedUntilPaid() {
        MainActivity main = openMain();
        HomeKm1Fragment km1 = currentPage(main);
        GridView grid = km1.cardFunction.findViewById(com.teldevio.jkskl.R.id.mFullGridView);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent next = Screens.nextStarted(2000);
        assertEquals(OpenVipActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(VipFeature.SIMPLIFY_500, next.getSerializableExtra("showType"));
        OpenVipActivity vip = (OpenVipActivity) Screens.follow(next);
        Screens.idle(1500);
        Screens.shoot(vip, "G_gate_500_unpaid");
        vip.finish();

        UserSession.saveVipInfo(userId, "2099-12-31", 13);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        next = Screens.nextStarted(2000);
        assertEquals(LearnActivity.class.getName(), next.getComponent().getClassName());
    }

    // ---- driving helpers ----

    private static MainActivity openMain() {
        Screens.start(SplashActivity.class, new Intent());
        Intent next = Screens.nextStarted(15000);
        assertNotNull(next);
        MainActivity main = (MainActivity) Screens.follow(next);
        Screens.idle(3000);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
        return main;
    }

    private static HomeKm1Fragment currentPage(MainActivity main) {
        HomeFragment home = (HomeFragment) main.findFragment(HomeFragment.class);
        return (HomeKm1Fragment) ((BaseViewPagerAdapter) home.viewPager.getAdapter()).getItem(home.viewPager.getCurrentItem());
    }

    private static Fragment child(BaseMainActivity main, String tag) {
        return main.findFragment(CenterFragment.class).getChildFragmentManager().findFragmentByTag(tag);
    }




    /** The hardware back key, which OpenVipActivity takes in onKeyDown. */
    private static void backKey(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Screens.idle(300);
    }

    /** The intent WeChat starts after a pay request (what its SDK's sending side builds). */
    private static Intent weixinPayAnswer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return Screens.weixinAnswer(resp, WXPayEntryActivity.class);
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        TextView tv = toast.getView().findViewById(com.welrotro.pldialog.R.id.toast_tv);
        return tv == null ? null : tv.getText().toString();
    }



}
