/*
 * Html.ImageGetter that turns inline base64 data-URI image sources into drawables scaled by an
 * integer factor; any other source yields null.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Base64;

public class Base64ImageGetter implements Html.ImageGetter {

    public final Context context;
    public final int scale;

    public Base64ImageGetter(Context ctx, int iSize) {
        context = ctx;
        scale = iSize;
    }

    @Override
    public Drawable getDrawable(String source) {
        if (source.matches("data:image.*base64.*")){
            // "data:image/png;base64,iVBOR..."
            String base64 = source.replaceAll("data:image.*base64", "");
            byte[] decoded = Base64.decode(base64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decoded, 0 , decoded.length);
            Drawable d = new BitmapDrawable(context.getResources(), bitmap);
            int iSize = scale * d.getIntrinsicWidth();
            // Width is scale times the intrinsic width, and the height keeps the aspect ratio:
            // scale 2 on a 100x50 bitmap gives 200x100.
            d.setBounds(0, 0, iSize, iSize * d.getIntrinsicHeight() / d.getIntrinsicWidth());
            return d;
        }
        return null;
    }
}
