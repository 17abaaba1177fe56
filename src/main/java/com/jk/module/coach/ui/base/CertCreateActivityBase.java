/*
 * A base class for certificate-creation screens. On creation it prefills the coach fields from
 * CoachPrefs and starts asynchronous loads of a circular avatar bitmap and a seal bitmap.
 * Subclasses fill `templates`, call setupPager and implement submit. Pressing create checks the
 * inputs, takes the template on the current pager page, shows a loading dialog and calls submit. A
 * bus event with code 1900 then delivers the upload URL, which either ends the flow with an error
 * toast or triggers the upload request.
 */
package com.jk.module.coach.ui.base;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.jk.module.coach.R;
import com.jk.module.coach.model.BeanCertificateTemplate;
import com.jk.module.coach.ui.entrynotice.ENCreateActivity;
import com.jk.module.library.common.view.BaseActivity;
import com.jk.module.library.common.view.MarginPageTransformer2;
import com.jk.module.library.ui.ViewActionBar;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLToast;

import app.util2.AppHelper;
import app.util2.AppUtils;
import app.util2.BitmapUtils;
import app.util2.BusEvent;

import app.api.AppConfig;

import app.certificate.CoachPrefs;

import app.prefs.AppPrefs;
import app.prefs.UserPrefs;

import java.util.ArrayList;

/**
 * 创建证书
 */
public abstract class CertCreateActivityBase extends BaseActivity implements View.OnClickListener {
  /**
   * These request codes tell the list, upload and create requests apart when they pass through
   * requestData and its callbacks.
   */
  public final int listRequestCode = 18;
  public final int uploadRequestCode = 28;
  public final int createRequestCode = 38;

  /**
   * A raw list of BeanCertificateTemplate that stays null until filled; onClick and
   * TemplateAdapter both handle null.
   */
  public ArrayList templates;
  public BeanCertificateTemplate selectedTemplate;

  public String pendingText;
  public String uploadedUrl;
  /**
   * Set asynchronously by loadBackground and null until Glide delivers, so submit can run before
   * it is available.
   */
  public Bitmap background = null;//用户的头像：圆形
  /**
   * Set asynchronously by loadSeal; it stays null until that load completes.
   */
  public Bitmap seal = null;
  public ViewPager2 viewPager;
  public ViewActionBar actionBar;

  public EditText nameInput;
  public EditText schoolInput;
  public EditText coachInput;
  public EditText phoneInput;

  /**
   * Loads the image at the OSS base path joined with AppHelper.getQrcodePath() into a
   * CustomTarget. onLoadCleared does nothing, so the last bitmap stays referenced in seal.
   */
  private void loadSeal() {
    Glide.with(context)
        .asBitmap()
        .load(AppConfig.getOSSPath() + AppHelper.getQrcodePath())
        .into(new CustomTarget<Bitmap>() {
          @Override
          public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            seal = resource;
          }

          @Override
          public void onLoadCleared(@Nullable Drawable placeholder) {
          }
        });
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.btn_bottom_create) {
      // With no templates there is nothing to pick, so the tap is ignored.
      if (templates == null || templates.isEmpty()) return;
      // Trimming and removing spaces makes a whitespace-only entry count as empty; for example, "
      // " becomes "" and is rejected.
      if (TextUtils.isEmpty(nameInput.getText().toString().trim().replace(" ", ""))) {
        PLToast.showAlert(context, "请输入学员姓名");
        AppUtils.shakeView(nameInput);
        return;
      }
      // The school field is required only when the concrete screen is ENCreateActivity.
      if (this instanceof ENCreateActivity) {
        if (TextUtils.isEmpty(schoolInput.getText().toString().trim().replace(" ", ""))) {
          PLToast.showAlert(context, "请输入驾校名称");
          AppUtils.shakeView(schoolInput);
          return;
        }
      }
      if (TextUtils.isEmpty(coachInput.getText().toString().trim().replace(" ", ""))) {
        PLToast.showAlert(context, "请输入姓名");
        AppUtils.shakeView(coachInput);
        return;
      }
      if (TextUtils.isEmpty(phoneInput.getText().toString().trim().replace(" ", ""))) {
        PLToast.showAlert(context, "请输入电话");
        AppUtils.shakeView(phoneInput);
        return;
      }
      // The pager page index matches the templates index because TemplateAdapter binds
      // templates.get(position).
      selectedTemplate = (BeanCertificateTemplate) templates.get(viewPager.getCurrentItem());
      // The loading dialog opens before submit; onMessageEventPosting dismisses it when the upload
      // fails.
      PLDialogLoadTxt.show(context);
      submit();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.cert_activity_create);
    getWindow().setStatusBarColor(0);
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    actionBar = findViewById(R.id.mViewActionBar);
    actionBar.getBtnOptText().setTextColor(Color.WHITE);
    actionBar.getBtnOptText().setBackgroundResource(R.drawable.list_selector_r6_trans);
    ((ConstraintLayout.LayoutParams) actionBar.getLayoutParams()).topMargin = AppPrefs.getStatusBarHeight();
    viewPager = findViewById(R.id.mViewPager);
    nameInput = findViewById(R.id.et_input_name);
    schoolInput = findViewById(R.id.et_input_school);
    coachInput = findViewById(R.id.et_input_coach);
    phoneInput = findViewById(R.id.et_input_phone);
    coachInput.setText(CoachPrefs.getCoachName());
    phoneInput.setText(CoachPrefs.getCoachPhone());
    schoolInput.setText(CoachPrefs.getCoachSchool());
    findViewById(R.id.btn_bottom_create).setOnClickListener(this);

    // Both bitmap loads start at creation so they have the longest time to finish before submit
    // runs.
    loadBackground();
    loadSeal();
  }

  @Override
  public void onMessageEventPosting(BusEvent event) {
    // 1900: upload result of the certificate image
    if (event.getCode() == 1900) {
      // A null or empty URL counts as a failed upload; any other value starts the upload request.
      uploadedUrl = (String) event.getData();
      if (TextUtils.isEmpty(uploadedUrl)) {
        PLDialogLoadTxt.dismiss(context);
        // The toast is posted to the UI thread rather than shown directly from the event callback.
        runOnUiThread(() -> PLToast.showErr(context, "上传失败，请重试"));
      } else {
        requestData(uploadRequestCode);
      }
    }
    super.onMessageEventPosting(event);
  }

  public final void loadBackground() {
    String avatar = UserPrefs.getAvatar();
    String url;
    // An avatar beginning with "http" is used as an absolute URL; any other value is treated as a
    // path under the OSS base. UserPrefs.getAvatar must not return null here.
    if (avatar.startsWith("http")) {
      url = avatar;
    } else {
      url = AppConfig.getOSSPath() + avatar;
    }
    Glide.with(context)
        .asBitmap()
        .load(url)
        .into(new CustomTarget<Bitmap>() {
          @Override
          public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            background = BitmapUtils.toCircleBitmap(resource);
          }

          @Override
          public void onLoadCleared(@Nullable Drawable placeholder) {
          }
        });
  }

  /**
   * Call this only after templates is filled, because it reads templates.size(). Three offscreen
   * pages are kept only when there are at least three templates.
   */
  public void setupPager() {
    TemplateAdapter adapter = new TemplateAdapter();
    viewPager.setAdapter(adapter);
    viewPager.setPageTransformer(new MarginPageTransformer2(24, true));
    if (templates.size() >= 3) {
      viewPager.setOffscreenPageLimit(3);
    }
  }

  public abstract void submit();

  /**
   * Reads the outer templates field on every call, so it always reflects the field's current list.
   */
  public class TemplateAdapter extends RecyclerView.Adapter {
    @Override
    public ViewHolderTemplate onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new ViewHolderTemplate(LayoutInflater.from(context).inflate(R.layout.cert_listview_template, parent, false));
    }

    @Override
    public int getItemCount() {
      return templates == null ? 0 : templates.size();
    }

    @SuppressLint("CheckResult")
    public void bindTemplate(ViewHolderTemplate holder, int position) {
      BeanCertificateTemplate temp = (BeanCertificateTemplate) templates.get(position);
      // Each image is resized to the template's own pixel width and height, then center-cropped
      // into the photo view.
      Glide.with(holder.photo.getContext())
          .load(temp.getUrlFull())
          .override(temp.getPixelW(), temp.getPixelH())
          .centerCrop().into(holder.photo);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      bindTemplate((ViewHolderTemplate) holder, position);
    }
  }
}
