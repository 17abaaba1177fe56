/*
 * Converts a bitmap resource into a drawable resource that builds its BitmapDrawable lazily
 * against the stored Resources.
 */
package app.drawable;

import com.bumptech.glide.util.Preconditions;

import android.content.res.Resources;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

public class ResourceDrawableDecoder implements ResourceTranscoder {
   public final Resources resources;

   public ResourceDrawableDecoder(Resources resources) {
      // A null Resources is passed to the checker here, so transcode never sees it.
      this.resources = (Resources)Preconditions.checkNotNull(resources);
   }

   @Override
   public Resource transcode(Resource resource, Options options) {
      // The input resource is passed through as the bitmap source, so it must hold a Bitmap for
      // the drawable to be built.
      return LazyBitmapDrawableResource.obtain(resources, resource);
   }
}
