/*
 * Renders the coach block of a certificate: a name, a fixed label and a phone number, each styled
 * by its own template attribute. ENCreateActivity calls setNameAndPhone and then draws this view
 * as a bitmap at the coach-name position.
 */
package com.jk.module.coach.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jk.module.coach.R;
import com.jk.module.coach.model.BeanCertificateTemplate;
import com.jk.module.coach.model.BeanTemplateAttr;

@SuppressLint("ViewConstructor")
public class CertViewCoachInfo extends RelativeLayout {

    public final TextView nameText;
    public final TextView phoneText;

    public CertViewCoachInfo(final Context context, BeanCertificateTemplate template) {
        super(context);
        inflate(context, R.layout.cert_view_coach_info, this);

        nameText = findViewById(R.id.tv_coach_info_name);
        TextView descText = findViewById(R.id.tv_coach_info_desc);
        phoneText = findViewById(R.id.tv_coach_info_phone);

        int screenDim = template.getPixelW();

        BeanTemplateAttr ICAttr = BeanTemplateAttr.get(template.getAttr_coach_name_());
        if (ICAttr != null) {
            int marginX = ICAttr.getAxisX();
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ICAttr.getSize());
            nameText.setTextColor(ICAttr.getColor());
            // The width is the template width less the left margin taken once, so the block runs
            // from its axis point to the right edge: 670 - 40 = 630 pixels.
            screenDim = screenDim - marginX;

            // Layout params are set only when the coach-name attribute exists; without it the view
            // has no explicit width.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenDim, ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(layoutParams);
        }

        ICAttr = BeanTemplateAttr.get(template.getAttr_coach_desc_());
        if (ICAttr != null) {
            descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ICAttr.getSize());
            descText.setTextColor(ICAttr.getColor());
        }

        ICAttr = BeanTemplateAttr.get(template.getAttr_phone_());
        if (ICAttr != null) {
            phoneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ICAttr.getSize());
            phoneText.setTextColor(ICAttr.getColor());
        }

        descText.setText("教练");
    }

    /**
     * Both texts are set as given. ENCreateActivity trims them and strips spaces before calling
     * this.
     */
    public void setNameAndPhone(final String name, final String phone) {
        nameText.setText(name);
        phoneText.setText(phone);
    }
}
