/*
 * Shows the picker's search results by reading the shared results list on every call, so the
 * picker only has to refill it and call notifyDataSetChanged. Each element is cast to CityItem
 * when its row is shown.
 */
package com.jk.module.base.module.pickercity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jk.module.base.R;

import java.util.ArrayList;

/**
 * Cities matching the search text; the list is the picker's own, refilled before each
 * notifyDataSetChanged.
 */
public class SearchAdapter extends BaseAdapter {
    private final ActivityPickerCity activity;
    private final ArrayList results;

    public SearchAdapter(ActivityPickerCity activity, ArrayList results) {
        this.activity = activity;
        this.results = results;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.pickercity_all_city_item, parent, false);
            // Search rows reuse the full-list row layout without its letter header. Rows recycled
            // here were all inflated in this branch, so the header stays hidden.
            convertView.findViewById(R.id.alpha).setVisibility(View.GONE);
        }
        TextView name = convertView.findViewById(R.id.name);
        name.setText(((CityItem) results.get(position)).getName());
        return convertView;
    }
}
