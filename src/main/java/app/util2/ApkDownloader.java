/*
 * Queues a file download through the system DownloadManager and, when a completion broadcast
 * arrives, checks that download's status and opens files ending in ".apk" in the package installer
 * through a FileProvider URI. startDownload must run first: it fills in a missing file name, stops
 * and shows a dialog leading to settings if the system downloads component is disabled, then
 * stores the manager and download id and registers completeReceiver. checkStatus reads those same
 * fields back, so dir and fileName must stay unchanged between the two calls. The receiver is
 * unregistered once the download is found failed, successful or gone.
 */
package app.util2;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;

public class ApkDownloader {
    public DownloadManager downloadManager;
    /**
     * Id returned by enqueue; checkStatus queries only this id, so calling startDownload again
     * replaces it and the earlier download is no longer followed.
     */
    public long downloadId;
    public String url;
    /**
     * Subdirectory of the app's external files dir, used both as the download destination and by
     * openApk to rebuild the file path.
     */
    public String dir;
    public String fileName;
    public String title;

    public int notifyVisibility = DownloadManager.Request.VISIBILITY_VISIBLE;

    public final Context context;

    public ApkDownloader(Context context) {
        this.context = context;
    }

    /**
     * ACTION_DOWNLOAD_COMPLETE fires for every download on the device; when an unrelated one
     * completes, checkStatus finds this download still pending or running and leaves the receiver
     * registered.
     */
    public final BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkStatus();
        }
    };

    public interface ProgressListener {
    }


    /**
     * Does nothing until startDownload has set downloadManager. Reads the single row for
     * downloadId: failed shows a toast and unregisters, successful unregisters and opens an ".apk"
     * file, while pending, running or paused statuses match no case and keep listening. A missing
     * row, such as a removed download, also unregisters.
     */
    public final void checkStatus() {

        if (downloadManager != null) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    switch (status) {
                        case DownloadManager.STATUS_FAILED:
                            if (context != null) {
                                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                                context.unregisterReceiver(completeReceiver);
                            }
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            if (context != null) {
                                context.unregisterReceiver(completeReceiver);
                            }
                            // fileName is non-empty here because startDownload filled it in before
                            // enqueueing.
                            if (fileName.endsWith(".apk")) {
                                openApk(context, dir, fileName);
                            }
                            break;
                    }
                } else if (context != null) {
                    context.unregisterReceiver(completeReceiver);
                }
            }
            // The cursor is closed on every path, including the empty-result one.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Its signature matches DialogInterface.OnClickListener so it can be passed as a method
     * reference. It first opens the details page of the downloads provider; if no activity handles
     * that, it falls back to the general application list. The dialog is dismissed either way.
     */
    public final void openDownloadSettings(DialogInterface dialog, int which) {
        try {
            // 尝试直接打开下载管理器设置页面
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:com.android.providers.downloads"));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 如果打开具体的设置页面失败，则打开系统设置页面
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            context.startActivity(intent);
        }

        dialog.dismiss();
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public void startDownload() {

        // 检查URL是否为空
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // 如果没有指定文件名，则从URL中提取
        if (TextUtils.isEmpty(fileName)) {
            fileName = url.substring(url.lastIndexOf("/") + 1);
        }

        // 检查应用是否被禁用
        PackageManager packageManager = context.getPackageManager();
        int enabledSetting = packageManager.getApplicationEnabledSetting("com.android.providers.downloads");
        // Any of the three disabled states stops here without enqueueing; the user has to enable
        // the component and call startDownload again.
        if (enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
                enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED ||
                enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {

            // 弹出提示框，引导用户开启下载管理器
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("温馨提示");
            builder.setMessage("系统下载管理器被禁止，需手动打开后重试");
            builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
            builder.setPositiveButton("确定", this::openDownloadSettings);
            builder.show();
            return;
        }


        // 创建下载请求
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false); // 禁止在漫游网络下载
        request.setNotificationVisibility(notifyVisibility); // 通知栏显示下载进度

        request.setTitle(title); // 下载通知栏标题
        request.setDescription("正在下载中..."); // 下载通知栏描述
        request.setVisibleInDownloadsUi(true); // 显示在下载管理器中
        // The file lands at getExternalFilesDir(dir)/fileName, the same path openApk rebuilds.
        request.setDestinationInExternalFilesDir(context, dir, fileName);
        // 将下载请求加入队列
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = downloadManager.enqueue(request);

        // 注册广播接收器，用于监听下载完成事件
        ContextCompat.registerReceiver(context, completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED);

    }

    public static void onDownloadFinished(ApkDownloader downloader) {
        // 下载完成后的操作
        downloader.checkStatus();
    }


    public void setOnProgressListener(ProgressListener progressListener) {
    }

    /**
     * Rebuilds the downloaded file path and starts ACTION_VIEW with the APK MIME type. The content
     * URI comes from a FileProvider with authority package name + ".provider"; getUriForFile
     * throws if no such provider covers that directory. FLAG_ACTIVITY_NEW_TASK lets a non-Activity
     * context start the installer, and the read grant lets it open the URI.
     */
    public static void openApk(Context context, String dir, String fileName) {
        if (context == null) {
            return;
        }

        File file = new File(context.getExternalFilesDir(dir), fileName);
        Logger.logDebug("info", "文件路径：" + file.getPath());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces all flags, so it must come before addFlags or it would erase the read
        // grant.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

}
