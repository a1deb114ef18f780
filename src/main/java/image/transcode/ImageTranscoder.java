/*
 * Contract for an image transcoder in the Fresco pipeline: an identifier, checks on whether a
 * format, or one encoded image with given resize and rotation options, can be handled, and
 * transcode, which writes the result to an output stream and may throw IOException.
 */
package image.transcode;

import android.graphics.ColorSpace;

import com.facebook.imageformat.ImageFormat;

import java.io.IOException;
import java.io.OutputStream;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.transcoder.ImageTranscodeResult;

public interface ImageTranscoder {

  String getId();

  boolean canTranscodeFormat(ImageFormat imageFormat);

  boolean canTranscodeImage(EncodedImage encodedImage, ResizeOptions resizeOptions, RotationOptions rotationOptions);

  ImageTranscodeResult transcode(
      EncodedImage encodedImage,
      OutputStream outputStream,
      ResizeOptions resizeOptions,
      RotationOptions rotationOptions,
      ImageFormat outputFormat,
      Integer outputQuality,
      ColorSpace colorSpace)
      throws IOException;
}
