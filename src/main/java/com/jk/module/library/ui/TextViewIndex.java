/*
 * A LinearLayout that inflates two text views, a main value line and a secondary note line, and
 * styles them from XML attributes. setNum1 writes the main value and also hides and clears the
 * note, while setNum2 shows the note. So the note is visible only if setNum2 runs after the last
 * setNum1. getNum1ToDouble reads the main line back as a number.
 */
package com.jk.module.library.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.jk.module.library.R;

public class TextViewIndex extends LinearLayout {

    public final TextView num1View;
    public final TextView num2View;

    public TextViewIndex(Context context) {
        this(context, null);
    }

    public TextViewIndex(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewIndex(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TextViewIndex(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(context, R.layout.view_textview_index, this);
        num1View = findViewById(R.id.tv_num1);
        num2View = findViewById(R.id.tv_num2);
        // A view built in code has no attrs, so the sizes and colors from the inflated layout are
        // kept as they are.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewIndex);
            // 第1行
            num1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.TextViewIndex_num1_textSize, getResources().getDimension(R.dimen.text_size_14)));
            num1View.setTextColor(typedArray.getColor(R.styleable.TextViewIndex_num1_textColor, getResources().getColor(R.color.text_333, null)));
            // 第2行
            num2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.TextViewIndex_num2_textSize, getResources().getDimension(R.dimen.text_size_9)));
            // The TypedArray is released here and must not be read after this line.
            typedArray.recycle();
        }
    }


    public String getNum1() {
        return num1View.getText().toString();
    }

    public double getNum1ToDouble() {
        String findNum = getNum1();
        // Any text that fails to parse, such as an empty string or "12.5%", yields 0, the same
        // value a real "0" gives.
        try {
            return Double.parseDouble(findNum);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setNum1(String num) {
        num1View.setText(num);
        num2View.setVisibility(View.GONE);
        num2View.setText("");
        // The note color is reset to text_666 on every setNum1, so a color set directly on
        // num2View does not carry over.
        num2View.setTextColor(getResources().getColor(R.color.text_666, null));
    }


    public void setNum1TextColor(@ColorInt int color) {
        num1View.setTextColor(color);
    }

    public void setNum2(String msg) {
        num2View.setText(msg);
        num2View.setTextColor(getResources().getColor(R.color.text_666, null));
        num2View.setVisibility(View.VISIBLE);
    }

}
