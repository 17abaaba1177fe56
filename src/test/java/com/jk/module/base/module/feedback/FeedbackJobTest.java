/*
 * Exercises the feedback centre against the local test server. The first test writes a feedback
 * with a generated JPEG and checks that it comes back in the user's question list. It then checks
 * that its picture key is served over HTTP and that its thread shows the reply. The second test
 * seeds a feedback by direct POST, taps the reply's extra option and checks that the next
 * SplashActivity start goes straight to MainActivity. Both tests walk pages by following started
 * intents through Screens and wait on background work with waitUntil.
 */
package com.jk.module.base.module.feedback;

import static com.teldevio.jkskl.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jk.module.base.R;
import com.jk.module.base.module.feedback.view.ViewMineQuestion;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.teldevio.jkskl.Screens;
import com.teldevio.jkskl.main.MainActivity;
import com.teldevio.jkskl.main.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import app.api.AppConfig;
import app.api.BaseApi;
import app.api.UserAuthApi;
import app.dialog.MessageDialog;
import app.navigation.PageRoute;
import app.prefs.AppPrefs;

/**
 * I1-I3 and G10 against the stand-in: a feedback with a picture submitted from the feedback centre
 * comes back in "my questions", and its thread opens with the stand-in's reply; a reply's 关闭广告
 * button turns the splash ad off.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedbackJobTest {

    /**
     * Order matters: the user is registered before pages open, permissions are granted before the
     * picker, and the list is read only after the thanks dialog closes the input page.
     */
    @Test
    public void submittedFeedbackWithPictureComesBackInTheListAndItsThreadShowsTheReply() throws Exception {
        Screens.server();
        // the app's first start registers the user
        AppPrefs.setUserId(UserAuthApi.getOption("", false, 0, 0).getData().getUserInfo().getId_());
        // Granting the media permissions lets a tap on a picture slot go straight to the picker
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);

        CommLayoutActivityBase.startWithTitle(PageRoute.FEEDBACK_LIST, "帮助反馈");
        Activity list = Screens.follow(Screens.nextStarted(1000));
        Screens.idle(500);
        // The question list is a custom view found by class; the same instance is read again after
        // the input page closes.
        ViewMineQuestion mine = find(list.getWindow().getDecorView(), ViewMineQuestion.class);
        mine.findViewById(R.id.btn_new_feedback).performClick();
        Activity input = Screens.follow(Screens.nextStarted(1000));

        ViewGroup types = input.findViewById(R.id.mMultiLineRadioGroup);
        // Selects the feedback type by its label among the radio group's children.
        for (int i = 0; i < types.getChildCount(); i++) {
            if ("使用问题".contentEquals(((TextView) types.getChildAt(i)).getText())) types.getChildAt(i).performClick();
        }
        ((EditText) input.findViewById(R.id.et_input)).setText("第3题的图片显示不出来");
        input.findViewById(R.id.img_1).performClick();
        ShadowActivity shadowInput = shadowOf(input);
        ShadowActivity.IntentForResult pick = shadowInput.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Answers the picker with the file URI of the generated JPEG, as a user's choice would.
        shadowInput.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        View delete = input.findViewById(R.id.btn_img_1_del);
        // The slot's delete button shows once the picture is taken into the slot; up to 20 seconds
        // are allowed.
        waitUntil(() -> delete.getVisibility() == View.VISIBLE, 20000);
        Screens.shoot(input, "feedback_01_input");

        input.findViewById(R.id.btn_send).performClick();
        // Waits for the MessageDialog that confirms the send.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog, 20000);
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(Screens.shoot(thanks.getWindow().getDecorView(), "feedback_02_submitted").contains("提交成功"));
        thanks.dismiss();
        // Dismissing the thanks dialog is what finishes the input page.
        Screens.idle(100);
        assertTrue(input.isFinishing());

        LinearLayout rows = mine.findViewById(R.id.layout_main);
        // The list refreshes to exactly one row, the feedback just sent.
        waitUntil(() -> rows.getChildCount() == 1, 20000);
        List<String> listTexts = Screens.shoot(list, "feedback_03_list");
        assertTrue(listTexts.contains("第3题的图片显示不出来"));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.tv_new).getVisibility());   // the stand-in's reply is new

        // the picture went to the stand-in's OSS and is served back at its key
        String pics = BaseApi.getFeedback(0).getData().get(0).getPics_();
        assertTrue(pics, pics.startsWith("jk/feedback/"));
        // Fetches the picture at the OSS base path plus its key and expects a 200 with a non-empty
        // body.
        HttpURLConnection get = (HttpURLConnection) new URL(AppConfig.getOSSPath() + pics).openConnection();
        assertEquals(200, get.getResponseCode());
        assertTrue(get.getInputStream().readAllBytes().length > 0);

        rows.getChildAt(0).performClick();
        Activity chat = Screens.follow(Screens.nextStarted(1000));
        Screens.idle(1000);
        List<String> chatTexts = Screens.shoot(chat, "feedback_04_thread");
        assertTrue(chatTexts.contains("第3题的图片显示不出来"));
        assertTrue(chatTexts.toString(), chatTexts.stream().anyMatch(t -> t.startsWith("您好，您的反馈我们已经收到")));
        // One picture view in the thread for the one picture sent.
        assertEquals(1, ((ViewGroup) chat.findViewById(R.id.layout_pics)).getChildCount());
    }

    /**
     * Seeds the feedback with a direct POST instead of the input page, then follows the list, the
     * thread and the reply's extra button.
     */
    @Test
    public void g10_theSupportReplysAdButtonTurnsTheSplashAdOffForTheNextStart() {
        Screens.server();
        Screens.clearData();
        // a user registered four days ago, so the splash would ask for an ad, tells support about the ads
        String userId = Screens.returningUser();
        Screens.registeredHoursAgo(userId, 100);
        Screens.post("apiBase.php", "jkBase.addFeedback", "userId", userId, "parentId", "0", "type", "其他", "message", "开屏广告太多了");

        CommLayoutActivityBase.startWithTitle(PageRoute.FEEDBACK_LIST, "帮助反馈");
        Activity list = Screens.follow(Screens.nextStarted(1000));
        LinearLayout rows = list.findViewById(R.id.layout_main);
        // Waits up to 5 seconds for the seeded feedback to show as the single row.
        waitUntil(() -> rows.getChildCount() == 1, 5000);
        rows.getChildAt(0).performClick();
        Activity chat = Screens.follow(Screens.nextStarted(1000));
        Screens.idle(1000);
        assertTrue(Screens.shoot(chat, "G10_reply_ad_button").contains("关闭广告"));
        chat.findViewById(R.id.btn_extra_option).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null, 5000);
        // The toast uses a custom layout, so its text is read from toast_tv in the toast's view.
        assertEquals("广告已禁用", ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.welrotro.pldialog.R.id.toast_tv)).getText().toString());

        // the next cold start shows neither the splash image nor an ad
        SplashActivity splash = Screens.start(SplashActivity.class, new Intent());
        // The splash must start MainActivity within 3 seconds.
        Intent next = Screens.nextStarted(3000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(splash.findViewById(R.id.splash_container));
    }

    /**
     * Writes a 400×300 solid-colour JPEG at quality 90 into the app cache as shot.jpg, replacing
     * any earlier one, so the picker has a real image file to return.
     */
    private static File picture() throws Exception {
        Bitmap bmp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.rgb(60, 140, 220));
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /**
     * Depth-first search for the first view that is an instance of the class, the root included;
     * null if the tree has none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

}
