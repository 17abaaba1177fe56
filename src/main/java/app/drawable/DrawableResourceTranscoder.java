/*
 * Turns a decoded drawable resource into another resource according to the drawable's runtime
 * type. A bitmap-backed drawable has its bitmap rewrapped as a pool-backed resource for the bitmap
 * transcoder. A GIF drawable resource goes unchanged to the GIF transcoder. Every other drawable
 * yields null.
 */
package app.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public final class DrawableResourceTranscoder implements ResourceTranscoder {
   public final BitmapPool bitmapPool;
   public final ResourceTranscoder bitmapTranscoder;
   public final ResourceTranscoder gifTranscoder;

   public DrawableResourceTranscoder(BitmapPool bitmapPool, ResourceTranscoder bitmapTranscoder, ResourceTranscoder gifTranscoder) {
      this.bitmapPool = bitmapPool;
      this.bitmapTranscoder = bitmapTranscoder;
      this.gifTranscoder = gifTranscoder;
   }

   public static Resource passThrough(Resource resource) {
      return resource;
   }

   @Override
   public Resource transcode(Resource resource, Options options) {
      Drawable drawable = (Drawable)resource.get();
      if (drawable instanceof BitmapDrawable) {
         Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
         // The bitmap is wrapped with the shared pool, so the downstream transcoder gets a plain
         // bitmap resource rather than the drawable.
         return bitmapTranscoder.transcode(BitmapResource.obtain(bitmap, bitmapPool), options);
      } else {
         if (drawable instanceof GifDrawable) {
            // passThrough returns its argument, so the GIF transcoder receives the original
            // drawable resource.
            return gifTranscoder.transcode(passThrough(resource), options);
         }

         // Drawables of any other type produce no transcoded resource.
         return null;
      }
   }
}
