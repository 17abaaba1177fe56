/*
 * Wraps a WebView with a progress bar and a retry button, configures it in setActivity and loads
 * pages through loadUrl. The WebChromeClient and WebViewClient fields send page progress, titles
 * and load errors to the bar, the button and an optional WebViewListener. They also replace
 * JavaScript alert, confirm and prompt with app toasts and dialogs. Pages call the JsBridge
 * methods under the name CarlWebApi, and its load and reload requests go through a main-looper
 * Handler because bridge calls arrive on a background thread. The url field holds the last
 * requested or started http page, and the retry button loads it again.
 */
package com.jk.module.library.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.library.R;
import com.welrotro.pldialog.PLDialogInput;
import com.welrotro.pldialog.PLDialogPhotoPreview;
import com.welrotro.pldialog.PLDialogTips;
import com.welrotro.pldialog.PLToast;

import app.util2.AppUtils;
import app.util2.BusEvent;
import app.util2.Logger;

import app.config.DebugConfig;


import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;

import app.http.ErrorMessages;
import app.http.RequestParams;

@SuppressWarnings("unused")
public class CarlWebView extends ConstraintLayout {
	private final String logTag = CarlWebView.class.getSimpleName();

	private Activity activity;
	private WebViewListener webListener;
	/**
	 * Set by loadUrl and by onPageStarted/onPageFinished for http-prefixed pages; the retry button
	 * and the same-host check in shouldOverrideUrlLoading read it.
	 */
	private String url;
	private final WebView webView;
	private final ProgressBar progressBar;
	private final AppCompatButton errorButton;

	public CarlWebView(Context context) {
		this(context, null);
	}

	public CarlWebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CarlWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Attaches view_webview to this layout; the three lookups below depend on its ids.
		inflate(context, R.layout.view_webview, this);

		this.webView = findViewById(R.id.webview_webview);
		this.progressBar = findViewById(R.id.webview_progress);
		this.errorButton = findViewById(R.id.webview_err);
		// Retry goes through loadUrl again, so the network check runs before the stored url is
		// reloaded.
		this.errorButton.setOnClickListener(view -> loadUrl(this.url));
	}

	/**
	 * 更新进度
	 */
	private void setProgress(int newProgress) {
		// Any value of 100 or more hides the bar, so onPageFinished and onReceivedError pass 100
		// to hide it, while onPageStarted passes 0 to show it empty.
		if (newProgress >= 100) {
			progressBar.setVisibility(GONE);
		} else {
			progressBar.setVisibility(VISIBLE);
			progressBar.setProgress(newProgress);
		}
	}

	/**
	 * 获取当前url
	 */
	public String getUrl() {
		return this.url;
	}

	/**
	 * 获取网页标题
	 */
	public String getWebTitle() {
		return webView.getTitle();
	}

	/**
	 * 返回上个页面
	 *
	 * @return false-已经回退到上个界面 为true时调用者执行[关闭当前页]
	 */
	public boolean goBack() {
		// Returns true only when there is no history left; WebActivity.onKeyDown then finishes the
		// activity, otherwise the WebView steps back and false is returned.
		if (this.webView.canGoBack()) {
			this.webView.goBack();
			return false;
		}
		return true;
	}

	// 判断 非可访问网址
	private boolean isInvalidUrl(String url) {
		// Null or empty is invalid; anything starting with "http" passes, which covers http and
		// https, while e.g. "about:blank" fails.
		if (TextUtils.isEmpty(url)) return true;
		return !url.startsWith("http");
	}

	public void loadUrl(final String url) {
		// Stored before the network check, so that with no network the retry button can later load
		// this same url.
		this.url = url;

		// Without network only the retry button is shown and the WebView is left untouched.
		if (!ErrorMessages.checkNetwork(this.activity, true)) {
			this.errorButton.setVisibility(VISIBLE);
			return;
		}

		this.webView.loadUrl(this.url);
	}

	public void reload() {
		this.webView.reload();
	}

	public void setActivity(Activity activity) {
		setActivity(activity, false);
	}

	/**
	 * Needs to run before the first loadUrl, because it stores the activity used by the network
	 * check, dialogs and bridge, and installs both clients and the bridge. With cache true, cached
	 * content is used whenever present even if expired, and the network is used only on a miss.
	 */
	@SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
	public void setActivity(Activity activity, boolean cache) {
		this.activity = activity;
		final WebSettings settings = webView.getSettings();

		// Enable debugging in debug builds only
		if (DebugConfig.DEBUG)
			WebView.setWebContentsDebuggingEnabled(true);

		// An https page will not load http subresources.
		settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(cache ? WebSettings.LOAD_CACHE_ELSE_NETWORK : WebSettings.LOAD_DEFAULT);
		// Appends the app version code to the default user agent, e.g. version code 57 adds ";
		// CARL_ANDROID_57".
		settings.setUserAgentString(settings.getUserAgentString() + "; CARL_ANDROID_" + AppUtils.getVersionCode());
		settings.setAllowFileAccess(true);
		settings.setDatabaseEnabled(true);

		// 获取焦点
		webView.requestFocus();

		// 设置js回调
		webView.setWebChromeClient(webChromeClient);

		webView.setWebViewClient(webViewClient);

		// 支持Js
		webView.addJavascriptInterface(new JsBridge(), "CarlWebApi");
	}

	public void setOnWebListener(WebViewListener listener) {
		this.webListener = listener;
	}

	/**
	 * 在主线程中 加载url/刷新
	 */
	private static class MessageHandler extends Handler {
		/**
		 * Message codes shared with JsBridge, which reads them through the handler field.
		 */
		private final int loadUrlWhat = 11;
		private final int reloadWhat = 12;
		/**
		 * Weak so that queued messages do not keep the view alive; it is a raw type, hence the
		 * cast in handleMessage.
		 */
		private final WeakReference viewRef;

		@SuppressWarnings({"unchecked"})
		MessageHandler(CarlWebView view) {
			super(Looper.getMainLooper());
			viewRef = new WeakReference<>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			// If the view has been collected, the message is dropped. These loads bypass loadUrl,
			// so the url field is updated only by onPageStarted.
			CarlWebView view = (CarlWebView) viewRef.get();
			if (view != null) {
				if (msg.what == loadUrlWhat) {
					view.webView.loadUrl((String) msg.obj);
				} else if (msg.what == reloadWhat) {
					view.webView.reload();
				}
			}
		}
	}

	private final MessageHandler handler = new MessageHandler(this);

	/**
	 * app与Js脚本交互的接口类
	 */
	private class JsBridge {
		// 在当前界面加载url
		@JavascriptInterface
		public void WebViewLoadUrl(String url) {
			// Non-http URLs are ignored silently.
			if (isInvalidUrl(url)) {
				return;
			}

			// The URL travels in msg.obj and is applied on the main thread.
			handler.sendMessage(handler.obtainMessage(handler.loadUrlWhat, url));
		}

		// 刷新界面
		@JavascriptInterface
		public void WebViewRefresh() {
			handler.sendEmptyMessage(handler.reloadWhat);
		}

		// 关闭当前界面
		@JavascriptInterface
		public void WebViewFinish() {
			activity.finish();
		}

		// 打开新中转界面
		@JavascriptInterface
		public void WebViewLoadUrlController(String url) {
			if (isInvalidUrl(url)) {
				return;
			}

			// Opens the URL in a new WebActivity without a share button instead of in this view.
			WebActivity.openUrl(url);
		}

		// 分享
		@JavascriptInterface
		public void Share(String title, String content, String url) {
			// Requires a non-empty url and a listener; title and content are passed on even if
			// empty.
			if (TextUtils.isEmpty(url) || webListener == null)
				return;

			webListener.onShare(title, content, url);
		}

		private void showPhotoPreview(String url) {
			new PLDialogPhotoPreview(activity, url).show();
		}

		@JavascriptInterface
		public void PhotoPreview(String url) {
			// The dialog must be built on the UI thread, and bridge calls are not on it.
			activity.runOnUiThread(() -> showPhotoPreview(url));
		}

		// 直接跳转
		@JavascriptInterface
		public void JumpAppController(String keyValue) {
			// Posts the raw value under bus code 1002, the same code used for teldevio links
			// below.
			BusEvent.postData(1002, keyValue);
		}

		@JavascriptInterface
		public void JumpAppBrowser(String url) {
			if (isInvalidUrl(url))
				return;

			// Hands the URL to whatever external app handles ACTION_VIEW.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(intent);
		}
	}

	/**
	 * 显示 对话框 报错、提示
	 */
	private final WebChromeClient webChromeClient = new WebChromeClient() {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// Confirms at once, so the page script continues without waiting for the user.
			PLToast.showSimple(activity, message);
			result.confirm();

			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			PLDialogTips dialog = new PLDialogTips(activity, message);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setBtnOkText("确定");
			// OK gives JavaScript confirm() true; any other dismissal calls cancel, giving false.
			dialog.setOnClickOK(tips -> result.confirm());
			dialog.setOnDismissListener(d -> result.cancel());
			dialog.show();

			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			PLDialogInput dialog = new PLDialogInput(activity);
			dialog.setTitle(message);
			dialog.setTitleSub("请输入");
			dialog.setCanceledOnTouchOutside(false);
			// The dialog's args[1] becomes prompt()'s return value; defaultValue is never shown.
			dialog.setCallback(args -> result.confirm((String) args[1]));
			dialog.setOnDismissListener(d -> result.cancel());
			dialog.show();

			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			CarlWebView.this.setProgress(newProgress);
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			if (webListener != null)
				webListener.onWebTitle(title);

			super.onReceivedTitle(view, title);
		}

		@Override
		public void onCloseWindow(WebView window) {
			super.onCloseWindow(window);
		}
	};

	private final WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap bitmap) {
			// Non-http pages leave the url, progress and retry button untouched and are only
			// logged.
			if (isInvalidUrl(url)) {
				super.onPageStarted(view, url, bitmap);

				Logger.logDebug(logTag, "onPageStarted--->无效的url：" + url);
				return;
			}

			Logger.logInfo(logTag, "onPageStarted--->" + url);

			// Recording each started page means redirects and in-page navigation update what retry
			// reloads.
			CarlWebView.this.url = url;

			super.onPageStarted(view, url, bitmap);

			// Hides a retry button left over from an earlier failed load.
			webView.setVisibility(View.VISIBLE);
			errorButton.setVisibility(View.INVISIBLE);
			CarlWebView.this.setProgress(0);

			if (webListener != null)
				webListener.onResultUrl(url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (isInvalidUrl(url)) {
				super.onPageFinished(view, url);

				Logger.logDebug(logTag, "onPageFinished--->无效的url：" + url);
				return;
			}

			CarlWebView.this.url = url;

			super.onPageFinished(view, url);
			CarlWebView.this.setProgress(100);

			// The title is reported again at finish, in case onReceivedTitle did not fire.
			if (webView.getTitle() != null && webListener != null)
				webListener.onWebTitle(webView.getTitle());
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			String url = request.getUrl().toString();
			String scheme = request.getUrl().getScheme();
			String host = request.getUrl().getHost();
			String path = request.getUrl().getPath();

			if (Objects.equals(scheme, "teldevio")) {
				if (!Objects.equals(host, "yqjk") && !Objects.equals(host, "jkskl")) {
					return false;
				}

				if (path != null && path.length() > 1) {
					for (Map.Entry<String, String> param : RequestParams.parseQueryParams(url).entrySet()) {
						Logger.logDebug(logTag, "参数 " + param.getKey() + " = " + param.getValue());
					}

					// 对 path 进行处理
					String keyValue = path.substring(1);

					BusEvent.postData(1002, keyValue);
				}

				return true;
			}

			// Links on the current page's host load in place and other hosts go to an external
			// app. Any other non-http scheme still returns true and is dropped.
			if (!isInvalidUrl(url)) {
				// A link to another site opens in the browser, away from this view's Js bridge.
				if (Objects.equals(host, Uri.parse(CarlWebView.this.url).getHost())) {
					view.loadUrl(url);
				} else {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
				}
			}

			return true;
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			Logger.logError(logTag, "[加载出错]--->" + error.getDescription());
			// Subresource failures are only logged; a main-frame failure hides the bar, shows
			// retry and sets the title to "提示".
			if (!request.isForMainFrame()) return;

			CarlWebView.this.setProgress(100);
			errorButton.setVisibility(View.VISIBLE);

			if (webListener != null)
				webListener.onWebTitle("提示");
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return super.shouldOverrideKeyEvent(view, event);
		}
	};
}
