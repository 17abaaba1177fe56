/*
 * Wraps a ViewSeal in a square of sealSize pixels with two text lines and one colour, and picks
 * its text size from the length of the first text, so fstText must not be null.
 */
package com.jk.module.coach.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.LinearLayout;

import com.jk.module.coach.R;

@SuppressLint("ViewConstructor")
public class CertViewSeal extends LinearLayout {

    public CertViewSeal(Context context, int sealSize, int textColor, String fstText, String scdText) {
        super(context);
        inflate(context, R.layout.cert_view_seal, this);

        ViewSeal sealFst = findViewById(R.id.seal);
        sealFst.setLayoutParams(new LinearLayout.LayoutParams(sealSize, sealSize));
        sealFst.setTextFirst(fstText);
        sealFst.setTextSecond(scdText);
        sealFst.setColor(textColor);
        sealFst.setTextSizeByLength(fstText.length());
    }
}
