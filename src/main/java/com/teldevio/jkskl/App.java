/*
 * Application entry point. It reports a fixed channel and app id, forces day mode and initialises
 * the local question database. It then starts analytics and ads according to whether the user has
 * agreed to the privacy protocol. openHome sends a user who has a coach id to one of two home
 * screens, chosen by the id's prefix.
 */
package com.teldevio.jkskl;

import app.questiondb.LearnRepository;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;

import com.jk.module.library.BaseApp;
import com.teldevio.jkskl.hw.V2MainActivity;
import com.teldevio.jkskl.main.MainActivitySpread;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.bank.sync.AdManagerHolder;

import app.prefs.AppPrefs;
import app.prefs.UserPrefs;

/**
 * 入口
 */
public class App extends BaseApp {

    @Override
    public String getChannelId() {
        return "oss";
    }

    @Override
    public String getAppId() {
        return "com.teldevio.jkskl";
    }

    /**
     * With preInitOnly true, only the analytics pre-initialisation step runs. With false, the full
     * init runs and page collection is set to automatic mode.
     */
    public static void initUmeng(Context context, boolean preInitOnly) {
        if (preInitOnly) {
            UMConfigure.preInit(context, "YOUR_UMENG_APPKEY", "oss");
        } else {
            UMConfigure.init(context, "YOUR_UMENG_APPKEY", "oss",
                    UMConfigure.DEVICE_TYPE_PHONE, "");
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        boolean isAgree = AppPrefs.isAgreeProtocol();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO); // app永远日间模式
        // The database is opened before analytics or ads, on every launch, whether or not the user
        // has agreed.
        LearnRepository.getInstance(this).initDatabase();

        // Without agreement, only pre-init runs here and ad setup is skipped.
        initUmeng(this, !isAgree); // 隐私协议状态初始化友盟
        if (isAgree) {
            AdManagerHolder.init(this, "YOUR_AD_APP_ID");
        }
    }

    /**
     * A null or empty coach id does nothing and leaves the caller open. An id such as "hw12" opens
     * V2MainActivity, and any other id opens MainActivitySpread. After either start the caller is
     * finished, so Back does not return to it.
     */
    public static void openHome(Activity activity) {
        String coachId = UserPrefs.getCoachId();
        if (!TextUtils.isEmpty(coachId)) {
            if (coachId.startsWith("hw")) {
                activity.startActivity(new Intent(activity, V2MainActivity.class));
            } else {
                activity.startActivity(new Intent(activity, MainActivitySpread.class));
            }
            activity.finish();
        }
    }
}
