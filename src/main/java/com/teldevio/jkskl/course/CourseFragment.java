/*
 * Hosts the course tabs and the unread badges on them. When the view is created, a background load
 * reads the user's favourite and liked course ids and vote picks from the local repository into
 * static fields, which CourseListFragment reads and changes. Whether that load succeeds or fails,
 * setupViewPager requests badge counts and builds four tabs. Counts are fetched using the cached
 * update times of the video ("4") and news ("1,2,3,6") types and shown on tabs 1 and 2. Selecting
 * one of those tabs clears its badge, and onDestroy nulls the shared statics.
 */
package com.teldevio.jkskl.course;

import app.user.CacheCleaner;

import app.questiondb.LearnRepository;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.http.response.GetCourseBadgeResponse;
import com.jk.module.library.model.BeanCourseBadge;
import com.jk.module.library.ui.BaseViewPagerAdapter;
import com.teldevio.jkskl.R;

import app.bank.sync.RemoteApi;

import app.api.CourseApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import app.http.ApiException;

/**
 * 课程
 */
public class CourseFragment extends BaseFragment {

    public static final String TAG = "CourseFragment";

    public ViewPager viewPager;
    /**
     * Load tags that route results through doInBackground, onSuccess and onError. TYPE_VIDEO_BADGE
     * loads the local favourite, like and vote data, not badges.
     */
    public final int TYPE_VIDEO_BADGE = 18;
    public final int TYPE_BADGE_LIST = 28;
    public TabLayout tabLayout;
    /**
     * 0 means no badge, a positive value mirrors the number shown, and -1 means a red dot was
     * shown because no update time was cached. Selecting the tab resets the value to 0.
     */
    public int videoBadgeCount = 0, newsBadgeCount = 0; // 角标数
    /**
     * Static so the child list fragments can share it. Raw sets hold boxed Long course ids,
     * because CourseListFragment casts each element to long. The value is null before the first
     * load and after onDestroy.
     */
    public static Set favCourseIds; // 收藏的课程id集合
    public static Set likeCourseIds; // 点赞的课程id集合
    /**
     * Maps a course id to the Integer vote pick that CourseListFragment applies to each course.
     */
    public static HashMap votePicks; // 投票选择记录

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ic_course_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        // The local data has to be loaded before the tabs are built, because each list fragment
        // reads the static sets when it gets its results.
        loadData(TYPE_VIDEO_BADGE, false);

        // Runs the remote course-progress sync 1000 ms after the view is created.
        postDelayedIfAdded(() -> {
            RemoteApi.getInstance().syncCourseProgress();
        }, 1000);
    }

    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Positions follow setupViewPager's order, where 1 is video and 2 is news. Tabs 0 and
            // 3 never get badges.
            if (position == 1) {
                if (videoBadgeCount == -1 || videoBadgeCount > 0) { // 从未点进过 或者 有更新
                    removeBadgeAt(1);
                    videoBadgeCount = 0;
                }
            } else if (position == 2) {
                if (newsBadgeCount == -1 || newsBadgeCount > 0) { // 从未点进过 或者 有更新
                    removeBadgeAt(2);
                    newsBadgeCount = 0;
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onDestroy() {
        // The shared collections are nulled so that the next CourseFragment reloads them from the
        // repository.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        favCourseIds = null;
        likeCourseIds = null;
        votePicks = null;
        super.onDestroy();
    }

    @Override
    public Object doInBackground(int loadTag, String param) throws ApiException {
        if (loadTag == TYPE_VIDEO_BADGE) {
            // 我的收藏
            CourseFragment.favCourseIds = LearnRepository.getInstance(context)
                    .getCourseRecordIdsByFlag(true);
            // 我点赞的
            CourseFragment.likeCourseIds = LearnRepository.getInstance(context)
                    .getCourseRecordIdsByFlag(false);
            // 投票记录
            CourseFragment.votePicks = LearnRepository.getInstance(context)
                    .getCourseRecordMap();
        } else if (loadTag == TYPE_BADGE_LIST) {
            ArrayList<BeanCourseBadge> badgeParam = new ArrayList<>();

            // These times are the newest createTime that CourseListFragment cached from page 1 of
            // the video and news lists. The keys match its KEY_TYPE_VIDEO and KEY_TYPE_NEWS.
            String typeValue = CacheCleaner.getUpdateTime("4");
            String newTypeValue = CacheCleaner.getUpdateTime("1,2,3,6");
            // Only types that have a cached time are sent. For example, if only "4" is cached, the
            // request holds one entry.
            if (!TextUtils.isEmpty(typeValue) || !TextUtils.isEmpty(newTypeValue)) {
                if (!TextUtils.isEmpty(typeValue)) {
                    badgeParam.add(new BeanCourseBadge("4", typeValue));
                }
                if (!TextUtils.isEmpty(newTypeValue)) {
                    badgeParam.add(new BeanCourseBadge("1,2,3,6", newTypeValue));
                }
                return CourseApi.getCourseBadgeList(badgeParam);
            }
            // A null result means neither list has ever been loaded. onSuccess treats this as
            // never opened and shows red dots.
            return null;
        }
        return super.doInBackground(loadTag, param);
    }

    @Override
    public void onError(int loadTag, int errorCode, Object errorDesc) {

        if (loadTag == TYPE_VIDEO_BADGE) {
            // The tabs are still built after a failed local load so the page is not blank. The
            // static sets may then be null.
            setupViewPager(); // 加载失败也要初始化页面
        } else if (loadTag == TYPE_BADGE_LIST) {
            // 拿不到启动时的数量也不提示了
        } else {
            super.onError(loadTag, errorCode, errorDesc);
        }
    }

    @Override
    public void onSuccess(int loadTag, Object obj) {
        if (loadTag == TYPE_VIDEO_BADGE) {
            setupViewPager();
        } else if (loadTag == TYPE_BADGE_LIST) {
            if (obj == null) {
                showErrorBadge(1);
                showErrorBadge(2);
                // -1 ensures that the first selection of each tab removes its dot.
                videoBadgeCount = -1;
                newsBadgeCount = -1;
            } else {
                GetCourseBadgeResponse response = (GetCourseBadgeResponse) obj;
                if (response.isSucc()) {
                    ArrayList<BeanCourseBadge> badgeList = response.getData();
                    for (BeanCourseBadge badge : badgeList) {
                        // A count of zero or less leaves the tab without a badge.
                        if (badge.getCount_() <= 0) {
                            continue;
                        }

                        // The type string selects the tab. For example, {type "4", count 5} sets
                        // tab 1's badge to 5 and videoBadgeCount to 5.
                        if (TextUtils.equals(badge.getType_(), "4")) {
                            setBadgeCount(1, badge.getCount_());
                            videoBadgeCount = badge.getCount_();
                        }
                        if (TextUtils.equals(badge.getType_(), "1,2,3,6")) {
                            setBadgeCount(2, badge.getCount_());
                            newsBadgeCount = badge.getCount_();
                        }
                    }
                }
            }
        }
        super.onSuccess(loadTag, obj);
    }

    public final void setupViewPager() {
        // Counts are requested here, so they load only after the local data load has either
        // finished or failed.
        loadData(TYPE_BADGE_LIST); // 加载角标数

        // The order in which fragments are added fixes the tab indices used by the badge code: 0
        // error-prone picks, 1 video, 2 news, 3 favourites.
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(CourseListFragment.newInstance(CourseListFragment.buildArguments(
                CourseListFragment.KEY_TYPE_ERROR)), "易错精选");
        adapter.addFragment(CourseListFragment.newInstance(CourseListFragment.buildArguments(
                CourseListFragment.KEY_TYPE_VIDEO)), "视频课程");
        adapter.addFragment(CourseListFragment.newInstance(CourseListFragment.buildArguments(
                CourseListFragment.KEY_TYPE_NEWS)), "驾考资讯");
        adapter.addFragment(CourseListFragment.newInstance(CourseListFragment.buildArguments(
                CourseListFragment.KEY_TYPE_FAV)), "我的收藏");

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    private void removeBadgeAt(int index) {
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab == null) {
            return;
        }
        tab.removeBadge();
    }

    /**
     * A badge with no number set shows as a plain red dot.
     */
    public final void showErrorBadge(int index) {
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab == null) {
            return;
        }
        BadgeDrawable badge = tab.getOrCreateBadge();
        badge.setBackgroundColor(Color.RED);
    }

    public final void setBadgeCount(int index, int count) {
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab == null) {
            return;
        }
        BadgeDrawable badge = tab.getOrCreateBadge();
        badge.setNumber(count);
        badge.setBackgroundColor(Color.RED);
        badge.setBadgeTextColor(Color.WHITE);
        // Three characters allow at most 99, so a count of 150 is shown as "99+".
        badge.setMaxCharacterCount(3);
    }
}
