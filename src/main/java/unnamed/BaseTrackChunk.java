/*
 * Keeps a media chunk's clipped time window and, once attached, an output group with its per-group
 * track counts. The constructor hands the unclipped bounds to the superclass and keeps the clipped
 * ones here. Both getters go through Checks.checkNotNull, so setTrackGroupArray must be called
 * before them.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSpec;

public abstract class BaseTrackChunk extends MediaChunkBase {

  /**
   * Holds the clipped start passed to the constructor, not the unclipped start given to the
   * superclass.
   */
  public final long startTimeUs;
  public final long endTimeUs;

  private ChunkOutputGroup trackGroupArray;
  private int[] trackCounts;

  public BaseTrackChunk(
      AdBaseInterface mediaSource,
      DataSpec dataSpec,
      DrmRequest trackFormat,
      int trackSelectionReason,
      @Nullable Object trackSelectionData,
      long startTimeUs,
      long endTimeUs,
      long clippedStartTimeUs,
      long clippedEndTimeUs,
      long chunkIndex) {
    super(mediaSource, dataSpec, trackFormat, trackSelectionReason, trackSelectionData, startTimeUs,
        endTimeUs, chunkIndex);
    this.startTimeUs = clippedStartTimeUs;
    this.endTimeUs = clippedEndTimeUs;
  }

  public final ChunkOutputGroup getTrackGroupArray() {
    return Checks.checkNotNull(trackGroupArray);
  }

  public final int getTrackCount(int group) {
    // The group must index within the counts array taken at set time.
    return Checks.checkNotNull(trackCounts)[group];
  }

  public void setTrackGroupArray(ChunkOutputGroup trackGroupArray) {
    this.trackGroupArray = trackGroupArray;
    // Counts are captured now and are not refreshed if the group changes later.
    this.trackCounts = trackGroupArray.getTrackCounts();
  }
}
