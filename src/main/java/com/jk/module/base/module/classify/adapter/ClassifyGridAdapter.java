/*
 * Shows classify entries as numbered rows with title, question count and an optional description.
 * A row tap stores the entry's key in subId and shows a loading dialog. It then runs this adapter
 * as a TaskRunner callback, which fetches the question ids in doInBackground and returns to
 * onSuccess or onError. A reply with data opens a progress-keeping practice under subId; an empty
 * or failed reply shows a message. Either way the dialog is dismissed.
 */
package com.jk.module.base.module.classify.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jk.module.base.R;
import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.library.http.response.DataStringResponse;
import com.jk.module.library.model.BeanClassify;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLToast;

import app.api.BankApi;
import app.http.ApiException;
import app.http.ErrorMessages;
import app.http.TaskCallback;
import app.http.TaskRunner;
import app.learn.LearnType;

import java.util.List;

/**
 * Rows of server classify entries (the new-rule list). A tap fetches the entry's question ids and
 * opens them as a practice that keeps its own progress, like ClassifyMoreFragment does.
 */
public class ClassifyGridAdapter extends BaseAdapter implements TaskCallback {
    /**
     * Request code handed to TaskRunner; the callbacks here do not check it.
     */
    private static final int questionRequestId = 183;

    private final Context context;
    private final List<BeanClassify> items;
    // Key of the tapped entry while its questions load
    private String subId;

    public ClassifyGridAdapter(Context context, List<BeanClassify> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public BeanClassify getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused, so every field and listener below is set again on each
            // bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.classify_listview, parent, false);
        }
        TextView seqView = convertView.findViewById(R.id.tv_seq);
        TextView titleView = convertView.findViewById(R.id.tv_title);
        TextView countView = convertView.findViewById(R.id.tv_count);
        TextView descView = convertView.findViewById(R.id.tv_desc);

        BeanClassify item = items.get(position);
        // Numbers rows from 1, e.g. position 0 shows "1".
        seqView.setText(String.valueOf(position + 1));
        titleView.setText(item.getTitle_());
        countView.setText(item.getCount_() + "题");
        descView.setText(item.getDesc_());
        // An entry with no description takes no space in its row.
        descView.setVisibility(TextUtils.isEmpty(item.getDesc_()) ? View.GONE : View.VISIBLE);

        // The key is sub_id_ when present, otherwise id_, as in ClassifyMoreFragment.
        String key = TextUtils.isEmpty(item.getSub_id_()) ? item.getId_() : item.getSub_id_();
        // Replaced on each bind, so a recycled row opens its current entry, not the one it showed
        // before.
        convertView.findViewById(R.id.layout).setOnClickListener(v -> openClassify(key));
        return convertView;
    }

    private void openClassify(String key) {
        // An entry with neither sub_id_ nor id_ does nothing on tap.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Kept in a field because doInBackground receives no key of its own and reads it from
        // here.
        subId = key;
        PLDialogLoadTxt.show(context);
        TaskRunner.getInstance(context).execute(questionRequestId, this);
    }

    @Override
    public Object doInBackground(int requestCode, String data) throws ApiException {
        // Runs in the TaskRunner's background step with the key stored at the tap.
        return BankApi.getClassifyQuestion(subId);
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        // Dismissed first, whatever the reply.
        PLDialogLoadTxt.dismiss(context);
        DataStringResponse response = (DataStringResponse) data;
        // Both a success flag and a non-empty data string are needed; anything else falls through
        // to the alert.
        if (response.isSucc() && !TextUtils.isEmpty(response.getData())) {
            // subId is the progress key, so each entry keeps its own position.
            LearnActivity.startLearnWithKey(LearnType.TYPE_NORMAL_PROGRESS, response.getData(), true, subId);
        } else {
            PLToast.showAlert(context, "没有题目？咨询一下客服吧");
        }
    }

    @Override
    public void onError(int requestCode, int resultCode, Object data) {
        PLDialogLoadTxt.dismiss(context);
        // The shown text comes from ErrorMessages for the given result code and data.
        PLToast.showErr(context, ErrorMessages.getErrorMessage(resultCode, data));
    }
}
