/*
 * Feeds a grid from a fixed array of nine city names. Positions index straight into the array, so
 * the count, the item and the view text all come from it, and item ids are just the positions.
 */
package com.jk.module.base.module.pickercity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.jk.module.base.R;

import app.util2.AppUtils;

/**
 * Grid of the hot cities shown at the top of the picker.
 */
public class HotCityAdapter extends BaseAdapter {
    private static final String[] HOT_CITIES = {"北京", "上海", "广州", "深圳", "杭州", "南京", "成都", "武汉", "重庆"};

    private final Context context;

    public HotCityAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return HOT_CITIES.length;
    }

    @Override
    public CityItem getItem(int position) {
        // Each call builds a new CityItem with empty province and pinyin, so a picked hot city
        // carries only its name.
        return new CityItem(HOT_CITIES[position], "", "");
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views come from this grid and are already styled text views. Only a new view
        // gets centring, 8dp padding, colour and background, while every view gets its text set
        // below.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new AppCompatTextView(context);
            textView.setGravity(Gravity.CENTER);
            int padding = AppUtils.dipToPx(8);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(context.getColor(R.color.text_333));
            textView.setBackgroundResource(R.drawable.btn_r4_stroke_white_top);
        }
        textView.setText(HOT_CITIES[position]);
        return textView;
    }
}
