/*
 * Background task for the version step of BaseMainActivity's startup chain. It asks the server for
 * an app update and shows an UpdateDialog on success. A failed response falls through to the
 * question-bank step, and a request error goes to the notification permission request.
 */
package com.jk.module.base.module.main;

import app.api.BaseApi;
import app.navigation.UpdateDialog;
import app.api.AppConfig;

import com.jk.module.library.http.response.VersionResponse;

import app.http.ApiException;
import app.http.TaskCallback;

public class VersionCallback implements TaskCallback {

    public final BaseMainActivity activity;

    public VersionCallback(BaseMainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public Object doInBackground(int requestId, String tag) throws ApiException {
        return BaseApi.checkAppUpdate();
    }

    @Override
    public void onError(int requestId, int errorCode, Object error) {
        BaseMainActivity.requestNotificationPermissionFrom(activity);
    }

    @Override
    public void onSuccess(int requestId, Object response) {
        // Only a delivered response marks the check as done, even a failed one, so a request error
        // leaves the check due on the next launch.
        AppConfig.markVersionChecked();
        VersionResponse versionResponse = (VersionResponse) response;
        if (versionResponse.isSucc()) {
            activity.runOnUiThread(() -> showVersionDialog(versionResponse));
        } else {
            BaseMainActivity.loadQuestionBankUpdatesFrom(activity);
        }
    }

    /**
     * The chain does not continue from this dialog.
     */
    public final void showVersionDialog(VersionResponse response) {
        new UpdateDialog(BaseMainActivity.getActivity(activity), response.getData(), false).show();
    }

}
