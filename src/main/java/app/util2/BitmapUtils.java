/*
 * Crops bitmaps to circles, and compresses bitmaps to JPEG or PNG and writes them to a file,
 * reporting success as a boolean.
 */
package app.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public abstract class BitmapUtils {

    /**
     * 将bitmap转成圆形
     *
     * @param srcBitmap bitmap资源
     * @return bitmap 转成圆后的数据
     */
    public static Bitmap toCircleBitmap(Bitmap srcBitmap) {

        // 取size最小值
        int cornerRadius = Math.min(srcBitmap.getWidth(), srcBitmap.getHeight());

        // 设置画笔
        Paint paint = new Paint();
        // 设置抗锯齿
        paint.setAntiAlias(true);
        // 创建一个边长为原图最短边的正方形bitmap
        Bitmap dstBitmap = Bitmap.createBitmap(cornerRadius, cornerRadius, Bitmap.Config.ARGB_8888);
        // 创建一个同等大小的画布
        Canvas canvas = new Canvas(dstBitmap);
        // 用传入的srcBitmap作为画笔的着色器
        paint.setShader(new BitmapShader(srcBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // 圆心坐标X轴
        float center_x = cornerRadius / 2.f;
        // 圆心坐标Y轴
        float center_y = cornerRadius / 2.f;
        // 圆的半径
        float roundRadius = cornerRadius / 2.f;
        // 画出一个圆形,并填充为上面设置的 bitmap渲染图像
        canvas.drawCircle(center_x, center_y, roundRadius, paint);
        // For a 200x100 source, the result is 100x100 with a circle of radius 50 at (50,50). The
        // shader is neither scaled nor moved, so the circle shows the source's left 100x100
        // square, and pixels outside the circle stay transparent.
        return dstBitmap;
    }

    public static boolean saveJpeg(Bitmap bitmap, int quality, String filePath, String fileName) {
        return saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, quality, filePath, fileName);
    }

    /**
     * PNG is lossless, so Android ignores the quality value for this format.
     */
    public static boolean savePng(Bitmap bitmap, int quality, String filePath, String fileName) {
        return saveBitmap(bitmap, Bitmap.CompressFormat.PNG, quality, filePath, fileName);
    }

    /**
     * Compresses the whole image into memory first, then creates the folder and file if they are
     * missing and writes the bytes, replacing any earlier content. An exception during the file
     * steps is logged and gives false; true means the bytes were written and the stream closed.
     */
    public static boolean saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality, String filePath, String fileName) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(format, quality, os);//质量百分比[0-100]，越高越好
        byte[] chunks = os.toByteArray();

        FileOutputStream out = null;
        try {
            File path = new File(filePath);
            if (!path.exists()) {
                path.mkdirs();
            }
            // Joined with one slash, so a filePath that already ends in a slash gives a double
            // slash, which java.io.File collapses.
            String mFileName = filePath + "/" + fileName;
            File file = new File(mFileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            out = new FileOutputStream(file);
            out.write(chunks);
            out.close();
        } catch (Exception e) {
            Logger.logError("Exception", e);
            // On failure, the stream is closed here if it was opened before the write or the close
            // threw.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            return false;
        }
        return true;
    }
}
