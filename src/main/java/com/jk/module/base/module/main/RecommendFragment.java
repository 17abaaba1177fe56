/*
 * Shows a promotion page with a share view, store-search tips and a QR code image. onViewCreated
 * hands the host activity to the ViewHomeShare view, builds the tip text around the app name, and
 * loads the QR image from the path AppHelper returns.
 */
package com.jk.module.base.module.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.jk.module.base.R;
import com.jk.module.base.module.main.view.ViewHomeShare;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.BaseFragment;

import app.util2.ImageLoader;
import app.util2.AppHelper;

/**
 * 小程序扫码引流
 */
public class RecommendFragment extends BaseFragment {

    public static RecommendFragment newInstance() {
        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommend, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ViewHomeShare) view.findViewById(R.id.mViewHomeShare)).setActivity(requireActivity());
        String tips;
        // The isJkSklApp build gets one line pointing to any app store; other builds name the
        // Android store and add a line with a fixed iOS app name.
        if (BaseApp.isJkSklApp()) {
            tips = "微信扫一扫，使用小程序\n或在任一应用商店搜索『" + getString(R.string.app_name) + "』下载";
        } else {
            tips = "微信扫一扫，使用小程序\n安卓商店搜索『" + getString(R.string.app_name) + "』下载";
            tips += "\n苹果商店搜索『驾考顺口溜』下载";
        }

        ((TextView) view.findViewById(R.id.tv_tips)).setText(tips);
        // R.mipmap.xcx_qrcode_default is passed to ImageLoader as the resource argument alongside
        // the path.
        ImageLoader.load((AppCompatImageView) view.findViewById(R.id.image), AppHelper.getQrcodePath(), R.mipmap.xcx_qrcode_default);
    }
}
