/*
 * Shows a single switch for personalised ads and keeps the saved preference and the ad SDK in
 * step. The switch starts checked unless UserSession records personalisation as closed. Each
 * toggle stores the inverse flag and pushes the matching type to TTAdSdk through
 * updatePersonalAds.
 */
package com.jk.module.base.module.main;

import app.user.UserSession;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.jk.module.base.R;
import com.jk.module.library.common.view.BaseFragment;

import app.util2.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingPrivacyFragment extends BaseFragment {

    public static SettingPrivacyFragment newInstance() {
        SettingPrivacyFragment fragment = new SettingPrivacyFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting_privacy, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SwitchCompat switchCompat = view.findViewById(R.id.switch_ad_personalise);
        // The stored flag means "closed", so it is negated for the switch and negated again when
        // saving.
        switchCompat.setChecked(!UserSession.isAdPersonaliseClosed());
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            UserSession.setAdPersonaliseClosed(!isChecked);
            if (isChecked) {
                updatePersonalAds(1);
            } else {
                updatePersonalAds(0);
            }
        });
    }

    /**
     * 个性化广告是否开启个性化推荐设置
     * 1为个性化广告、0为非个性化广告
     */
    public final void updatePersonalAds(int type) {
        // Builds a one-element array such as [{"name":"personal_ads_type","value":"1"}] for type
        // 1, with the value stored as a string. If put throws, the error is logged and the array,
        // possibly empty, is still sent.
        JSONArray adArray = new JSONArray();
        try {
            JSONObject adConfigJson = new JSONObject();
            adConfigJson.put("name", "personal_ads_type");
            adConfigJson.put("value", "" + type);
            adArray.put(adConfigJson);
        } catch (Exception e) {
            Logger.logError("Exception", e);
        }
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(adArray.toString()).build());
    }
}
