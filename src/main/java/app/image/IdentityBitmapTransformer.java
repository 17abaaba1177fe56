/*
 * Passes the result through unchanged: the result is cast to Bitmap and returned as is.
 */
package app.image;

import android.graphics.Bitmap;

public class IdentityBitmapTransformer extends BitmapTransformer {

    public IdentityBitmapTransformer(TargetFactory delegate) {
        super(delegate);
    }

    public Bitmap transform(final Bitmap result) {
        return result;
    }

    @Override
    public Bitmap toBitmap(Object result) {
        return transform((Bitmap) result);
    }

}
