/*
 * Edit text that shows a clear icon in the right compound-drawable slot while it has focus and
 * holds text, and empties the text when that icon area is tapped. It listens to its own focus and
 * text changes to toggle the icon, and gives itself a default background when none is set.
 */
package com.jk.module.library.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;

import com.jk.module.library.R;

import app.util2.Logger;

public class ClearWriteEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

	public Drawable clearDrawable;

	public ClearWriteEditText(Context context) {
		this(context, null);
	}

	public ClearWriteEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearWriteEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Explicit bounds are needed because setCompoundDrawables draws with the bounds already
		// set on each drawable.
		clearDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.btn_close, null);
		// 设置图标大小
		if (clearDrawable != null) {
			clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		}
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
		if (getBackground() == null) {
			setBackgroundResource(R.drawable.bg_edit_default);
		}
	}

	/**
	 * @return 返回清除按钮的图标使用的图片
	 */
	public Drawable getClearDrawable() {
		return clearDrawable;
	}

	public void setClearDrawable(Drawable clearDrawable) {
		this.clearDrawable = clearDrawable;
	}

	public interface OnCleanClickListener {
	}

	public void setOnClickCleanListener(OnCleanClickListener listener) {
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// Gaining focus shows the icon only for non-empty text; losing focus hides it.
			setClearIconVisible(getText().length() >= 1);
		} else {
			setClearIconVisible(false);
		}
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Text changes toggle the icon even without focus, so calling setText on an unfocused
		// field can show it.
		setClearIconVisible(s.length() > 0);
		Logger.logDebug("info", "---->>s=" + s + ",start=" + start + ",count=" + start + ",after=" + count);
		switch (s.length()) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
			case 3:
				break;
			case 4:
				break;
			case 5:
				break;
			case 6:
				break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * 设置清除图标是否显示
	 */
	public void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearDrawable : null;
		// The left, top and bottom drawables are passed back unchanged, so only the right slot is
		// replaced.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCompoundDrawables()[2] != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				float eventX = event.getX();
				int offset = getPaddingRight();
				// Only x is tested: the tap clears the text when it lands within one icon width
				// left of the right padding, for example width 500, padding 20 and icon 40 give
				// 440 < x < 480.
				boolean isInnerWidth = (eventX > (getWidth() - offset - clearDrawable.getIntrinsicWidth()) && (eventX < (getWidth() - offset)));
				if (isInnerWidth) {
					setText("");
				}
			}
		}
		return super.onTouchEvent(event);
	}
}
