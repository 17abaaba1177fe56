/*
 * A card view that inflates its own layout and wires three buttons. One opens the Sanli home page.
 * The other two start SanliLearnActivity in sequential or exam mode, but only for signed-in users;
 * anonymous users get the WeChat login tips page instead.
 */
package com.jk.module.base.module.sanli;

import app.learn.LearnType;

import app.navigation.PageRoute;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.base.R;
import com.jk.module.base.module.login.LoginWeixinDialog;
import com.jk.module.base.module.main.CommLayoutActivityBase;

import app.prefs.UserPrefs;

public class SanliCard extends ConstraintLayout {
	public SanliCard(@NonNull Context context) {
		this(context, null);
	}

	public SanliCard(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SanliCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}

	/**
	 * The three shorter constructors all end here, so inflation and click wiring happen once,
	 * whichever constructor the layout inflater uses.
	 */
	public SanliCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		
		// Inflating with this as root attaches the card layout as children, so the findViewById
		// calls below search inside it.
		inflate(getContext(), R.layout.sanli_card, this);

		findViewById(R.id.btn_1).setOnClickListener(v-> CommLayoutActivityBase.startWithType(PageRoute.SANLI_HOME));
		findViewById(R.id.btn_2).setOnClickListener(v->{
			if (UserPrefs.isAnonymous()) { LoginWeixinDialog.openTipsPage(); return; }
			SanliLearnActivity.start(LearnType.TYPE_NORMAL_ALL);
		});
		findViewById(R.id.btn_3).setOnClickListener(v->{
			if (UserPrefs.isAnonymous()) { LoginWeixinDialog.openTipsPage(); return; }
			SanliLearnActivity.start(LearnType.TYPE_EXAM);
		});
	}

}
