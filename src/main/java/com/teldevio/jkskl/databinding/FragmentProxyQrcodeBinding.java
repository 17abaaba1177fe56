/*
 * Gives typed access to the views of the fragment_proxy_qrcode layout, whose root is a
 * ConstraintLayout. inflate builds that layout and passes it to bind, which finds twelve
 * descendants by id in a fixed order and hands them, with the cast root, to the constructor. The
 * first id with no matching view ends the search and is reported by resource name in a
 * NullPointerException. All fields are final, so each binding stays tied to the tree it was made
 * from.
 */
package com.teldevio.jkskl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jk.module.library.common.view.CircleImageView;
import com.jk.module.library.common.view.RoundedImageView;
import com.jk.module.library.ui.ViewAvatar;
import com.jk.module.library.ui.ViewButtonLine;
import com.teldevio.jkskl.R;

public final class FragmentProxyQrcodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ViewButtonLine buttonLineFirst;

  @NonNull
  public final ViewButtonLine buttonLineSecond;

  @NonNull
  public final ViewButtonLine buttonLineThird;

  @NonNull
  public final CircleImageView circleAvatar;

  @NonNull
  public final RoundedImageView roundedImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * A Guideline is still a View with an id, so bind requires it like any visible child.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ViewAvatar avatarView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView footerText;

  /**
   * Typed as plain TextView, so any TextView subclass under code_text satisfies the lookup.
   */
  @NonNull
  public final TextView codeText;

  /**
   * Assigns each reference as given with no checks; bind confirms all twelve children exist before
   * calling it.
   */
  public FragmentProxyQrcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewButtonLine buttonLineFirst, @NonNull ViewButtonLine buttonLineSecond,
      @NonNull ViewButtonLine buttonLineThird, @NonNull CircleImageView circleAvatar,
      @NonNull RoundedImageView roundedImage, @NonNull ConstraintLayout contentLayout,
      @NonNull Guideline guideline, @NonNull ViewAvatar avatarView,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
      @NonNull AppCompatTextView footerText, @NonNull TextView codeText) {
    this.rootView = rootView;
    this.buttonLineFirst = buttonLineFirst;
    this.buttonLineSecond = buttonLineSecond;
    this.buttonLineThird = buttonLineThird;
    this.circleAvatar = circleAvatar;
    this.roundedImage = roundedImage;
    this.contentLayout = contentLayout;
    this.guideline = guideline;
    this.avatarView = avatarView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
    this.codeText = codeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProxyQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so a non-null parent only supplies layout params; the manual addView
    // below then needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_proxy_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProxyQrcodeBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error below.
    int id;
    missingId: {
      // Lookup order decides the reported id: with both button_line_first and code_text absent,
      // the error names button_line_first.
      id = R.id.button_line_first;
      // The found view is cast to the local's type on assignment, so a view of another class under
      // this id throws ClassCastException instead.
      ViewButtonLine buttonLineFirst = ViewBindings.findChildViewById(rootView, id);
      if (buttonLineFirst == null) {
        break missingId;
      }

      id = R.id.button_line_second;
      ViewButtonLine buttonLineSecond = ViewBindings.findChildViewById(rootView, id);
      if (buttonLineSecond == null) {
        break missingId;
      }

      id = R.id.button_line_third;
      ViewButtonLine buttonLineThird = ViewBindings.findChildViewById(rootView, id);
      if (buttonLineThird == null) {
        break missingId;
      }

      id = R.id.circle_avatar;
      CircleImageView circleAvatar = ViewBindings.findChildViewById(rootView, id);
      if (circleAvatar == null) {
        break missingId;
      }

      id = R.id.rounded_image;
      RoundedImageView roundedImage = ViewBindings.findChildViewById(rootView, id);
      if (roundedImage == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.avatar_view;
      ViewAvatar avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.footer_text;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.code_text;
      TextView codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      // The root is cast only here, after all twelve lookups succeed, so a root that is not a
      // ConstraintLayout fails with ClassCastException once every child is found.
      return new FragmentProxyQrcodeBinding((ConstraintLayout) rootView, buttonLineFirst,
          buttonLineSecond, buttonLineThird, circleAvatar, roundedImage, contentLayout, guideline,
          avatarView, titleText, subtitleText, footerText, codeText);
    }
    // id holds the value of the failed lookup; for example, a missing guideline gives a resource
    // name ending in id/guideline.
    String missingId = rootView.getResources().getResourceName(id);
    // Any absent child ends bind here, so no binding with a null field is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
