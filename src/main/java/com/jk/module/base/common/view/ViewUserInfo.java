/*
 * A user header showing avatar, name, a description line and a refresh button, styled from
 * ViewUserInfo XML attributes. Clicks on avatar, name area and refresh first check
 * UserPrefs.isAnonymous and open the login tips page for anonymous users. Otherwise avatar and
 * name open the user info page, and refresh calls getUserInfo. getUserInfo fetches the profile in
 * the background, saves it to UserSession, and posts bus events when the membership expiry or
 * coach id changed. It then calls the refresh listener and refreshDisplay, which redraws from the
 * saved session.
 */
package com.jk.module.base.common.view;

import app.navigation.PageRoute;

import app.user.UserSession;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.base.R;
import com.jk.module.base.module.login.LoginWeixinDialog;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.library.BaseApp;
import com.jk.module.library.http.response.UserInfoResponse;
import com.jk.module.library.model.BeanUserInfo;
import com.jk.module.library.ui.ViewAvatar;

import app.http.TaskCallback;
import app.http.TaskRunner;
import app.http.ApiException;

import app.prefs.UserPrefs;

import app.api.BaseApi;

import app.util2.AppUtils;
import app.util2.BusEvent;

public class ViewUserInfo extends ConstraintLayout {

    public final ViewAvatar avatar;
    public final AppCompatTextView nameView;
    public final AppCompatTextView nameTipsView;
    public final AppCompatImageButton refreshButton;
    public OnRefreshListener refreshListener;
    public OnClickLayoutNameListener clickNameListener;
    /**
     * Stays false when the view is built in code with no attrs, but defaults to true when XML
     * attributes exist without vui_show_refresh.
     */
    public boolean showRefresh;

    public ViewUserInfo(Context context) {
        this(context, null);
    }

    public ViewUserInfo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewUserInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_user_info, this);

        avatar = findViewById(R.id.ic_head);
        nameView = findViewById(R.id.tv_name);
        nameTipsView = findViewById(R.id.tv_name_tips);
        refreshButton = findViewById(R.id.btn_refresh);
        View nameLayout = findViewById(R.id.layout_name);

        float vuiHeadSize;
        if (null != attrs) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ViewUserInfo);
            setNameSize(typedArray.getDimension(R.styleable.ViewUserInfo_vui_name_textSize, getResources().getDimension(R.dimen.text_size_18)));
            setTextDescSize(typedArray.getDimension(R.styleable.ViewUserInfo_vui_desc_textSize, getResources().getDimension(R.dimen.text_size_12)));
            setNameTextColor(typedArray.getColor(R.styleable.ViewUserInfo_vui_name_textColor, getResources().getColor(R.color.text_333, null)));
            setNameTipsTextColor(typedArray.getColor(R.styleable.ViewUserInfo_vui_desc_textColor, getResources().getColor(R.color.text_999, null)));
            showRefresh = typedArray.getBoolean(R.styleable.ViewUserInfo_vui_show_refresh, true);
            // Default head size is 60dp in pixels, e.g. 180px at density 3.0.
            vuiHeadSize = typedArray.getDimension(R.styleable.ViewUserInfo_vui_head_size, getDefaultHeadSizePixels());
            typedArray.recycle();
        } else {
            vuiHeadSize = getDefaultHeadSizePixels();
        }

        if (null != avatar) {
            avatar.setOnClickListener(v -> {
                if (UserPrefs.isAnonymous()) {
                    LoginWeixinDialog.openTipsPage();
                    return;
                }
                CommLayoutActivityBase.startWithTitle(PageRoute.USER_INFO, "个人中心");
            });
            // Width and height get the same value truncated to int, keeping the avatar square.
            avatar.getLayoutParams().width = avatar.getLayoutParams().height = (int) vuiHeadSize;
        }
        // A custom name listener, when set, replaces the default navigation, but only for
        // logged-in users.
        nameLayout.setOnClickListener(v -> {
            if (UserPrefs.isAnonymous()) {
                LoginWeixinDialog.openTipsPage();
                return;
            }
            if (null != clickNameListener) {
                clickNameListener.onClick();
            } else {
                CommLayoutActivityBase.startWithTitle(PageRoute.USER_INFO, "个人中心");
            }
        });

        // Initial visibility depends only on showRefresh; refreshDisplay later also hides the
        // button for anonymous users.
        refreshButton.setVisibility(showRefresh ? VISIBLE : GONE);
        refreshButton.setOnClickListener(v -> {
            if (UserPrefs.isAnonymous()) {
                LoginWeixinDialog.openTipsPage();
                return;
            }
            //刷新信息
            getUserInfo();
        });
    }

    private int getDefaultHeadSizePixels() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getContext().getResources().getDisplayMetrics());
    }


    /**
     * Redraws from the current session: avatar, login-state styling of the name, and refresh
     * button visibility. The description is rewritten with the session expiry only when it already
     * begins with "会员有效期", so any other description a caller set is kept.
     */
    public void refreshDisplay() {
        avatar.show();
        applyNameFont();
        if (!UserPrefs.isAnonymous() && showRefresh) {
            refreshButton.setVisibility(VISIBLE);
        } else {
            refreshButton.setVisibility(GONE);
        }
        String desc = nameTipsView.getText().toString();
        if (!TextUtils.isEmpty(desc) && desc.startsWith("会员有效期")) {
            setTextDesc("会员有效期：" + UserSession.getExpireText());
        }
    }

    public void applyNameFont() {
        UserSession.showLoginState(nameView);
    }

    public interface OnClickHeadListener {
    }

    public interface OnClickLayoutNameListener {
        void onClick();
    }

    public interface OnRefreshListener {
        void refresh();
    }

    public String getTextDesc() {
        return nameTipsView.getText().toString();
    }

    public AppCompatTextView getTextViewName() {
        return nameView;
    }

    public AppCompatTextView getTextViewNameTips() {
        return nameTipsView;
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        //旋转动画
        refreshButton.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.pl_rotate));

        // Runs BaseApi.getUserInfo under request code 1. Both onError and onSuccess clear the spin
        // started above.
        TaskRunner.getInstance(BaseApp.getAppContext()).execute(1, new TaskCallback() {
            @Override
            public Object doInBackground(int requestCode, String param) throws ApiException {
                return BaseApi.getUserInfo();
            }

            @Override
            public void onError(int requestCode, int errorCode, Object response) {
                refreshButton.clearAnimation();
            }

            @Override
            public void onSuccess(int requestCode, Object response) {
                refreshButton.clearAnimation();
                // The cast relies on the task returning a UserInfoResponse.
                UserInfoResponse userInfoResponse = (UserInfoResponse) response;

                // A response that is not successful only stops the spin; cache, events and display
                // stay unchanged.
                if (userInfoResponse.isSucc()) {
                    //更新缓存
                    String oldExpire = UserSession.getRawExpireTime();
                    String coachId = UserPrefs.getCoachId();

                    BeanUserInfo userInfo = userInfoResponse.getData().getUserInfo();
                    UserSession.saveUserInfo(userInfo);

                    String newExpire = UserSession.updateVipExpire(userInfo.getId_(), userInfoResponse.getData().getUserNiubi());
                    //通知会员过期改变
                    if (!TextUtils.equals(oldExpire, newExpire)) {
                        BusEvent.post2(130);
                    }
                    //通知教练id改变
                    if (!TextUtils.equals(coachId, AppUtils.nullToEmpty(userInfo.getCoachId()))) {
                        BusEvent.post2(134);
                    }

                    //刷新用户
                    if (null != refreshListener) {
                        // The listener runs before refreshDisplay redraws this view.
                        refreshListener.refresh();
                    }

                    refreshDisplay();
                }
            }
        });
    }

    public void setName(String text) {
        nameView.setText(text);
    }


    /**
     * Size is in pixels, matching the getDimension values read from attributes in the constructor.
     */
    public void setNameSize(float size) {
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setNameTextColor(int color) {
        nameView.setTextColor(color);
    }

    public void setNameTipsTextColor(int color) {
        nameTipsView.setTextColor(color);
    }

    public void setOnClickHeadListener(OnClickHeadListener listener) {

    }

    public void setOnClickLayoutNameListener(OnClickLayoutNameListener listener) {
        this.clickNameListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setTextDesc(String text) {
        nameTipsView.setText(AppUtils.nullToEmpty(text));
    }


    public void setTextDescSize(float size) {
        // Pixels as well, like setNameSize.
        nameTipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
