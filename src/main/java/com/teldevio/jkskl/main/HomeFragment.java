/*
 * Builds the home screen: a title bar showing city and vehicle type, a member-status header, and a
 * ViewPager of subject tabs linked to a TabLayout. onCreateView binds the views, then
 * onViewCreated reads BeanStaticParam.isEnableKm23() and calls refreshTitle and setupPages, so the
 * tab set is fixed once per view. There are five pages, or seven when enableKm23 is set. Selecting
 * a page writes its kmType to LearnPrefs and a flag to AppSettings, and setupPages reads both back
 * to reopen that tab next time. EventBus is registered in onResume and unregistered in onDestroy,
 * and its events refresh the title.
 */
package com.teldevio.jkskl.main;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jk.module.base.common.view.ViewUserInfo;
import com.jk.module.base.module.main.InitPickActivity;
import com.jk.module.base.module.member.OpenVipActivity;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.model.BeanStaticParam;
import com.jk.module.library.ui.BaseViewPagerAdapter;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.proxy.ui.SPFragmentHome;

import app.user.AppSettings;
import app.user.UserSession;
import app.util2.AppUtils;
import app.util2.BusEvent;
import app.util2.Logger;
import app.util2.VehicleType;

import app.prefs.LearnPrefs;
import app.prefs.UserPrefs;

import app.vip.VipSource;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = SPFragmentHome.class.getSimpleName();
    public AppCompatTextView titleView;
    public AppCompatImageView vehicleIcon;

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ViewUserInfo userInfoView;

    /**
     * Set in onViewCreated before setupPages runs. True gives the seven-tab layout with two
     * HomeKm23Fragment pages, and false gives the five-tab layout. Every position test in
     * setupPages branches on it, so both index schemes must stay in step with their title arrays.
     */
    public boolean enableKm23;

    // 更新 TabItem 样式（选中/未选中）
    public final void updateTabStyle(TextView textView, boolean isSelected) {
        // getCustomView returns null for a tab with no custom view yet, and this guard turns the
        // call into a no-op for such tabs.
        if (textView == null) return;
        if (isSelected) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); // 选中加粗
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16); // 选中字体大一点
            textView.setTextColor(getResources().getColor(R.color.red_dark,null));
        } else {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL)); // 取消加粗
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14); // 非选中字体小一点
            textView.setTextColor(getResources().getColor(R.color.caption_text_color,null));
        }
    }

    /**
     * Fills the pager, wires the page and tab listeners, then picks the start page from
     * LearnPrefs.getKmType(). It needs viewPager and tabLayout bound and enableKm23 set first.
     * With enableKm23, positions 0 to 6 map to kmTypes 1,1,2,3,4,12,12; without it, positions 0 to
     * 4 map to 1,1,4,12,12.
     */
    private void setupPages() {
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getChildFragmentManager());

        String[] titlesArr;
        if (enableKm23){
            titlesArr = new String[]{"三力测试", "科一", "科二", "科三", "科四", "扣满12分","学法减分"};

            adapter.addFragment(HomeSanliFragment.newInstance(), titlesArr[0]);
            adapter.addFragment(HomeKm1Fragment.newInstance(), titlesArr[1]);
            // One class serves two tabs, told apart by the kmType argument. That argument equals
            // the tab's position, so onPageSelected can store the position itself as kmType.
            adapter.addFragment(HomeKm23Fragment.newInstance(2), titlesArr[2]);
            adapter.addFragment(HomeKm23Fragment.newInstance(3), titlesArr[3]);
            adapter.addFragment(HomeKm4Fragment.newInstance(), titlesArr[4]);
            adapter.addFragment(HomeManfenFragment.newInstance(), titlesArr[5]);
            adapter.addFragment(HomeXfjfFragment.newInstance(), titlesArr[6]);

        }else{
            titlesArr = new String[]{"三力测试", "科目一", "科目四", "扣满12分","学法减分"};

            adapter.addFragment(HomeSanliFragment.newInstance(),titlesArr[0]);
            adapter.addFragment(HomeKm1Fragment.newInstance(),titlesArr[1]);
            adapter.addFragment(HomeKm4Fragment.newInstance(),titlesArr[2]);
            adapter.addFragment(HomeManfenFragment.newInstance(),titlesArr[3]);
            adapter.addFragment(HomeXfjfFragment.newInstance(),titlesArr[4]);
        }

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Seven-tab layout: position 3 stores kmType 3, position 5 stores 12, and position
                // 0 stores 1. Pages that share a kmType (0 and 1, and the last two) are told apart
                // by setHomeSpecialTab: 2 for the first page, 1 for the last, and 0 for the rest.
                // The first and last pages get the km23 tab background and the others km14, the
                // same rule applied at startup below.
                if (enableKm23){
                    if (position == 0 || position == 1){
                        LearnPrefs.setKmType(1);
                    }else if (position == 2 || position == 3 || position == 4){
                        LearnPrefs.setKmType(position);
                    }else if (position == 5 || position == 6){
                        LearnPrefs.setKmType(12);
                    }
                    if (position == 6){
                        AppSettings.setHomeSpecialTab(1);
                    }else if (position == 0){
                        AppSettings.setHomeSpecialTab(2);
                    }else {
                        AppSettings.setHomeSpecialTab(0);
                    }
                    tabLayout.setBackgroundResource((position == 0 || position == 6) ? R.drawable.km23_tab_top_layout: R.drawable.km14_tab_top_layout);
                }else{
                    if (position == 0 || position == 1){
                        LearnPrefs.setKmType(1);
                    }else if (position == 2){
                        LearnPrefs.setKmType(4);
                    }else if (position == 3 || position == 4){
                        LearnPrefs.setKmType(12);
                    }
                    if (position == 4){
                        AppSettings.setHomeSpecialTab(1);
                    }else if (position == 0){
                        AppSettings.setHomeSpecialTab(2);
                    }else {
                        AppSettings.setHomeSpecialTab(0);
                    }
                    tabLayout.setBackgroundResource((position == 0 || position == 4)? R.drawable.km23_tab_top_layout: R.drawable.km14_tab_top_layout);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // These callbacks fire only when the selection changes. The tab already selected
                // when the custom views are attached is therefore styled by the loop below.
                updateTabStyle((TextView) tab.getCustomView(), true);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle((TextView) tab.getCustomView(), false);
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // This reverses onPageSelected. The stored kmType picks the page, and for the shared
        // kmTypes the AppSettings flags choose within the pair. For example, in the seven-tab
        // layout kmType 12 gives 6 if isHomeTabXfjf() is true and 5 otherwise, and kmType 3 gives
        // 3. kmType 1, or any other value, gives 0 or 1 depending on isHomeTabSanli().
        int initPos = 0;
        int kmType = LearnPrefs.getKmType();
        if (enableKm23){
            if (kmType == 12){
                initPos = AppSettings.isHomeTabXfjf()? 6 : 5;
            }else if (kmType == 2 || kmType == 3 || kmType == 4){
                initPos = kmType;
            }else{
                initPos = AppSettings.isHomeTabSanli()?0:1;
            }
            tabLayout.setBackgroundResource((initPos == 0 || initPos == 6) ? R.drawable.km23_tab_top_layout: R.drawable.km14_tab_top_layout);
        }else{
            // Five-tab layout: kmType 4 opens position 2. kmType 2 or 3 has no page here and falls
            // to the last branch like any unknown value.
            if (kmType == 12){
                initPos = AppSettings.isHomeTabXfjf()? 4:3;
            }else if (kmType == 4){
                initPos = 2;
            }else{
                initPos = AppSettings.isHomeTabSanli()?0:1;
            }
            tabLayout.setBackgroundResource((initPos == 0 || initPos == 4)? R.drawable.km23_tab_top_layout: R.drawable.km14_tab_top_layout);
        }

        // 遍历设置初始 Tab 状态
        for (int i = 0; i < titlesArr.length; i++) {
            // getTabAt returns null past the last tab. Each tab gets a new TextView so that
            // updateTabStyle can cast getCustomView back to TextView.
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // 创建 TextView
                TextView tabView = new TextView(context);
                tabView.setText(titlesArr[i]);
                // 根据当前选中状态设置样式
                updateTabStyle(tabView, initPos == i);
                // 设置自定义视图
                tab.setCustomView(tabView);
            }
        }
        viewPager.setCurrentItem(initPos);
    }

    public HomeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_home_3_fragment, container, false);
        userInfoView = view.findViewById(R.id.user_info_view);
        this.titleView = view.findViewById(R.id.tv_title);
        titleView.setOnClickListener(this);
        this.vehicleIcon = view.findViewById(R.id.iv_car_type_choose);
        this.vehicleIcon.setOnClickListener(this);
        this.tabLayout = view.findViewById(R.id.tab_layout);
        this.viewPager = view.findViewById(R.id.viewPager);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity()!=null){
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Read before setupPages because it decides which tab layout is built.
        enableKm23 = BeanStaticParam.isEnableKm23();
        refreshTitle();
        setupPages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Handled only while the fragment is visible or added. Code 101 carries a String that is
     * placed before the car type name in the title. Code 102 rebuilds the title and icon from
     * LearnPrefs. Other codes are only logged.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPosting(BusEvent event) {
        // 更新界面
        if (isVisible() || isAdded()){
            Logger.logDebug("info", "["+getClass().getSimpleName()+"][EventBUS]--->" + event.getCode());
            if(event.getCode() == 101){
                titleView.setText((String) event.getData() + "/" + LearnPrefs.getCarTypeName());
            }else if(event.getCode() == 102){
                refreshTitle();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs each time the fragment returns, so the check prevents a double
        // registration. refreshUserInfo also runs each time, which keeps the member header
        // current.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshUserInfo();
    }

    /**
     * Handles three states. Anonymous users get a prompt and no name icon. Members with a valid
     * expiry get the VIP tag, orange text and no name click action. Other signed-in users get an
     * orange-red tips badge, and tapping the name opens OpenVipActivity. Everything is applied on
     * top of refreshDisplay.
     */
    public final void refreshUserInfo(){
        userInfoView.refreshDisplay();
        if (UserPrefs.isAnonymous()){
            userInfoView.setTextDesc("开启您的学车之旅");
            userInfoView.getTextViewName().setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            userInfoView.setNameTipsTextColor(getResources().getColor(R.color.main_text_color,null));
        }else{
            // by is 2dp in pixels, so the tips padding below is 8dp on the left and 2dp on the
            // right.
            int by = AppUtils.dipToPx(2);
            if (UserSession.hasValidExpiry()){
                String timeStr = UserSession.getExpireText();
                // Exact string match: only the expiry text 永久使用 shows the permanent-member label,
                // and any other text is shown after the expiry prefix.
                if (TextUtils.equals("永久使用",timeStr)){
                    userInfoView.setTextDesc("永久会员");
                }else {
                    userInfoView.setTextDesc("有效期至："+ timeStr);
                }
                userInfoView.setNameTipsTextColor(Color.parseColor("#ff7a09"));
                userInfoView.getTextViewName().setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.mipmap.ic_vip_tag,0);
                userInfoView.setOnClickLayoutNameListener(null);
            }else{
                userInfoView.setTextDesc("点击开通会员");
                userInfoView.setNameTipsTextColor(getResources().getColor(R.color.ornage_red,null));
                userInfoView.getTextViewNameTips().setBackgroundResource(R.drawable.bg_btn_shape_orange_red_round_corner);

                userInfoView.getTextViewNameTips().setPadding(by*4,0,by,0);
                userInfoView.getTextViewNameTips().setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.mipmap.ic_right_orange,0);
                userInfoView.setOnClickLayoutNameListener(() -> {
                    OpenVipActivity.launchDefault(VipSource.home);
                });
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.tv_title || id == R.id.iv_car_type_choose) {
            InitPickActivity.start(1);
        }
    }

    /**
     * Reads the vehicle type, car type name and city from LearnPrefs each time. Any type other
     * than bus, truck or motor, including null, shows the car icon. A null or empty city is
     * replaced by 全国题库 before the slash.
     */
    public final void refreshTitle(){
        VehicleType type = LearnPrefs.getCarTypeEnum();
        if (type == VehicleType.bus){
            vehicleIcon.setImageResource(R.mipmap.ic_vehicle_bus);
        }else if (type == VehicleType.truck){
            vehicleIcon.setImageResource(R.mipmap.ic_vehicle_truck);
        }else if (type == VehicleType.motor){
            vehicleIcon.setImageResource(R.mipmap.ic_vehicle_motor);
        }else{
            vehicleIcon.setImageResource(R.mipmap.ic_car_type_car);
        }
        String carType = LearnPrefs.getCarTypeName();
        String city = LearnPrefs.getLearnCity();
        if (TextUtils.isEmpty(city)){
            titleView.setText("全国题库"+"/" + carType);
        }else{
            titleView.setText(city+"/"+carType);
        }
    }
}
