/*
 * Shares a certificate image to a WeChat chat or to Moments, or saves it to the phone gallery.
 * Each entry point uses the photo's local path when it is set. Otherwise it downloads the image
 * from its OSS URL on a background task, copies it into a folder for its kind, stores that path on
 * the photo and then finishes the requested action, so later calls skip the download. The single
 * instance keeps the Context from the first getInstance call.
 */
package com.jk.module.coach.ui.base;

import app.util2.ShareHelper;

import app.util2.MediaSaver;

import app.util2.Logger;

import app.util2.AppUtils;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.jk.module.coach.model.BeanCertificateHis;
import com.jk.module.library.BaseApp;
import app.http.TaskRunner;
import app.http.ErrorMessages;
import app.http.TaskCallback;
import com.welrotro.pldialog.PLToast;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class CertShareController {

    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile CertShareController sInstance;

    // context
    private final Context mContext;

    /**
     * A Context passed on later calls is ignored once the instance exists.
     */
    public static CertShareController getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CertShareController.class) {
                if (sInstance == null) {
                    sInstance = new CertShareController(context);
                }
            }
        }

        return sInstance;
    }

    private CertShareController(Context context) {
        mContext = context;
    }

    public void shareWXChat(BeanCertificateHis photo) {
        if (TextUtils.isEmpty(photo.getLocalSavePath())) {
            // Action code 2 tells the download callback to share to a chat once the file is local.
            // saveToLocalAlbum passes 1 and shareWXPYQ passes 3.
            downloadFromOSSPath(photo, 2);
        } else {
            ShareHelper.shareToWeChat(mContext, photo.getLocalSavePath());
        }
    }

    void shareWXPYQ(BeanCertificateHis photo) {
        if (TextUtils.isEmpty(photo.getLocalSavePath())) {
            downloadFromOSSPath(photo, 3);
        } else {
            ShareHelper.shareToMoments(mContext, photo.getLocalSavePath());
        }
    }

    void saveToLocalAlbum(BeanCertificateHis photo) {
        if (TextUtils.isEmpty(photo.getLocalSavePath())) {
            downloadFromOSSPath(photo, 1);
        } else {
            SaveFileToGallery(photo);
        }
    }

    /**
     * 通过Glide的文件下载功能可以得到以指定规则命名的File数据对像
     */
    private void downloadFromOSSPath(final BeanCertificateHis photo, final int type) {
        // Glide's blocking get runs in doInBackground. onSuccess then receives that File, or null
        // if the download was interrupted or failed.
        TaskRunner.getInstance(mContext).execute(1, new TaskCallback() {
            @Override
            public Object doInBackground(int requestId, String url) {
                FutureTarget<File> imgTarget = Glide
                        .with(mContext)
                        .load(photo.getOssUrlFull())
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                File file = null;
                try {
                    file = imgTarget.get();
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }

                return file;
            }

            @Override
            public void onSuccess(int requestId, Object ret) {
                File file = (File) ret;
                if (file != null) {
                    File dest = null;
                    // The folder follows the photo's own kind, not the action code. For example, a
                    // kind 2 photo with id 57 is copied to the diploma folder as 57.png.
                    if(photo.getType_() == 1){
                        dest = new File(BaseApp.getEntryNoticeDir(), photo.getId_()+".png");
                    }else if(photo.getType_() == 2){
                        dest = new File(BaseApp.getDiplomaDir(), photo.getId_()+".png");
                    }else if(photo.getType_()==3){
                        dest = new File(BaseApp.getAwardDir(), photo.getId_()+".png");
                    }
                    if(dest==null){
                        PLToast.showErr(mContext, "暂不支持");
                        return;
                    }

                    Logger.logDebug("info", "Glide存储的路径：" + file.getAbsolutePath());
                    AppUtils.copyFile(file.getAbsolutePath(), dest.getAbsolutePath());
                    Logger.logInfo("info", "已下载，本地地址：---》" + dest.getAbsolutePath());
                    // Recording the copied path on the photo lets the next share or save use the
                    // file directly.
                    photo.setLocalSavePath(dest.getAbsolutePath());

                    if (type == 1) {
                        SaveFileToGallery(photo);
                    } else if (type == 2) {
                        ShareHelper.shareToWeChat(mContext, photo.getLocalSavePath());
                    } else if (type == 3) {
                        ShareHelper.shareToMoments(mContext, photo.getLocalSavePath());
                    }
                } else {
                    // A null file means Glide's get threw, and that exception was only printed.
                    PLToast.showErr(mContext, "保存失败");
                }
            }

            @Override
            public void onError(int requestId, int errCode, Object errMsg) {
                PLToast.show(mContext, ErrorMessages.getErrorMessage(errCode, errMsg));
            }
        });
    }

    private void SaveFileToGallery(BeanCertificateHis photo) {
        // Returns without any toast when there is no local file or when the kind is outside 1 to
        // 3.
        if (TextUtils.isEmpty(photo.getLocalSavePath())) return;
        String name = photo.getStudent_name_();
        String title = "";
        if(photo.getType_()==1){
            title = "入学通知书-";
        }else if(photo.getType_()==2){
            title = "毕业证书-";
        }else if(photo.getType_()==3){
            title = "奖状-";
        }else{
            return;
        }
        // The name is the kind title, the student name, a dash, the current milliseconds and
        // ".png". The timestamp keeps repeated saves of the same student and kind from sharing a
        // name.
        MediaSaver.saveFileInBackground(title+name+"-"
                +System.currentTimeMillis() + ".png", new File(photo.getLocalSavePath()));
        // The toast is shown as soon as the save call returns, whatever its outcome.
        PLToast.showSucc(mContext, "已保存至相册");
    }
}
