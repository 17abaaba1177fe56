/*
 * Shows an explanatory image, a tip line and one button, and the showType argument set in
 * newInstance picks the variant. onViewCreated reads that argument, fills in the image, button
 * text and tip, and registers handleButtonClick. handleButtonClick checks showType again to decide
 * whether the button closes the host activity or opens sequential practice. The "skill" variant
 * uses a bundled image, while the other four pass an image path to ImageLoader with a transparent
 * drawable. A showType that matches none of the five strings leaves the layout as inflated, and
 * the button then does nothing.
 */
package com.jk.module.base.module.main;

import app.navigation.PageRoute;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.jk.module.base.R;
import com.jk.module.library.common.view.BaseFragment;

import app.util2.ImageLoader;

import app.prefs.LearnPrefs;

public class IntroImageFragment extends BaseFragment {

    public AppCompatImageView imageView;
    public AppCompatButton startButton;
    public AppCompatTextView tipsView;
    /**
     * Read from the arguments in onViewCreated and null until then; both the display branches and
     * the click handler depend on it.
     */
    public String showType;

    /**
     * The "showType" key must match the one onViewCreated reads back.
     */
    public static IntroImageFragment newInstance(String showType) {
        IntroImageFragment fragment = new IntroImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("showType", showType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.intro_image_fragment, container, false);
        imageView = view.findViewById(R.id.image);
        startButton = view.findViewById(R.id.btn_start);
        tipsView = view.findViewById(R.id.tv_tips);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showType = getArguments().getString("showType");
        startButton.setOnClickListener(this::handleButtonClick);

        if (TextUtils.equals(showType, "skill")) {
            imageView.setImageResource(R.mipmap.intro_image_skill);
            int kmType = LearnPrefs.getKmType();
            // km types 2 and 3 get a "got it" label because handleButtonClick only closes the page
            // for them; any other type gets "start practice".
            startButton.setText(kmType == 2 || kmType == 3 ? "我知道啦" : "开始练习");
            tipsView.setText("注：有极少部分新题或部分地方题库没有技巧讲解");
            tipsView.setGravity(Gravity.CENTER);
        } else if (TextUtils.equals(showType, "no_auth")) {
            startButton.setText("好的");
            tipsView.setText("注：支持升级会员哟~");
            tipsView.setGravity(Gravity.CENTER);
            ImageLoader.load(imageView, "jk/static/img/no_auth_1.jpg", R.drawable.trans);
        } else if (TextUtils.equals(showType, "refund_no_vip")) {
            startButton.setText("好的");
            ImageLoader.load(imageView, "jk/static/img/no_vip_refund.webp", R.drawable.trans);
        } else if (TextUtils.equals(showType, "refund_month")) {
            startButton.setText("好的");
            ImageLoader.load(imageView, "jk/static/img/refund_no_1.webp", R.drawable.trans);
        } else if (TextUtils.equals(showType, "no_my_comment")) {
            startButton.setText("知道啦");
            ImageLoader.load(imageView, "jk/static/img/help_no_my_comment.webp", R.drawable.trans);
        }
    }

    /**
     * Repeats the showType and km type tests from onViewCreated so the action matches the label
     * shown; LearnPrefs is read again at click time rather than cached.
     */
    private void handleButtonClick(View v) {
        if (TextUtils.equals(showType, "skill")) {
            int kmType = LearnPrefs.getKmType();
            if (kmType == 2 || kmType == 3) {
                requireActivity().finish();
            } else {
                // The page title joins the km type name and the car type name with a space, then
                // adds a space and the sequential-practice suffix.
                String carName = LearnPrefs.getKmTypeName() + " " + LearnPrefs.getCarTypeName();
                CommLayoutActivityBase.startWithTitle(PageRoute.LEARN_READY, carName + " 顺序练习");
            }
        } else if (TextUtils.equals(showType, "no_auth") ||
                TextUtils.equals(showType, "refund_no_vip") ||
                TextUtils.equals(showType, "refund_month") ||
                TextUtils.equals(showType, "no_my_comment")) {
            requireActivity().finish();
        }
    }

}
