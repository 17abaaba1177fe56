/*
 * Draws its labels in equal horizontal bands over the full view height and maps a touch's y back
 * to the band under it. touchedIndex remembers the last band reported, so a drag within one band
 * fires the listener once. Lifting the finger clears it.
 */
package com.jk.module.base.module.pickercity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jk.module.base.R;

import app.util2.AppUtils;

/**
 * The index bar at the side of the city list: the three section names and A to Z, one under the
 * other. Touching or dragging over it reports the letter under the finger, once per change.
 */
public class LetterView extends View {
    private static final String[] LETTERS = {"定位", "热门", "全部", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangedListener listener;
    private int touchedIndex = -1;

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(AppUtils.dipToPx(11));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(context.getColor(R.color.text_333));
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every band gets height / 30: in a 600px view each band is 20px, and the baseline at 0.75
        // of the band puts label 3 ("A") at y = 75.
        float itemHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * i + itemHeight * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The same mapping in reverse: y = 75 in a 600px view gives 75 / 600 * 30 = 3.75,
        // truncated to 3, "A". A y below the view gives 30 or more and is ignored below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Cleared on release, so touching the same letter again reports it again.
            touchedIndex = -1;
            return true;
        }
        if (index != touchedIndex && index >= 0 && index < LETTERS.length) {
            touchedIndex = index;
            if (listener != null) listener.onLetterChanged(LETTERS[index]);
        }
        // Returning true for every event keeps the rest of the gesture's move events coming to
        // this view.
        return true;
    }
}
