/*
 * Application base that publishes its context through a static field and offers static helpers
 * that cast that context back to BaseApp. Through that cast they reach per-app values, the lazily
 * built proxy cache server and the cached static parameters. Subclasses supply the channel id and
 * app id. Before onCreate, attachBaseContext gives WebView a data directory suffix for each
 * process once the user has agreed to the protocol. The static helpers start from appContext, so
 * they need onCreate to have run first.
 */
package com.jk.module.library;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.danikula.videocache.HttpProxyCacheServer;
import com.jk.module.library.model.BeanStaticParam;

import app.util2.CacheManager;
import app.util2.SecurityGuard;
import app.util2.Logger;

import java.io.File;

public abstract class BaseApp extends Application {
	public static Context appContext;
	public BeanStaticParam staticParam;
	public HttpProxyCacheServer proxyCacheServer;

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		setWebViewDataSuffix();
	}

	public final void setWebViewDataSuffix() {
		SharedPreferences prefs = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE);
		// Nothing is set until the stored agreement flag is true; a missing key reads as false.
		if (!prefs.getBoolean("isAgreeProtocol", false)) {
			return;
		}
		// 从Android9.0开始WebView类增加了一个setDataDirectorySuffix()方法，
		// 用于设置webview在不同进程下的一些目录隔离
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			String packageName = getPackageName();
			String processName = Application.getProcessName();
			// A process name that differs from either the app id or the package name is treated as
			// a secondary process and gets its own suffix straight away.
			if (!TextUtils.equals(getAppId(), processName) || !TextUtils.equals(packageName, processName)) {
				Logger.logDebug("App", "Set data directory suffix: " + processName);
				WebView.setDataDirectorySuffix(processName);
				return;
			}
			// 获取当前进程名，非主进程设置独立的数据目录后缀
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			String myProcessName = null;
			// Second check: the running-process list is searched for this pid. If no name is
			// found, or the name equals both the app id and the package name, the process keeps
			// the default directory.
			for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
				if (info.pid == android.os.Process.myPid()) {
					myProcessName = info.processName;
					break;
				}
			}
			if (myProcessName == null || (TextUtils.equals(getAppId(), myProcessName) && TextUtils.equals(packageName, myProcessName))) {
				return;
			}
			Logger.logDebug("App", "Set data directory suffix: " + myProcessName);
			WebView.setDataDirectorySuffix(myProcessName);
		}
	}

	public abstract String getChannelId();

	public static String getChannelIdFromContext() {
		// Each static getter casts the application context, so it works only when the running
		// Application is a BaseApp subclass.
		return ((BaseApp) getAppContext().getApplicationContext()).getChannelId();
	}

	public static String getAppIdFromContext() {
		return ((BaseApp) getAppContext().getApplicationContext()).getAppId();
	}

	public abstract String getAppId();

	/**
	 * Every app but the manager's is a partner's own: its student and profit lists are the user's.
	 */
	public static boolean isCoachApp() {
		return !TextUtils.equals(getAppIdFromContext(), "jk.together.manager");
	}

	/**
	 * This app switches subjects by its home tabs, so changing the pick later leaves the subject out.
	 */
	public static boolean isKmPickerHidden() {
		return isJkSklApp();
	}

	public final HttpProxyCacheServer createProxyCacheServer() {
		return new HttpProxyCacheServer(this);
	}

	public static HttpProxyCacheServer getProxyCacheServer(Context context) {
		BaseApp app = (BaseApp) context.getApplicationContext();
		// The server is created on the first request and stored on the app instance, so later
		// calls get the same instance.
		HttpProxyCacheServer server = app.proxyCacheServer;
		if (server == null) {
			server = app.createProxyCacheServer();
			app.proxyCacheServer = server;
		}
		return server;
	}

	/**
	 * 阿里播放器文件存放目录
	 */
	public static File getAliPlayerDir() {
		return new File(getAppContext().getFilesDir(), "AliPlayer");
	}

	/**
	 * 奖励证书存放目录
	 */
	public static File getAwardDir() {
		return getAppContext().getExternalFilesDir("award");
	}

	/**
	 * 结业证书存放目录
	 */
	public static File getDiplomaDir() {
		return getAppContext().getExternalFilesDir("diploma");
	}

	/**
	 * 报名通知单存放目录
	 */
	public static File getEntryNoticeDir() {
		return getAppContext().getExternalFilesDir("entryNotice");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 获取Context 给全局使用
		appContext = getApplicationContext();
		// The guard starts only after appContext is set, so it receives the application context.
		SecurityGuard.startGuard(appContext);
	}

	/**
	 * 获取ApplicationContext
	 */
	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * 获取参数
	 */
	public static BeanStaticParam getStaticParam() {
		BaseApp app = (BaseApp) getAppContext().getApplicationContext();
		// On first use the value is loaded from the CacheManager entry under this key. If that is
		// also null, null is returned and the lookup repeats on the next call.
		if (app.staticParam == null) {
			app.staticParam = (BeanStaticParam) CacheManager.getInstance().get("apiBase2.phpjkBase.getOption");
		}
		return app.staticParam;
	}

	/**
	 * 设置参数
	 */
	public static void setStaticParam(BeanStaticParam staticParam) {
		((BaseApp) getAppContext().getApplicationContext()).staticParam = staticParam;
	}

	public static boolean isJkSklApp() {
		return TextUtils.equals(getAppIdFromContext(), "com.teldevio.jkskl");
	}
}
