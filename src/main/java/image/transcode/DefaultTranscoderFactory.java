/*
 * Factory that ignores the requested image format and always returns a new JpegTranscoder built
 * from the given resizing flag and the quality fixed at construction.
 */
package image.transcode;

import com.facebook.imageformat.ImageFormat;

public class DefaultTranscoderFactory implements ImageTranscoderFactory {

  private final int mQuality;

  public DefaultTranscoderFactory(final int quality) {
    mQuality = quality;
  }

  @Override
  public ImageTranscoder createImageTranscoder(
      final ImageFormat imageFormat, final boolean isResizingEnabled) {
    return new JpegTranscoder(isResizingEnabled, mQuality);
  }
}
