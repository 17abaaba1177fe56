/*
 * Builds an off-screen user strip showing the coach's name, phone and school next to a QR code,
 * for ViewSpread to render and paint onto a poster bitmap. The constructor inflates the layout,
 * fills the texts from CoachPrefs and fixes every size in raw pixels, so the strip keeps the same
 * pixel size on any screen. loadPoster must then be called. It fetches the QR image with Glide and
 * reports through the Callback once the strip is ready to be drawn.
 */
package com.teldevio.jkskl.proxy.view;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import app.certificate.CoachPrefs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.teldevio.jkskl.R;

import app.util2.Callback;
import app.util2.AppHelper;

import app.api.AppConfig;

public class CreateBitmapPosterUser extends LinearLayout {
  /**
   * 底部的二维码图片
   */
  public final ImageView posterImage;

  public CreateBitmapPosterUser(Context context) {
    super(context);
    // The layout is inflated into this LinearLayout itself, so the findViewById calls below search
    // that inflated tree.
    inflate(context, R.layout.similer_view_poster_default_bitmap, this);

    TextView titleText = findViewById(R.id.titleText);
    TextView subtitleText = findViewById(R.id.subtitleText);
    TextView footerText = findViewById(R.id.footerText);

    posterImage = findViewById(R.id.posterImage);
    ImageView iv_logo_left = findViewById(R.id.iv_logo_left);
    ImageView iv_logo_right = findViewById(R.id.iv_logo_right);
    LinearLayout ll = findViewById(R.id.ll);

    titleText.setText(CoachPrefs.getCoachName());
    subtitleText.setText(CoachPrefs.getCoachPhone());
    footerText.setText(CoachPrefs.getCoachSchool());


    // COMPLEX_UNIT_PX ignores screen density. The texts are 38 px and 24 px in the final poster
    // bitmap.
    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38);
    subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
    footerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);

    // The row is 386 px wide. Its height is set to 144 px on the next line, together with the
    // square QR image.
    ll.getLayoutParams().width = 386;


    int imgWidth = 144 - 0;
    // A chained assignment that gives the same value to the row height and to both sides of the QR
    // image.
    ll.getLayoutParams().height = posterImage.getLayoutParams().width = posterImage.getLayoutParams().height = imgWidth;
    iv_logo_left.getLayoutParams().width = iv_logo_left.getLayoutParams().height = 20;
    iv_logo_right.getLayoutParams().width = iv_logo_right.getLayoutParams().height = 20;

    // The QR image and both logos get the same 10 px left margin. The title gets the same value as
    // padding below, so they line up.
    int margin = 10;
    ((LinearLayout.LayoutParams) posterImage.getLayoutParams()).setMargins(margin, 0, 0, 0);
    ((LinearLayout.LayoutParams) iv_logo_left.getLayoutParams()).setMargins(margin, 0, 0, 0);
    ((LinearLayout.LayoutParams) iv_logo_right.getLayoutParams()).setMargins(margin, 0, 0, 0);

    titleText.setPadding(margin, 0, 0, 0);

    int p = 10;
    // The 10 px padding on every side makes the strip 20 px larger than its content in each
    // direction.
    setPadding(p, p, p, p);
  }

  /**
   * 加载底部二维码
   */
  public void loadPoster(Callback callback) {

    // The callback fires with true after the downloaded QR bitmap is set on posterImage, or with
    // false if the download fails.
    Glide.with(posterImage.getContext())
        .asBitmap()
        .load(AppConfig.getOSSPath() + AppHelper.getQrcodePath())
        .into(new CustomTarget<Bitmap>() {
          // The true value reaches the caller as objs[0], which ViewSpread casts to boolean before
          // drawing the strip.
          @Override
          public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
            //把下载的二维码加载到底部二维码imgeview上
            posterImage.setImageBitmap(bitmap);
            callback.onCallBack(true);
          }

          // On a failed load posterImage keeps whatever the layout gave it, and the caller gets
          // false.
          @Override
          public void onLoadFailed(@Nullable Drawable errorDrawable) {
            callback.onCallBack(false);
          }

          // Clearing the load does not call the callback, so a caller would get no result in that
          // case.
          @Override
          public void onLoadCleared(@Nullable Drawable placeholder) {

          }
        });
  }
}
