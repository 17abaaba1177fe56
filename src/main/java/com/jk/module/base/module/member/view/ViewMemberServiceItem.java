/*
 * Defines a reusable service tile with an icon, a title, an optional content line and an option
 * text that also serves as the arrow. The constructor inflates the tile layout, caches the four
 * child views and, when XML attributes are present, applies each one through the public setters
 * with fallback resources. Callers then change text through setTitle and setContent, and
 * setHighlighted switches the tile between gold and grey styles.
 */
package com.jk.module.base.module.member.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.base.R;

import app.util2.AppUtils;

public class ViewMemberServiceItem extends ConstraintLayout {
  public final AppCompatImageView iconView;
  public final AppCompatTextView titleView;
  public final AppCompatTextView contentView;
  public final AppCompatTextView optionView;

  public ViewMemberServiceItem(Context context) {
    this(context, null);
  }

  public ViewMemberServiceItem(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ViewMemberServiceItem(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    inflate(context, R.layout.member_view_service_item, this);

    iconView = findViewById(R.id.icon);
    titleView = findViewById(R.id.tv_title);
    contentView = findViewById(R.id.tv_content);
    optionView = findViewById(R.id.tv_option);

    // Tiles created in code skip this block and keep what the inflated layout defines; from XML,
    // an absent attribute falls back to the default given here, so no msi_icon means the trans
    // drawable.
    if (attrs != null) {
      TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MemberServiceItem);

      setIcon(a.getResourceId(R.styleable.MemberServiceItem_msi_icon, R.drawable.trans));
      setTitle(a.getString(R.styleable.MemberServiceItem_msi_title));
      setContent(a.getString(R.styleable.MemberServiceItem_msi_content));
      setBackgroundResource(a.getResourceId(R.styleable.MemberServiceItem_msi_bg, R.drawable.yq_btn_r6_stroke_grey));
      setTitleTextColor(a.getColor(R.styleable.MemberServiceItem_msi_title_textColor, getResources().getColor(R.color.yq_text_999, null)));
      setContentTextColor(a.getColor(R.styleable.MemberServiceItem_msi_content_textColor, getResources().getColor(R.color.yq_text_ccc, null)));
      setArrowShow(a.getBoolean(R.styleable.MemberServiceItem_msi_show_arrow, false));
      setOptionText(a.getString(R.styleable.MemberServiceItem_msi_option_text));
      setOptionTextColor(a.getColor(R.styleable.MemberServiceItem_msi_option_textColor, getResources().getColor(R.color.yq_text_ccc, null)));

      // The TypedArray is recycled after the last read, so any new attribute has to be read above
      // this line.
      a.recycle();
    }
  }

  public void setIcon(@DrawableRes int icon) {
    iconView.setImageResource(icon);
  }

  public void setTitle(String title) {
    // Null becomes an empty string before display, so a missing msi_title leaves the title blank.
    titleView.setText(AppUtils.nullToEmpty(title));
  }

  public void setTitleTextColor(int color) {
    titleView.setTextColor(color);
  }

  public void setContent(String content) {
    // Null or empty content hides the line with GONE so it takes no space; non-empty text makes it
    // visible again, so the tile can toggle either way.
    if (TextUtils.isEmpty(content)) {
      contentView.setText("");
      contentView.setVisibility(View.GONE);
    }
    else {
      contentView.setText(content);
      contentView.setVisibility(View.VISIBLE);
    }
  }

  public void setContentTextColor(int color) {
    contentView.setTextColor(color);
  }

  public void setOptionText(String text) {
    optionView.setText(AppUtils.nullToEmpty(text));
  }

  public AppCompatTextView getTvOption() {
    return optionView;
  }

  public void setOptionTextColor(int color) {
    optionView.setTextColor(color);
  }

  /**
   * The arrow is the option text view itself, so hiding the arrow also hides any option text.
   */
  public void setArrowShow(boolean show) {
    optionView.setVisibility(show ? View.VISIBLE : GONE);
  }

  /**
   * Overwrites the background and the title and content colors, including ones set from XML;
   * highlighting clears the icon tint to show the drawable's own colors, while the plain state
   * tints the icon with the divider color.
   */
  public void setHighlighted(boolean highlighted) {
    if (highlighted) {
      setBackgroundResource(R.drawable.yq_btn_r6_stroke_gold);
      setTitleTextColor(getResources().getColor(R.color.yq_text_333, null));
      setContentTextColor(getResources().getColor(R.color.yq_text_aaa, null));

      iconView.setImageTintList(null);
    }
    else {
      setBackgroundResource(R.drawable.yq_btn_r6_stroke_grey);
      setTitleTextColor(getResources().getColor(R.color.yq_divider, null));
      setContentTextColor(getResources().getColor(R.color.yq_divider, null));

      iconView.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yq_divider, null)));
    }
  }
}
