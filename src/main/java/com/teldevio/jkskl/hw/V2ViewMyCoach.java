/*
 * Compound view that inflates view_my_coach into itself, shows the login state in the coach name
 * text and the stored phone number beneath it, and dials that number when tapped.
 */
package com.teldevio.jkskl.hw;

import app.user.UserSession;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.teldevio.jkskl.R;

import app.prefs.UserPrefs;

import app.util2.AppUtils;

public class V2ViewMyCoach extends ConstraintLayout {
    /**
     * The shorter constructors chain down to the four-argument one with null attributes and zero
     * style values.
     */
    public V2ViewMyCoach(@NonNull Context context) {
        this(context, null);
    }

    public V2ViewMyCoach(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V2ViewMyCoach(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public V2ViewMyCoach(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(context, R.layout.view_my_coach, this);
        UserSession.showLoginState((TextView) findViewById(R.id.tv_coach_name));
        String mobile = UserPrefs.getPhone();
        TextView textView = findViewById(R.id.tv_coach_tel);
        textView.setText(mobile);
        // mobile is read once at construction, so a later phone change shows only in a new
        // instance.
        setOnClickListener(v -> AppUtils.dialPhone(mobile));
    }
}
