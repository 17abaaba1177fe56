package com.teldevio.jkskl.main;

import app.dialog.ConfirmDialog;

import app.navigation.PageRoute;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.bank.sync.RemoteApi;

import app.util2.AppHelper;
import app.util2.AppUtils;
import app.util2.TimeUtils;
import app.util2.ToastImageDialog;

import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.ui.ViewButtonLine;
import com.jk.module.library.ui.web.WebActivity;
import com.teldevio.jkskl.R;

public class AboutFragment extends BaseFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.app_fragment_about, container, false);

        TextView tvVersion = rootView.findViewById(R.id.about_version_tv);
        // Produces text such as "v2.1(Build:21)" for version name 2.1 and version code 21.
        tvVersion.setText("v" + AppUtils.getVersionName() + "(Build:" + AppUtils.getVersionCode() + ")");

        TextView tvCopyright = rootView.findViewById(R.id.about_copyright_tv);
        // currentYear returns a string, which is parsed so it can fill the integer placeholder in
        // app_copyright. A non-numeric value would throw NumberFormatException and abort view
        // creation.
        int currentYear = Integer.parseInt(TimeUtils.currentYear());
        tvCopyright.setText(getString(R.string.app_copyright, currentYear));

        rootView.findViewById(R.id.app_about_user_treaty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.openUrl(AppHelper.getProtocolUrl());
            }
        });

        rootView.findViewById(R.id.app_about_member_treaty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.openUrl(AppHelper.getVipProtocolUrl());
            }
        });

        rootView.findViewById(R.id.app_about_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.openUrl(AppHelper.getPrivacyUrl());
            }
        });
        rootView.findViewById(R.id.app_about_setting_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy-settings route through the shared layout activity, with a
                // fixed title.
                CommLayoutActivityBase.startWithTitle(PageRoute.SETTING_PRIVACY, "隐私设置");
            }
        });

        AppCompatImageView logo = rootView.findViewById(R.id.about_app_logo);
        logo.setOnLongClickListener(this::onLogoLongClick);

        rootView.findViewById(R.id.app_about_update).setOnClickListener(this::checkUpdate);
        // The row's own label becomes the title of the opened page. The cast requires this id to
        // be a ViewButtonLine in the layout; any other view type throws ClassCastException.
        rootView.findViewById(R.id.app_about_recommend).setOnClickListener(v -> {
            ViewButtonLine vbl = (ViewButtonLine) v;
            CommLayoutActivityBase.startWithTitle(PageRoute.RECOMMEND, vbl.getText());
        });

        rootView.findViewById(R.id.about_icp_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.openUrl("https://beian.miit.gov.cn/");
            }
        });

        return rootView;
    }

    private boolean onLogoLongClick(View v) {
        // Passes the context field inherited from BaseFragment and the fixed argument 1.
        RemoteApi.getInstance().checkAppVersion(context, 1);
        // Returning false reports the long press as not handled.
        return false;
    }

    /**
     * Matches the dialog callback's shape; dialog and which are ignored and only the intent is
     * started.
     */
    private void launchIntent(Intent intent1, DialogInterface dialog, int which) {
        startActivity(intent1);
    }

    private void checkUpdate(View view) {
        // A null intent takes the toast branch, so the confirm dialog appears only when there is
        // something to launch.
        Intent intent = AppUtils.getMarketIntent(true);
        if (intent == null) {
            new ToastImageDialog(getContext(), R.drawable.app_about_ok).show();
        } else {
            new ConfirmDialog(getContext(), (dialog, which) -> {
                launchIntent(intent, dialog, which);
            }).show();
        }
    }

}
