/*
 * Hosts a CarlWebView under an action bar, loads the URL from the launching intent and acts as the
 * view's WebViewListener for titles and share requests. startWebActivity launches it from the
 * application context, so it needs FLAG_ACTIVITY_NEW_TASK. Later intents delivered to onNewIntent
 * load into the same view. The back key goes back through page history and finishes only when none
 * is left. Sharing from the action bar or from the page builds a WeChat webpage message with the
 * app icon as thumbnail.
 */
package com.jk.module.library.ui.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.jk.module.library.BaseApp;
import com.jk.module.library.R;
import com.jk.module.library.common.view.BaseActivity;
import com.jk.module.library.ui.ViewActionBar;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util2.AppUtils;


public class WebActivity extends BaseActivity implements WebViewListener {

    private ViewActionBar actionBar;
    private CarlWebView webView;

    /**
     * Launches without the share button.
     */
    public static void openUrl(String url) {
        startWebActivity(url, false);
    }

    public static void startWebActivity(String url, boolean isShowShare) {
        Intent intent = new Intent(BaseApp.getAppContext(), WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShowShare", isShowShare);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApp.getAppContext().startActivity(intent);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        actionBar = findViewById(R.id.mViewActionBar);
        webView = findViewById(R.id.mCarlWebView);

        // 初始化 WebView
        initWebView();

        handleIntent(getIntent());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat count 0 makes holding back step only one page; the key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 点击返回按钮的时候判断有没有上一页
            if (webView.goBack()) {
                this.finish();
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Loads the new URL into the existing view; a share button set earlier stays even if the
        // new intent does not ask for it.
        handleIntent(intent);

        super.onNewIntent(intent);
    }
    
    private void handleIntent(Intent intent) {
        final String url = intent.getStringExtra("url");

        // 是否显示 【分享】
        if (intent.getBooleanExtra("isShowShare", false)) {
            actionBar.setBtnOptText("分享");
            actionBar.getBtnOptText().setTextColor(getResources().getColor(R.color.text_666, null));
            // Shares the URL from the intent, not the page currently shown, titled with the action
            // bar title.
            actionBar.setOnOptTxtListener(view -> shareCurrentPage(url, view));
        }

        // 设置Url
        webView.loadUrl(url);
    }

    private void initWebView() {
        // Runs before handleIntent in onCreate, so settings, clients and the activity are in place
        // before the first load.
        webView.setActivity(this);
        webView.setOnWebListener(this);

        // 监听：软键盘 弹起/收起
        webView.getViewTreeObserver().addOnGlobalLayoutListener(this::adjustScrollForKeyboard);
    }

    @Override
    public void onShare(String title, String content, String url) {
        // Share requests come from the bridge thread, so the SDK call is moved to the UI thread.
        runOnUiThread(()-> {
            shareWebpage(title, content, url);
        });
    }

    @Override
    public void onWebTitle(String title) {
        actionBar.setTitle(title);
    }

    private void shareCurrentPage(String shareUrl, View view) {
        String title = actionBar.getTitle();
        String content = "";

        sendWeChatShare(title, content, shareUrl);
    }

    private void adjustScrollForKeyboard() {
        Rect r = new Rect();

        // 获取可见区域 和 布局的大小
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int totalHeight = getWindow().getDecorView().getHeight();
        // E.g. decor height 2000 and visible bottom 1200 give a keyboard of 800; with the WebView
        // bottom at 1900, extra is 100, so scrollY is 700. With no keyboard the result is not
        // positive and is clamped to 0.
        int keyboardHeight = totalHeight - r.bottom;

        // 计算需要额外滚动的距离
        int extraScrollHeight = totalHeight - webView.getBottom();
        int scrollY = keyboardHeight - extraScrollHeight;
        scrollY = Math.max(scrollY, 0);

        // 滚动整个WebView
        webView.scrollTo(0, scrollY);
    }

    private void shareWebpage(String title, String content, String shareUrl) {
        sendWeChatShare(title, content, shareUrl);
    }

    // 分享（微信）
    private void sendWeChatShare(String title, String content, String shareUrl) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppUtils.getWeixinAppId());

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;

        if (!TextUtils.isEmpty(content)) {
            msg.description = content;
        }

        // Uses a bitmap of the launcher icon for the current app as the share thumbnail.
        int defaultIcon = BaseApp.isJkSklApp() ? R.mipmap.ic_launcher_r70_jkskl : R.mipmap.ic_launcher_r70_yqjk;
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), defaultIcon);
        msg.setThumbImage(icon);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Current time in milliseconds serves as the transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Sends to a chat session rather than to another scene.
        req.scene = SendMessageToWX.Req.WXSceneSession;

        api.sendReq(req);
    }

    /**
     * Started-page URLs are not used by this activity.
     */
    @Override
    public void onResultUrl(String url) {}
}
