/*
 * Drives the poster share screen: the promotion text panel and buttons that share or save a
 * generated poster. generatePosterFile downloads the template image and copies it into a mutable
 * bitmap. It then builds a CreateBitmapPosterUser strip, waits for its QR code, draws the strip at
 * a fixed offset and saves the result to the cache directory, then hands the File to a callback.
 * The host must call setActivity, setFullTemplateUrl and setPosterDataTxt before the buttons do
 * anything useful. Every failure path calls the callback with no arguments, and the handlers
 * ignore an empty result.
 */
package com.teldevio.jkskl.proxy.view;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.jk.module.library.common.view.BaseActivity;
import com.jk.module.proxy.model.BeanPoster;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.proxy.ui.ActivityPosterPreview;
import com.teldevio.jkskl.proxy.ui.ActivitySpreadQrcode;
import com.welrotro.pldialog.PLToast;

import app.util2.BitmapUtils;
import app.util2.ShareHelper;
import app.util2.Callback;
import app.util2.PermissionHelper;
import app.util2.MediaSaver;
import app.util2.AppUtils;

import java.io.File;
import java.util.ArrayList;

import app.certificate.CoachPrefs;

import app.http.ErrorMessages;

import app.util2.ViewBitmapUtils;

/**
 * Handles clicks for its own five buttons, dispatched by view id in onClick.
 */
public class ViewSpread extends ConstraintLayout implements View.OnClickListener {
    /**
     * Used only to request storage permission for the download button. If it is left null,
     * download does nothing.
     */
    public Activity hostActivity;
    /**
     * The raw list holds BeanPoster items, and each one is cast on use.
     */
    public ArrayList posterList;
    public final AppCompatTextView recommendText;

    /**
     * The poster template image URL. If it is empty, generatePosterFile returns without calling
     * its callback.
     */
    public String fullTemplateUrl;
    /**
     * The index into posterList of the recommend text on display.
     */
    public int posterIndex = 0;

    public ViewSpread(Context context) {
        this(context, null);
    }

    public ViewSpread(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewSpread(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ViewSpread(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(context, R.layout.similer_view_spread_qrcode, this);
        recommendText = findViewById(R.id.recommendText);
        // Lets long recommend text scroll inside the TextView.
        recommendText.setMovementMethod(ScrollingMovementMethod.getInstance());

        findViewById(R.id.shareFriend).setOnClickListener(this);
        findViewById(R.id.shareMoment).setOnClickListener(this);
        findViewById(R.id.shareDownload).setOnClickListener(this);

        findViewById(R.id.btn_change).setOnClickListener(this);
        findViewById(R.id.btn_copy).setOnClickListener(this);
    }

    /**
     * Produces a poster file asynchronously and reports it as results[0], or with no arguments on
     * any failure.
     */
    private void generatePosterFile(Callback callback) {
        if (TextUtils.isEmpty(fullTemplateUrl)) {
            return;
        }

        // A digest of a timestamped string gives a unique name each time, so older cache files are
        // not overwritten.
        final String posterFileName = ErrorMessages.digest("二维码_" + System.currentTimeMillis()) + ".jpg";
        File posterFile = new File(getContext().getCacheDir(), posterFileName);

        Glide.with(this)
                .asBitmap()
                .load(fullTemplateUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // Canvas needs a mutable bitmap, and a Glide-loaded one may not be, so the
                        // template is copied into a new ARGB_8888 bitmap of the same size.
                        Bitmap posterBmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas posterCvs = new Canvas(posterBmp);
                        Rect bmpFrame = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        posterCvs.drawBitmap(bitmap, bmpFrame, bmpFrame, null);

                        //处理二维码
                        CreateBitmapPosterUser bPoser = new CreateBitmapPosterUser(ViewSpread.this.getContext());
                        bPoser.loadPoster(objs -> {
                            // A callback made with no arguments comes through as null and is
                            // treated as failure.
                            if (objs == null) {
                                callback.onCallBack();
                                return;
                            }
                            boolean isSucceed = (boolean) objs[0];
                            if (!isSucceed) {
                                callback.onCallBack();
                                return;
                            }
                            //把用户信息栏绘制到海报上
                            Bitmap userBitmap = ViewBitmapUtils.fromView(bPoser);
                            if (userBitmap != null) {//保存海报到本地
                                // The strip's top-left corner lands at (20, 616) in template
                                // pixels, matching the fixed pixel sizes set by
                                // CreateBitmapPosterUser.
                                posterCvs.drawBitmap(userBitmap, 20.0f, 616.0f, null);
                                // Writes posterBmp into the cache directory under posterFileName,
                                // then passes that same File on.
                                BitmapUtils.savePng(posterBmp, 95, posterFile.getParent(), posterFileName);
                                callback.onCallBack(posterFile);
                                return;
                            }

                            callback.onCallBack();
                        });
                    }

                    // Both a cleared load and a failed load end the request with an empty
                    // callback.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        callback.onCallBack();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        callback.onCallBack();
                    }
            });
    }

    /**
     * Kept as a field so the same callback object is passed to whichever permission method the
     * host activity offers.
     */
    public final PermissionHelper.ResultCallback permissionCallback = this::handleStoragePermission;

    /**
     * reqCode is ignored. When permission is granted, a fresh poster is generated and saved
     * through MediaSaver under a random six-digit name.
     */
    private void handleStoragePermission(int reqCode, boolean allow) {
        if (allow) {
            generatePosterFile(results -> {
                // This guard covers the no-argument failure callbacks from generatePosterFile.
                if (results == null || results.length <= 0) {
                    return;
                }
                File posterFile = (File) results[0];
                MediaSaver.saveFileInBackground("海报_" + AppUtils.randomDigits(6) + ".jpg", posterFile);
            });
        } else {
            PLToast.showAlert(getContext(), "请提供存储权限");
        }
    }

    /**
     * Both share helpers rely on generatePosterFile having written the file before the callback
     * runs.
     */
    private void shareFileToWeChat(Object[] results) {
        if (results != null && results.length > 0) {
            File posterFile = (File) results[0];
            ShareHelper.shareToWeChat(getContext(), posterFile.getPath());
        }
    }

    private void shareFileToMoments(Object[] results) {
        if (results != null && results.length > 0) {
            File posterFile = (File) results[0];
            ShareHelper.shareToMoments(getContext(), posterFile.getPath());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.shareFriend) {
            this.generatePosterFile(results -> shareFileToWeChat(results));
        } else if (id == R.id.shareMoment) {
            this.generatePosterFile(results -> shareFileToMoments(results));
        } else if (id == R.id.shareDownload) {
            // ActivitySpreadQrcode and ActivityPosterPreview are checked first and use
            // ensurePermissions. Any other BaseActivity uses requestPermission, and other
            // activities get no request.
            if (hostActivity != null) {
                if (hostActivity instanceof ActivitySpreadQrcode) {
                    ((ActivitySpreadQrcode) hostActivity).ensurePermissions(PermissionHelper.writeStoragePermission, permissionCallback);
                } else if (hostActivity instanceof ActivityPosterPreview) {
                    ((ActivityPosterPreview) hostActivity).ensurePermissions(PermissionHelper.writeStoragePermission, permissionCallback);
                } else if (hostActivity instanceof BaseActivity) {
                    ((BaseActivity) hostActivity).requestPermission(PermissionHelper.writeStoragePermission, permissionCallback);
                }
            }
        } else if (id == R.id.btn_change) {
            // Advances to the next text and wraps to 0 at the end. With 3 items, index 2 becomes
            // 3, which resets to 0.
            if (posterList != null && posterList.size() > 0) {
                posterIndex = posterIndex + 1;
                if (posterIndex >= posterList.size()) {
                    posterIndex = 0;
                }
                recommendText.setText(((BeanPoster) posterList.get(this.posterIndex))
                        .getTemplateTxtReplace(CoachPrefs.getCoachName(), CoachPrefs.getCoachPhone(), CoachPrefs.getCoachSchool()));
            }
        } else if (id == R.id.btn_copy) {
            // Copies the text as currently shown, including any coach details filled in by
            // getTemplateTxtReplace.
            AppUtils.copyToClipboard(recommendText.getText().toString());
            PLToast.showSucc(getContext(), "推广语已复制");
        }
    }

    public void setActivity(Activity activity) {
        this.hostActivity = activity;
    }

    public void setFullTemplateUrl(String fullTemplateUrl) {
        this.fullTemplateUrl = fullTemplateUrl;
    }

    /**
     * A null or empty list is ignored and leaves the earlier list and index in place. Otherwise
     * the start index comes from AppUtils.randomInt with bounds 0 and size − 1.
     */
    public void setPosterDataTxt(ArrayList<BeanPoster> posterData) {
        if (posterData != null && posterData.size() > 0) {
            this.posterList = posterData;
            this.posterIndex = AppUtils.randomInt(0, posterData.size() - 1);
        }
    }

    /**
     * When poster is null or has empty template text, the text falls back to posterList at
     * posterIndex. In that case setPosterDataTxt must already have stored a non-empty list.
     */
    public void setRecommendText(BeanPoster poster) {
        if (poster == null || TextUtils.isEmpty(poster.getTemplateTxt())) {
            recommendText.setText(((BeanPoster) posterList.get(posterIndex)).getTemplateTxtReplace(CoachPrefs.getCoachName(), CoachPrefs.getCoachPhone(), CoachPrefs.getCoachSchool()));
        } else {
            recommendText.setText(poster.getTemplateTxtReplace(CoachPrefs.getCoachName(), CoachPrefs.getCoachPhone(), CoachPrefs.getCoachSchool()));
        }
    }

}
