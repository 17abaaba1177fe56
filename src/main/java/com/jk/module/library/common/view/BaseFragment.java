/*
 * Fragment base that mirrors BaseActivity's request callbacks and adds helpers that run code only
 * while the fragment is attached. context and presenter are set in onViewCreated, so loadData
 * called before that does nothing. The shared static Handler is bound to the thread that first
 * loads this class, and posted work checks isAdded again when it runs.
 */
package com.jk.module.library.common.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLToast;

import app.http.ApiException;
import app.http.ErrorMessages;
import app.http.TaskCallback;
import app.http.TaskRunner;

/**
 * app界面基类
 */

public abstract class BaseFragment extends Fragment implements TaskCallback {
	public static final Handler handler = new Handler();
	public Context context;
	public TaskRunner presenter;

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

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		context = getActivity();
		presenter = TaskRunner.getInstance(getActivity());
	}

	public void loadData(int requestCode) {
		if (presenter != null) {
			presenter.execute(requestCode, this);
		}
	}

	public void loadData(int requestCode, boolean canClearCache) {
		if (presenter != null) {
			presenter.execute(requestCode, canClearCache, this);
		}
	}

	public final void runIfAdded(Runnable runnable) {
		if (!isAdded()) {
			return;
		}
		runnable.run();
	}

	public final void postIfAdded(Runnable runnable) {
		// isAdded is checked when the message runs, not when it is posted, so work queued before
		// the fragment detaches is dropped.
		handler.post(() -> runIfAddedSafely(runnable));
	}

	public final void runIfAddedSafely(Runnable runnable) {
		if (!isAdded()) {
			return;
		}
		runnable.run();
	}

	public final void postDelayedIfAdded(Runnable runnable, long i) {
		// The delay is in milliseconds, as for Handler.postDelayed.
		handler.postDelayed(() -> runIfAdded(runnable), i);
	}
}
