/*
 * Builds a card of seven proxy functions and routes taps on them. getFunData supplies each entry's
 * title and icon. onFunctionClick receives the tapped item with its position: it opens a
 * CommLayoutActivity page for positions 0 and 2–6, starts ActivitySpreadQrcode for position 1, and
 * passes any other position to an optional OnClickItemListener.
 */
package com.teldevio.jkskl.proxy.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jk.module.base.common.view.CardFunction;
import app.navigation.PageRoute;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.main.CommLayoutActivity;
import com.teldevio.jkskl.proxy.ui.ActivitySpreadQrcode;

import java.util.ArrayList;
import java.util.List;

public class CardFunctionProxy extends CardFunction {
    /**
     * Callback for tapped positions that no switch case handles. With the seven entries from
     * getFunData, it is reached only when a position falls outside 0–6.
     */
    public interface OnClickItemListener {
        void onClickItem(int position);
    }

    /**
     * Stays null until setOnClickItemListener is called. onFunctionClick checks it before use.
     */
    private OnClickItemListener mOnClickItemListener;

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        mOnClickItemListener = onClickItemListener;
    }

    public CardFunctionProxy(Context context) {
        super(context);
    }

    public CardFunctionProxy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardFunctionProxy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CardFunctionProxy(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Positions 0–6 here map one-to-one to the cases in onFunctionClick. Reordering, inserting or
     * removing an entry means updating those cases too.
     */
    @Override
    public List<FunctionItem> getFunData() {
        List<FunctionItem> list = new ArrayList<>();
        list.add(new FunctionItem("我的二维码", R.mipmap.ic_mine_coach_qrcode));
        list.add(new FunctionItem("分享给学员", R.mipmap.ic_mine_coach_share));
        list.add(new FunctionItem("海报推广", R.mipmap.ic_mine_coach_poster));
        list.add(new FunctionItem("我的资料", R.mipmap.ic_mine_coach_info));
        list.add(new FunctionItem("我的学员", R.mipmap.ic_mine_coach_stu));
        list.add(new FunctionItem("我的收益", R.mipmap.ic_mine_coach_order));
        list.add(new FunctionItem("客服", R.mipmap.ic_mine_coach_kf));
        return list;
    }

    @Override
    public void onFunctionClick(FunctionItem card, int position) {
        switch (position) {
            case 0:
                // The card's own title is passed on, so the opened page shows the same text as the
                // tapped entry.
                CommLayoutActivity.launch(PageRoute.PROXY_MY_QRCODE, card.getTitle());
                break;
            case 1:
                ActivitySpreadQrcode.start();
                break;
            case 2:
                CommLayoutActivity.launch(PageRoute.PROXY_POSTER_LIST, card.getTitle());
                break;
            case 3:
                CommLayoutActivity.launch(PageRoute.PROXY_USER_INFO, card.getTitle());
                break;
            case 4:
                CommLayoutActivity.launch(PageRoute.PROXY_MY_STUDENT, card.getTitle());
                break;
            case 5:
                CommLayoutActivity.launch(PageRoute.PROXY_MY_PROFIT, card.getTitle());
                break;
            case 6:
                // This case passes the fixed title "常见问题" instead of the card's title "客服", so the
                // opened page's heading differs from the entry's label.
                CommLayoutActivity.launch(PageRoute.PROXY_KF, "常见问题");
                break;
            default:
                // For example, position 7 reaches this branch. It goes to the listener if one is
                // set, and otherwise the tap is silently ignored.
                if (null != mOnClickItemListener) {
                    mOnClickItemListener.onClickItem(position);
                }
                break;
        }
    }
}
