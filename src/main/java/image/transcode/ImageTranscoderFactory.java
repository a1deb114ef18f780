package image.transcode;

import com.facebook.imageformat.ImageFormat;

/** Factory to create {@link ImageTranscoder} appropriate to the given {@link ImageFormat}. */
public interface ImageTranscoderFactory {

  /**
   * Returns a transcoder for the format; the flag says whether resizing is allowed.
   */
  ImageTranscoder createImageTranscoder(ImageFormat imageFormat, boolean isResizingEnabled);
}
