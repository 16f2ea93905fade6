package image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import options.EncodeOptions;
import resource.Resource;
import bytes.BytesResource;

/**
 * An {@link Encoder} that encodes {@link android.graphics.Bitmap}s to bytes using
 * {@link Bitmap#compress(Bitmap.CompressFormat, int, java.io.OutputStream)}.
 */
public class BitmapEncoder implements Encoder<Bitmap, byte[]> {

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
    public Resource<byte[]> encode(Resource<Bitmap> bitmapResource, EncodeOptions options) {
      Bitmap bitmap = bitmapResource.get();
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      // Compresses with the format and quality fixed at construction; the no-argument constructor
      // uses JPEG at quality 100.
      bitmap.compress(format, quality, byteArrayOutputStream);
      // The bitmap resource is released right after compressing, so callers must not use
      // bitmapResource once encode returns.
      bitmapResource.release();
      return new BytesResource(byteArrayOutputStream.toByteArray());
    }
}
