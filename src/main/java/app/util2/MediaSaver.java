/*
 * Copies a bitmap or an existing file into the device's shared picture or movie storage and
 * registers it with MediaStore. Callers either save on the calling thread through saveBitmap and
 * saveFile, or go through saveInBackground, which runs the same methods on ThreadHelper and shows
 * a toast for the outcome. Below Android Q the bytes go straight into a file under the public
 * Pictures or Movies directory. A MediaStore row is then inserted and a media scan is broadcast.
 * From Q on, a MediaStore row is inserted first and the bytes are streamed into its content URI.
 * The extension of fileName decides the MIME type, the bitmap compression format and the choice
 * between picture and video.
 */
package app.util2;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.jk.module.library.BaseApp;
import com.jk.module.library.R;
import com.welrotro.pldialog.PLToast;

import app.config.DebugConfig;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class MediaSaver {
    /**
     * Saves on the calling thread and blocks on compression and disk I/O. A write error reaches
     * the caller as a RuntimeException.
     */
    public static void saveBitmap(Bitmap bitmap, String fileName) {
        saveBitmapToGallery(bitmap, fileName);

    }

    /**
     * Same synchronous path for an existing file. A missing source file returns without writing or
     * throwing.
     */
    public static void saveFile(File file, String fileName) {
        saveFileToGallery(file, fileName);
    }


    public static String getMimeType(String fileName) {
        String type;
        String fileEndWith = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        if (TextUtils.equals("jpg", fileEndWith)
                || TextUtils.equals("jpeg", fileEndWith)) {
            type = "image/jpeg";
        } else if (TextUtils.equals("png", fileEndWith)) {
            type = "image/png";
        } else if (TextUtils.equals("gif", fileEndWith)) {
            type = "image/gif";
        } else if (TextUtils.equals("bmp", fileEndWith)) {
            type = "image/bmp";
        } else if (TextUtils.equals("mp4", fileEndWith)) {
            type = "video/mp4";
        } else {
            // Any other extension falls back to the wildcard type, including the empty one left by
            // a trailing dot.
            type = "*/*";
        }
        Logger.logDebug("info", "mimeType-->>>>>>>" + fileName+"----->" + type);
        return type;
    }

    /**
     * The app's display name is used as the subfolder name under the public Pictures or Movies
     * directory.
     */
    public static String getAppName() {
        return BaseApp.getAppContext().getString(R.string.app_name);
    }

    /**
     * Only a png extension selects lossless PNG compression in the bitmap path; every other name
     * is compressed as JPEG.
     */
    public static boolean isPng(String fileName) {
        String fileEndWith = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        return (TextUtils.equals("png", fileEndWith));
    }

       /**
        * Only mp4 counts as video; this decides between Movies and Pictures when a file is copied.
        */
       public static boolean isVideo(String fileName) {
        String fileEndWith = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        return TextUtils.equals("mp4", fileEndWith);
    }

    public static void saveBitmapInBackground(final String fileName, final Bitmap sourceBitmap) {
        saveInBackground(fileName, sourceBitmap, null);
    }

    public static void saveFileInBackground(final String fileName, final File file) {
        saveInBackground(fileName, null, file);
    }

    /**
     * When both a bitmap and a file are given, only the bitmap is saved. When both are null,
     * nothing is written. The save methods log write errors and rethrow them, so onFail is reached.
     */
    public static void saveInBackground(final String fileName, final Bitmap bitmap, final File file) {

        ThreadHelper.execute(new ThreadHelper.AsyncCallback() {
            @Override
            public Object doInBackground() {
                // A non-null bitmap takes priority over the file.
                if (bitmap != null) {
                    saveBitmap(bitmap, fileName);
                } else if (file != null) {
                    saveFile(file, fileName);
                }
                return null;
            }

            @Override
            public void onFail(Throwable e) {
                PLToast.show(BaseApp.getAppContext(), "保存失败");
            }

            @Override
            public void onSuccess(Object result) {
                // Shown whenever doInBackground returns. That includes when both inputs are null
                // or the source file is missing, because those paths return without throwing.
                PLToast.showSucc(BaseApp.getAppContext(), "已保存");
            }
        });
    }

    public static void saveBitmapToGallery(Bitmap bitmap, String fileName) {
        // Below Q the code writes to the public directory path itself and registers the file
        // afterwards. From Q on the file is created through a MediaStore insert and written
        // through the resolver's output stream.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            byte[] buff;
            String galleryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    + File.separator
                    + getAppName();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 is passed to compress; PNG is lossless and ignores it, while JPEG uses
            // it as the highest quality.
            bitmap.compress(isPng(fileName) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, baos);
            buff = baos.toByteArray();
            File pathDir = new File(galleryPath);
            if (!pathDir.exists()) { //判断文件目录是否存在
                // Creates Pictures/<app name> and any missing parents. The result of mkdirs is not
                // checked, so a failure to create the directory shows up when the FileOutputStream
                // opens.
                pathDir.mkdirs();
            }
            FileOutputStream fos = null;
            File photoFile = new File(galleryPath, fileName);  //文件
            try {
                // An existing file with the same name is overwritten, because FileOutputStream
                // truncates it.
                if (!photoFile.exists()) {
                    photoFile.createNewFile();
                }
                fos = new FileOutputStream(photoFile);
                fos.write(buff);
                fos.close();
            } catch (Exception e) {
                Logger.logError("Exception",e);
                // The wrap is needed because the method declares no checked exceptions; the
                // finally block still closes the stream.
                throw new RuntimeException(e);
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    Logger.logError("Exception",e);
                }
            }

            // This row is inserted and the scan is broadcast only after the write above succeeded.
            ContentValues values = new ContentValues();
            // The DATA column holds the absolute path, which ties the new row to the file just
            // written.
            values.put(MediaStore.Images.Media.DATA, photoFile.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(fileName));
            Uri uri = BaseApp.getAppContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The scan intent carries the content URI returned by insert, which can be null if the
            // provider rejects the row.
            mediaScanIntent.setData(uri);
            BaseApp.getAppContext().sendBroadcast(mediaScanIntent);
        } else {
            // From Q on, DISPLAY_NAME and RELATIVE_PATH tell MediaStore where to create the file,
            // here Pictures/<app name>. The row exists before any bytes are written.
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.ImageColumns.DESCRIPTION, fileName);
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(fileName));
            contentValues.put(MediaStore.Images.Media.TITLE, fileName);
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + getAppName());
            Uri insertUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Uri saveUri = BaseApp.getAppContext().getContentResolver().insert(insertUri, contentValues);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(isPng(fileName) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, baos);
            // The whole compressed image is held in memory as a byte array before it is copied to
            // the stream.
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray()); //输入字节流
            BufferedInputStream bInputStream = new BufferedInputStream(bais);
            OutputStream out = null;
            try {
                // A null URI from insert leaves out null, and the check below turns that into an
                // IOException.
                if (saveUri != null) {
                    out = BaseApp.getAppContext().getContentResolver().openOutputStream(saveUri);
                }
                if (null != out) {
                    // Copies in 4 KB chunks until read returns -1 at the end of the byte array.
                    byte[] buffer = new byte[1024 * 4];
                    int len = -1;
                    while ((len = bInputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                } else {
                    throw new IOException("no output stream");
                }
            } catch (IOException e) {
                Logger.logError("Exception",e);
                // Deleting the row before rethrowing keeps an empty or partial entry out of the
                // media collection.
                if (saveUri != null) {
                    BaseApp.getAppContext().getContentResolver().delete(saveUri, null, null);
                }
                throw new RuntimeException(e);
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                    bInputStream.close();
                } catch (IOException e) {
                    Logger.logError("Exception",e);
                }
            }
        }
    }

    public static void saveFileToGallery(File file, String fileName) {

        if (!file.exists()) {
            // The toast appears only in debug builds; otherwise the method just returns.
            if (DebugConfig.DEBUG) {
                PLToast.show(BaseApp.getAppContext(), "文件不存在");
            }
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            FileInputStream fis = null;
            FileOutputStream fos = null;
            // Names ending in mp4 go under Movies and everything else under Pictures, each in a
            // subfolder named after the app.
            String galleryPath
                    = (isVideo(fileName) ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES))
                    + File.separator
                    + getAppName();

            File pathDir = new File(galleryPath);
            if (!pathDir.exists()) { //判断文件目录是否存在
                pathDir.mkdirs();
            }
            File destFile = new File(galleryPath, fileName); //文件

            try {
                if (!destFile.exists()) {
                    // An existing destination with the same name is overwritten rather than given
                    // a new name.
                    destFile.createNewFile();
                }
                fis = new FileInputStream(file);
                fos = new FileOutputStream(destFile);
                // Streams the source in 1 KB chunks, so large videos are never fully loaded into
                // memory.
                byte[] b = new byte[1024];
                int ch = -1;
                while ((ch = fis.read(b)) != -1) {
                    fos.write(b, 0, ch);
                }
                fos.flush();
                fos.close();
            } catch (Exception e) {
                Logger.logError("Exception",e);
                throw new RuntimeException(e);
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (fis != null) {
                        fis.close();
                    }
                } catch (Exception e) {
                    Logger.logError("Exception",e);
                }
            }
            ContentValues values = new ContentValues();
            // Registers the copy by its absolute path with the MIME type derived from fileName,
            // then broadcasts a scan for the returned URI.
            values.put(MediaStore.Images.Media.DATA, destFile.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(fileName));
            Uri uri = BaseApp.getAppContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(uri);
            BaseApp.getAppContext().sendBroadcast(mediaScanIntent);
        } else {
            Uri uri;
            ContentValues contentValues = new ContentValues();
            // From Q on, the extension picks the table and relative path. Unlike the bitmap path,
            // no app-named subfolder is added, so files land directly in Movies or Pictures.
            if (isVideo(fileName)) {
                contentValues.put(MediaStore.Video.VideoColumns.DESCRIPTION, fileName);//视频描述
                contentValues.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, fileName);//视频文件名
                contentValues.put(MediaStore.Video.VideoColumns.MIME_TYPE, getMimeType(fileName));//视频类型
                contentValues.put(MediaStore.Video.VideoColumns.TITLE, fileName);//视频标题
                contentValues.put(MediaStore.Video.VideoColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);//视频路径
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;//插入的uri
            } else {
                contentValues.put(MediaStore.Images.ImageColumns.DESCRIPTION, fileName);
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(fileName));
                contentValues.put(MediaStore.Images.Media.TITLE, fileName);
                contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }
            // Inserting first makes MediaStore create the target file; its URI is then opened for
            // writing.
            Uri saveUri = BaseApp.getAppContext().getContentResolver().insert(uri, contentValues);
            OutputStream out = null;
            BufferedInputStream in = null;
            try {
                if (saveUri != null) {
                    out = BaseApp.getAppContext().getContentResolver().openOutputStream(saveUri);
                }
                in = new BufferedInputStream(new FileInputStream(file));
                // If insert or openOutputStream gave no stream, the copy and flush are skipped and
                // the method returns without an error.
                if (null != out) {
                    byte[] buffer = new byte[1024 * 4];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                if (out != null) {
                    out.flush();
                }
            } catch (IOException e) {
                Logger.logError("Exception",e);
                // The inserted row is removed when opening, reading or writing fails, so no empty
                // entry remains.
                if (saveUri != null) {
                    BaseApp.getAppContext().getContentResolver().delete(saveUri, null, null);
                }
                throw new RuntimeException(e);
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    Logger.logError("Exception",e);
                }
            }
        }
    }
}
