/*
 * Shows a vertical stack of intro images fetched as JSON, with a pay button whose action depends
 * on the showType argument. onViewCreated starts request 1. doInBackground fetches and parses the
 * JSON into MFBeanIntroImgs, and onSuccess passes the list to showIntroImages, which builds image
 * views inside layoutImages. showType 1 opens the membership page, showType 2 starts
 * InitPickActivity and closes the host activity, and showType 0 leaves the pay button's visibility
 * as the layout sets it.
 */
package com.jk.module.base.module.manfen;

import app.vip.VipSource;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.base.R;
import com.jk.module.base.module.main.InitPickActivity;
import com.jk.module.base.module.member.OpenVipActivity;
import com.jk.module.library.common.view.BaseFragment;

import app.util2.AppUtils;
import app.util2.ImageLoader;

import app.api.AppConfig;

import java.util.ArrayList;

import app.http.ApiException;
import app.http.OssUploader;

public class MFIntroFragment extends BaseFragment {
    public ConstraintLayout layoutImages;
    public AppCompatButton mBtnPay;
    public int showType;

    /**
     * Stores showType under the key that onViewCreated reads back.
     */
    public static Bundle createArguments(int showType) {
        Bundle bundle = new Bundle();
        bundle.putInt("showType", showType);
        return bundle;
    }

    private void onFinishClick(View v) {
        requireActivity().finish();
    }

    /**
     * Any showType other than 1 or 2 makes the click do nothing.
     */
    private void onPayClick(View v) {
        if (showType == 1) {
            OpenVipActivity.launchDefault(VipSource.manfenIntro);
        } else if (showType == 2) {
            InitPickActivity.start(1);
            requireActivity().finish();
        }
    }

    public static MFIntroFragment newInstance(Bundle arguments) {
        MFIntroFragment fragment = new MFIntroFragment();
        // Without arguments showType stays 0, so showIntroImages never makes the pay button
        // visible.
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        return fragment;
    }

    @Override
    public Object doInBackground(int urlIndex, String url) throws ApiException {
        // Request 1 fetches a fixed JSON path under the OSS base and parses it into
        // MFBeanIntroImgs; every other index goes to the base class.
        if (urlIndex == 1) {
            return OssUploader.getInstance().fetchJson(AppConfig.getOSSPath() + "jk/html/help/manfen/banner/img.json", MFBeanIntroImgs.class);
        }
        return super.doInBackground(urlIndex, url);
    }

    @Override
    public void onSuccess(int urlIndex, Object result) {
        // A null result skips drawing, but the base handler still runs.
        if (urlIndex == 1 && result != null) {
            MFBeanIntroImgs beans = (MFBeanIntroImgs) result;
            ArrayList<MFBeanIntroImgs.BeanResult> imgs = beans.getData();
            showIntroImages(imgs);
        }
        super.onSuccess(urlIndex, result);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mf_intro_fragment, container, false);
        layoutImages = view.findViewById(R.id.layout_images);
        mBtnPay = view.findViewById(R.id.btn_pay);
        view.findViewById(R.id.btn_finish).setOnClickListener(this::onFinishClick);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData(1);
        if (getArguments() != null) {
            showType = getArguments().getInt("showType");
        }
        mBtnPay.setOnClickListener(this::onPayClick);
    }

    /**
     * Requires at least three entries; with two or fewer nothing is added. Entry 0 becomes a
     * background image that stretches from the top of layoutImages down to a trailing 64dp space.
     * Entry 1 is the first stacked image, and each later entry is chained below the one before it.
     */
    public final void showIntroImages(ArrayList<MFBeanIntroImgs.BeanResult> images) {
        if (images != null && images.size() > 2) {
            ImageView ivTop = new AppCompatImageView(context);
            ivTop.setScaleType(ImageView.ScaleType.FIT_XY);
            // MATCH_CONSTRAINT height on full width lets dimensionRatio derive each image's height
            // from its width.
            ConstraintLayout.LayoutParams paramsTop = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
            paramsTop.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;

            AppCompatImageView ivLast = new AppCompatImageView(context);
            ConstraintLayout.LayoutParams paramsLast = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
            paramsLast.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            paramsLast.dimensionRatio = images.get(1).getRatio_();
            ImageLoader.load(ivLast, images.get(1).getImageFull(), R.drawable.trans);
            layoutImages.addView(ivLast, paramsLast);

            // IDs start from a random base and go up by one for each added view. For example, with
            // base 500000 and five entries, entries 2 to 4 get 500001 to 500003 and the space gets
            // 500004, which paramsTop then uses as its bottom anchor.
            int lastId = AppUtils.randomInt(100000, 999999);
            ivLast.setId(lastId);

            for (int i = 2; i < images.size(); i++) {
                MFBeanIntroImgs.BeanResult bean = images.get(i);
                AppCompatImageView iv = new AppCompatImageView(context);
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
                // Anchors to the previous view's ID before incrementing, so each image sits
                // directly under the previous one.
                params.topToBottom = lastId;
                params.dimensionRatio = bean.getRatio_();
                lastId++;
                iv.setId(lastId);
                ImageLoader.load(iv, bean.getImageFull(), R.drawable.trans);
                layoutImages.addView(iv, params);
            }

            android.widget.Space space = new android.widget.Space(context);
            ConstraintLayout.LayoutParams paramsSpace = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, AppUtils.dipToPx(64));
            paramsSpace.topToBottom = lastId;
            lastId++;
            space.setId(lastId);
            layoutImages.addView(space, paramsSpace);
            // The top image ends where the trailing space ends, so it spans the whole stack plus
            // 64dp.
            paramsTop.bottomToBottom = lastId;
            ImageLoader.load(ivTop, images.get(0).getImageFull(), R.drawable.trans);
            // Added at index 0 so it is drawn behind the stacked images; FIT_XY stretches it over
            // that span.
            layoutImages.addView(ivTop, 0, paramsTop);

            if (showType == 1) mBtnPay.setText("开通会员，立即解锁");
            else if (showType == 2) mBtnPay.setText("切换题库");

            if (showType != 0) {
                mBtnPay.setVisibility(View.VISIBLE);
            }
        }
    }
}
