package app.drawable;

import support.Preconditions;

import android.content.res.Resources;

import app.image.options.Options;

import resource.Resource;

import bitmap.DrawableResourceFactory;

public class ResourceDrawableDecoder implements ResourceTranscoder {
   public final Resources resources;

   public ResourceDrawableDecoder(Resources resources) {
      // A null Resources is passed to the checker here, so transform never sees it.
      this.resources = (Resources)Preconditions.checkNotNull(resources);
   }

   @Override
   public Resource transform(Resource resource, Options options) {
      // Options are ignored. The result depends only on the Resources and the given resource.
      return DrawableResourceFactory.create(resources, resource);
   }
}
