/*
 * Robolectric tests that walk a user through applying to be a partner and then through each
 * partner screen, checking what each one shows and saving a screenshot of it. Before each test,
 * setUp resets the data shared with earlier tests: the app's stores, CoachPrefs and DialogX's
 * statics. It then creates a new server user whose id every test uses. A test seeds the server
 * with direct post calls, starts the app at SplashActivity, and goes from screen to screen by
 * taking each started intent and launching it. openSpread, openCard and openTool put a test at the
 * partner main screen or at a page one grid tap away from it. tap, toastText and texts read back
 * what the user would see.
 */
package com.teldevio.jkskl.proxy;

import static com.teldevio.jkskl.Screens.until;
import static com.teldevio.jkskl.Screens.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.content.Intent;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.jk.module.base.module.main.BaseMainActivity;
import com.jk.module.coach.ui.award.AWCreateActivity;
import com.jk.module.coach.model.BeanCertificateHis;
import com.jk.module.coach.model.BeanCertificateTemplate;
import com.jk.module.coach.model.BeanTemplateAttr;
import com.jk.module.coach.view.AWViewCoachInfo;
import com.jk.module.coach.view.AWViewContentInfo;
import com.jk.module.coach.ui.base.CertHistoryActivity;
import com.jk.module.coach.ui.base.CertShareActivity;
import com.jk.module.coach.ui.diploma.DCCreateActivity;
import com.jk.module.coach.ui.entrynotice.ENCreateActivity;
import com.jk.module.coach.ui.article.ARListActivity;
import com.jk.module.library.common.view.FullListView;
import com.jk.module.library.ui.ViewActionBar;
import com.jk.module.library.ui.ViewButtonLine;
import com.jk.module.library.ui.web.WebActivity;
import com.jk.module.proxy.model.BeanProfitTotal;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.Screens;
import com.teldevio.jkskl.main.CommLayoutActivity;
import com.teldevio.jkskl.main.MainActivity;
import com.teldevio.jkskl.main.MainActivitySpread;
import com.teldevio.jkskl.main.SplashActivity;
import com.teldevio.jkskl.proxy.ui.ActivityPosterPreview;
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
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.certificate.CoachPrefs;
import app.navigation.PageRoute;
import app.dialog.MessageDialog;
import app.prefs.AppPrefs;
import app.prefs.LearnPrefs;
import app.prefs.UserPrefs;
import app.user.CacheCleaner;
import app.util2.AppHelper;
import app.util2.AppUtils;
import app.util2.BusEvent;
import app.util2.ViewBitmapUtils;

/**
 * Partner jobs (J and K): the apply flow, then each tool a partner reaches from the spread
 * main and its tabs, against the stand-in server; a PNG of each screen lands in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PartnerJobsTest {

    /**
     * Set anew by every setUp, so each test starts from its own server user; openSpread and the
     * tests send it with their server calls.
     */
    private String userId;

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Must run before clearData and before any activity starts, because its first call sets
        // the app.server property that points the app at the local server; later calls return the
        // same server.
        Screens.server();
        Screens.clearData();
        // Screens.clearData leaves CoachPrefs alone, so without this a coach name saved by one
        // test (k6, j1) would show up in the next one.
        CoachPrefs.instance.edit().clear().commit();
        // DialogX keeps the last test's activity and dialogs in statics: it follows this test's activities afresh
        for (String name : new String[]{"activityWeakReference", "runningDialogList"}) {
            // Failed lookups are not caught here; they propagate out of setUp, so a renamed
            // DialogX field fails the test rather than leaving old state behind.
            Field field = BaseDialog.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Runs after the statics are nulled, so DialogX binds to this test's application.
        BaseDialog.init(RuntimeEnvironment.getApplication());
        // A returning user the server knows.
        userId = Screens.returningUser();
    }

    @Test
    public void k1_applyFromMineThenApprovedOpensTheSpreadMain() {
        // Signed in with a phone (the apply row asks for one).
        post("apiBase.php", "jkBase.bindPhone", "userId", userId, "phone", "19900000005", "code", "123456");
        // The user has not applied yet, so the splash must lead to the ordinary main screen, not
        // the partner one.
        MainActivity main = (MainActivity) openFromSplash(MainActivity.class);
        tap(main.findViewById(R.id.navigation_mine));
        View row = main.findViewById(R.id.button_line_seventh);
        assertEquals(View.VISIBLE, row.getVisibility());

        // The local follow also checks that the intent opens CommLayoutActivity with the
        // apply-tips route as showType.
        Activity tips = follow(tapForNext(row), PageRoute.PROXY_APPLY_TIPS);
        View apply = tips.findViewById(R.id.apply_btn);
        assertEquals(View.VISIBLE, apply.getVisibility());
        // Before any application has been sent, the status block stays hidden and only the apply
        // button shows.
        assertEquals(View.GONE, tips.findViewById(R.id.status_layout).getVisibility());
        Screens.shoot(tips, "K1_apply_tips");
        tap(apply);
        // until returns false on timeout rather than throwing, so assertTrue is what turns a
        // dialog that never appeared into a failure.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing(), 3000));
        Screens.shoot(tips, "K1_apply_submitted");
        // Closed so the confirmation no longer covers the page; the title check below waits for
        // the page itself.
        ShadowDialog.getLatestDialog().dismiss();
        // The title reads 审核中 once the page shows the submitted application as pending.
        assertTrue(until(() -> "审核中".equals(text(tips, R.id.title_text)), 3000));
        assertEquals(View.GONE, apply.getVisibility());
        Screens.shoot(tips, "K1_apply_pending");
        // Finished so the second tap on the row opens a new page that reads the status again.
        tips.finish();

        // Opening the page again reads the status: the stand-in's review has approved it.
        Activity again = follow(tapForNext(row), PageRoute.PROXY_APPLY_TIPS);
        // The page closes itself once it reads the approval, and it stores the coach id checked
        // next.
        assertTrue(until(again::isFinishing, 3000));
        assertFalse(UserPrefs.getCoachId().isEmpty());
        // The main gives way to the spread main, and the success page opens above it.
        Intent succIntent = Screens.nextStarted(2000);
        Intent spread = Screens.nextStarted(2000);
        assertNotNull(spread);
        assertEquals(MainActivitySpread.class.getName(), spread.getComponent().getClassName());
        Activity succ = follow(succIntent, PageRoute.PROXY_APPLY_SUCC);
        Screens.shoot(succ, "K1_apply_succ");
        // The ordinary main screen closes once the partner main replaces it.
        assertTrue(main.isFinishing());
    }

    @Test
    public void k2_spreadHomeListsArticlesAndAllOpensTheArticleList() {
        MainActivitySpread spread = openSpread();
        // The home fragment's list fills only after the server answers, hence the wait on its
        // adapter.
        SPFragmentHome home = (SPFragmentHome) spread.findFragment(SPFragmentHome.class);
        FullListView list = home.listView;
        assertTrue(until(() -> list.getAdapter() != null, 3000));
        // The server returns five articles, and the home list shows all five rows.
        assertEquals(5, list.getAdapter().getCount());
        Screens.shoot(spread, "K2_spread_home");

        Activity all = Screens.follow(tapForNext(home.getView().findViewById(R.id.jkTextViewAll)));
        assertTrue(all instanceof ARListActivity);
        // tv_title exists only once the first article row has been laid out.
        assertTrue(until(() -> all.findViewById(R.id.tv_title) != null, 3000));
        Screens.shoot(all, "J6_article_list");
        // findViewById returns the first row's layout, so this opens the first article.
        Intent web = tapForNext(all.findViewById(R.id.layout));
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The URL is also the failure message, so a mismatch shows the whole address; it must end
        // with the coach id the approval stored.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith("?cid=" + UserPrefs.getCoachId()));
    }

    @Test
    public void k3_statisticsOnMineAndWithdrawIsRefused() {
        CacheCleaner.clearAll();   // the partner's first start, before any guide was shown
        MainActivitySpread spread = openSpread();
        // the first start's guide lights up the 推广 tab over the page; a tap there leaves it
        Screens.idle(500);
        // The guide is a DialogX dialog, so it is listed among the running dialogs while it shows.
        assertFalse(BaseDialog.getRunningDialogList().isEmpty());
        Screens.shoot(spread, "K3_spread_guide");
        // touch dispatches through the decor view, so the guide lying over the tab gets the tap;
        // performClick would skip it.
        Screens.touch(spread, spread.findViewById(R.id.navigation_spread_home));
        assertTrue(BaseDialog.getRunningDialogList().isEmpty());
        tap(spread.findViewById(R.id.navigation_spread_mine));
        // Waits for the mine tab's own guide before the screenshot.
        Screens.idle(1000);
        // the 我的 tab's first visit lights up the statistics the same way
        View statistics = spread.findViewById(R.id.mViewProxyStat);
        Screens.shoot(spread, "K3_spread_mine_guide");
        // Same as the tab: the touch at the statistics block is what dismisses this guide.
        Screens.touch(spread, statistics);
        assertTrue(BaseDialog.getRunningDialogList().isEmpty());
        TextView balance = spread.findViewById(R.id.balanceText);
        // A new partner has earned nothing, so the balance reads 0.
        assertEquals("0", balance.getText().toString());
        Screens.shoot(spread, "K3_spread_mine_stats");
        tap(spread.findViewById(R.id.tv_withdraw));
        // The local tap reset the toasts just before the click, so this toast can only come from
        // the withdraw tap.
        assertEquals("没有余额可提现哟~", toastText());

        // A balance on the profit page posts 1201 to the spread home, which opens the withdraw page.
        tap(spread.findViewById(R.id.navigation_spread_home));
        // An event carrying a balance of 50, the same kind the profit page posts.
        BeanProfitTotal total = new BeanProfitTotal();
        total.setBalance(50);
        BusEvent.postData(1201, total);
        // The spread home receives event 1201 and starts the WeChat withdraw page, which follow
        // checks by route.
        Activity withdraw = follow(Screens.nextStarted(2000), PageRoute.PROXY_WITHDRAW_WX);
        Screens.idle(1000);
        // Removing ".00" makes both "￥50" and "￥50.00" match "￥50".
        assertEquals("未提现的余额￥50", text(withdraw, R.id.jkTvBalance).replace(".00", ""));
        Screens.shoot(withdraw, "K3_withdraw");
        // Not bound to WeChat: the submit waits for the binding.
        assertFalse(withdraw.findViewById(R.id.jkBtnSubmit).isEnabled());
    }

    @Test
    public void k4_myStudentsListsTheLearnersJoinedToThePartner() throws IOException {
        // Apply and read the status directly on the server; the status answer carries the coach id
        // the learners are joined to.
        post("apiCoach.php", "jkCoach.applyProxy", "userId", userId);
        String coachId = post("apiCoach.php", "jkCoach.applyProxyStatus", "userId", userId).getJSONObject("data").getString("coachId");
        // two learners of the app the back office joined to the partner, and a visitor of the partner's spread page in WeChat
        for (String name : new String[]{"李同学", "王同学"}) {
            // A new server user, created the same way returningUser creates one.
            String learner = post("apiBase2.php", "e37f0136aa3ffaf1").getJSONObject("data").getJSONObject("userInfo").getString("id_");
            // Gives the learner the name the list is expected to show.
            post("apiBase2.php", "b5922f1add5dacf3", "userId", learner, "nick_name_", name);
            // The admin call links the learner to this partner through studentOf.
            post("admin.php", "admin.updateUser", "userId", learner, "studentOf", coachId);
        }
        // A plain GET on the partner's page with this coach id, as a WeChat visitor would open it.
        HttpURLConnection visit = (HttpURLConnection) new URL(Screens.server().baseUrl() + "s.php?id=" + coachId + "&code=wx01").openConnection();
        // Reading the response code is what sends the request; 200 means the visit was recorded
        // before the page opens.
        assertEquals(200, visit.getResponseCode());

        // Item 4 of the partner grid opens My Students.
        Activity page = openCard(R.id.mCardFunctionProxy, 4, PageRoute.PROXY_MY_STUDENT);
        // texts ends each text with '|', so "微信用户|" matches a whole label and not part of a longer
        // one.
        assertTrue(until(() -> texts(page).contains("微信用户|"), 3000));
        String shown = texts(page);
        Screens.shoot(page, "K4_my_students");
        // If a name is missing its indexOf is -1, so both comparisons fail; the expected order is
        // the visitor, then 王同学, then 李同学.
        assertTrue(shown, shown.indexOf("微信用户|") < shown.indexOf("王同学|") && shown.indexOf("王同学|") < shown.indexOf("李同学|"));
        // With a limit of -1, split keeps trailing empties, so the count is length minus one:
        // "a已安装b已安装" gives ["a","b",""], so 2.
        assertEquals(2, shown.split("已安装", -1).length - 1);   // the two learners have the app, the visitor not yet
        // None of the three has paid.
        assertEquals(3, shown.split("未支付", -1).length - 1);
    }

    @Test
    public void k5_myProfitShowsTotalsAndNoBalanceToWithdraw() {
        // Item 5 opens My Profit.
        Activity page = openCard(R.id.mCardFunctionProxy, 5, PageRoute.PROXY_MY_PROFIT);
        // A new partner has no earnings, so the page shows its empty text.
        assertTrue(until(() -> texts(page).contains("暂时还没有收益哟"), 3000));
        Screens.shoot(page, "K5_my_profit");
        assertOptionReads(page);
        // The action bar's option is withdraw; with no balance it is refused with the same toast
        // as on the mine tab.
        tap(((ViewActionBar) page.findViewById(R.id.mViewActionBar)).getBtnOptText());
        assertEquals("没有余额可提现哟~", toastText());
    }

    @Test
    public void k6_myQrCodeEditsTheNameAndSavesTheImage() {
        // Item 3 opens My QR Code.
        Activity page = openCard(R.id.mCardFunctionProxy, 3, PageRoute.PROXY_MY_QRCODE);
        // The first row opens the dialog for entering the name.
        tap(page.findViewById(R.id.button_line_first));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("张教练");
        // Confirming must update both the page title and the stored coach name.
        tap(input.findViewById(R.id.btn_confirm));
        assertEquals("张教练", text(page, R.id.title_text));
        assertEquals("张教练", CoachPrefs.getCoachName());
        Screens.shoot(page, "K6_my_qrcode");

        // The action bar's option saves the QR image.
        tap(((CommLayoutActivity) page).getViewActionBar().getBtnOptText());
        // from Android 10 on the image goes through MediaStore, so no storage permission is asked
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("已保存", toastText());
    }

    @Test
    public void k8_posterListOpensThePreview() {
        // Item 2 opens the poster list; save_img exists only once a poster row is shown.
        Activity page = openCard(R.id.mCardFunctionProxy, 2, PageRoute.PROXY_POSTER_LIST);
        assertTrue(until(() -> page.findViewById(R.id.save_img) != null, 3000));
        Screens.shoot(page, "K8_poster_list");
        // Tapping the first poster's save image opens the preview rather than saving right away.
        Intent next = tapForNext(page.findViewById(R.id.save_img));
        assertEquals(ActivityPosterPreview.class.getName(), next.getComponent().getClassName());
        Activity preview = Screens.follow(next);
        // Gives the preview time to load its image before the shot.
        Screens.idle(1500);
        Screens.shoot(preview, "K8_poster_preview");
    }

    @Test
    public void k9_customerServiceListsTheHelpTheStandInSent() {
        // Item 6 opens customer service.
        Activity page = openCard(R.id.mCardFunctionProxy, 6, PageRoute.PROXY_KF);
        Screens.idle(1500);
        // Screenshot texts joined with '|' so the checks below can search a single string.
        String shown = String.join("|", Screens.shoot(page, "K9_kf"));
        // grouped under their titles, numbered within each group
        String group = "";
        // Numbering restarts at 1 in each group, so seq resets whenever the group title changes.
        int seq = 0;
        // The same help list the page loads, read here in server order.
        for (Object o : post("apiBase.php", "jkBase.getCommonHelp", "userId", userId).getJSONArray("data")) {
            JSONObject help = (JSONObject) o;
            // Groups are detected by a change from the previous item, so consecutive items with
            // one title count as one group.
            if (!group.equals(help.getString("group_title_"))) {
                group = help.getString("group_title_");
                seq = 0;
                assertTrue(shown, shown.contains(group));
            }
            // The page numbers items within a group, so the second item shows as "2、" followed by
            // its title.
            assertTrue(shown, shown.contains(++seq + "、" + help.getString("title_")));
        }
    }

    @Test
    public void j1_awardIsDrawnOnItsTemplateAndShared() throws IOException {
        // the partner's details, as filled in on their QR-code page
        CoachPrefs.setCoachName("张教练");
        // These CoachPrefs values are what the award puts on the coach's lines.
        CoachPrefs.setCoachPhone("13900000000");
        CoachPrefs.setCoachSchool("阳光驾校");
        // Tool 1 must open the award form.
        Activity create = openTool(1, AWCreateActivity.class);
        ((EditText) create.findViewById(R.id.step1_names)).setText("李小明");
        tap(create.findViewById(R.id.step1_rb_km3));
        // The longest compliment makes the student block as tall as it can get, for the overlap
        // check below.
        pick(create, create.findViewById(R.id.vbl_compliment), true);   // the longest compliment the app offers
        // The first entry in the awarded-title menu.
        pick(create, create.findViewById(R.id.vbl_awarded), false);
        Screens.shoot(create, "J1_award_form");
        // The action bar option text must not be white on a light bar.
        assertOptionReads(create);
        // Submitting starts the share page once the image is made.
        tap(create.findViewById(R.id.btn_bottom_ok));
        Activity share = followShare("J1_award_share");
        BeanCertificateHis created = createdOn(share);
        assertEquals("李小明", created.getStudent_name_());
        // Copies the generated image next to the screenshots so it can be looked at.
        Files.copy(Paths.get(created.getLocalSavePath()), Paths.get("target/screens/J1_award_image.png"), StandardCopyOption.REPLACE_EXISTING);
        // The QR code decoded from the saved image must hold the app's server URL.
        assertEquals(AppHelper.getServerUrl(), qrText(created.getLocalSavePath()));

        // the parts as the app draws them on the template (the student's block, the coach's lines, the QR code) lie inside the image and apart
        BeanCertificateTemplate template = post("apiCoach.php", "jkCoach.certificate.getTemplate", "type_", "3").getJSONArray("data").getObject(0, BeanCertificateTemplate.class);
        // The block is rebuilt from the texts the form rows show, so it lays out as it did on the
        // image.
        AWViewContentInfo block = new AWViewContentInfo(create, template);
        block.setName("李小明");
        block.setContent("恭喜您通过了科目三考试，" + ((ViewButtonLine) create.findViewById(R.id.vbl_compliment)).getTextDesc() + "，特此授予您：");
        block.setAwarded(((ViewButtonLine) create.findViewById(R.id.vbl_awarded)).getTextDesc());
        BeanTemplateAttr qr = template.getAttrQrcode();
        // The QR code's square on the template: at x 100, y 200 with size 150 it is Rect(100, 200,
        // 250, 350).
        List<Rect> parts = new ArrayList<>(List.of(new Rect(qr.getAxisX(), qr.getAxisY(), qr.getAxisX() + qr.getSize(), qr.getAxisY() + qr.getSize())));
        // Each part is offset by its template position, so all rectangles are in template pixels.
        addParts(block, template.getAttrStuName(), parts);
        addParts(new AWViewCoachInfo(create, template), template.getAttrCoachName(), parts);
        // Every part must lie inside the template's pixel size.
        for (Rect part : parts) {
            assertTrue(part + " outside", new Rect(0, 0, template.getPixelW(), template.getPixelH()).contains(part));
            for (Rect other : parts) {
                // part == other skips comparing a part with itself; Rect.intersects counts only
                // real overlap, so parts that merely touch at an edge pass.
                assertTrue(part + " on " + other, part == other || !Rect.intersects(part, other));
            }
        }
    }

    @Test
    public void j2_diplomaCreatedComesBackInTheHistory() {
        // Tool 2 must open the diploma form.
        Activity create = openTool(2, DCCreateActivity.class);
        // an earlier diploma of this month, so the history has two rows under one month
        post("apiCoach.php", "jkCoach.certificate.create", "coachId", UserPrefs.getCoachId(), "stuName", "王小红", "ossUrl", "jk/static/img/dc.png", "type", "2");
        // A null school skips the empty-school check in createCertificate.
        createCertificate(create, "李小明", null);
        Activity share = followShare("J2_diploma_share");
        // The certificate carries the partner's QR code: the share address with their coach id.
        BeanCertificateHis created = createdOn(share);
        // The share intent's first certificate is the one just made.
        assertEquals("李小明", created.getStudent_name_());
        assertEquals(AppHelper.getServerUrl(), qrText(created.getLocalSavePath()));

        // J5: save the certificate to the gallery.
        tap(share.findViewById(R.id.btn_download));
        // The download button saves to the gallery and confirms with a toast.
        assertEquals("已保存", toastText());
        // Closing the share page puts the diploma form back on top for the history button.
        share.finish();

        // J4: the history lists it.
        Activity history = Screens.follow(tapForNext(((DCCreateActivity) create).actionBar.getBtnOptText()));
        // The form's action bar option opens the history.
        assertTrue(history instanceof CertHistoryActivity);
        // The footer text shows once all history rows are loaded.
        assertTrue(until(() -> texts(history).contains("没有更多了"), 3000));
        Screens.shoot(history, "J4_diploma_history_grid");
        // The option switches the history from grid to list mode.
        tap(((CertHistoryActivity) history).actionBar.getBtnOptText());   // list mode names the students
        assertTrue(until(() -> texts(history).contains("李小明"), 3000));
        Screens.shoot(history, "J4_diploma_history_list");
        // Both diplomas fall in this month, so its header must appear exactly once.
        String month = ((TextView) history.findViewById(R.id.month)).getText().toString();
        // Collections.frequency counts only whole texts equal to the month; texts is the failure
        // message.
        assertEquals(texts(history), 1, Collections.frequency(Arrays.asList(texts(history).split("\\|")), month));
        // The share and delete buttons in the first row must be drawn differently.
        Screens.assertTellApart(history.findViewById(R.id.btn_share), history.findViewById(R.id.btn_delete));

        // Delete on the first row; the check below expects 李小明's row to go.
        tap(history.findViewById(R.id.btn_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screens.shoot(history, "J4_delete_confirm");
        // Confirming deletes on the server, and the list reloads without the name.
        tap(confirm.findViewById(R.id.btn_confirm));
        assertTrue(until(() -> !texts(history).contains("李小明"), 3000));
    }

    @Test
    public void j3_entryNoticeNeedsTheSchoolThenIsCreated() {
        // Tool 0 must open the entry-notice form.
        Activity create = openTool(0, ENCreateActivity.class);
        // With a school given, createCertificate first checks the refusal with an empty school,
        // then creates the notice.
        createCertificate(create, "王小红", "阳光驾校");
        followShare("J3_entry_notice_share");
    }

    // ---- driving helpers ----

    /** The share page the app opens for a certificate just created, once its image has come. */
    private static Activity followShare(String shot) {
        // Five seconds because the page starts only after the certificate image is made.
        Activity share = Screens.follow(Screens.nextStarted(5000));
        assertTrue(share instanceof CertShareActivity);
        // The page's layout and image need time before its size is checked.
        Screens.idle(1000);
        Screens.shoot(share, shot);
        // the certificate is as wide as the height the page gives it implies: the screen less 36dp each side
        assertEquals(share.getResources().getDisplayMetrics().widthPixels - 2 * AppUtils.dipToPx(36), share.findViewById(R.id.template).getWidth());
        // Returned for the tests that read the created certificate from its intent.
        return share;
    }

    private static BeanCertificateHis createdOn(Activity share) {
        // "datas" holds a list of certificates; the one just made is the first.
        return (BeanCertificateHis) ((List<?>) share.getIntent().getSerializableExtra("datas")).get(0);
    }

    /**
     * Fills the create form and submits it; the caller's followShare waits for the share page that
     * this starts.
     */
    private void createCertificate(Activity create, String student, String school) {
        // The form's template pager fills only after the server answers, so nothing is checked
        // before its adapter is set.
        assertTrue(until(() -> ((RecyclerView.Adapter<?>) ((androidx.viewpager2.widget.ViewPager2) create.findViewById(R.id.mViewPager)).getAdapter()) != null, 3000));
        // Named after the form's class, for example DCCreateActivity_form.
        Screens.shoot(create, create.getClass().getSimpleName() + "_form");
        assertOptionReads(create);
        ((EditText) create.findViewById(R.id.et_input_name)).setText(student);
        ((EditText) create.findViewById(R.id.et_input_coach)).setText("张教练");
        ((EditText) create.findViewById(R.id.et_input_phone)).setText("13900000000");
        // With a school, the form must first refuse an empty one.
        if (school != null) {
            ((EditText) create.findViewById(R.id.et_input_school)).setText("");
            // Submitting with an empty school must only show a toast.
            tap(create.findViewById(R.id.btn_bottom_create));
            assertEquals("请输入驾校名称", toastText());
            // refused: nothing was sent, the stand-in holds no notice
            assertNull(Screens.nextStarted(1000));
            // The server holds no entry notice (type 1) for this partner, so nothing was created.
            assertTrue(post("apiCoach.php", "jkCoach.certificate.query", "type", "1", "coachId", UserPrefs.getCoachId()).getJSONArray("data").isEmpty());
            ((EditText) create.findViewById(R.id.et_input_school)).setText(school);
        }
        // A bare click, with no toast reset or wait, since the caller waits for the started share
        // page.
        create.findViewById(R.id.btn_bottom_create).performClick();
    }

    /** The user opens the menu of a form row and taps its first entry, or its longest (DialogX draws the menu in the window). */
    private static void pick(Activity activity, View row, boolean longest) {
        // Tapping the row opens the DialogX menu of its choices.
        tap(row);
        // A one-element array, so the lambda below can store the menu view it finds.
        View[] menu = new View[1];
        assertTrue(until(() -> {
            List<BaseDialog> menus = BaseDialog.getRunningDialogList();
            // The newest running dialog is the menu just opened; an empty list means it has not
            // shown yet.
            menu[0] = menus.isEmpty() ? null : menus.get(menus.size() - 1).getDialogView();
            // The menu counts as ready only once its list has rows laid out.
            return menu[0] != null && listIn(menu[0]) != null && listIn(menu[0]).getChildCount() > 0;
        }, 3000));
        Screens.idle(1000);   // the menu has slid in
        // Read again after the slide-in, when the rows are at their final places.
        ListView list = listIn(menu[0]);
        int at = 0;
        // Keeps the first longest entry: for text lengths 4, 9, 9 it picks index 1; without
        // longest it stays 0.
        for (int i = 1; longest && i < list.getCount(); i++) {
            at = list.getItemAtPosition(i).toString().length() > list.getItemAtPosition(at).toString().length() ? i : at;
        }
        // Child views are indexed from the first visible row, so the adapter position is shifted
        // by it; the touch goes through the window, where DialogX draws the menu.
        Screens.touch(activity, list.getChildAt(at - list.getFirstVisiblePosition()));
        // Lets the menu close and the row take the choice.
        Screens.idle(1000);
    }

    /** Each part of a block drawn at its template place: its views, a text as wide as its lines. */
    private static void addParts(ViewGroup block, BeanTemplateAttr place, List<Rect> parts) {
        // The block goes through the same bitmap helper the app uses; the child bounds read below
        // are read only after it.
        ViewBitmapUtils.fromView(block);
        ViewGroup views = (ViewGroup) block.getChildAt(0);   // the layout it inflated
        for (int i = 0; i < views.getChildCount(); i++) {
            View view = views.getChildAt(i);
            // The child's bounds inside the block.
            Rect part = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            // A text view may be wider than its text, so its part is narrowed to the widest line.
            if (view instanceof TextView) {
                Layout text = ((TextView) view).getLayout();
                float width = 0;
                for (int line = 0; line < text.getLineCount(); line++) {
                    width = Math.max(width, text.getLineRight(line));
                }
                // For lines ending at 120.3 and 98 with 4 px padding each side, the right edge is
                // left + 4 + 121 + 4.
                part.right = part.left + view.getPaddingLeft() + (int) Math.ceil(width) + view.getPaddingRight();
            }
            // Moves the part from block coordinates to its place on the template.
            part.offset(place.getAxisX(), place.getAxisY());
            parts.add(part);
        }
    }

    /** The white option text of the page's action bar reads: the bar beside the text is dark enough. */
    private static void assertOptionReads(Activity page) {
        // The whole window as drawn, sampled below beside the option text.
        Bitmap shot = Screens.drawn(page.getWindow().getDecorView());
        TextView option = ((ViewActionBar) page.findViewById(R.id.mViewActionBar)).getBtnOptText();
        int[] at = new int[2];
        // Window coordinates, the same frame as the drawn decor view.
        option.getLocationInWindow(at);
        // The check applies only to a shown option that is pure white.
        assertTrue(option.isShown() && option.getCurrentTextColor() == Color.WHITE);
        // A pixel 2 px inside the option's left edge at mid-height is taken as the bar behind the
        // text; its luminance must be under 0.5.
        assertTrue("white on white", Color.luminance(shot.getPixel(at[0] + 2, at[1] + option.getHeight() / 2)) < 0.5f);
    }

    /**
     * Depth-first search in child order: returns the view itself if it is a ListView, else the
     * first ListView found below it, or null.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The instanceof test stops the loop at once for views that have no children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the QR code drawn on a saved certificate image. */
    private static String qrText(String path) {
        // decodeFile gives null for a missing or unreadable file, and the path is then the failure
        // message.
        Bitmap bmp = BitmapFactory.decodeFile(path);
        assertNotNull(path, bmp);
        // Row-major ARGB pixels, as RGBLuminanceSource expects them.
        int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        try {
            // ZXing tries its formats on the binarized image and returns the text of the first
            // code it finds.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), pixels)))).getText();
        } catch (NotFoundException e) {
            // An image without a readable code fails with its path.
            throw new AssertionError("no QR code on " + path);
        }
    }

    /** A partner (the stand-in's review approved their application) at the spread main. */
    private MainActivitySpread openSpread() {
        // Both calls go straight to the server, not through the app's apply page.
        post("apiCoach.php", "jkCoach.applyProxy", "userId", userId);
        post("apiCoach.php", "jkCoach.applyProxyStatus", "userId", userId);
        // After the approval, the splash must lead to the partner main.
        return (MainActivitySpread) openFromSplash(MainActivitySpread.class);
    }

    private Activity openCard(int cardId, int position, PageRoute route) {
        MainActivitySpread spread = openSpread();
        GridView grid = spread.findViewById(cardId).findViewById(R.id.mFullGridView);
        // Passes the child view, its position and the position as id, as a user's tap on that cell
        // would.
        grid.performItemClick(grid.getChildAt(position), position, position);
        // The card pages all open in CommLayoutActivity, so follow checks the route.
        Activity page = follow(Screens.nextStarted(2000), route);
        // Gives the page time for its first server answer.
        Screens.idle(1000);
        return page;
    }

    private Activity openTool(int position, Class<? extends Activity> type) {
        MainActivitySpread spread = openSpread();
        GridView grid = spread.findViewById(R.id.mCardFunctionTools).findViewById(R.id.mFullGridView);
        // Tools open their own activity classes, so the class is checked here instead of a route.
        grid.performItemClick(grid.getChildAt(position), position, position);
        Intent next = Screens.nextStarted(2000);
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        Activity page = Screens.follow(next);
        // Tool forms take longer to load their templates than card pages.
        Screens.idle(1500);
        return page;
    }

    private static BaseMainActivity openFromSplash(Class<? extends Activity> expected) {
        Screens.start(SplashActivity.class, new Intent());
        // Up to 15 seconds, since the splash waits on its own timing and on server calls before it
        // starts the next screen.
        Intent next = Screens.nextStarted(15000);
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Both main screens are BaseMainActivity, so one cast serves k1 and the partner tests.
        BaseMainActivity main = (BaseMainActivity) Screens.follow(next);
        Screens.idle(3000);
        // Drains every intent started during start-up, so later nextStarted calls see only what
        // the test's own taps start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the start-up chain's own prompts are not followed here
        }
        return main;
    }

    private static Activity follow(Intent next, PageRoute route) {
        // Fails if no screen was started.
        assertNotNull(next);
        assertEquals(CommLayoutActivity.class.getName(), next.getComponent().getClassName());
        // The route travels as the showType extra, so one activity class serves many pages.
        assertEquals(route, next.getSerializableExtra("showType"));
        Activity page = Screens.follow(next);
        // Gives the page time for its first server answer.
        Screens.idle(1000);
        return page;
    }

    private static void tap(View view) {
        assertNotNull(view);
        // Reset before the click, so toastText reads only a toast this tap caused.
        ShadowToast.reset();
        view.performClick();
        // Lets background work and the main looper run after the click.
        Screens.idle(500);
    }

    private static Intent tapForNext(View view) {
        // Unlike Screens.tapForNext, this fails through assertNotNull, with no message.
        assertNotNull(view);
        view.performClick();
        Intent next = Screens.nextStarted(2000);
        // The intent is only returned, not launched; the caller follows it.
        assertNotNull(next);
        return next;
    }

    private static String text(Activity activity, int id) {
        // Throws if the id is missing or the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts the activity shows (its views, or a dialog over it). */
    private static String texts(Activity activity) {
        // Every shown TextView's text followed by '|', empty ones included, in view-tree order.
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden or gone view leaves out its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The latest toast's text, plain or PLToast's own view, waiting for a background save to end. */
    private static String toastText() {
        // The result is ignored here; assertNotNull below reports the timeout.
        until(() -> ShadowToast.getLatestToast() != null, 3000);
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        // No plain text means the toast uses its own view, read from toast_tv.
        if (ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        // The text of the toast's own view.
        return ((TextView) toast.getView().findViewById(R.id.toast_tv)).getText().toString();
    }

}
