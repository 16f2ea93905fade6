package image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/**
 * An {@link Encoder} that encodes {@link android.graphics.Bitmap}s to bytes using
 * {@link Bitmap#compress(Bitmap.CompressFormat, int, java.io.OutputStream)}.
 */
public class BitmapEncoder implements ResourceTranscoder<Bitmap, byte[]> {

  /**
   * @see  {@link #BitmapEncoder(Bitmap.CompressFormat, int)} passing {@link Bitmap.CompressFormat#JPEG} for format and 100 for
   *   quality.
   */
  public BitmapEncoder() {
    this(Bitmap.CompressFormat.JPEG, 100);
  }

  public BitmapEncoder(Bitmap.CompressFormat format, int quality) {
    this.format = format;
    this.quality = quality;
  }

  private final Bitmap.CompressFormat format;
  private final int quality;

    @Override
    public Resource<byte[]> transcode(Resource<Bitmap> bitmapResource, Options options) {
      Bitmap bitmap = bitmapResource.get();
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      // Compresses with the format and quality fixed at construction; the no-argument constructor
      // uses JPEG at quality 100.
      bitmap.compress(format, quality, byteArrayOutputStream);
      // The bitmap resource is released right after compressing, so callers must not use
      // bitmapResource once encode returns.
      bitmapResource.recycle();
      return new BytesResource(byteArrayOutputStream.toByteArray());
    }
}
