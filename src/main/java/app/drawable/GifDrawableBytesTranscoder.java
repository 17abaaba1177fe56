/*
 * Converts a GIF drawable resource into a byte-array resource built from the GIF drawable's
 * backing buffer.
 */
package app.drawable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.util.ByteBufferUtil;

import java.nio.ByteBuffer;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bytes.BytesResource;

public class GifDrawableBytesTranscoder implements ResourceTranscoder {
   @Override
   public Resource transcode(Resource resource, Options options) {
      // The cast requires the resource to hold a GifDrawable; any other content throws
      // ClassCastException.
      ByteBuffer buffer = ((GifDrawable)resource.get()).getBuffer();
      return new BytesResource(ByteBufferUtil.toBytes(buffer));
   }
}
