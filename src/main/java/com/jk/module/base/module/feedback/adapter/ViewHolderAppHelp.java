/*
 * Shows one help question as a numbered row. A tap opens its answer in a form chosen by the answer
 * type: a web page, an image preview or a text dialog. Each bind rewrites the title and the click
 * listener from the current item.
 */
package com.jk.module.base.module.feedback.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import com.jk.module.base.R;
import com.jk.module.library.model.BeanAppHelp;
import com.jk.module.library.ui.web.WebActivity;
import com.welrotro.pldialog.PLDialogPhotoPreview;
import com.welrotro.pldialog.PLDialogTips;
import com.welrotro.recyclerview.AbstractViewHolder;

import app.api.AppConfig;

public class ViewHolderAppHelp extends AbstractViewHolder<BeanAppHelp> {
    public final Context context;
    public final View layout;
    public final AppCompatTextView titleView;

    public ViewHolderAppHelp(Context context, ViewGroup parent) {
        super(parent, R.layout.feedback_question_list);
        this.context = context;
        this.layout = itemView.findViewById(R.id.layout);
        this.titleView = itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void setData(BeanAppHelp data) {
        // The row text is the sequence number, then the "、" separator, then the title; for
        // example, seq 3 with title "X" shows "3、X".
        titleView.setText(data.getSeq() + "、" + data.getTitle_());
        // The listener is replaced on every bind, so a recycled row opens the answer of the item
        // it now shows.
        layout.setOnClickListener(v -> onItemClick(data, v));
    }

    public final void onItemClick(BeanAppHelp data, View view) {
        // An empty answer makes the tap do nothing. The types are tested in the order url, pic,
        // text, and if none matches, nothing opens.
        if (!TextUtils.isEmpty(data.getAnswer_())) {
            if (data.isAnswerType_Url()) {
                // For URL and picture answers, the answer string is appended to
                // AppConfig.getOSSPath() to form the address.
                WebActivity.openUrl(AppConfig.getOSSPath() + data.getAnswer_());
            } else if (data.isAnswerType_Pic()) {
                new PLDialogPhotoPreview(context, AppConfig.getOSSPath() + data.getAnswer_()).show();
            } else if (data.isAnswerType_Text()) {
                PLDialogTips dialogTips = new PLDialogTips(context);
                dialogTips.setTitle(data.getTitle_());
                // The title and content are aligned to the start before the answer is rendered as
                // HTML in legacy mode.
                dialogTips.getTitleView().setGravity(Gravity.START);
                dialogTips.getContentView().setGravity(Gravity.START);
                dialogTips.setContent(HtmlCompat.fromHtml(data.getAnswer_(), HtmlCompat.FROM_HTML_MODE_LEGACY));
                dialogTips.show();
            }

        }
    }
}
