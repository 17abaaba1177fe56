/*
 * Gives typed access to the views of the fragment_mine layout, whose root is a SwipeRefreshLayout.
 * inflate builds that layout and passes the new view to bind, which finds nineteen descendants by
 * id in a fixed order, takes the root itself as refreshLayout, and hands everything to the
 * constructor. The first id with no matching view ends the search and is reported by resource name
 * in a NullPointerException. Every field is final and set once, so a binding always refers to the
 * one view tree it was made from.
 */
package com.teldevio.jkskl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jk.module.base.common.view.BtnLeftIcon;
import com.jk.module.base.common.view.MineLearnCount;
import com.jk.module.base.common.view.ViewUserInfo;
import com.jk.module.base.module.main.view.ViewHomeShare;
import com.jk.module.library.common.view.ViewArcBottomImageView;
import com.jk.module.library.ui.ViewButtonLine;
import com.teldevio.jkskl.R;

public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final ViewArcBottomImageView arcImageFirst;

  @NonNull
  public final ViewArcBottomImageView arcImageSecond;

  @NonNull
  public final ViewButtonLine buttonLineFirst;

  @NonNull
  public final ViewButtonLine buttonLineSecond;

  @NonNull
  public final ViewButtonLine buttonLineThird;

  @NonNull
  public final ViewButtonLine buttonLineFourth;

  @NonNull
  public final ViewButtonLine buttonLineFifth;

  @NonNull
  public final BtnLeftIcon iconButtonFirst;

  @NonNull
  public final BtnLeftIcon iconButtonSecond;

  @NonNull
  public final BtnLeftIcon iconButtonThird;

  @NonNull
  public final ViewButtonLine buttonLineSixth;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final ViewButtonLine buttonLineSeventh;

  @NonNull
  public final MineLearnCount learnCountView;

  /**
   * Not found by id: bind fills it by casting the root, so it is the identical object to rootView.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ViewHomeShare shareView;

  @NonNull
  public final ViewUserInfo userInfoView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView footerText;

  /**
   * Stores each reference as passed, with no checks of its own; bind is what ensures none is null
   * before calling it.
   */
  public FragmentMineBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ViewArcBottomImageView arcImageFirst,
      @NonNull ViewArcBottomImageView arcImageSecond, @NonNull ViewButtonLine buttonLineFirst,
      @NonNull ViewButtonLine buttonLineSecond, @NonNull ViewButtonLine buttonLineThird,
      @NonNull ViewButtonLine buttonLineFourth, @NonNull ViewButtonLine buttonLineFifth,
      @NonNull BtnLeftIcon iconButtonFirst, @NonNull BtnLeftIcon iconButtonSecond,
      @NonNull BtnLeftIcon iconButtonThird, @NonNull ViewButtonLine buttonLineSixth,
      @NonNull AppCompatButton actionButton, @NonNull ViewButtonLine buttonLineSeventh,
      @NonNull MineLearnCount learnCountView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull ViewHomeShare shareView, @NonNull ViewUserInfo userInfoView,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
      @NonNull AppCompatTextView footerText) {
    this.rootView = rootView;
    this.arcImageFirst = arcImageFirst;
    this.arcImageSecond = arcImageSecond;
    this.buttonLineFirst = buttonLineFirst;
    this.buttonLineSecond = buttonLineSecond;
    this.buttonLineThird = buttonLineThird;
    this.buttonLineFourth = buttonLineFourth;
    this.buttonLineFifth = buttonLineFifth;
    this.iconButtonFirst = iconButtonFirst;
    this.iconButtonSecond = iconButtonSecond;
    this.iconButtonThird = iconButtonThird;
    this.buttonLineSixth = buttonLineSixth;
    this.actionButton = actionButton;
    this.buttonLineSeventh = buttonLineSeventh;
    this.learnCountView = learnCountView;
    this.refreshLayout = refreshLayout;
    this.shareView = shareView;
    this.userInfoView = userInfoView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
  }

  /**
   * Returns the same object as refreshLayout, typed as SwipeRefreshLayout through a covariant
   * override of ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets a non-null parent supply layout params, while the
    // view stays detached until the step below; attachToParent true therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is absent the exception comes with root already
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error below.
    int id;
    missingId: {
      // Lookups run in this order, so with several views absent only the first one reached, here
      // arc_image_first, is named in the error.
      id = R.id.arc_image_first;
      // The found view is cast to the local's type on assignment; a view of another class under
      // this id throws ClassCastException rather than the missing-view error.
      ViewArcBottomImageView arcImageFirst = ViewBindings.findChildViewById(rootView, id);
      if (arcImageFirst == null) {
        break missingId;
      }

      id = R.id.arc_image_second;
      ViewArcBottomImageView arcImageSecond = ViewBindings.findChildViewById(rootView, id);
      if (arcImageSecond == null) {
        break missingId;
      }

      id = R.id.button_line_first;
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

      id = R.id.button_line_fourth;
      ViewButtonLine buttonLineFourth = ViewBindings.findChildViewById(rootView, id);
      if (buttonLineFourth == null) {
        break missingId;
      }

      id = R.id.button_line_fifth;
      ViewButtonLine buttonLineFifth = ViewBindings.findChildViewById(rootView, id);
      if (buttonLineFifth == null) {
        break missingId;
      }

      id = R.id.icon_button_first;
      BtnLeftIcon iconButtonFirst = ViewBindings.findChildViewById(rootView, id);
      if (iconButtonFirst == null) {
        break missingId;
      }

      id = R.id.icon_button_second;
      BtnLeftIcon iconButtonSecond = ViewBindings.findChildViewById(rootView, id);
      if (iconButtonSecond == null) {
        break missingId;
      }

      id = R.id.icon_button_third;
      BtnLeftIcon iconButtonThird = ViewBindings.findChildViewById(rootView, id);
      if (iconButtonThird == null) {
        break missingId;
      }

      id = R.id.button_line_sixth;
      ViewButtonLine buttonLineSixth = ViewBindings.findChildViewById(rootView, id);
      if (buttonLineSixth == null) {
        break missingId;
      }

      id = R.id.action_button;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.button_line_seventh;
      ViewButtonLine buttonLineSeventh = ViewBindings.findChildViewById(rootView, id);
      if (buttonLineSeventh == null) {
        break missingId;
      }

      id = R.id.learn_count_view;
      MineLearnCount learnCountView = ViewBindings.findChildViewById(rootView, id);
      if (learnCountView == null) {
        break missingId;
      }

      // The root doubles as refreshLayout; this cast runs only after the first fourteen lookups
      // succeed, so a root of another type fails here with ClassCastException.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.share_view;
      ViewHomeShare shareView = ViewBindings.findChildViewById(rootView, id);
      if (shareView == null) {
        break missingId;
      }

      id = R.id.user_info_view;
      ViewUserInfo userInfoView = ViewBindings.findChildViewById(rootView, id);
      if (userInfoView == null) {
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

      // Reached only when all nineteen lookups found a view; the root is cast again for the
      // rootView parameter, so the constructor receives the same object twice.
      return new FragmentMineBinding((SwipeRefreshLayout) rootView, arcImageFirst, arcImageSecond,
          buttonLineFirst, buttonLineSecond, buttonLineThird, buttonLineFourth, buttonLineFifth,
          iconButtonFirst, iconButtonSecond, iconButtonThird, buttonLineSixth, actionButton,
          buttonLineSeventh, learnCountView, refreshLayout, shareView, userInfoView, titleText,
          subtitleText, footerText);
    }
    // id still holds the value of the lookup that failed; getResourceName gives it in
    // package:type/name form, so a missing footer_text yields a name ending in id/footer_text.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on this path: any absent child makes bind throw, never yield a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
