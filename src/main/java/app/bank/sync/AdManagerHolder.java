/*
 * Initializes the TTAdSdk ad SDK once and hands out its TTAdManager afterwards. init builds an ad
 * config with the app name from resources and a custom controller. That controller refuses
 * location, audio recording and phone-state access, answers false to alist, and supplies the
 * stored OAID. init then calls start with a callback that only logs the outcome. The static sInit
 * flag links the two paths: getAdManager returns null until init has run, so callers must call
 * init first and handle a null manager.
 */
package app.bank.sync;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.jk.module.base.R;

import app.prefs.AppPrefs;
import app.util2.Logger;

public abstract class AdManagerHolder {


    /**
     * Set as soon as start has been requested, not when its callback reports success, so a failed
     * start still leaves it true and later init calls do nothing.
     */
    private static boolean sInit;

    public static void init(Context context, String appId) {
        initAdSdk(context, appId);
    }

    // 穿山甲广告sdk的初始化，只执行一次
    private static void initAdSdk(Context context, String appId) {
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(appId)
                    .appName(context.getString(R.string.app_name))
                    .titleBarTheme(1)
                    .allowShowNotify(true)
                    .debug(false)
                    .supportMultiProcess(false)
                    //允许直接下载的网络类型
                    .directDownloadNetworkType(4, 5, 6)
                    //支持定制
                    .customController(new TTCustomController() {
                        @Override
                        public boolean isCanUseLocation() {
                            return false;
                        }

                        @Override
                        public boolean isCanUsePermissionRecordAudio() {
                            return false;
                        }

                        @Override
                        public boolean isCanUseAndroidId() {
                            // Defers to the controller's default answer instead of fixing one,
                            // unlike the other overrides.
                            return super.isCanUseAndroidId();
                        }

                        @Override
                        public boolean isCanUsePhoneState() {
                            return false;
                        }

                        @Override
                        public boolean alist() {
                            return false;
                        }

                        @Override
                        public String getDevOaid() {
                            // Read from preferences each time the SDK asks;
                            // RemoteApi.setCurrentTag writes it there once the server has accepted
                            // it.
                            return AppPrefs.getOaid();
                        }

                        @Override
                        public String getMacAddress() {
                            return "";
                        }

                    })
                    .build());

            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    Logger.logDebug("TTAdManagerHolder", "穿山甲初始化成功");
                }

                @Override
                public void fail(int code, String msg) {
                    Logger.logError("TTAdManagerHolder", "穿山甲初始化失败[" + code + "]：" + msg);
                }
            });
            sInit = true;
        }
    }

    public static TTAdManager getAdManager() {
        if (sInit) {
            return TTAdSdk.getAdManager();
        } else {
            Logger.logDebug("TTAdManagerHolder", "TTAdSdk没有初始化");
            return null;
        }
    }
}
