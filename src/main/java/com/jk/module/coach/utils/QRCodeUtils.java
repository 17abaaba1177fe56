/*
 * Turns text into QR code bitmaps with ZXing and reads text back from a bitmap. Both generators
 * encode in UTF-8 at the highest error-correction level and paint dark modules on white into an
 * RGB_565 bitmap. One asks ZXing for no quiet zone and keeps the requested square size. The other
 * crops the blank border afterwards with deleteWhite, so its size follows the code. The generators
 * return null for empty text or encoding errors, and scanning returns null when no code can be
 * decoded.
 */
package com.jk.module.coach.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.EncodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class QRCodeUtils {

    /**
     * @param codeContent 要生成二维码的内容
     * @return 以Bitmap类型返回
     */
    public static Bitmap createQRCodeImage(String codeContent, int width) {
        // 0xFF030303 is an opaque near-black used as the default module colour.
        return createQRCodeImage(codeContent,width,0xFF030303);
    }

    public static Bitmap createQRCodeImage(String codeContent, int width,int color) {
        if (TextUtils.isEmpty(codeContent)) {
            return null;
        }

        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            // 1指定编码格式，防止中文乱码
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 2指定纠错等级
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // 3修改白色边框
            hints.put(EncodeHintType.MARGIN, 0);
            // 4生成二维码矩阵信息
            BitMatrix encode = new QRCodeWriter().encode(codeContent, BarcodeFormat.QR_CODE, width, width, hints);

            // The pixel buffer is row-major: the module at column j and row i goes to index
            // i*width+j. With width 200, the module at x=5, y=2 fills index 405.
            int[] pixels = new int[width * width];

            for (int i = 0; i < width; i++) {
                for (int j = 0; j < width; j++) {
                    if (encode.get(j, i)) {
                        pixels[i * width + j] = color;
                    } else {
                        pixels[i * width + j] = 0xffffffff;
                    }
                }
            }

            // RGB_565 stores no alpha, so any transparency in the colour argument is dropped.
            Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.RGB_565);

            bitmap.setPixels(pixels, 0, width, 0, 0, width, width);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析二维码图片
     */
    public static String scanQRCode(Bitmap bitmap) {
        //先尝试直接解析
        Result result = null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] data = new int[w * h];
        // Copies the ARGB pixels row by row. RGBLuminanceSource turns them into brightness values
        // for the hybrid binarizer.
        bitmap.getPixels(data, 0, w, 0, 0, w, h);

        RGBLuminanceSource source = new RGBLuminanceSource(w, h, data);
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();

        try {
            result = reader.decode(bitmap1);
        } catch (NotFoundException | ChecksumException | FormatException e) {
            e.printStackTrace();
        }

        // Not-found, checksum and format errors are printed and turned into a null result.
        return result == null ? null : result.getText();
    }

    /**
     * 生成二维码
     */
    public static Bitmap createQRCodeImage2(String str, int sidePixel) {
        Bitmap bitmap;

        if (TextUtils.isEmpty(str)) {
            return null;
        }

        // Unlike createQRCodeImage, this catches every exception, so a failure anywhere in
        // encoding, cropping or drawing returns null.
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // 1指定编码格式，防止中文乱码
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 2指定纠错等级
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // 4生成二维码矩阵信息
            BitMatrix bitMatrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, sidePixel, sidePixel, hints);
            // 5删除包围空白

            bitMatrix = deleteWhite(bitMatrix);

            // Width and height are read after cropping. They are usually smaller than sidePixel
            // because ZXing's default quiet zone has been cut away.
            int width = bitMatrix.getWidth();//矩阵宽度
            int height = bitMatrix.getHeight();//矩阵高度
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {//从行开始迭代矩阵
                for (int x = 0; x < width; x++) {//迭代列
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xFF030303;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }

                }
            }

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return bitmap;
    }

    private static BitMatrix deleteWhite(BitMatrix matrix) {
        // The rectangle holds {left, top, width, height} of the set modules.
        int[] rec = matrix.getEnclosingRectangle(); //返回包围非白色的矩形框
        int resWidth = rec[2];
        int resHeight = rec[3];

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                // Shifts by the left and top offsets. With rec {16, 16, 168, 168}, the result is
                // 168 by 168 and its (0,0) is the source's (16,16).
                if (matrix.get(i + rec[0], j + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }
}
