/*
 * Picks the next screen once the splash work finishes, in a fixed order. A needed store update
 * goes to V2MainActivity and a coach id goes to partner mode. With no chosen city and a pending
 * initial pick, the pick screen opens; otherwise MainActivity opens. Each path finishes the splash
 * activity.
 */
package com.teldevio.jkskl.main;

import android.content.Intent;
import android.text.TextUtils;

import com.jk.module.base.module.main.BaseSplashActivity;
import com.jk.module.base.module.main.InitPickActivity;
import com.jk.module.library.model.BeanUserInfo;
import com.teldevio.jkskl.App;
import com.teldevio.jkskl.hw.V2MainActivity;
import com.welrotro.pldialog.PLToast;

import app.util2.AppHelper;

import app.http.ErrorMessages;

import app.prefs.LearnPrefs;
import app.prefs.UserPrefs;

import app.api.AppConfig;

/**
 * App splash / launch screen.
 */
public class SplashActivity extends BaseSplashActivity {

	@Override
	public void onUserIdResolved(String userId) {}

	@Override
	public void onFetchStart() {}

	/**
	 * Routes to the next screen once the splash work is done.
	 */
	@Override
	public void onSplashFinished(boolean loginSuccess, BeanUserInfo userInfo) {
		// Skips routing if the activity is already closing.
		if (isFinishing()) {
			return;
		}

		if (loginSuccess) {
			App.initUmeng(this, false);
		}

		if (!ErrorMessages.checkNetwork(this, true)) {
			PLToast.showAlert(this, "当前无网络\n会影响您的使用哟~");
		}

		if (AppHelper.needsStoreUpdate()) {
			startActivity(new Intent(this, V2MainActivity.class));
			finish();
			return;
		}

		// Spread / partner mode
		String coachId = userInfo == null ? UserPrefs.getCoachId() : userInfo.getCoachId();
		// The coach id comes from the fresh user info when there is one, and from saved prefs
		// otherwise.
		if (!TextUtils.isEmpty(coachId)) {
			startActivity(new Intent(this, MainActivitySpread.class));
			finish();
			return;
		}

		// City not selected yet
		if (TextUtils.isEmpty(LearnPrefs.getLearnCity())) {
			if (AppConfig.needsInitialPick()) {
				// The pick flag is cleared first, so the pick screen is offered only once.
				AppConfig.setInitialPick(false);
				InitPickActivity.start(0);
			} else {
				startActivity(new Intent(this, MainActivity.class));
			}

		} else {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}
}
