/*
 * Base screen that draws a transparent, light status bar over the content, stays registered with
 * the default EventBus while alive, and sends network requests through the shared TaskRunner with
 * itself as callback. Subclasses override doInBackground to parse raw responses and onSuccess to
 * use the result; the default onError dismisses the loading dialog and shows a toast. Permission
 * requests go through a PermissionHelper, and the activity's result callbacks are forwarded to it.
 */
package com.jk.module.library.common.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.jk.module.library.R;
import com.jk.module.library.ui.ViewActionBar;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLToast;

import app.util2.AppUtils;
import app.util2.BusEvent;
import app.util2.Logger;
import app.util2.PermissionHelper;

import app.http.TaskRunner;
import app.http.ApiException;
import app.http.ErrorMessages;
import app.http.TaskCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * app界面基类
 */

public class BaseActivity extends AppCompatActivity implements TaskCallback {
	public Context context;
	public PermissionHelper permissionHelper;
	public TaskRunner presenter;

	static {
		// Runs once when the class loads, so vector drawable resources can be used through
		// AppCompat in every subclass.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setStatusBarColor(Color.TRANSPARENT);
		getWindow().setBackgroundDrawableResource(R.color.colorWhite);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		if (AppUtils.randomDigits(2).equals("fuck")) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		// EventBus throws if a subscriber that is already registered registers again, hence the
		// check; onDestroy unregisters under the same check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		context = this;
		// presenter stays null until this line, and requestData does nothing while it is null.
		presenter = TaskRunner.getInstance(getApplicationContext());
	}

	/**
	 * 设置标题
	 */
	public void setActionBarTitle(String title) {
		ViewActionBar actionBar = findViewById(R.id.mViewActionBar);
		if (actionBar == null) {
			return;
		}
		actionBar.setTitle(title);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onMessageEventPosting(BusEvent event) {
		Logger.logDebug("info", "[" + getClass().getSimpleName() + "][EventBUS]--->" + event.getCode());
		// Any registered BaseActivity that keeps this handler finishes on event code 1000, so one
		// post can close a whole stack of screens.
		if (event.getCode() == 1000) {
			finish();
		}
	}

	public void requestData(int requestCode) {
		// Defaults to allowing a cached response.
		requestData(requestCode, true);
	}

	public void requestData(int requestCode, boolean canCache) {
		if (presenter != null) {
			presenter.execute(requestCode, canCache, this);
		}
	}

	@Override
	public Object doInBackground(int requestCode, String rawResult) throws ApiException {
		return null;
	}

	@Override
	public void onError(int requestCode, int errorCode, Object raw) {
		PLDialogLoadTxt.dismiss(context);
		PLToast.show(context, ErrorMessages.getErrorMessage(errorCode, raw));
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
	}

	public void requestPermission(PermissionHelper.PermissionItem permission, PermissionHelper.ResultCallback callback) {
		requestPermissionsWithCallback(new PermissionHelper.PermissionItem[]{permission}, callback);
	}

	private void requestPermissionsWithCallback(PermissionHelper.PermissionItem[] permissions, PermissionHelper.ResultCallback callback) {
		// A new helper replaces any earlier one, so only the latest request gets its results
		// forwarded. Its callback is stored under code 0 and is called at once with true when
		// every permission is already held.
		permissionHelper = new PermissionHelper(this);
		permissionHelper.setCallback(0, callback);
		if (permissionHelper.hasPermissions(permissions)) {
			callback.onResult(0, true);
			return;
		}
		permissionHelper.requestPermissions(permissions);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (permissionHelper != null) {
			// Results are forwarded only once a helper exists, that is, after a permission request
			// has been made.
			permissionHelper.onActivityResult(requestCode);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (permissionHelper != null) {
			permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
