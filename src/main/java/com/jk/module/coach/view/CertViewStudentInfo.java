/*
 * Renders the student line of a certificate: the entered name in bold followed by a fixed label,
 * styled by the template's student-name and student-desc attributes.
 */
package com.jk.module.coach.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.jk.module.coach.R;
import com.jk.module.coach.model.BeanCertificateTemplate;
import com.jk.module.coach.model.BeanTemplateAttr;

@SuppressLint("ViewConstructor")
public class CertViewStudentInfo extends RelativeLayout {

    public final TextView nameText;

    public CertViewStudentInfo(final Context context, final BeanCertificateTemplate template) {
        super(context);
        inflate(context, R.layout.cert_view_student_info, this);

        nameText = findViewById(R.id.tv_student_info_name);
        TextView descText = findViewById(R.id.tv_student_info_desc);

        int screenDim = template.getPixelW();

        BeanTemplateAttr ICAttr = BeanTemplateAttr.get(template.getAttr_stu_name_());
        if (ICAttr != null) {
            int marginX = ICAttr.getAxisX();
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ICAttr.getSize());
            nameText.setTextColor(ICAttr.getColor());
            // The width is the template width less the left margin taken once, e.g. 670 - 40 =
            // 630. Without the name attribute no layout params are set.
            screenDim = screenDim - marginX;

            LayoutParams layoutParams = new LayoutParams(screenDim, LayoutParams.WRAP_CONTENT);
            setLayoutParams(layoutParams);
        }

        ICAttr = BeanTemplateAttr.get(template.getAttr_stu_desc_());
        if (ICAttr != null) {
            descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ICAttr.getSize());
            descText.setTextColor(ICAttr.getColor());
        }

        descText.setText("同学");
    }

    /**
     * Wrapping the name in b tags makes it bold. An input such as A<b is encoded to A&lt;b first,
     * so the bracket shows as text instead of opening a tag.
     */
    public void setName(final String name) {
        // 名字是用户输入，转义后再作为 HTML 解析
        nameText.setText(HtmlCompat.fromHtml("<b>" + TextUtils.htmlEncode(name) + "</b>", HtmlCompat.FROM_HTML_MODE_LEGACY));
    }
}
