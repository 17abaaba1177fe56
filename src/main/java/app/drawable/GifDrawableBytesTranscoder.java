package app.drawable;

import app.image.options.Options;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import support.ByteBufferUtil;

import java.nio.ByteBuffer;

import resource.Resource;

import bytes.BytesResource;

public class GifDrawableBytesTranscoder implements ResourceTranscoder {
   @Override
   public Resource transform(Resource resource, Options options) {
      // This cast is unchecked, so only GifDrawable resources may reach this transcoder. Options
      // are ignored.
      ByteBuffer buffer = ((GifDrawable)resource.get()).c();
      return new BytesResource(ByteBufferUtil.toBytes(buffer));
   }
}
