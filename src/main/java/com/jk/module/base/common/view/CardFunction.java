/*
 * A titled card holding a grid of function entries. A subclass supplies the entries through
 * getFunData, which the constructor calls once to fill the items list. The subclass handles taps
 * through onFunctionClick, which receives the tapped item and its position. FunctionAdapter
 * renders the items into the grid, and updateItemTip changes one item's tag text and refreshes the
 * grid. XML attributes set the title, tips, column count, spacing, icon padding, top line and
 * background.
 */
package com.jk.module.base.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.jk.module.base.R;
import com.jk.module.library.common.view.FullGridView;

import app.util2.AppUtils;

import java.util.List;

/**
 * 功能卡片
 */
public abstract class CardFunction extends RelativeLayout {

    /**
     * Filled once from getFunData in the constructor and read by the adapter and the click
     * handler; if it is null, the grid shows no cells.
     */
    public final List<FunctionItem> items;

    public final FunctionAdapter adapter;

    public final TextView titleView;

    public final TextView tipsView;

    /**
     * Padding in pixels applied to each icon when its cell is first inflated; it is 0 when no
     * attributes are given.
     */
    public final int iconPadding;


    public CardFunction(@NonNull Context context) {
        this(context, null);
    }

    public CardFunction(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardFunction(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CardFunction(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        View.inflate(context, R.layout.card_function, this);

        final View lineTopView = findViewById(R.id.line_top);

        titleView = findViewById(R.id.tv_title);
        tipsView = findViewById(R.id.tv_title_tips);

        FullGridView view = findViewById(R.id.mFullGridView);

        //功能列表初始化
        items = getFunData();
        // getFunData has just run inside this constructor, before any subclass field initializer,
        // so a subclass must build its list without its own instance fields. The adapter then
        // reads that list.
        adapter = new FunctionAdapter();

        view.setAdapter(adapter);

        // Taps are routed through onItemClick, which looks items up by position rather than
        // through the adapter's getItem, because getItem returns null.
        view.setOnItemClickListener((parent, view12, position, id) ->
                onItemClick(parent, view12, position, id));


        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CardFunction, 0, 0);
            setTitle(a.getString(R.styleable.CardFunction_cf_title));
            setTitleTips(a.getString(R.styleable.CardFunction_cf_desc));

            view.setNumColumns(a.getInt(R.styleable.CardFunction_cf_columns, 4));
            // The default horizontal spacing is 8 dp converted to pixels; on a screen with density
            // 2.0 that is 16 px.
            int hDimension = (int) dpToPx(8);
            view.setHorizontalSpacing(a.getDimensionPixelSize(R.styleable.CardFunction_cf_horizontal_spacing, hDimension));
            view.setVerticalSpacing(a.getDimensionPixelSize(R.styleable.CardFunction_cf_vertical_spacing, 0));
            iconPadding = a.getDimensionPixelSize(R.styleable.CardFunction_cf_icon_padding, 0);
            lineTopView.setBackgroundColor(a.getColor(R.styleable.CardFunction_cf_top_line_color,
                    getContext().getResources().getColor(R.color.default_div, null)));
            // Runs after setTitle, so this attribute decides the final visibility even when the
            // title was empty. An empty title with cf_hide_title false therefore ends up visible.
            titleView.setVisibility(a.getBoolean(R.styleable.CardFunction_cf_hide_title, false) ? View.GONE : View.VISIBLE);
            // Integer.MIN_VALUE marks an absent cf_bg_res. In that case the plain cf_bg color is
            // used, white by default; otherwise the drawable is applied.
            int res = a.getResourceId(R.styleable.CardFunction_cf_bg_res, Integer.MIN_VALUE);
            if (res == Integer.MIN_VALUE) {
                setBackgroundColor(a.getColor(R.styleable.CardFunction_cf_bg, Color.WHITE));
            } else {
                setBackgroundResource(res);
            }

            lineTopView.setVisibility(a.getBoolean(R.styleable.CardFunction_cf_top_line_hide, false) ? View.GONE : View.VISIBLE);

            a.recycle();
        } else {
            iconPadding = 0;
            setBackgroundColor(Color.WHITE);
        }

    }

    /**
     * Positions at or past the list size are ignored; a valid one sets the tip and redraws the
     * whole grid.
     */
    public void updateItemTip(int position, String tip) {
        if (items != null && items.size() > position) {
            items.get(position).setTip(tip);
            adapter.notifyDataSetChanged();
        }
    }


    public final float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onFunctionClick(items.get(position), position);
    }


    /**
     * An empty title hides the view, but a non-empty one does not show it again, so visibility set
     * elsewhere stays as it is.
     */
    public void setTitle(final String s) {
        if (TextUtils.isEmpty(s)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(s);
        }
    }

    public void setTitleTips(final String s) {
        tipsView.setText(AppUtils.nullToEmpty(s));
    }

    //构造数据
    public abstract List<FunctionItem> getFunData();

    //功能事件
    public abstract void onFunctionClick(FunctionItem item, int index);

    public class FunctionAdapter extends BaseAdapter {
        public final LayoutInflater inflater = LayoutInflater.from(getContext());

        @Override
        public int getCount() {
            if (items == null) return 0;
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            View view;
            // A new cell is inflated only when no recycled view is given. Its holder is stored as
            // the tag so recycled cells skip the lookups, and the icon padding is set only here.
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.card_function_list, parent, false);
                holder.icon = view.findViewById(R.id.icon);
                holder.title = view.findViewById(R.id.title);
                holder.tag = view.findViewById(R.id.tag);

                holder.icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            final FunctionItem item = items.get(position);

            holder.icon.setImageResource(item.getIconRes());
            holder.title.setText(item.getTitle());

            // The tag is cleared as well as hidden, so a recycled cell never shows a previous
            // item's tip.
            if (TextUtils.isEmpty(item.getTip())) {
                holder.tag.setVisibility(View.GONE);
                holder.tag.setText("");
            } else {
                holder.tag.setVisibility(View.VISIBLE);
                holder.tag.setText(item.getTip());
            }


            return view;
        }

        public static final class ViewHolder {
            public AppCompatImageView icon;
            public AppCompatTextView title;

            public AppCompatTextView tag;

        }
    }

    /**
     * 功能 item
     */
    public static class FunctionItem {

        //标题
        public String title;
        //小标签内容
        public String tip;
        //图标
        @DrawableRes
        public int iconRes;


        /**
         * The tip starts as null, so the item shows no tag until setTip gives it text.
         */
        public FunctionItem(String title, int iconRes) {
            this.title = title;
            this.iconRes = iconRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTip() {
            return tip;
        }

        public String getTitle() {
            return title;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }
    }

}
