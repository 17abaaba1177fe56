/*
 * Shows a paged list of students, each with avatar, sex mark, last visit time and install and
 * payment tags, grouped under month labels. Each load calls loadData with _api_list.
 * doInBackground then runs ProxyAction.getStudentList with pageNum and the search fields, and
 * onSuccess or onError fill the adapter. Page one clears the list and later pages append; a page
 * of fewer than 20 rows ends paging. pageNum is shared by load-more, retry and the request.
 */
package com.teldevio.jkskl.proxy.ui;

import app.util2.TimeUtils;

import app.util2.AppUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.common.view.CircleImageView;
import app.http.ApiException;
import app.http.ErrorMessages;
import com.jk.module.library.ui.ViewActionBar;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.proxy.http.ProxyAction;
import com.jk.module.proxy.http.response.GetStudentResponse;
import com.jk.module.proxy.model.BeanProxyStudent;
import com.welrotro.PLRecyclerView;
import com.welrotro.recyclerview.AbstractAdapter;
import com.welrotro.recyclerview.AbstractViewHolder;
import com.welrotro.recyclerview.ConfigureAdapter;
import com.welrotro.recyclerview.PLLinearLayoutManager;

import java.util.ArrayList;

public class FragmentProxyStudent extends BaseFragment {
    /**
     * Request code handed to loadData and matched in doInBackground, onSuccess and onError; other
     * codes go to BaseFragment.
     */
    private final int _api_list = 0x08;

    private ViewActionBar mViewActionBar;
    private Adapter mAdapter;
    /**
     * Page of the next request. A full reload resets it to 1, and load-more increments it before
     * loading.
     */
    private int pageNum = 1;
    private int searchState;
    private String searchMonth;
    private String searchWord;


    public static FragmentProxyStudent newInstance() {
        FragmentProxyStudent fragment = new FragmentProxyStudent();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_proxy_student, container, false);
        mViewActionBar = v.findViewById(R.id.mViewActionBar);
        PLRecyclerView recyclerView = v.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new PLLinearLayoutManager(getActivity()));
        mAdapter = new Adapter();
        recyclerView.setAdapterWithLoading(mAdapter);
        // The page is bumped before loadData so the request reads the next page.
        recyclerView.setLoadMoreListener(() -> {
            pageNum++;
            loadData(_api_list);
        });
        recyclerView.configureView(new ConfigureAdapter() {
            @Override
            public void configureEmptyView(View emptyView) {
                // Tapping the empty placeholder opens the spread QR code screen rather than
                // reloading.
                emptyView.setOnClickListener(v1 -> ActivitySpreadQrcode.start());
            }

            @Override
            public void configureErrorView(View errorView) {
                // showError is only reached for a failed first page, so retry starts again from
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
        mViewActionBar.setTitle("我的学员");

        // Each view creation reloads from page one.
        pageNum = 1;
        loadData(_api_list);
    }

    @Override
    public Object doInBackground(int requestCode, String method) throws ApiException {
        switch (requestCode) {
            case _api_list:
                return ProxyAction.getStudentList(pageNum, searchWord, searchMonth, searchState);
        }
        return super.doInBackground(requestCode, method);
    }

    @Override
    public void onSuccess(int requestCode, Object obj) {
        switch (requestCode) {
            case _api_list:
                GetStudentResponse response = (GetStudentResponse) obj;
                if (response.isSucc()) {
                    // Only page one clears the rows. There is no header here, so the list holds
                    // students alone.
                    if (pageNum == 1) {
                        mAdapter.clear();
                    }

                    ArrayList<BeanProxyStudent> events = response.getData();
                    if (events != null && events.size() > 0) {
                        mAdapter.addAll(events);
                        // A page of fewer than 20 rows ends paging. With 15 rows, no-more shows at
                        // once. With exactly 20, load-more stays on until an empty page arrives.
                        if (events.size() < 20) {
                            mAdapter.showNoMore();
                        }
                    } else {
                        if (pageNum == 1) {
                            mAdapter.showEmpty(R.mipmap.ic_place_coach_stu, "还没有学员访问哟~\n快去分享推广吧！");
                        } else {
                            mAdapter.showNoMore();
                        }
                    }
                } else {
                    // A response failing isSucc is handled like an empty one.
                    if (pageNum == 1) {
                        mAdapter.showEmpty(R.mipmap.ic_place_coach_stu, "还没有学员访问哟~\n快去分享推广吧！");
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
                // A failed first page shows the error view with a message from the code and
                // payload; a failed later page only stops loading.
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


    /**
     * Static row binder, so it takes colors from each view's own context instead of the fragment.
     */
    static class ViewHolder extends AbstractViewHolder<BeanProxyStudent> {
        private final View layout;
        private final CircleImageView iv_head;
        private final AppCompatTextView tv_nickname;
        private final AppCompatTextView tv_last_open_web_time;
        private final AppCompatTextView tv_tag_2;
        private final AppCompatTextView tv_tag_3;
        private final AppCompatTextView tv_month;

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.listview_proxy_student);

            layout = itemView.findViewById(R.id.layout);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_month = itemView.findViewById(R.id.tv_month);
            tv_nickname = itemView.findViewById(R.id.tv_nickname);
            tv_last_open_web_time = itemView.findViewById(R.id.tv_last_open_web_time);
            tv_tag_2 = itemView.findViewById(R.id.tv_tag_2);
            tv_tag_3 = itemView.findViewById(R.id.tv_tag_3);
        }

        @Override
        public void setData(BeanProxyStudent t) {
            // Loads the student's avatar and falls back to the default head image when the load
            // fails.
            Glide.with(iv_head.getContext())
                    .load(t.getWxHeadUrl())
                    .error(R.mipmap.ic_default_head_empty)
                    .into(iv_head);
            tv_nickname.setText(AppUtils.nullToEmpty(t.getWxNickName()));
            // The sex mark is drawn at the end of the nickname. Any value other than the two
            // matched strings, null included, clears it, so a reused row drops an earlier mark.
            if (TextUtils.equals(t.getWxSex(), "男")) {
                tv_nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sex_five_man, 0);
            } else if (TextUtils.equals(t.getWxSex(), "女")) {
                tv_nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sex_five_feman, 0);
            } else {
                tv_nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // The last open time is parsed as yyyy-MM-dd HH:mm:ss and shown as month, day, hour
            // and minute.
            tv_last_open_web_time.setText(TimeUtils.formatDate(TimeUtils.parseDate(t.getLastOpenWebTime(), "yyyy-MM-dd HH:mm:ss"), "MM月dd日 HH:mm"));

            // An empty or null login time gets the grey tag, any other value the green one. Both
            // branches set color, background and text, so a reused row never keeps another
            // student's style.
            if (TextUtils.isEmpty(t.getWxLoginTime())) {
                tv_tag_2.setTextColor(tv_tag_2.getContext().getResources().getColor(R.color.colorPress, null));
                tv_tag_2.setBackgroundResource(R.drawable.bg_r4_grey);
                tv_tag_2.setText("未安装");
            } else {
                tv_tag_2.setTextColor(tv_tag_2.getContext().getResources().getColor(R.color.wx_green, null));
                tv_tag_2.setBackgroundResource(R.drawable.bg_r4_green);
                tv_tag_2.setText("已安装");
            }

            // The payment tag follows the same rule: an empty or null pay time gets the grey tag,
            // anything else the green one.
            if (TextUtils.isEmpty(t.getPayTime())) {
                tv_tag_3.setTextColor(tv_tag_3.getContext().getResources().getColor(R.color.colorPress, null));
                tv_tag_3.setBackgroundResource(R.drawable.bg_r4_grey);
                tv_tag_3.setText("未支付");
            } else {
                tv_tag_3.setTextColor(tv_tag_3.getContext().getResources().getColor(R.color.wx_green, null));
                tv_tag_3.setBackgroundResource(R.drawable.bg_r4_green);
                tv_tag_3.setText("已支付");
            }
        }
    }

    static class Adapter extends AbstractAdapter<BeanProxyStudent, ViewHolder> {

        @Override
        protected ViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        protected void onNewBindViewHolder(ViewHolder holder, int position) {
            BeanProxyStudent item = get(position);
            holder.setData(item);
            holder.layout.setOnClickListener(v -> {
            });

            // Rows are grouped by the first seven characters of the last open time, the year and
            // month of a yyyy-MM-dd HH:mm:ss value. Row 0 always shows its label, and a later row
            // hides it when the previous row has the same prefix. Both times need at least seven
            // characters, or substring throws.
            boolean isRepeat = false;
            if (position > 0) {
                BeanProxyStudent beanPrev = get(position - 1);
                isRepeat = TextUtils.equals(beanPrev.getLastOpenWebTime().substring(0, 7), item.getLastOpenWebTime().substring(0, 7));
            }
            if (isRepeat) {
                holder.tv_month.setText("");
                holder.tv_month.setVisibility(View.GONE);
            } else {
                // The label shows the raw seven-character prefix as it stands, not a reformatted
                // date.
                holder.tv_month.setText(item.getLastOpenWebTime().substring(0, 7));
                holder.tv_month.setVisibility(View.VISIBLE);
            }
        }
    }


}
