/*
 * Holds an immutable video frame size with rotation in degrees and a pixel width-to-height ratio,
 * compares instances by all four fields, and converts them to and from a Bundle. toBundle writes
 * each field under a short key from fieldKey, and CREATOR reads them back, using the DEFAULT
 * constants for any key that is missing.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

public final class VideoSize implements Bundleable {
  /**
   * Zero width and height, no rotation and a 1.0 ratio, the same value CREATOR builds from an
   * empty bundle.
   */
  public static final VideoSize UNKNOWN = new VideoSize(0, 0);

  @IntRange(from = 0L)
  public final int width;

  @IntRange(from = 0L)
  public final int height;

  @IntRange(from = 0L, to = 359L)
  public final int rotationDegrees;

  @FloatRange(from = 0, fromInclusive = false)
  public final float pixelWidthHeightRatio;

  public VideoSize(@IntRange(from = 0L) int width, @IntRange(from = 0L) int height) {
    // Square pixels and no rotation are assumed when only the frame size is given.
    this(width, height, 0, DEFAULT_RATIO);
  }

  public VideoSize(
          @IntRange(from = 0L) int width,
          @IntRange(from = 0L) int height,
          @IntRange(from = 0L, to = 359L) int rotationDegrees,
          @FloatRange(from = 0, fromInclusive = false) float pixelWidthHeightRatio) {
    this.width = width;
    this.height = height;
    this.rotationDegrees = rotationDegrees;
    this.pixelWidthHeightRatio = pixelWidthHeightRatio;
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) {
      return true;
    } else if (!(obj instanceof VideoSize)) {
      return false;
    } else {
      VideoSize other = (VideoSize) obj;
      return width == other.width
              && height == other.height
              && rotationDegrees == other.rotationDegrees
              && pixelWidthHeightRatio == other.pixelWidthHeightRatio;
    }
  }

  
  @Override
  public int hashCode() {
    int result = 7;
    result = 31 * result + width;
    result = 31 * result + height;
    result = 31 * result + rotationDegrees;
    // Worked example for 1920x1080, rotation 0, ratio 1.0f: 7*31+1920 = 2137, 2137*31+1080 =
    // 67327, 67327*31+0 = 2087137, and 2087137*31 plus the raw bits of 1.0f (1065353216) gives
    // 1130054463.
    result = 31 * result + Float.floatToRawIntBits(pixelWidthHeightRatio);
    return result;
  }

  // Bundleable implementation.

  private static final int FIELD_WIDTH = 0;
  private static final int FIELD_HEIGHT = 1;
  private static final int FIELD_ROTATION = 2;
  private static final int FIELD_RATIO = 3;

  private static final int DEFAULT_WIDTH = 0;
  private static final int DEFAULT_HEIGHT = 0;
  private static final int DEFAULT_ROTATION = 0;
  private static final float DEFAULT_RATIO = 1.0f;

  @Override
  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putInt(fieldKey(FIELD_WIDTH), width);
    bundle.putInt(fieldKey(FIELD_HEIGHT), height);
    bundle.putInt(fieldKey(FIELD_ROTATION), rotationDegrees);
    bundle.putFloat(fieldKey(FIELD_RATIO), pixelWidthHeightRatio);
    return bundle;
  }

  public static final Bundleable.BundleCreator<VideoSize> CREATOR =
      bundle -> {

        int width = bundle.getInt(fieldKey(FIELD_WIDTH), DEFAULT_WIDTH);
        int height = bundle.getInt(fieldKey(FIELD_HEIGHT), DEFAULT_HEIGHT);
        int rotationDegrees = bundle.getInt(fieldKey(FIELD_ROTATION), DEFAULT_ROTATION);
        float pixelWidthHeightRatio = bundle.getFloat(fieldKey(FIELD_RATIO), DEFAULT_RATIO);
        return new VideoSize(width, height, rotationDegrees, pixelWidthHeightRatio);
      };

  private static String fieldKey(int field) {
    // Radix 36 turns field numbers into one-character keys, so FIELD_RATIO 3 becomes "3"; toBundle
    // and CREATOR only agree while both use these same keys.
    return Integer.toString(field, Character.MAX_RADIX);
  }
}
