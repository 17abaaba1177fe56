/*
 * Compound view that inflates a layout with a title and a description text view and fills them
 * from the lnp_title and lnp_desc attributes when built from XML, or later through setTexts.
 */
package com.jk.module.base.module.member.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.jk.module.base.R;

public class ViewLockNeedPay extends RelativeLayout {

    public final AppCompatTextView
            titleView,
            descView;

    /**
     * Both shorter constructors chain to the three-argument one, so inflation and the findViewById
     * lookups happen on every path.
     */
    public ViewLockNeedPay(Context context) {
        this(context, null);
    }

    public ViewLockNeedPay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setTexts(String title, String desc) {
        titleView.setText(title);
        descView.setText(desc);
    }

    public ViewLockNeedPay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(getContext(), R.layout.view_lock_need_pay, this);

        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);

        // Attributes are read only when built from XML; the TypedArray is recycled before
        // setTexts, and an attribute that is absent yields a null string.
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LockNeedPay);
            String title = ta.getString(R.styleable.LockNeedPay_lnp_title);
            String desc = ta.getString(R.styleable.LockNeedPay_lnp_desc);
            ta.recycle();

            setTexts(title, desc);
        }
    }
}
