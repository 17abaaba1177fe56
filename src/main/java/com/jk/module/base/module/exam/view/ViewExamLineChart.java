/*
 * Draws a line chart of recent exam scores, with a caption giving the exam count and an average.
 * The constructor reads the comm_* attributes, prepares two dashed paints for the grid and the
 * threshold line, then calls loadHistory with the saved good-only setting. loadHistory fills the
 * labels and values arrays, from the static sample arrays or from up to 20 stored exams, writes
 * the caption and calls drawChart, which rebuilds the chart from those arrays. The sample arrays
 * are public and are also read by ViewExamHisScore, so both views show the same samples.
 */
package com.jk.module.base.module.exam.view;

import app.util2.AppHelper;

import app.api.AppConfig;
import app.user.AppSettings;

import app.questiondb.LearnRepository;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.base.R;
import com.jk.module.db.entity.EntityExam;
import com.welrotro.williamchart.animation.Animation;
import com.welrotro.williamchart.model.LineSet;
import com.welrotro.williamchart.renderer.AxisRenderer;
import com.welrotro.williamchart.util.Tools;
import com.welrotro.williamchart.view.LineChartView;

import app.util2.AppUtils;

import java.util.List;

public class ViewExamLineChart extends ConstraintLayout {

    public final LineChartView chartView;
    public final AppCompatTextView tipsView;

    /**
     * Parallel arrays of equal length, filled by loadHistory; entry 0 of the source list lands at
     * the last index, so it is drawn rightmost.
     */
    public float[] values;
    public String[] labels;

    public final Paint gridPaint;
    public final Paint thresholdPaint;

    public int commType;
    public boolean sampleMode;

    /**
     * Scores used in sample mode; the recent set is the first 16 entries of the full set of 19.
     * ViewExamHisScore reads them too, so changing them changes both views.
     */
    public static int[] sampleScoresRecent = new int[]{94, 98, 96, 100, 95, 92, 94, 90, 84, 89,
            82, 78, 75, 68, 73, 62};
    public static int[] sampleScoresFull = new int[]{94, 98, 96, 100, 95, 92, 94, 90, 84, 89,
            82, 78, 75, 68, 73, 62, 57, 50, 48};

    public ViewExamLineChart(Context context) {
        this(context, null);
    }

    public ViewExamLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewExamLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.exam_view_line_chart, this);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.Common);
            commType = typedArray.getInteger(R.styleable.Common_comm_type, 0);
            sampleMode = typedArray.getBoolean(R.styleable.Common_comm_bool, false);

            View viewBg = findViewById(R.id.view_bg);
            if (viewBg != null) {
                int bgId = typedArray.getResourceId(R.styleable.Common_comm_ref, R.color.white);
                if (bgId == R.color.white)
                    viewBg.setBackgroundColor(Color.WHITE);
                else
                    viewBg.setBackgroundResource(bgId);
            }

            typedArray.recycle();
        }

        chartView = findViewById(R.id.mLineChartView);
        tipsView = findViewById(R.id.tv_tips1);

        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#c1c1c1"));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        // Dash intervals are on and off lengths in pixels: 10 on and 10 off here, 20 on and 10 off
        // for the threshold line.
        gridPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        gridPaint.setStrokeWidth(Tools.fromDpToPx(.2f));

        thresholdPaint = new Paint();
        thresholdPaint.setColor(getResources().getColor(R.color.colorPrimaryLight_t60, null));
        thresholdPaint.setStyle(Paint.Style.STROKE);
        thresholdPaint.setAntiAlias(true);
        thresholdPaint.setPathEffect(new DashPathEffect(new float[]{20, 10}, 0));
        thresholdPaint.setStrokeWidth(Tools.fromDpToPx(.8f));

        // Called last, once chartView, tipsView and both paints exist, because loadHistory and
        // drawChart use them.
        loadHistory(AppSettings.isExamOnlyGood());
    }

    public void loadHistory(boolean goodOnly) {
        int mCount = 0;
        int scoreThreshold = 0;
        // c sums the scores of the first countNeed entries and scoreThreshold counts them, so the
        // caption's average covers only those entries.
        int countNeed = 3;
        int c = 0;

        // 默认显示最近 3 次 考试成绩
        if (sampleMode || AppHelper.needsStoreUpdate()) {
            int[] scoreArr = goodOnly ? sampleScoresRecent : sampleScoresFull;
            mCount = scoreArr.length;

            labels = new String[mCount];
            values = new float[mCount];

            for (int i = 0; i < mCount; i++) {
                // Reversed fill: with 16 sample scores, i = 0 writes label "16" and 94 into index
                // 15, and i = 15 writes label "1" and 62 into index 0.
                labels[mCount - i - 1] = String.valueOf(mCount - i);
                values[mCount - i - 1] = scoreArr[i];
                if (i < countNeed) {
                    c += scoreArr[i];
                    ++scoreThreshold;
                }
            }
        } else {
            // Fetches at most 20 exams for the current type, filtered by goodOnly, with whether
            // commType is 100 passed as the last flag.
            List<EntityExam> exams = LearnRepository.getInstance(getContext())
                    .queryExamsForCurrentType(20, goodOnly, commType == 100);

            mCount = exams.size();
            // An empty history hides the whole view and skips the caption and the chart, which
            // also keeps the average below from dividing by zero.
            if (mCount == 0) {
                setVisibility(GONE);
                return;
            }

            labels = new String[mCount];
            values = new float[mCount];

            int score;
            for (int i = 0; i < mCount; i++) {
                score = exams.get(i).getScore();
                labels[mCount - i - 1] = String.valueOf(mCount - i);
                values[mCount - i - 1] = score;
                if (i < countNeed) {
                    c += score;
                    ++scoreThreshold;
                }
            }
        }

        // Integer average of the counted scores: the sample set gives (94 + 98 + 96) / 3 = 96.
        // With fewer than three exams all of them are averaged, so scores of 90 and 85 give 87.
        if (mCount < countNeed) {
            tipsView.setText("累计模考" + mCount + "次，考试平均" + (c / scoreThreshold) + "分");
        } else {
            tipsView.setText("累计模考" + mCount + "次，最近" + countNeed + "次考试平均" +
                    (c / scoreThreshold) + "分");
        }
        drawChart();

        // In sample mode the visibility is left as it is; otherwise the view is shown again in
        // case an earlier empty load hid it.
        if (!sampleMode)
            setVisibility(VISIBLE);
    }

    public void drawChart() {
        // The chart is cleared before the guard, so empty arrays leave a blank chart and a reload
        // replaces the previous line instead of adding another.
        chartView.reset();
        if (labels == null || labels.length == 0 || values == null || values.length == 0)
            return;

        LineSet dataset = new LineSet(labels, values);
        dataset.setColor(getResources().getColor(R.color.colorAccent_t66, null))
                .setGradientFill(new int[]{
                        getResources().getColor(R.color.colorAccent_t66, null),
                        Color.TRANSPARENT}, null)
                .setDotsColor(getResources().getColor(R.color.colorAccent, null))
                .setDotsRadius(5f)
                .setSmooth(true)
                .setThickness(3f)
                .setEnableDrawValue(true)
                .setValueTextSize(AppUtils.dipToPx(10))
                .setValueColor(getResources().getColor(R.color.colorAccent, null));

        chartView.addData(dataset);
        // The Y axis runs from 0 to 100 in steps of 20 with five grid rows, the X grid has one
        // column between each pair of points, and a dashed threshold line sits at 90.
        chartView.setYLabels(AxisRenderer.LabelPosition.OUTSIDE)
                .setXLabels(AxisRenderer.LabelPosition.OUTSIDE)
                .setLabelsColor(getResources().getColor(R.color.text_aaa, null))
                .setFontSize(AppUtils.dipToPx(9))
                .setAxisBorderValues(0, 100, 20)
                .setGrid(5, dataset.size() - 1, gridPaint)
                .setValueThreshold(90, 90, thresholdPaint)
                .setAxisColor(getResources().getColor(R.color.colorPrimaryLight_t60, null))
                .setAxisThickness(3f)
                .setXAxis(true)
                .setYAxis(true);

        // When show runs, the points fade in from transparent with a bouncing interpolator.
        Animation anim = new Animation()
                .setInterpolator(new BounceInterpolator())
                .fromAlpha(0);
        chartView.show(anim);
    }
}
