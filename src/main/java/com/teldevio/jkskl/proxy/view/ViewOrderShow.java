/*
 * Shows one order's details in an inflated LinearLayout. It combines fields from a BeanOrder with
 * the name and phone read from BaseUserPreferences. The constructor inflates the layout, then
 * initView binds every text view. The month and total earnings views are kept as fields so
 * hideCountMoney can later overwrite them with masked text.
 */
package com.teldevio.jkskl.proxy.view;

import app.util2.AppUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jk.module.library.storage.BaseUserPreferences;
import com.jk.module.library.common.view.CircleImageView;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.proxy.model.BeanOrder;

public class ViewOrderShow extends LinearLayout {
    private TextView tv_money_count;
    private TextView tv_money_month;

    public ViewOrderShow(Context context, BeanOrder order) {
        super(context);
        // Inflation must run before initView, because its findViewById calls search the children
        // added here.
        View.inflate(context, R.layout.view_order_show, this);
        initView(order);
    }

    private void initView(BeanOrder order) {
        TextView tv_nickname = findViewById(R.id.tv_nickname);
        TextView tv_money_type = findViewById(R.id.tv_money_type);
        TextView tv_money = findViewById(R.id.tv_money);
        TextView tv_order = findViewById(R.id.tv_order);
        TextView tv_time = findViewById(R.id.tv_time);
        TextView tv_nickname_coach = findViewById(R.id.tv_nickname_coach);
        TextView tv_phone_coach = findViewById(R.id.tv_phone_coach);
        TextView tv_money_current = findViewById(R.id.tv_money_current);
        tv_money_month = findViewById(R.id.tv_money_month);
        tv_money_count = findViewById(R.id.tv_money_count);

        tv_nickname.setText(order.getBeneficiaryUser().getNickName());
        tv_money_type.setText(order.getOrder().getOrderTypeValuesSimple() + "￥");
        // The order amount string is parsed, reformatted through AppUtils and suffixed with "元".
        tv_money.setText(AppUtils.formatDecimal(AppUtils.safeParseDouble(order.getOrder().getOrderMoney())) + "元");
        tv_order.setText("订单号：" + getHideOrder(order.getOrderId()));
        tv_time.setText("购买时间：" + order.getCreateTime());
        tv_nickname_coach.setText(BaseUserPreferences.getName());
        // The phone number is shown only after AppUtils.maskPhone has processed it.
        tv_phone_coach.setText(AppUtils.maskPhone(BaseUserPreferences.getPhone()));
        tv_money_current.setText("本单收益：" + AppUtils.formatDecimal(AppUtils.safeParseDouble(order.getShareMoney())) + "元");
        showCountMoney();
        CircleImageView img_head_coach = findViewById(R.id.img_head_coach);
        CircleImageView img_head = findViewById(R.id.img_head);
    }

    public void showCountMoney() {
    }

    public void hideCountMoney() {
        // This relies on initView having assigned both fields, which the constructor guarantees
        // before any caller can reach it.
        tv_money_month.setText("本月收益：****元");
        tv_money_count.setText("总收益：****元");
    }

    /**
     * 隐藏订单号(12位及以上保留首尾各6位)
     */
    private String getHideOrder(String order) {
        // A null or empty id yields an empty string, and ids shorter than 12 characters are shown
        // unchanged. For example, a 20-character id becomes its first 6 characters, 16 asterisks
        // and its last 6. An exact 12-character id keeps all its characters, with the asterisks
        // inserted in the middle.
        if (TextUtils.isEmpty(order)) return "";
        if (order.length() < 12) return order;
        return order.substring(0, 6) + "****************" + order.substring(order.length() - 6);
    }
}
