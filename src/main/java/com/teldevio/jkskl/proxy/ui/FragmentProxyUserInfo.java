/*
 * Shows three coach profile values, the name, phone and school held in CoachPrefs, each as a
 * button line whose description is the stored value. Tapping a line opens an input dialog for it,
 * and the dialog's callback writes the returned string both to the line and back to CoachPrefs, so
 * screen and preferences stay in step. The lines must be looked up in onCreateView before
 * onViewCreated fills and wires them.
 */
package com.teldevio.jkskl.proxy.ui;

import app.certificate.CoachPrefs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.ui.ViewButtonLine;
import com.teldevio.jkskl.R;
import com.welrotro.pldialog.PLDialogInput;
import com.welrotro.pldialog.PLDialogInputNum;

import app.util2.AppUtils;

public class FragmentProxyUserInfo extends BaseFragment {

    public static FragmentProxyUserInfo newInstance() {
        FragmentProxyUserInfo fragment = new FragmentProxyUserInfo();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ViewButtonLine nicknameLine;
    public ViewButtonLine phoneLine;
    public ViewButtonLine accountLine;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jk_frag_proxy_user_info, container, false);
        nicknameLine = view.findViewById(R.id.jkNick);
        phoneLine = view.findViewById(R.id.jkPhone);
        accountLine = view.findViewById(R.id.jkAccount);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Descriptions start from the saved preferences; the text dialogs later read them back as
        // the original value, so they must be set before any click can open a dialog.
        nicknameLine.setTextDesc(CoachPrefs.getCoachName());
        nicknameLine.setOnClickListener(this::showNicknameDialog);
        phoneLine.setTextDesc(CoachPrefs.getCoachPhone());
        phoneLine.setOnClickListener(this::showPhoneDialog);
        accountLine.setTextDesc(CoachPrefs.getCoachSchool());
        accountLine.setOnClickListener(this::showAccountDialog);
    }

    private void showNicknameDialog(View view) {
        // Title and subtitle reuse the line's own label and current description, so the prompt
        // names the field and shows the old value; the five-character limit appears only in this
        // text, and the callback stores whatever string it receives.
        new PLDialogInput(context)
                .setTitle("请输入" + nicknameLine.getText())
                .setTitleSub("原" + nicknameLine.getText() + "：" + nicknameLine.getTextDesc() + "，限5个字以内")
                .setOriginContent(nicknameLine.getTextDesc())
                .setBgRounded(AppUtils.dipToPx(8))
                .setMustInput(true)
                .setShowKeyboard(false)
                .setCallback(this::onNicknameSaved)
                .show();
    }

    private void showPhoneDialog(View view) {
        // The numeric dialog is put in phone mode and, unlike the two text dialogs, gets no title
        // or original value here.
        new PLDialogInputNum(context)
                .setShowType(PLDialogInputNum.TYPE.PHONE)
                .setBgRounded(AppUtils.dipToPx(8))
                .setCallback(this::onPhoneSaved)
                .show();
    }

    private void showAccountDialog(View view) {
        new PLDialogInput(context)
                .setTitle("请输入" + accountLine.getText())
                .setTitleSub("原" + accountLine.getText() + "：" + accountLine.getTextDesc() + "，限8个字以内")
                .setOriginContent(accountLine.getTextDesc())
                .setBgRounded(AppUtils.dipToPx(8))
                .setMustInput(true)
                .setShowKeyboard(false)
                .setCallback(this::onAccountSaved)
                .show();
    }

    /**
     * Dialog callback: a null array means nothing was returned and nothing changes; otherwise the
     * first element is taken as the new name, shown on the line and saved.
     */
    public final void onNicknameSaved(Object[] obj) {
        if (obj != null) {
            String str = (String) obj[0];
            nicknameLine.setTextDesc(str);
            CoachPrefs.setCoachName(str);
        }
    }

    private void onPhoneSaved(Object[] obj) {
        if (obj != null) {
            String phone = (String) obj[0];
            // 触发修改手机
            phoneLine.setTextDesc(phone);
            CoachPrefs.setCoachPhone(phone);
        }
    }

    /**
     * Same pattern as the name callback, but the value is saved as the coach school that the
     * account line displays.
     */
    private void onAccountSaved(Object[] obj) {
        if (obj != null) {
            String str = (String) obj[0];
            accountLine.setTextDesc(str);
            CoachPrefs.setCoachSchool(str);
        }
    }
}
