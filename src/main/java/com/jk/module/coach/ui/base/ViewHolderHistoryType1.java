/*
 * List row for one issued certificate, showing its creation month, date, time and student name.
 * The delete and share buttons are only looked up here and exposed as fields; no listeners are
 * attached in this class.
 */
package com.jk.module.coach.ui.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.jk.module.coach.R;
import com.jk.module.coach.model.BeanCertificateHis;
import com.welrotro.recyclerview.AbstractViewHolder;

import app.util2.TimeUtils;

public class ViewHolderHistoryType1 extends AbstractViewHolder<BeanCertificateHis> {
    public final View layout;
    public final View layoutHead;
    public final AppCompatTextView month;
    public final AppCompatTextView date;
    public final AppCompatTextView time;
    public final AppCompatTextView studentName;
    public final AppCompatImageButton btnDelete;
    public final AppCompatImageButton btnShare;

    public ViewHolderHistoryType1(ViewGroup parent) {
        super(parent, R.layout.cert_listview_history_2);
        layout = itemView.findViewById(R.id.layout);
        layoutHead = itemView.findViewById(R.id.layout_head);
        month = itemView.findViewById(R.id.month);
        date = itemView.findViewById(R.id.date);
        time = itemView.findViewById(R.id.time);
        studentName = itemView.findViewById(R.id.student_name);
        btnShare = itemView.findViewById(R.id.btn_share);
        btnDelete = itemView.findViewById(R.id.btn_delete);
    }

    /**
     * The create-time text is cut at fixed offsets, which assumes a "yyyy-MM-dd HH:mm…" layout:
     * characters 5–7 are the month, 8–10 the day and 11–16 the HH:mm time. A shorter string throws
     * StringIndexOutOfBoundsException.
     */
    @Override
    public void setData(BeanCertificateHis data) {
        month.setText(TimeUtils.formatChineseMonth(data.getCreate_time_()));
        time.setText(data.getCreate_time_().subSequence(11, 16));
        date.setText(data.getCreate_time_().subSequence(5, 7) + "月" + data.getCreate_time_().subSequence(8, 10) + "日");

        studentName.setText(data.getStudent_name_());
    }
}
