/*
 * Exports certificate images held in BeanCertificateHis, whose type_ is 1, 2 or 3. Each export
 * method first checks for a local copy. Without one, downloadCertificate fetches the remote file
 * through Glide in a TaskRunner background task and copies it into a per-type directory named
 * after the certificate id. It then stores that path on the bean and runs the step the export
 * would have run directly. exportEnrollment saves the image to media, exportGraduation shares it
 * to a chat and exportAward to moments, through ShareHelper. The singleton keeps the Context from
 * the first getInstance call.
 */
package certificate;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.jk.module.coach.model.BeanCertificateHis;
import com.jk.module.library.BaseApp;
import com.welrotro.pldialog.PLToast;

import app.http.ErrorMessages;
import app.http.TaskCallback;
import app.http.TaskRunner;
import app.util2.AppUtils;
import app.util2.ShareHelper;
import app.util2.Logger;
import app.util2.MediaSaver;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class CertificateSaver {

    private final Context context;

    private static volatile CertificateSaver instance;

    CertificateSaver(Context context) {
        this.context = context;
    }

    public static CertificateSaver getInstance(Context context) {
        if (instance == null) {
            synchronized (CertificateSaver.class) {
                if (instance == null) {
                    instance = new CertificateSaver(context);
                }
            }
        }
        return instance;
    }

    /**
     * A null or empty local path starts a download with next step 1, which then runs the same
     * save. A bean that already has a path skips the network.
     */
    public void exportEnrollment(final BeanCertificateHis certificateHis) {
        if (TextUtils.isEmpty(certificateHis.getLocalSavePath())) {
            downloadCertificate(certificateHis, 1);
        } else {
            saveCertificateImage(certificateHis);
        }
    }

    public void exportGraduation(final BeanCertificateHis certificateHis) {
        if (TextUtils.isEmpty(certificateHis.getLocalSavePath())) {
            downloadCertificate(certificateHis, 2);
        } else {
            ShareHelper.shareToWeChat(context, certificateHis.getLocalSavePath());
        }
    }

    public void exportAward(final BeanCertificateHis certificateHis) {
        if (TextUtils.isEmpty(certificateHis.getLocalSavePath())) {
            downloadCertificate(certificateHis, 3);
        } else {
            ShareHelper.shareToMoments(context, certificateHis.getLocalSavePath());
        }
    }

    /**
     * 保存证书图片。
     */
    private void saveCertificateImage(BeanCertificateHis certificateHis) {
        // Checks the path again because downloadCertificate also calls this method. The name joins
        // a type label, the student name and the current millis, for example type 2 at millis 123
        // gives "毕业证书-<name>-123.png". The millis part gives repeated saves different names unless
        // they fall in the same millisecond. An unknown type returns without saving.
        if (!TextUtils.isEmpty(certificateHis.getLocalSavePath())) {
            String stuName = certificateHis.getStudent_name_();
            String type = "";
            if (certificateHis.getType_() == 1) {
                type = "入学通知书-";
            } else if (certificateHis.getType_() == 2) {
                type = "毕业证书-";
            } else if (certificateHis.getType_() == 3) {
                type = "奖状-";
            } else {
                return;
            }
            String picName = type + stuName + "-" + System.currentTimeMillis() + ".png";
            MediaSaver.saveFileInBackground(picName, new File(certificateHis.getLocalSavePath()));
        }
    }

    /**
     * nextStep picks what runs after the download: 1 saves the image, 2 shares it to a WeChat chat
     * and 3 to the WeChat moments. Any other value only stores the local path.
     */
    private void downloadCertificate(final BeanCertificateHis certificateHis, final int nextStep) {
        // doInBackground blocks on Glide's future off the main thread. Integer.MIN_VALUE for both
        // sizes is Glide's value for the original size. An interrupted or failed download is
        // logged and returns null, and a null result reaching onSuccess shows the failure toast.
        TaskRunner.getInstance(context).execute(1, new TaskCallback() {
            @Override
            public Object doInBackground(int taskId, String taskInput) {
                File file = null;
                try {
                    file = (File) Glide.with(context).downloadOnly().load(certificateHis.getOssUrlFull()).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                } catch (InterruptedException | ExecutionException e) {
                    Logger.logError("Exception", e);
                }
                return file;
            }

            @Override
            public void onError(int taskId, int errorCode, Object extra) {
                // Shows the message that ErrorMessages maps from the error code and its extra
                // data.
                PLToast.show(context, ErrorMessages.getErrorMessage(errorCode, extra));
            }

            @Override
            public void onSuccess(int taskId, Object result) {
                File file = (File) result;
                if (file != null) {
                    File outPutFile = null;
                    // The destination is "<id>.png" in the directory for the type. An unknown type
                    // shows a toast and stops before the path is set.
                    if (certificateHis.getType_() == 1) {
                        outPutFile = new File(BaseApp.getEntryNoticeDir(), certificateHis.getId_() + ".png");
                    } else if (certificateHis.getType_() == 2) {
                        outPutFile = new File(BaseApp.getDiplomaDir(), certificateHis.getId_() + ".png");
                    } else if (certificateHis.getType_() == 3) {
                        outPutFile = new File(BaseApp.getAwardDir(), certificateHis.getId_() + ".png");
                    }
                    if (outPutFile == null) {
                        PLToast.showErr(context, "暂不支持");
                        return;
                    }
                    Logger.logDebug("info", "Glide存储的路径：" + file.getAbsolutePath());
                    AppUtils.copyFile(file.getAbsolutePath(), outPutFile.getAbsolutePath());
                    Logger.logInfo("info", "已下载，本地地址：---》" + outPutFile.getAbsolutePath());
                    // The path is set before the next step, because saveCertificateImage and both
                    // share calls read it back from the bean.
                    certificateHis.setLocalSavePath(outPutFile.getAbsolutePath());
                    if (nextStep == 1) {
                        saveCertificateImage(certificateHis);
                    } else if (nextStep == 2) {
                        ShareHelper.shareToWeChat(context, certificateHis.getLocalSavePath());
                    } else if (nextStep == 3) {
                        ShareHelper.shareToMoments(context, certificateHis.getLocalSavePath());
                    }
                } else {
                    PLToast.showErr(context, "保存失败");
                }
            }
        });
    }
}
