/*
 * A card view that inflates the exam simulation card layout into itself, picks one of two
 * background images from the stored km type, and opens the exam simulation ready screen when that
 * image is tapped. The shorter constructors all delegate to the four-argument one, so all setup
 * happens there.
 */
package com.jk.module.base.module.exam.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.base.R;
import com.jk.module.base.module.exam.ExamSimulationReadyActivity;

import app.prefs.LearnPrefs;

public class ExamSimulationCard extends ConstraintLayout {

    public ExamSimulationCard(@NonNull Context context) {
        this(context, null);
    }

    public ExamSimulationCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamSimulationCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ExamSimulationCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(context, R.layout.exam_simulation_card, this);

        AppCompatImageView imageView = findViewById(R.id.image);
        // Only a km type of exactly 4 gets the bg4 image; every other value, including 0, falls
        // back to bg1.
        imageView.setImageResource(LearnPrefs.getKmType() == 4
                ? R.mipmap.exam_simulation_card_bg4
                : R.mipmap.exam_simulation_card_bg1);

        imageView.setOnClickListener(v -> ExamSimulationReadyActivity.start());
    }
}
