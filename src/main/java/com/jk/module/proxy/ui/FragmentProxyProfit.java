/*
 * Shows a coach's profit records as a paged list, with a header of totals above them; in the coach
 * app it also offers a withdraw button. onViewCreated decides whose profits to show and starts
 * loading page 1. Requests made with profitRequestCode are fetched in doInBackground, and their
 * results come back in onSuccess or onError, which fill the adapter. The shared pageIndex drives
 * every step. Load-more increments it, while the first load, the error-view retry and bus event
 * 1202 reset it to 1. The callbacks treat page 1 as a fresh list and any later page as an append.
 */
package com.jk.module.proxy.ui;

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
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.imageview.ShapeableImageView;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.ui.ViewActionBar;
import com.jk.module.proxy.R;
import com.jk.module.proxy.http.response.GetProfitResponse;
import com.jk.module.proxy.model.BeanProfitList;
import com.jk.module.proxy.model.BeanProfitTotal;
import com.jk.module.proxy.model.EnumProfitType;
import com.welrotro.PLRecyclerView;
import com.welrotro.pldialog.PLToast;
import com.welrotro.recyclerview.AbstractAdapter;
import com.welrotro.recyclerview.AbstractViewHolder;
import com.welrotro.recyclerview.ItemType;
import com.welrotro.recyclerview.PLLinearLayoutManager;
import com.welrotro.recyclerview.SectionItem;

import app.util2.AppUtils;
import app.util2.BusEvent;
import app.util2.ImageLoader;
import app.util2.Logger;
import app.util2.TimeUtils;

import app.prefs.AppPrefs;
import app.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.Date;

import app.http.ApiException;
import app.http.ErrorMessages;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.teldevio.jkskl.proxy.http.ProxyAction;

public class FragmentProxyProfit extends BaseFragment {

    public final String logTag = FragmentProxyProfit.class.getSimpleName();

    public ViewActionBar actionBar;

    /**
     * Marks this fragment's list request, so that doInBackground, onError and onSuccess can tell
     * it apart from requests handled by BaseFragment.
     */
    public final int profitRequestCode = 0x08;

    public ProfitAdapter adapter;

    /**
     * Page being requested, starting at 1. The callbacks read it again when the response arrives,
     * so it must not change while a request is in flight.
     */
    public int pageIndex = 1;

    public String pageTag;

    public String coachUserId; //获取收益教练的userId
    public String userNickname;

    /**
     * Totals from the latest page-1 response. The header row reads them, and the withdraw button
     * checks the balance before posting them.
     */
    public BeanProfitTotal profitTotal;

    public static FragmentProxyProfit newInstance() {
        return new FragmentProxyProfit();
    }

    @Override
    public Object doInBackground(int requestCode, String tag) throws ApiException {
        // Fetches the page named by the current pageIndex, so pageIndex must be set before
        // loadData is called.
        if (requestCode == profitRequestCode) {
            return ProxyAction.getProfitList(pageIndex, pageTag);
        }
        return super.doInBackground(requestCode, tag);
    }

    @Override
    public void onError(int requestCode, int stateCode, Object res) {
        // A failure on page 1 replaces the list with an error view, whose tap retries through
        // ProfitConfigureAdapter. A failure on a later page just stops paging and keeps the rows
        // already shown.
        if (requestCode == profitRequestCode) {
            if (pageIndex == 1) {
                adapter.showError(ErrorMessages.getErrorMessage(stateCode, res));
            } else {
                adapter.showNoMore();
            }
        } else {
            super.onError(requestCode, stateCode, res);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object res) {
        if (requestCode == profitRequestCode) {
            GetProfitResponse profitResponse = (GetProfitResponse) res;

            // Page 1 clears the adapter before adding the header. This keeps stale rows from a
            // previous load from staying above the new ones, and makes sure only one header is
            // added.
            if (profitResponse.isSucc()) {
                if (pageIndex == 1) {
                    adapter.clear();
                    profitTotal = profitResponse.getData().getTotal();
                    adapter.addHeader(new ProfitHeadItem());
                }

                ArrayList<BeanProfitList> profitTotals = profitResponse.getData().getList();

                // A page shorter than 10 rows is treated as the last one. For example, 7 rows are
                // appended and then paging stops.
                if (profitTotals != null && !profitTotals.isEmpty()) {
                    adapter.addAll(profitTotals);
                    if (profitTotals.size() < 10) {
                        adapter.showNoMore();
                    }
                } else {
                    // An empty page 1 shows the placeholder. An empty later page only means there
                    // is nothing more to load.
                    if (pageIndex == 1) {
                        adapter.showEmpty(R.mipmap.ic_place_coach_profit, "暂时还没有收益哟\n快去推广吧~");
                    } else {
                        adapter.showNoMore();
                    }
                }
            } else if (pageIndex == 1) {
                adapter.showEmpty(R.mipmap.ic_place_coach_profit, "暂时还没有收益哟\n快去推广吧~");
            } else {
                adapter.showNoMore();
            }
        }
        // super.onSuccess runs for every request code, including this fragment's own.
        super.onSuccess(requestCode, res);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_proxy_profit, container, false);
        actionBar = root.findViewById(R.id.mViewActionBar);
        PLRecyclerView recyclerview = root.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new PLLinearLayoutManager(getActivity()));
        adapter = new ProfitAdapter();
        recyclerview.setAdapterWithLoading(adapter);
        // The increment must come before loadData, because doInBackground reads pageIndex to
        // choose which page to fetch.
        recyclerview.setLoadMoreListener(() -> {
            pageIndex++;
            loadData(profitRequestCode);
        });
        recyclerview.configureView(new ProfitConfigureAdapter(this));
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onResume. The isRegistered checks keep repeated resumes
        // from registering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPosting(BusEvent messageEvent) {
        // Any event code other than 1202 is only logged. Code 1202 restarts from page 1, which
        // rebuilds the header and the whole list.
        if (isVisible() || isAdded()) {
            Logger.logDebug("info", "[" + logTag + "][EventBUS]--->" + messageEvent.getCode());

            if (messageEvent.getCode() == 1202) {
                pageIndex = 1;
                loadData(profitRequestCode);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration happens on every resume but is guarded, so the fragment stays subscribed
        // until onDestroy.
        if (!EventBus.getDefault().isRegistered(FragmentProxyProfit.this)) {
            EventBus.getDefault().register(FragmentProxyProfit.this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // In the coach app the signed-in user's id is used and the withdraw button is shown.
        // Otherwise the id comes from the "coachUserId" argument, and there is no withdraw button.
        if (BaseApp.isCoachApp()) {
            coachUserId = AppPrefs.getUserId();
            actionBar.setTitle("我的收益");
            actionBar.setBtnOptText("提现");
            actionBar.getBtnOptText().setTextColor(Color.WHITE);
            actionBar.getBtnOptText().setBackgroundResource(R.drawable.list_selector_r6_trans);
            actionBar.setOnOptTxtListener(v -> {

                // Before the first successful load profitTotal is still null, so a tap does
                // nothing.
                if (profitTotal == null) {
                    return;
                }

                // Balance checks run in order. A balance of 0 hits the first toast, and 0.5 passes
                // it but is stopped by the second. Only a balance of 1 or more is posted.
                if (profitTotal.getBalance() <= 0) {
                    PLToast.showSimple(context, "没有余额可提现哟~");
                    return;
                }

                if (profitTotal.getBalance() < 1) {
                    PLToast.showSimple(context, "余额不足1元");
                    return;
                }

                // Posts the current totals on the event bus under code 1201.
                BusEvent.postData(1201, profitTotal);

            });
        } else {
            actionBar.setTitle("他的收益");
            Bundle arguments = getArguments();
            if (arguments != null) {
                coachUserId = arguments.getString("coachUserId");
            }

        }
        // Used as the name shown on withdrawal rows in ProfitViewHolder.bindData.
        userNickname = UserPrefs.getName();

        // The id only gates whether loading starts, because doInBackground sends pageIndex and
        // pageTag. Without an id, the list shows an error instead of loading.
        if (TextUtils.isEmpty(coachUserId)) {
            adapter.showError("无数据");
        } else {
            pageIndex = 1;
            loadData(profitRequestCode);
        }
    }

    /**
     * Header row that shows the four totals. It is added to the adapter only when page 1 succeeds.
     */
    public class ProfitHeadItem implements SectionItem {

        public AppCompatTextView totalProfitView;//累计收益

        public AppCompatTextView extractingView;//提现中

        public AppCompatTextView withdrawView;//已提现

        public AppCompatTextView balanceView;//余额

        @Override
        public View createView(ViewGroup parent) {
            View root = LayoutInflater.from(context).inflate(R.layout.listview_proxy_profit_head, parent, false);
            totalProfitView = root.findViewById(R.id.tv_total_profit);

            balanceView = root.findViewById(R.id.tv_balance);
            extractingView = root.findViewById(R.id.tv_extracting);
            withdrawView = root.findViewById(R.id.tv_withdraw);

            return root;
        }

        @Override
        public void onBind() {
            // If the response had no totals, every field shows "--" instead of a number.
            if (profitTotal == null) {
                totalProfitView.setText("--");

                balanceView.setText("--");
                extractingView.setText("--");
                withdrawView.setText("--");
            } else {
                totalProfitView.setText(AppUtils.formatDecimal(profitTotal.getTotalProfit()));

                balanceView.setText(AppUtils.formatDecimal(profitTotal.getBalance()));
                // Extracting and withdrawn amounts are shown negated, so a stored -25 appears as
                // the formatted 25.
                extractingView.setText(AppUtils.formatDecimal(0 - profitTotal.getExtracting()));
                withdrawView.setText(AppUtils.formatDecimal(0 - profitTotal.getWithdraw()));
            }

        }
    }

    /**
     * Adapter for the profit rows. Each row shows a month label only where the month changes from
     * the row above.
     */
    public class ProfitAdapter extends AbstractAdapter {
        @NonNull
        @Override
        public ProfitViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProfitViewHolder(parent);
        }

        public void bindItem(@NonNull ProfitViewHolder holder, int position) {

            BeanProfitList current = (BeanProfitList) get(position);

            holder.bindData(current);

            holder.layoutView.setOnClickListener(v -> {
            });

            boolean monthSame = false;

            // Row 0 always shows the month label. Later rows hide it when the yyyy-MM prefix
            // of createTime matches the previous row's. createTime must have at least seven
            // characters, or substring throws.
            if (position > 0) {
                BeanProfitList lastData = (BeanProfitList) get(position - 1);
                String lastTime = lastData.getCreateTime().substring(0, 7);
                String currentTime = current.getCreateTime().substring(0, 7);
                monthSame = TextUtils.equals(lastTime, currentTime);
            }

            // The label is cleared and hidden explicitly, because a recycled holder may still show
            // the previous row's month.
            if (monthSame) {
                holder.monthView.setText("");
                holder.monthView.setVisibility(View.GONE);
            } else {
                // The full timestamp is parsed and reformatted as year and month, unlike the
                // student list, which shows the raw prefix.
                Date currentDate = TimeUtils.parseDate(current.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
                holder.monthView.setText(TimeUtils.formatDate(currentDate, "yyyy年MM月"));
                holder.monthView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onNewBindViewHolder(@NonNull AbstractViewHolder holder, int position) {
            bindItem((ProfitViewHolder) holder, position);
        }
    }

    /**
     * Inner class, so it can read the fragment's resources and userNickname directly.
     */
    public class ProfitViewHolder extends AbstractViewHolder {

        public final View layoutView;
        public final ShapeableImageView avatarView;
        public final AppCompatTextView monthView;
        public final AppCompatTextView nicknameView;
        public final AppCompatTextView timeView;
        public final AppCompatTextView titleView;
        public final AppCompatTextView moneyView;
        public final AppCompatTextView tipsView;

        public ProfitViewHolder(ViewGroup parent) {
            super(parent, R.layout.listview_proxy_profit);
            layoutView = itemView.findViewById(R.id.layout);
            avatarView = itemView.findViewById(R.id.iv_head);
            monthView = itemView.findViewById(R.id.tv_month);
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            timeView = itemView.findViewById(R.id.tv_time);
            titleView = itemView.findViewById(R.id.tv_title);
            moneyView = itemView.findViewById(R.id.tv_money);
            tipsView = itemView.findViewById(R.id.tv_tips);
        }

        public void bindData(BeanProfitList profitList) {

            titleView.setText(profitList.getDescription());

            Date profitDate = TimeUtils.parseDate(profitList.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
            timeView.setText(TimeUtils.formatDate(profitDate, "MM月dd日 HH:mm"));

            // Tips are rendered as HTML in legacy mode. Empty tips are cleared so a recycled row
            // does not keep old text.
            if (TextUtils.isEmpty(profitList.getProfitTips())) {
                tipsView.setText("");
            } else {
                tipsView.setText(HtmlCompat.fromHtml(profitList.getProfitTips(), HtmlCompat.FROM_HTML_MODE_LEGACY));
            }

            // Only positive amounts get a plus sign and black text. Zero and negative amounts keep
            // their own formatting and turn green.
            if (profitList.getMoney() > 0) {
                moneyView.setText("+" + AppUtils.formatDecimal(profitList.getMoney()));
                moneyView.setTextColor(getResources().getColor(R.color.colorBlack, null));
            } else {
                moneyView.setText(AppUtils.formatDecimal(profitList.getMoney()));
                moneyView.setTextColor(getResources().getColor(R.color.colorGreen, null));
            }


            // Each branch below sets the nickname visibility, the text and the avatar, so recycled
            // rows never carry another type's look. The first two branches also blank the tips set
            // above.
            if (profitList.getType() == EnumProfitType.IN_BUY.getType()) {
                nicknameView.setVisibility(View.VISIBLE);
                ((RequestBuilder) Glide.with(avatarView.getContext())
                        .load(profitList.getInUserHeadUrl())
                        .placeholder(R.mipmap.ic_default_head_empty))
                        .into(avatarView);
                nicknameView.setText(AppUtils.nullToEmpty(profitList.getInUserNickName()));
                tipsView.setText("");
            } else if (profitList.getType() == EnumProfitType.IN_WITHDRAW_BAK.getType()) {
                nicknameView.setVisibility(View.GONE);
                ImageLoader.load(avatarView, UserPrefs.getAvatar(), R.mipmap.ic_default_head_empty);
                nicknameView.setText("");
                tipsView.setText("");
            } else if (profitList.getType() == EnumProfitType.OUT_WITHDRAW_EXTRACTING.getType()
                    || profitList.getType() == EnumProfitType.OUT_WITHDRAW_SUCC.getType()
                    || profitList.getType() == EnumProfitType.OUT_WITHDRAW_ERR.getType()) {
                // Withdrawal rows keep their tips and show the signed-in user's avatar and stored
                // name.
                nicknameView.setVisibility(View.VISIBLE);
                ImageLoader.load(avatarView, UserPrefs.getAvatar(), R.mipmap.ic_default_head_empty);
                nicknameView.setText(userNickname);
            } else {
                // Any other type gets a transparent avatar and no name.
                nicknameView.setVisibility(View.GONE);
                avatarView.setImageResource(R.drawable.trans);
                nicknameView.setText("");
            }

        }

        @Override
        public void setData(ItemType itemType) {
            bindData((BeanProfitList) itemType);
        }
    }

}
