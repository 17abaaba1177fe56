/*
 * A panel that shows how many questions the bank holds for the current car type and a given city.
 * refreshData reads the learning city from LearnPrefs and passes it to setData. setData loads the
 * counts through BankCountStore, keeps them in bankCount for getBeanBankCount, and fills the
 * views. The constructors all chain to the three-argument one, which inflates the layout and looks
 * up the views once.
 */
package com.jk.module.base.module.bank;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bank.BankCountStore;

import com.jk.module.base.R;
import com.jk.module.db.model.BeanBankCount;

import app.prefs.LearnPrefs;

public class ViewQuestionCount extends LinearLayout {

    public final TextView titleView;
    public final TextView km1CountView;
    public final TextView km1DescView;
    public final TextView km4CountView;
    public final TextView km4DescView;
    /**
     * Stays null until setData has run, so getBeanBankCount returns null before the first refresh.
     */
    public BeanBankCount bankCount;
    /**
     * The title text from the inflated layout, kept so the normal title can be put back after the
     * km-type 12 branch has replaced it.
     */
    private final CharSequence defaultTitle;

    public ViewQuestionCount(Context context) {
        this(context, null);
    }

    public void refreshData() {
        final String city = LearnPrefs.getLearnCity();
        setData(city);
    }

    public BeanBankCount getBeanBankCount() {
        return bankCount;
    }

    public void setData(String city) {

        // The result is used below without a null check, so setData depends on loadBankCounts
        // returning an object.
        bankCount = BankCountStore.loadBankCounts(LearnPrefs.getCarTypeEnum(), city);

        // 12: 满分学习
        if (LearnPrefs.getKmType() == 12) {
            titleView.setText("满分学习 共");
            km1CountView.setText(String.valueOf(bankCount.getMfCount()));
            km1DescView.setVisibility(View.GONE);
            // The second subject's block is hidden here and made visible again in the other
            // branch, because the same view can move between modes.
            findViewById(R.id.rl2).setVisibility(View.GONE);
        } else {
            titleView.setText(defaultTitle);
            km1DescView.setVisibility(View.VISIBLE);
            findViewById(R.id.rl2).setVisibility(View.VISIBLE);
            km1CountView.setText(String.valueOf(bankCount.getKm1Count()));
            km4CountView.setText(String.valueOf(bankCount.getKm4Count()));

            // The national figure adds the bank and area counts, and a city part is added only
            // when the city count is above zero; with bank 1000, area 200 and city 0 the text is
            // "全国题1200题".
            km1DescView.setText("全国题" + (bankCount.km1BankCount + bankCount.km1AreaCount) + "题"
                    + (bankCount.km1CityCount > 0 ? ("+" + city + "必考题" + bankCount.km1CityCount + "题") : ""));
            km4DescView.setText("全国题" + (bankCount.km4BankCount + bankCount.km4AreaCount) + "题"
                    + (bankCount.km4CityCount > 0 ? ("+" + city + "必考题" + bankCount.km4CityCount + "题") : ""));
        }
    }

    public ViewQuestionCount(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewQuestionCount(Context context, AttributeSet attrs, int defAttr) {
        super(context, attrs, defAttr);
        View.inflate(getContext(), R.layout.view_question_count, this);
        titleView = findViewById(R.id.tv1);
        defaultTitle = titleView.getText();
        km1CountView = findViewById(R.id.tv_km1_count);
        km1DescView = findViewById(R.id.tv_km1_desc);
        km4CountView = findViewById(R.id.tv_km4_count);
        km4DescView = findViewById(R.id.tv_km4_desc);
    }
}
