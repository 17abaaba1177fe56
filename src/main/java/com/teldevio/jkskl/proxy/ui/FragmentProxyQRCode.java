/*
 * Shows the coach's QR code card with editable name, phone and school rows, and can save the card
 * as an image. The name, phone and school are read from CoachPrefs when the view is created. Each
 * row opens an input dialog whose callback writes the new value back to CoachPrefs and updates the
 * card text. Saving starts from the action bar's option button, goes through a storage-permission
 * request, and ends in saveQrCodeImage, which draws the content layout into a bitmap and hands it
 * to MediaSaver. The host activity must be a CommLayoutActivity for the action bar and a
 * BaseActivity for the permission request.
 */
package com.teldevio.jkskl.proxy.ui;

import app.certificate.CoachPrefs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jk.module.library.common.view.BaseActivity;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.ui.ViewActionBar;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.databinding.FragmentProxyQrcodeBinding;
import com.teldevio.jkskl.main.CommLayoutActivity;
import com.welrotro.pldialog.PLDialogInput;
import com.welrotro.pldialog.PLDialogInputNum;
import com.welrotro.pldialog.PLToast;

import app.util2.AppUtils;
import app.util2.ImageLoader;
import app.util2.AppHelper;
import app.util2.PermissionHelper;
import app.util2.MediaSaver;

import app.util2.ViewBitmapUtils;

/**
 * 提供保存二维码图片
 */
public class FragmentProxyQRCode extends BaseFragment {

    /**
     * Set in onCreateView; every handler reaches the views through it.
     */
    private FragmentProxyQrcodeBinding binding;

    public static FragmentProxyQRCode newInstance() {
        FragmentProxyQRCode fragment = new FragmentProxyQRCode();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentProxyQrcodeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.titleText.setText(CoachPrefs.getCoachName());
        binding.subtitleText.setText(CoachPrefs.getCoachPhone());
        ImageLoader.load(binding.roundedImage, AppHelper.getQrcodePath(), R.drawable.ic_nopic_square);
        binding.circleAvatar.setVisibility(View.GONE);

        ViewActionBar actionBar = ((CommLayoutActivity) requireActivity()).getViewActionBar();
        actionBar.setBtnOptText("保存图片");
        actionBar.setOnOptTxtListener(this::onSaveClick);

        binding.buttonLineFirst.setTextDesc(CoachPrefs.getCoachName());
        binding.buttonLineFirst.setOnClickListener(this::onEditNameClick);
        binding.buttonLineSecond.setTextDesc(CoachPrefs.getCoachPhone());
        binding.buttonLineSecond.setOnClickListener(this::onEditPhoneClick);
        binding.buttonLineThird.setTextDesc(CoachPrefs.getCoachSchool());
        binding.buttonLineThird.setOnClickListener(this::onEditRemarkClick);
    }

    /**
     * 保存二维码图片
     */
    private void onSaveClick(View view) {
        ((BaseActivity) requireActivity()).requestPermission(PermissionHelper.writeStoragePermission, this::onPermissionResult);
    }

    /**
     * Only the grant result matters: a denial shows a toast and nothing is saved.
     */
    private void onPermissionResult(int requestType, boolean granted) {
        if (!granted) {
            PLToast.showErr(context, "请提供存储权限哟");
            return;
        }
        saveQrCodeImage();
    }

    /**
     * 修改姓名
     */
    private void onEditNameClick(View view) {
        // The row's label and current value are reused in the dialog title and subtitle, and the
        // current value pre-fills the input.
        new PLDialogInput(context)
                .setTitle("请输入" + binding.buttonLineFirst.getText())
                .setTitleSub("原" + binding.buttonLineFirst.getText() + "：" + binding.buttonLineFirst.getTextDesc() + "，限5个字以内")
                .setOriginContent(binding.buttonLineFirst.getTextDesc())
                .setBgRounded(AppUtils.dipToPx(8))
                .setMustInput(true)
                .setShowKeyboard(false)
                .setCallback(this::onNameInput)
                .show();
    }

    private void onNameInput(Object[] value) {
        // With a null result nothing changes. Otherwise the first element becomes the new name and
        // is written to the row, the card title and CoachPrefs, keeping all three in step.
        if (value != null) {
            String name = (String) value[0];
            binding.buttonLineFirst.setTextDesc(name);
            binding.titleText.setText(name);
            CoachPrefs.setCoachName(name);
        }
    }

    private void onEditPhoneClick(View view) {
        // A numeric dialog in phone mode; unlike the text dialogs, it is not pre-filled with the
        // current value.
        new PLDialogInputNum(context)
                .setShowType(PLDialogInputNum.TYPE.PHONE)
                .setBgRounded(AppUtils.dipToPx(8))
                .setCallback(this::onPhoneInput)
                .show();
    }

    private void onPhoneInput(Object[] value) {
        if (value != null) {
            String phone = (String) value[0];
            binding.buttonLineSecond.setTextDesc(phone);
            // The phone is also the card's subtitle, so images saved afterwards show the new
            // number.
            binding.subtitleText.setText(phone);
            CoachPrefs.setCoachPhone(phone);
        }
    }

    private void onEditRemarkClick(View view) {
        // Built like the name dialog, but it edits the third row, which is stored as the coach
        // school.
        new PLDialogInput(context)
                .setTitle("请输入" + binding.buttonLineThird.getText())
                .setTitleSub("原" + binding.buttonLineThird.getText() + "：" + binding.buttonLineThird.getTextDesc() + "，限8个字以内")
                .setOriginContent(binding.buttonLineThird.getTextDesc())
                .setBgRounded(AppUtils.dipToPx(8))
                .setMustInput(true)
                .setShowKeyboard(false)
                .setCallback(this::onRemarkInput)
                .show();
    }

    private void onRemarkInput(Object[] value) {
        if (value != null) {
            String remark = (String) value[0];
            binding.buttonLineThird.setTextDesc(remark);
            // Unlike the name and phone handlers, this one changes no card text, only the row and
            // the stored school.
            CoachPrefs.setCoachSchool(remark);
        }
    }

    private void saveQrCodeImage() {
        int width = binding.contentLayout.getWidth();
        int height = binding.contentLayout.getHeight();
        // Requires contentLayout to be laid out with a non-zero size, because Bitmap.createBitmap
        // rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect rect = new Rect(0, 0, width, height);
        // The rendered view is copied onto the ARGB_8888 canvas at the same size; if rendering
        // returns null, the saved image is the blank bitmap.
        Bitmap bg = ViewBitmapUtils.fromView(binding.contentLayout, width, height);
        if (bg != null) {
            canvas.drawBitmap(bg, rect, rect, null);
        }
        // Saving runs in the background under a fixed file name, so every save uses the same name.
        MediaSaver.saveBitmapInBackground("我的二维码.jpg", bitmap);
    }
}
