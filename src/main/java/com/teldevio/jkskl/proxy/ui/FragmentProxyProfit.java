/*
 * Shows a paged list of profit records under a header of account totals, and opens a withdrawal
 * page from the action bar. Each load goes through loadData with the _api_list code, and
 * doInBackground turns that code into ProxyAction.getProfitList for the current pageNum. onSuccess
 * or onError then fill the adapter. Page one clears the list, stores the returned totals in
 * beanTotal and adds the header, while later pages only append rows. beanTotal is shared by the
 * withdraw button and the header. pageNum is shared by load-more, retry, the event handler and the
 * request.
 */
package com.teldevio.jkskl.proxy.ui;

import app.util2.ImageLoader;

import app.util2.Logger;

import app.util2.TimeUtils;

import app.util2.AppUtils;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import app.navigation.PageRoute;
import app.util2.BusEvent;
import com.jk.module.library.common.view.BaseFragment;
import app.http.ApiException;
import app.http.ErrorMessages;
import com.jk.module.library.storage.BaseUserPreferences;
import com.jk.module.library.ui.ViewActionBar;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.main.CommLayoutActivity;
import com.teldevio.jkskl.proxy.http.ProxyAction;
import com.jk.module.proxy.http.response.GetProfitResponse;
import com.jk.module.proxy.model.BeanProfitList;
import com.jk.module.proxy.model.BeanProfitTotal;
import com.jk.module.proxy.model.EnumProfitType;
import com.welrotro.PLRecyclerView;
import com.welrotro.pldialog.PLToast;
import com.welrotro.recyclerview.AbstractAdapter;
import com.welrotro.recyclerview.AbstractViewHolder;
import com.welrotro.recyclerview.ConfigureAdapter;
import com.welrotro.recyclerview.PLLinearLayoutManager;
import com.welrotro.recyclerview.SectionItem;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentProxyProfit extends BaseFragment {
    private final String TAG = "FragmentProxyProfit";
    /**
     * Request code handed to loadData and matched in doInBackground, onSuccess and onError; any
     * other code falls through to BaseFragment.
     */
    private final int _api_list = 0x08;

    private ViewActionBar mViewActionBar;
    private Adapter mAdapter;
    /**
     * Page of the next request, starting at 1. A full reload resets it to 1, and load-more
     * increments it before asking, so the request reads the new page.
     */
    private int pageNum = 1;
    private String coachName;
    private String searchMonth;
    /**
     * Totals from the latest page-one response that passed isSucc. It stays null until then, which
     * makes the withdraw button ignore taps and the header show dashes.
     */
    private BeanProfitTotal beanTotal;

    public static FragmentProxyProfit newInstance() {
        FragmentProxyProfit fragment = new FragmentProxyProfit();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_proxy_profit, container, false);
        mViewActionBar = v.findViewById(R.id.mViewActionBar);
        PLRecyclerView recyclerView = v.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new PLLinearLayoutManager(getActivity()));
        mAdapter = new Adapter();
        recyclerView.setAdapterWithLoading(mAdapter);
        // The page is bumped before loadData so doInBackground requests the following page, not
        // the one already shown.
        recyclerView.setLoadMoreListener(() -> {
            pageNum++;
            loadData(_api_list);
        });
        recyclerView.configureView(new ConfigureAdapter() {
            @Override
            public void configureEmptyView(View emptyView) {
                // Tapping the empty placeholder opens the spread QR code screen instead of
                // reloading.
                emptyView.setOnClickListener(v1 -> ActivitySpreadQrcode.start());
            }

            @Override
            public void configureErrorView(View errorView) {
                // showError is only called here for a failed first page, so retry restarts from
                // page one.
                errorView.setOnClickListener(v12 -> {
                    pageNum = 1;
                    loadData(_api_list);
                });
            }
        });
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewActionBar.setTitle("我的收益");
        mViewActionBar.setBtnOptText("提现");
        mViewActionBar.getBtnOptText().setTextColor(Color.WHITE);
        // 设置按钮背景, 兼容了点击效果
        mViewActionBar.getBtnOptText().setBackgroundResource(R.drawable.list_selector_r6_trans);
        // Withdraw needs loaded totals and a balance of at least 1. A balance of 0 or less gets
        // the no-balance toast, and 0.5 passes that check but gets the under-1 toast. A balance of
        // 1 or more opens the withdraw page, titled with the button text and carrying beanTotal as
        // arguments.
        mViewActionBar.setOnOptTxtListener(optView -> {
            if (beanTotal == null) {
                return;
            }
            if (beanTotal.getBalance() <= 0) {
                PLToast.showSimple(context, "没有余额可提现哟~");
                return;
            }
            if (beanTotal.getBalance() < 1) {
                PLToast.showSimple(context, "余额不足1元");
                return;
            }
            CommLayoutActivity.launchWithExtras(PageRoute.PROXY_WITHDRAW_WX, mViewActionBar.getBtnOptText().getText().toString(), FragmentProxyWithdrawWX.buildArguments(beanTotal));
        });

        // Every view creation starts from page one, so a recreated view reloads the whole list and
        // its totals.
        pageNum = 1;
        loadData(_api_list);

        // The user's name is kept for withdrawal rows, whose nickname shows the account holder
        // rather than a payer.
        coachName = BaseUserPreferences.getName();
    }

    @Override
    public Object doInBackground(int requestCode, String method) throws ApiException {
        switch (requestCode) {
            case _api_list:
                return ProxyAction.getProfitList(pageNum, searchMonth);
        }
        return super.doInBackground(requestCode, method);
    }

    @Override
    public void onSuccess(int requestCode, Object obj) {
        switch (requestCode) {
            case _api_list:
                GetProfitResponse response = (GetProfitResponse) obj;
                // A response that fails isSucc is handled like an empty result: the placeholder on
                // page one, no-more on later pages.
                if (response.isSucc()) {
                    // Only the first page replaces the rows, refreshes beanTotal and adds the
                    // header, so appended pages leave the totals from the last reload.
                    if (pageNum == 1) {
                        mAdapter.clear();
                        beanTotal = response.getData().getTotal();
                        mAdapter.addHeader(new HeaderTotal());
                    }


                    ArrayList<BeanProfitList> events = response.getData().getList();
                    if (events != null && events.size() > 0) {
                        mAdapter.addAll(events);
                        // A page of fewer than 10 rows is taken as the last. With 7 rows, no-more
                        // shows at once. With exactly 10, load-more stays on, and an empty next
                        // page then shows no-more.
                        if (events.size() < 10) {
                            mAdapter.showNoMore();
                        }
                    } else {
                        if (pageNum == 1) {
                            mAdapter.showEmpty(R.mipmap.ic_place_coach_profit, "暂时还没有收益哟\n快去推广吧~");
                        } else {
                            mAdapter.showNoMore();
                        }
                    }
                } else {
                    if (pageNum == 1) {
                        mAdapter.showEmpty(R.mipmap.ic_place_coach_profit, "暂时还没有收益哟\n快去推广吧~");
                    } else {
                        mAdapter.showNoMore();
                    }
                }
                break;
        }
        super.onSuccess(requestCode, obj);
    }

    @Override
    public void onError(int requestCode, int code, Object obj) {
        switch (requestCode) {
            case _api_list:
                // A failed first page shows the error view with a message built from the code and
                // payload. A failed later page just stops loading, and the rows already shown
                // stay.
                if (pageNum == 1) {
                    mAdapter.showError(ErrorMessages.getErrorMessage(code, obj));
                } else {
                    mAdapter.showNoMore();
                }
                break;
            default:
                super.onError(requestCode, code, obj);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The guard is needed because onResume runs on every return to the fragment, and EventBus
        // throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than onPause keeps events arriving while the fragment
        // is paused.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING, priority = 0, sticky = false)
    public void onMessageEventPosting(BusEvent event) {
        // Only an event with code 160 triggers a reload from page one, and only while the fragment
        // is attached.
        if (isVisible() || isAdded()) {//可见或与activity关联时执行
            Logger.logDebug("info", "[" + TAG + "][EventBUS]--->" + event.getCode());
            if (event.getCode() == 160) {
                pageNum = 1;
                loadData(_api_list);
            }
        }
    }

    /**
     * Binds one profit record. As an inner class it reads coachName and the fragment's resources.
     * Holders are reused across rows, so every type branch in setData sets both the visibility and
     * the content of the avatar and nickname.
     */
    private class ViewHolder extends AbstractViewHolder<BeanProfitList> {
        private final View layout;
        private final ShapeableImageView iv_head;
        private final AppCompatTextView tv_title;
        private final AppCompatTextView tv_money;
        private final AppCompatTextView tv_nickname;
        private final AppCompatTextView tv_time;
        private final AppCompatTextView tv_tips;
        private final AppCompatTextView tv_month;

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.listview_proxy_profit);

            layout = itemView.findViewById(R.id.layout);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_month = itemView.findViewById(R.id.tv_month);
            tv_nickname = itemView.findViewById(R.id.tv_nickname);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_tips = itemView.findViewById(R.id.tv_tips);
        }

        @Override
        public void setData(BeanProfitList t) {
            tv_title.setText(t.getDescription());
            // The create time is parsed as yyyy-MM-dd HH:mm:ss and shown as month, day, hour and
            // minute.
            tv_time.setText(TimeUtils.formatDate(TimeUtils.parseDate(t.getCreateTime(), "yyyy-MM-dd HH:mm:ss"), "MM月dd日 HH:mm"));
            // Tips are first set from HTML or cleared. The buy and balance-return branches below
            // clear them again, so only withdrawal and other types keep them.
            if (TextUtils.isEmpty(t.getProfitTips())) {
                tv_tips.setText("");
            } else {
                tv_tips.setText(HtmlCompat.fromHtml(t.getProfitTips(), HtmlCompat.FROM_HTML_MODE_LEGACY));
            }
            // A positive amount gets a plus sign and black text. Zero or a negative amount goes
            // through formatDecimal with no prefix added and shows in green, so 12 gets a leading
            // + while -3 does not.
            if (t.getMoney() > 0) {
                tv_money.setText("+" + AppUtils.formatDecimal(t.getMoney()));
                tv_money.setTextColor(getResources().getColor(R.color.colorBlack, null));
            } else {
                tv_money.setText("" + AppUtils.formatDecimal(t.getMoney()));
                tv_money.setTextColor(getResources().getColor(R.color.colorGreen, null));
            }

            if (t.getType() == EnumProfitType.IN_BUY.getType()) { // 充值收益
                iv_head.setVisibility(View.VISIBLE);
                tv_nickname.setVisibility(View.VISIBLE);
                // A buy row shows the paying user's avatar and nickname, and falls back to the
                // default head image when the load fails.
                Glide.with(iv_head.getContext()).load(t.getInUserHeadUrl()).error(R.mipmap.ic_default_head_empty).into(iv_head);
                tv_nickname.setText(AppUtils.nullToEmpty(t.getInUserNickName()));
                tv_tips.setText("");
            } else if (t.getType() == EnumProfitType.IN_WITHDRAW_BAK.getType()) { // 可提现余额返回
                iv_head.setVisibility(View.GONE);
                tv_nickname.setVisibility(View.GONE);
                // Resetting to a transparent drawable keeps an earlier row's avatar out of a
                // reused holder.
                iv_head.setImageResource(R.drawable.trans);
                tv_nickname.setText("");
                tv_tips.setText("");
            } else if (t.getType() == EnumProfitType.OUT_WITHDRAW_EXTRACTING.getType()
                    || t.getType() == EnumProfitType.OUT_WITHDRAW_SUCC.getType()
                    || t.getType() == EnumProfitType.OUT_WITHDRAW_ERR.getType()) { // 提现中、成功、失败
                iv_head.setVisibility(View.VISIBLE);
                tv_nickname.setVisibility(View.VISIBLE);
                // A withdrawal row, whether in progress, succeeded or failed, shows the account
                // holder's own avatar and name and keeps the tips set above.
                ImageLoader.load(iv_head, BaseUserPreferences.getHeadUrl(), R.mipmap.ic_default_head_empty);
                tv_nickname.setText(coachName);
            } else {
                iv_head.setVisibility(View.GONE);
                tv_nickname.setVisibility(View.GONE);
                iv_head.setImageResource(R.drawable.trans);
                tv_nickname.setText("");
            }
        }
    }

    /**
     * List header that reads the fragment's beanTotal at bind time, so a rebind after a reload
     * shows the newest totals. createView must run before onBind, since onBind writes to the views
     * it caches.
     */
    private class HeaderTotal implements SectionItem {

        private AppCompatTextView tv_total_profit;
        private AppCompatTextView tv_balance;
        private AppCompatTextView tv_extracting;
        private AppCompatTextView tv_withdraw;

        @Override
        public View createView(ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.listview_proxy_profit_head, parent, false);
            tv_total_profit = view.findViewById(R.id.tv_total_profit);
            tv_balance = view.findViewById(R.id.tv_balance);
            tv_extracting = view.findViewById(R.id.tv_extracting);
            tv_withdraw = view.findViewById(R.id.tv_withdraw);
            return view;
        }

        @Override
        public void onBind() {
            // Dashes fill every field while no totals have loaded.
            if (beanTotal == null) {
                tv_total_profit.setText("--");
                tv_balance.setText("--");
                tv_extracting.setText("--");
                tv_withdraw.setText("--");
            } else {
                tv_total_profit.setText(AppUtils.formatDecimal(beanTotal.getTotalProfit()));
                tv_balance.setText(AppUtils.formatDecimal(beanTotal.getBalance()));
                // The extracting and withdrawn totals are negated for display, so an extracting
                // total of 5 is formatted from -5.
                tv_extracting.setText(AppUtils.formatDecimal(0 - beanTotal.getExtracting()));
                tv_withdraw.setText(AppUtils.formatDecimal(0 - beanTotal.getWithdraw()));
            }
        }
    }

    private class Adapter extends AbstractAdapter<BeanProfitList, ViewHolder> {

        @Override
        protected ViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        protected void onNewBindViewHolder(ViewHolder holder, int position) {
            BeanProfitList item = get(position);
            holder.setData(item);
            holder.layout.setOnClickListener(v -> {
            });

            // Row 0 always shows the month label. From row 1 on, the label hides when the
            // first seven characters (the "yyyy-MM" part) match the previous row's. Both create
            // times need at least seven characters, or substring throws.
            boolean isRepeat = false;
            if (position > 0) {
                BeanProfitList beanPrev = get(position - 1);
                isRepeat = TextUtils.equals(beanPrev.getCreateTime().substring(0, 7), item.getCreateTime().substring(0, 7));
            }
            if (isRepeat) {
                holder.tv_month.setText("");
                holder.tv_month.setVisibility(View.GONE);
            } else {
                holder.tv_month.setText(TimeUtils.formatDate(TimeUtils.parseDate(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy年MM月"));
                holder.tv_month.setVisibility(View.VISIBLE);
            }
        }
    }
}
