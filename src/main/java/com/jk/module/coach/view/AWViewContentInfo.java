/*
 * Lays out the body of a certificate: student name, content text, a tag line, a seal, and a
 * signature with the coach name and today's date. Template attributes set the text size and colour
 * for each group of texts. The content width is the template width less the student-name margin on
 * both sides. Each attribute block is optional, and a missing one leaves the layout defaults.
 * setName, setContent and setAwarded fill the variable texts after construction.
 */
package com.jk.module.coach.view;

import app.certificate.CoachPrefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.jk.module.coach.R;
import com.jk.module.coach.model.BeanCertificateTemplate;
import com.jk.module.coach.model.BeanTemplateAttr;

import app.util2.TimeUtils;

@SuppressLint("ViewConstructor")
public class AWViewContentInfo extends RelativeLayout {
    public final AppCompatTextView nameText;
    public final AppCompatTextView contentText;
    public final AppCompatTextView awardedText;

    public AWViewContentInfo(final Context context, BeanCertificateTemplate template) {
        super(context);
        inflate(context, R.layout.aw_view_content_info, this);

        nameText = findViewById(R.id.tv_name);
        contentText = findViewById(R.id.tv_content);
        awardedText = findViewById(R.id.tv_awarded);

        AppCompatTextView nameDescTxt = findViewById(R.id.tv_name_desc);
        AppCompatTextView content_1Txt = findViewById(R.id.tv_desc_1);
        AppCompatTextView content_2Txt = findViewById(R.id.tv_desc_2);
        View imgLine = findViewById(R.id.img_line);
        ViewSeal sealFst = findViewById(R.id.seal);

        // Without a student-name attribute the content text spans the full template width. With
        // one at axisX 40 on a 670-pixel template, it is 670 - 80 = 590 pixels.
        int ICContentWidth = template.getPixelW();

        BeanTemplateAttr ICAttr = BeanTemplateAttr.get(template.getAttr_stu_name_());
        if (ICAttr != null) {
            int marginX = ICAttr.getAxisX();
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ICAttr.getSize());
            nameText.setTextColor(ICAttr.getColor());
            ICContentWidth = ICContentWidth - marginX * 2;
        }
        contentText.getLayoutParams().width = ICContentWidth;

        // One content attribute styles the name description, both fixed lines, the content and the
        // separator line; here the line uses the colour unchanged.
        ICAttr = BeanTemplateAttr.get(template.getAttr_content_());
        if (ICAttr != null) {
            nameDescTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ICAttr.getSize());
            nameDescTxt.setTextColor(ICAttr.getColor());
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ICAttr.getSize());
            contentText.setTextColor(ICAttr.getColor());
            content_1Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ICAttr.getSize());
            content_1Txt.setTextColor(ICAttr.getColor());
            content_2Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ICAttr.getSize());
            content_2Txt.setTextColor(ICAttr.getColor());
            imgLine.setBackgroundColor(ICAttr.getColor());
        }

        ICAttr = BeanTemplateAttr.get(template.getAttr_tag_());
        if (ICAttr != null) {
            awardedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ICAttr.getSize());
            awardedText.setTextColor(ICAttr.getColor());
        }

        String coachName = CoachPrefs.getCoachName();

        String coachSchool = CoachPrefs.getCoachSchool();
        // An empty or null school name is replaced by a fixed string, so the seal's first line is
        // never empty.
        if (TextUtils.isEmpty(coachSchool)) {
            coachSchool = "技巧练题顺口溜记";
        }

        ICAttr = BeanTemplateAttr.get(template.getAttr_seal_());
        // The seal is a square of the attribute's size holding the school and the coach name, with
        // its text size chosen from the school name's length. With no seal attribute it is hidden
        // entirely.
        if (ICAttr != null) {
            sealFst.getLayoutParams().width = ICAttr.getSize();
            sealFst.getLayoutParams().height = ICAttr.getSize();
            sealFst.setTextFirst(coachSchool);
            sealFst.setTextSecond(coachName);
            sealFst.setTextSizeByLength(coachSchool.length());
        } else {
            sealFst.setVisibility(GONE);
        }

        // The signature block puts the coach name above the date on which the view was built.
        content_2Txt.setText(coachName + "\n" + TimeUtils.formatNow("yyyy年MM月dd日"));
    }

    public void setAwarded(final String awarded) {
        awardedText.setText(awarded);
    }

    public void setContent(final String content) {
        contentText.setText(content);
    }

    public void setName(final String name) {
        nameText.setText(name);
    }
}
