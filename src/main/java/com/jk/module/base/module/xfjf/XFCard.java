/*
 * Inflates a card layout and binds its three buttons to feature entry points. The first opens the
 * feature's home page through PageRoute.XFJF_HOME. The second starts the timed exam. The third
 * opens a help page in WebActivity at a fixed path under the configured OSS base.
 */
package com.jk.module.base.module.xfjf;

import app.navigation.PageRoute;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.base.R;
import com.jk.module.base.module.login.LoginWeixinDialog;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.library.ui.web.WebActivity;

import app.api.AppConfig;

import app.prefs.UserPrefs;

public class XFCard extends ConstraintLayout {

    public XFCard(@NonNull Context context) {
        this(context, null);
    }

    public XFCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XFCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public XFCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(getContext(), R.layout.xfjf_card, this);

        findViewById(R.id.btn_1).setOnClickListener(v -> CommLayoutActivityBase.startWithType(PageRoute.XFJF_HOME));
        // An anonymous user is sent to the login tips page and the exam is not started, so only a
        // signed-in user reaches XFExamActivity.launch().
        findViewById(R.id.btn_2).setOnClickListener(v -> {
            if (UserPrefs.isAnonymous()) {
                LoginWeixinDialog.openTipsPage();
                return;
            }
            XFExamActivity.launch();
        });
        findViewById(R.id.btn_3).setOnClickListener(v -> WebActivity.openUrl(AppConfig.getOSSPath() + "jk/html/help/help_xfjf.html"));
    }
}
