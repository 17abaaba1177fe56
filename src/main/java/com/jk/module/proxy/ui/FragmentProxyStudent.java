/*
 * Shows a coach's visitors as a paged list, grouped by the month of each visitor's last web visit,
 * with tags for WeChat install, payment, coach and VIP status. It reuses the same paging flow as
 * the profit list. onViewCreated finds a coach id and loads page 1, load-more increments
 * pageIndex, and onSuccess or onError either rebuild the list or append to it, depending on
 * whether pageIndex is 1. The sort and filter fields are sent with each request. Outside the coach
 * app, tapping a row opens the user's details in another app's activity.
 */
package com.jk.module.proxy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.common.view.CircleImageView;
import com.jk.module.library.ui.ViewActionBar;
import com.jk.module.proxy.R;
import com.jk.module.proxy.http.response.GetStudentResponse;
import com.jk.module.proxy.model.BeanProxyStudent;
import com.welrotro.PLRecyclerView;
import com.welrotro.recyclerview.AbstractAdapter;
import com.welrotro.recyclerview.AbstractViewHolder;
import com.welrotro.recyclerview.ItemType;
import com.welrotro.recyclerview.PLLinearLayoutManager;

import app.util2.AppUtils;
import app.util2.ImageLoader;
import app.util2.TimeUtils;

import app.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.Date;

import app.http.ApiException;
import app.http.ErrorMessages;

import com.teldevio.jkskl.proxy.http.ProxyAction;

public class FragmentProxyStudent extends BaseFragment {

    //接口回调返回值的唯一标注，用于区别是哪个接口的结果
    public final int requestCode = 0x08;

    public ViewActionBar actionBar;

    public StudentAdapter adapter;

    /**
     * Page being requested, starting at 1. It is reset to 1 for the first load and for retries,
     * and incremented by load-more.
     */
    public int pageIndex = 1;

    public String coachId;

    /**
     * sortKey, filterKey and filterType are passed unchanged to every page request.
     */
    public String sortKey;

    public String filterKey;

    public int filterType;

    public static FragmentProxyStudent newInstance() {
        return new FragmentProxyStudent();
    }

    @Override
    public Object doInBackground(int requestCode, String tag) throws ApiException {
        // The request carries the page, sort and filters but not coachId, which only decides
        // whether loading starts.
        if (requestCode == this.requestCode) {
            return ProxyAction.getStudentList(pageIndex, sortKey, filterKey, filterType);
        }
        return super.doInBackground(requestCode, tag);
    }

    @Override
    public void onError(int requestCode, int stateCode, Object res) {
        // A first-page failure shows an error view with a retry tap. Later-page failures only end
        // paging.
        if (requestCode == this.requestCode) {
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
        if (requestCode == this.requestCode) {
            GetStudentResponse studentResponse = (GetStudentResponse) res;

            if (studentResponse.isSucc()) {
                // Page 1 clears the old rows, so a reload replaces the list instead of adding to
                // it.
                if (pageIndex == 1) {
                    adapter.clear();
                }

                ArrayList<BeanProxyStudent> students = studentResponse.getData();

                if (students != null && !students.isEmpty()) {
                    adapter.addAll(students);
                    // A page shorter than 20 rows ends paging. For example, 20 rows keep load-more
                    // active, while 19 are the last.
                    if (students.size() < 20) {
                        adapter.showNoMore();
                    }
                } else {
                    if (pageIndex == 1) {
                        adapter.showEmpty(R.mipmap.ic_place_coach_stu, "还没有学员访问哟~\n快去分享推广吧！");
                    } else {
                        adapter.showNoMore();
                    }
                }
            } else if (pageIndex == 1) {
                // Any unsuccessful response on page 1 shows the same empty placeholder as a real
                // empty list.
                adapter.showEmpty(R.mipmap.ic_place_coach_stu, "还没有学员访问哟~\n快去分享推广吧！");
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
        View root = inflater.inflate(R.layout.fragment_proxy_student, container, false);
        actionBar = root.findViewById(R.id.mViewActionBar);
        PLRecyclerView recyclerview = root.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new PLLinearLayoutManager(getActivity()));
        adapter = new StudentAdapter();
        recyclerview.setAdapterWithLoading(adapter);
        // Incremented before loadData, so doInBackground fetches the next page.
        recyclerview.setLoadMoreListener(() -> {
            pageIndex++;
            loadData(requestCode);
        });
        recyclerview.configureView(new StudentConfigureAdapter(this));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The coach app uses the stored coach id. Otherwise the id comes from the "coachId"
        // argument, and without it the list shows an error.
        if (BaseApp.isCoachApp()) {
            actionBar.setTitle("我的学员");
            coachId = UserPrefs.getCoachId();
        } else {
            actionBar.setTitle("他的学员");
            Bundle arguments = getArguments();
            if (arguments != null) {
                coachId = arguments.getString("coachId");
            }
        }

        if (TextUtils.isEmpty(coachId)) {
            adapter.showError("无数据");
        } else {
            pageIndex = 1;
            loadData(requestCode);
        }

    }

    public class StudentAdapter extends AbstractAdapter {
        @NonNull
        @Override
        public StudentViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {
            return new StudentViewHolder(parent);
        }

        public void bindItem(@NonNull StudentViewHolder holder, int position) {
            BeanProxyStudent current = (BeanProxyStudent) get(position);

            holder.bindData(current);

            // Clicks do nothing in the coach app. The listener captures this row's student, and
            // rebinding replaces it.
            holder.rootLayout.setOnClickListener(v -> {
                if (BaseApp.isCoachApp()) {
                    return;
                }
                // Launches an explicit activity by package and class name, passing the student's
                // userId. NEW_TASK starts it in its own task.
                Intent intent = new Intent();
                intent.setClassName("jk.together.manager", "jk.together.manager.module.user.UserInfoActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("userId", current.getUserId());
                startActivity(intent);
            });

            boolean monthSame = false;

            // Both timestamps must be at least seven characters long, or substring throws. The
            // yyyy-MM prefixes are compared, so consecutive visits in the same month share one
            // label.
            if (position > 0) {
                BeanProxyStudent lastData = (BeanProxyStudent) get(position - 1);
                String lastTime = lastData.getLastOpenWebTime().substring(0, 7);
                String currentTime = current.getLastOpenWebTime().substring(0, 7);
                monthSame = TextUtils.equals(lastTime, currentTime);
            }

            if (monthSame) {
                holder.monthView.setText("");
                holder.monthView.setVisibility(View.GONE);
            } else {
                // The label is the raw yyyy-MM prefix of the timestamp, with no date parsing.
                holder.monthView.setText(current.getLastOpenWebTime().substring(0, 7));
                holder.monthView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onNewBindViewHolder(@NonNull AbstractViewHolder holder, int position) {
            bindItem((StudentViewHolder) holder, position);
        }
    }

    /**
     * Static, so colours are read through the view's context instead of the fragment's resources.
     */
    public static class StudentViewHolder extends AbstractViewHolder {

        public final View rootLayout;

        public final View vipTagView;
        public final View proxyTagView;

        public final CircleImageView avatarView;
        public final AppCompatTextView monthView;
        public final AppCompatTextView nicknameView;

        public final AppCompatTextView lastOpenView;
        public final AppCompatTextView wechatTagView;
        public final AppCompatTextView payTagView;

        public StudentViewHolder(ViewGroup parent) {
            super(parent, R.layout.listview_proxy_student);
            rootLayout = itemView.findViewById(R.id.layout);
            vipTagView = itemView.findViewById(R.id.ic_tag_vip);
            proxyTagView = itemView.findViewById(R.id.ic_tag_proxy);
            avatarView = itemView.findViewById(R.id.iv_head);
            monthView = itemView.findViewById(R.id.tv_month);
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            lastOpenView = itemView.findViewById(R.id.tv_last_open_web_time);
            wechatTagView = itemView.findViewById(R.id.tv_tag_2);
            payTagView = itemView.findViewById(R.id.tv_tag_3);
        }

        /**
         * Every view is set on each bind, because holders are recycled between students.
         */
        public void bindData(BeanProxyStudent student) {
            ImageLoader.load(avatarView, student.getWxHeadUrl(), R.mipmap.ic_default_head_empty);

            nicknameView.setText(AppUtils.nullToEmpty(student.getWxNickName()));

            // Mini-program users get a trailing icon on the nickname. Others have the icon
            // cleared.
            if (student.isXcx()) {
                nicknameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_tag_xcx, 0);
            } else {
                nicknameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            Date lastOpenWebTime = TimeUtils.parseDate(student.getLastOpenWebTime(), "yyyy-MM-dd HH:mm:ss");
            lastOpenView.setText(TimeUtils.formatDate(lastOpenWebTime, "MM月dd日 HH:mm"));

            // The WeChat tag is hidden for mini-program users. For other users, an empty
            // wxLoginTime shows the grey style and any value shows the green one.
            if (student.isXcx()) {
                wechatTagView.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(student.getWxLoginTime())) {
                    wechatTagView.setTextColor(wechatTagView.getContext().getResources().getColor(R.color.colorPress, null));
                    wechatTagView.setBackgroundResource(R.drawable.bg_r4_grey);
                    wechatTagView.setText("未安装");
                } else {
                    wechatTagView.setTextColor(wechatTagView.getContext().getResources().getColor(R.color.wx_green, null));
                    wechatTagView.setBackgroundResource(R.drawable.bg_r4_green);
                    wechatTagView.setText("已安装");

                }
                wechatTagView.setVisibility(View.VISIBLE);
            }


            // A student with an empty orderId is tagged grey, and any other value is tagged green.
            if (TextUtils.isEmpty(student.getOrderId())) {
                payTagView.setTextColor(payTagView.getContext().getResources().getColor(R.color.colorPress, null));
                payTagView.setBackgroundResource(R.drawable.bg_r4_grey);
                payTagView.setText("未支付");
            } else {
                payTagView.setTextColor(payTagView.getContext().getResources().getColor(R.color.wx_green, null));
                payTagView.setBackgroundResource(R.drawable.bg_r4_green);
                payTagView.setText("已支付");
            }

            // The coach and VIP badges each show only when their flag is set.
            proxyTagView.setVisibility(student.isCoach() ? View.VISIBLE : View.GONE);
            vipTagView.setVisibility(student.isVip() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void setData(ItemType itemType) {
            bindData((BeanProxyStudent) itemType);
        }
    }

}
