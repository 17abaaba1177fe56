/*
 * Shows the agent's share, install, VIP, total profit and balance figures, and gates the withdraw
 * button on the balance. Building the view starts a background request through TaskRunner. The
 * fields start as "--", switch to "0" on error or an unsuccessful response, and take the real
 * values on success. The withdraw click handler is attached only after a successful load.
 */
package com.teldevio.jkskl.proxy.view;

import app.navigation.PageRoute;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.proxy.http.response.GetProxyStatisticsResponse;
import com.jk.module.proxy.model.BeanProfitTotal;
import com.jk.module.proxy.model.BeanProxyStatistics;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.main.CommLayoutActivity;
import com.teldevio.jkskl.proxy.ui.FragmentProxyWithdrawWX;
import com.welrotro.pldialog.PLToast;

import app.util2.AppUtils;

import app.http.TaskRunner;
import app.http.ApiException;
import app.http.TaskCallback;

import com.teldevio.jkskl.proxy.http.ProxyAction;

/**
 * 代理统计信息
 */
public class SPViewProxyStatistics extends ConstraintLayout {

    /**
     * The five counters are filled together by setAllTexts and individually in onSuccess.
     */
    public final AppCompatTextView shareCountText;
    public final AppCompatTextView installCountText;
    public final AppCompatTextView vipCountText;
    public final AppCompatTextView totalProfitText;
    public final AppCompatTextView balanceText;

    public SPViewProxyStatistics(@NonNull Context context) {
        this(context, null);
    }

    public SPViewProxyStatistics(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SPViewProxyStatistics(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every other constructor chains down to this one, so each instance inflates the layout and
     * fires the statistics request once.
     */
    public SPViewProxyStatistics(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(context, R.layout.similer_view_proxy_statistics, this);
        shareCountText = findViewById(R.id.shareCountText);
        installCountText = findViewById(R.id.installCountText);
        vipCountText = findViewById(R.id.vipCountText);
        totalProfitText = findViewById(R.id.totalProfitText);
        balanceText = findViewById(R.id.balanceText);
        getData();
    }

    /**
     * Shows "--" as a loading marker until the request returns.
     */
    private void getData() {
        setAllTexts("--");

        // Request id 1 is passed through to onError and onSuccess, but neither of them reads it.
        TaskRunner.getInstance(getContext()).execute(1, new TaskCallback() {
            @Override
            public Object doInBackground(int wxType, String phone) throws ApiException {
                return ProxyAction.getProxyStatistics();
            }

            @Override
            public void onError(int requestId, int netErrorCode, Object msg) {
                // A network or API failure shows "0" in every field instead of leaving "--".
                setAllTexts("0");
            }

            @Override
            public void onSuccess(int requestId, Object result) {
                GetProxyStatisticsResponse res = (GetProxyStatisticsResponse) result;
                // Only a successful response fills real values. Otherwise the fields fall back to
                // "0" and the withdraw listener is not set.
                if (res.isSucc()) {
                    BeanProxyStatistics data = res.getData();

                    // Concatenating with "" turns the numeric counts into strings for setText.
                    shareCountText.setText("" + data.getShareCount());
                    installCountText.setText("" + data.getInstallCount());
                    vipCountText.setText("" + data.getVipCount());
                    totalProfitText.setText(AppUtils.formatDecimal(data.getTotalProfit()));

                    balanceText.setText(AppUtils.formatDecimal(data.getBalance()));
                    // The listener captures this response's data. Tapping withdraw before a
                    // successful load runs no listener from this code.
                    findViewById(R.id.tv_withdraw).setOnClickListener(v -> {
                        onWithdrawClick(data, v);
                    });
                } else {
                    setAllTexts("0");
                }
            }


            // Checks the balance in three tiers. For example, 0 shows "no balance", 0.5 shows
            // "below 1 yuan", and 1.0 or more opens the WeChat withdraw page.
            private void onWithdrawClick(BeanProxyStatistics statistics, View v) {
                if (statistics.getBalance() <= 0) {
                    PLToast.showSimple(SPViewProxyStatistics.this.getContext(), "没有余额可提现哟~");
                } else if (statistics.getBalance() < 1) {
                    PLToast.showSimple(SPViewProxyStatistics.this.getContext(), "余额不足1元");
                } else if (statistics.getBalance() >= 1) {
                    // Only the balance is copied into BeanProfitTotal, and that bean becomes the
                    // withdraw fragment's arguments.
                    BeanProfitTotal total = new BeanProfitTotal();
                    total.setBalance(statistics.getBalance());

                    CommLayoutActivity.launchWithExtras(PageRoute.PROXY_WITHDRAW_WX, "提现", FragmentProxyWithdrawWX.buildArguments(total));
                }
            }
        });
    }

    /**
     * Writes the same text into all five fields, for both the loading marker and the fallback.
     */
    public final void setAllTexts(final String content) {
        this.shareCountText.setText(content);//分享
        this.installCountText.setText(content);//安装
        this.vipCountText.setText(content);//会员
        this.totalProfitText.setText(content);//总金额
        this.balanceText.setText(content);//余额
    }
}
