/*
 * Builds a wrap-content block of coach name, phone and school lines from the stored coach profile,
 * styled by the template's coach-name attribute. All three texts take that one attribute's size
 * and colour. The separator line takes the same colour with its alpha bits flipped.
 */
package com.jk.module.coach.view;

import app.certificate.CoachPrefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.jk.module.coach.R;
import com.jk.module.coach.model.BeanCertificateTemplate;
import com.jk.module.coach.model.BeanTemplateAttr;

@SuppressLint("ViewConstructor")
public class AWViewCoachInfo extends RelativeLayout {

    public AWViewCoachInfo(final Context context, BeanCertificateTemplate template) {
        super(context);
        inflate(context, R.layout.aw_view_coach_info, this);

        AppCompatTextView nameTxt = findViewById(R.id.tv_name);
        AppCompatTextView phoneTxt = findViewById(R.id.tv_phone);
        AppCompatTextView schoolTxt = findViewById(R.id.tv_school);
        View imgLine = findViewById(R.id.img_line);

        BeanTemplateAttr ICAttr = BeanTemplateAttr.get(template.getAttr_coach_name_());
        // Without a coach-name attribute the constructor stops here: the texts keep their layout
        // defaults and stay empty, and no layout params are set.
        if (ICAttr == null) {
            return;
        }

        nameTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ICAttr.getSize());
        nameTxt.setTextColor(ICAttr.getColor());
        phoneTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ICAttr.getSize());
        phoneTxt.setTextColor(ICAttr.getColor());
        schoolTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ICAttr.getSize());
        schoolTxt.setTextColor(ICAttr.getColor());
        // XOR changes only the alpha byte. An opaque 0xFF333333 becomes 0xCC333333, which is
        // slightly translucent, while an alpha of 0x00 would become 0x33.
        imgLine.setBackgroundColor(ICAttr.getColor() ^ 0x33000000);

        final String coachName = CoachPrefs.getCoachName();
        final String coachPhone = CoachPrefs.getCoachPhone();
        final String coachSchool = CoachPrefs.getCoachSchool();

        // Each value gets a fixed label prefix and is shown as stored, even when the stored value
        // is empty.
        nameTxt.setText("教练：" + coachName);
        phoneTxt.setText("电话：" + coachPhone);
        schoolTxt.setText("驾校：" + coachSchool);

        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
    }
}
