/*
 * A FrameLayout overlay that pops a "right answer" icon at a given point and animates it away.
 * Each showAnswerAt call adds a new ImageView and plays a 200 ms scale-in. When that ends, a 1000
 * ms fade, grow and upward drift follows, and the view is removed at its end. Calls can therefore
 * overlap, and each icon removes itself.
 */
package com.jk.module.library.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jk.module.library.R;

public class ViewAnswerRightAnim extends FrameLayout {

    public final int answerSize;
    public final int answerMargin;

    public ViewAnswerRightAnim(@NonNull Context context) {
        this(context, null);
    }

    public ViewAnswerRightAnim(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewAnswerRightAnim(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ViewAnswerRightAnim(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // 40 dp converted to pixels, for example 120 px at density 3.
        answerSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        // Half the size rounded up, since the integer half is rounded down before subtracting: 120
        // gives 60 and 41 gives 21.
        answerMargin = answerSize - answerSize / 2;
    }

    /**
     * Places the icon at the left edge, shifted right by answerMargin.
     */
    public void showAnswer(float y) {
        showAnswerAt(0, y);
    }

    public void showAnswerAt(float x, float y) {
        FrameLayout.LayoutParams params = new LayoutParams(answerSize, answerSize);
        // x is shifted right by answerMargin, while y is treated as the icon's vertical center.
        // For example, with answerSize 120 and y 500, topMargin is 440.
        params.leftMargin = (int) (x + answerMargin);
        params.topMargin = (int) (y - answerSize / 2);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.answer_right_good);
        imageView.setLayoutParams(params);
        addView(imageView);
        AnimatorSet animatorIn = createScaleInAnimator(imageView);
        AnimatorSet animatorOut = createFadeOutAnimator(imageView);
        // Adding the end listener after start still works, because an animator with a nonzero
        // duration cannot finish within the same call.
        animatorIn.start();
        animatorIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // onAnimationEnd also fires when the scale-in is cancelled, so the fade-out still
                // starts in that case.
                animatorOut.start();
            }
        });
        animatorOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removing the view here keeps faded icons from building up in the layout.
                removeView(imageView);
            }
        });

    }

    public final AnimatorSet createScaleInAnimator(ImageView imageView) {
        // Starts at 1.5x and shrinks to normal size, which gives the pop-in effect.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.5f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.5f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(200);
        return animatorSet;
    }

    public final AnimatorSet createFadeOutAnimator(ImageView imageView) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, "alpha", 1.0f, 0.0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 3.5f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 3.5f);
        // -320 is in pixels, so the drift distance does not scale with density, unlike answerSize.
        ObjectAnimator moveY = ObjectAnimator.ofFloat(imageView, "translationY", 0, -320);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alpha, scaleX, scaleY, moveY);
        animatorSet.setDuration(1000);
        return animatorSet;
    }
}
