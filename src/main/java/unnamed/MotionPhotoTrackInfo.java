package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.metadata.mp4.MotionPhotoMetadata;

import java.util.List;

/**
 * Samples of a motion photo, from which its {@link MotionPhotoMetadata} is built.
 */
public final class MotionPhotoTrackInfo {
  /** Duration passed on to the created metadata. */
  public final long durationUs;
  /** The samples, walked from last to first in {@link #createMetadata(long)}. */
  public final List<TrackSample> samples;

  /**
   * @param durationUs Duration passed on to the created metadata.
   * @param samples The {@link TrackSample}s of the motion photo.
   */
  public MotionPhotoTrackInfo(
      long durationUs,
      List<TrackSample> samples) {
    this.durationUs = durationUs;
    this.samples = samples;
  }

  @Nullable
  public MotionPhotoMetadata createMetadata(long endPosition) {
    if (samples.size() < 2) {
      return null;
    }

    // Walk the samples in reverse.
    long photoStartOffset = -1L;
    long videoStartOffset = -1L;
    long videoEndOffset = -1L;
    long photoSize = -1L;
    boolean photoNext = false;
    for (int i = samples.size() - 1; i >= 0; i--) {
      TrackSample info = samples.get(i);
      photoNext |= "video/mp4".equals(info.mimeType);
      long startPos = 0;
      if (i == 0) {
        startPos = 0;
        endPosition = endPosition - info.timeUs;
      } else {
        startPos = endPosition - info.startOffset;
      }
      if (photoNext && startPos != endPosition) {
        photoSize = endPosition - startPos;
        photoNext = false;
        photoStartOffset = startPos;
      }
      if (i == 0) {
        videoStartOffset = startPos;
        videoEndOffset = endPosition;
      }
      endPosition = startPos;
    }

    return photoStartOffset != -1L
        && photoSize != -1L
        && videoStartOffset != -1L
        && videoEndOffset != -1L
        ? new MotionPhotoMetadata(
            videoStartOffset, videoEndOffset, durationUs, photoStartOffset, photoSize) : null;
  }

  /**
   * A single sample of a motion photo.
   */
  public static final class TrackSample {

    public final String mimeType;

    public final String trackName;

    public final long startOffset;

    public final long timeUs;

    public TrackSample(
        String mimeType,
        String trackName,
        long startOffset,
        long timeUs) {
      this.mimeType = mimeType;
      this.trackName = trackName;
      this.startOffset = startOffset;
      this.timeUs = timeUs;
    }
  }
}
