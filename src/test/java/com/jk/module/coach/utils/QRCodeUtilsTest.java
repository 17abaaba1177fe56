/*
 * Round-trips a QR code. createQRCodeImage encodes a URL whose query holds non-ASCII text into a
 * 300-pixel bitmap drawn in a given colour, and scanQRCode must decode exactly the same string.
 * Empty content gives null instead of a bitmap.
 */
package com.jk.module.coach.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The QR code that certificates and posters carry reads back as the address it was made from. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class QRCodeUtilsTest {

    @Test
    public void qrCodeReadsBackItsContent() {
        String url = "http://127.0.0.1/share?u=12&名=驾考";
        Bitmap bmp = QRCodeUtils.createQRCodeImage(url, 300, 0xFF1565C0);
        assertEquals(300, bmp.getWidth());
        assertEquals(url, QRCodeUtils.scanQRCode(bmp));
        assertNull(QRCodeUtils.createQRCodeImage("", 300));
    }
}
