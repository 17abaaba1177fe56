/*
 * Supplies the seven entries of the agent function card: app and mini-program sharing, poster and
 * QR pages, students, earnings and FAQ. CardFunction calls getFunData for the items and
 * onFunctionClick with a position. The position selects the action, so the list order and the
 * switch cases must stay in step.
 */
package com.teldevio.jkskl.proxy.view;

import app.navigation.PageRoute;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jk.module.base.common.view.CardFunction;
import com.jk.module.base.module.main.view.ViewHomeShare;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.main.CommLayoutActivity;

import java.util.ArrayList;
import java.util.List;

public class SPCardFunctionProxy extends CardFunction {


    public SPCardFunctionProxy(@NonNull Context context) {
        super(context);
    }

    public SPCardFunctionProxy(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SPCardFunctionProxy(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * A new list is built on each call. Each position here is the case number handled in
     * onFunctionClick.
     */
    @Override
    public List<FunctionItem> getFunData() {
        List<FunctionItem> funs = new ArrayList<>();
        funs.add(new FunctionItem("分享APP", R.mipmap.ic_share_app));
        funs.add(new FunctionItem("分享小程序", R.mipmap.ic_share_weapp));
        funs.add(new FunctionItem("分享海报", R.mipmap.ic_proxy_share_poster));
        funs.add(new FunctionItem("我的二维码", R.mipmap.ic_proxy_share_qrcode));
        funs.add(new FunctionItem("我的学员", R.mipmap.ic_proxy_my_student));
        funs.add(new FunctionItem("我的收益", R.mipmap.ic_proxy_profit_record));
        funs.add(new FunctionItem("常见问题", R.mipmap.ic_faq));
        return funs;
    }

    @Override
    public void onFunctionClick(FunctionItem itm, int position) {
        // The switch uses the index only and ignores the item. Reordering or inserting an entry in
        // getFunData therefore shifts every action after it.
        switch (position) {
            //分享app
            case 0:
                ViewHomeShare.shareToWxFriend(getContext());
                break;
            //分享小程序
            case 1:
                ViewHomeShare.shareMiniProgramCover(getContext());
                break;
            //分享海报
            case 2:
                // The tapped item's title becomes the page title, so the poster list page opens as
                // "分享海报".
                CommLayoutActivity.launch(PageRoute.PROXY_POSTER_LIST, itm.getTitle());
                break;
            //我的二维码
            case 3:
                CommLayoutActivity.launch(PageRoute.PROXY_MY_QRCODE, itm.getTitle());
                break;
            //我的学员
            case 4:
                CommLayoutActivity.launch(PageRoute.PROXY_MY_STUDENT, itm.getTitle());
                break;
            //我的收益
            case 5:
                CommLayoutActivity.launch(PageRoute.PROXY_MY_PROFIT, itm.getTitle());
                break;
            //常见问题
            case 6:
                // This case passes a literal title rather than itm.getTitle(), so renaming the
                // item does not change the FAQ page title.
                CommLayoutActivity.launch(PageRoute.PROXY_KF, "常见问题");
                break;
        }

    }
}
