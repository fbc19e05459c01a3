package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.trackselection.TrackSelection;

import java.util.List;

public interface TrackSelectionStrategy extends TrackSelection {
  default void onPlaybackStarted() {}

  int getSelectedIndex();

  int evaluateQueueSize(long playbackPositionUs, List<? extends MediaChunkBase> queue);

  final class TrackDefinition {

    /** The {@link TrackGroup}. */
    public final TrackGroup trackGroup;
    /** The indices of the selected tracks within the {@link TrackGroup}. */
    public final int[] tracks;
    /** The selection type. */
    public final int trackType;

    /**
     * @param trackGroup The {@link TrackGroup}.
     * @param tracks The indices of the selected tracks within the {@link TrackGroup}.
     */
    public TrackDefinition(TrackGroup trackGroup, int... tracks) {
      this(trackGroup, tracks, 0);
    }

    /**
     * @param trackGroup The {@link TrackGroup}.
     * @param tracks The indices of the selected tracks within the {@link TrackGroup}.
     * @param type The selection type.
     */
    public TrackDefinition(TrackGroup trackGroup, int[] tracks, int type) {
      this.trackGroup = trackGroup;
      this.tracks = tracks;
      this.trackType = type;
    }
  }

  /** A factory for creating {@link TrackSelectionStrategy TrackSelectionStrategys}. */
  interface TrackSelectionFactory {

    /**
     * Creates track selections for the provided {@code definitions}.
     *
     * @param definitions A {@link TrackDefinition} for each group for which a selection must be made.
     * @param bandwidthMeter A {@link BandwidthMeter} which can be used to select tracks.
     * @param mediaPeriodId The {@link MediaSource.MediaPeriodId} of the media period for which track
     *     selections are being made.
     * @param timeline The {@link ItemChunk} for which track selections are being made.
     * @return The created selections.
     */
    TrackSelectionStrategy[] createTrackSelections(
        TrackDefinition[] definitions, BandwidthMeter bandwidthMeter, MediaSource.MediaPeriodId mediaPeriodId, ItemChunk timeline);
  }



  @Nullable
  Object getSelectionData();

  int getSelectionReason();

  DrmRequest getSelectedFormat();

  int getSelectedIndexInGroup();


   void setPlaybackSpeed(float playbackSpeed);

  default boolean shouldCancelLoad(
      long playbackPositionUs, CachedAd loadingChunk, List<? extends MediaChunkBase> queue) {
    return false;
  }



  void enable();
  void disable();

  boolean isBlacklisted(int index, long nowMs);

  default void onDiscontinuity() {}

  boolean excludeTrack(int index, long blacklistDurationMs);

  default void onPlayingChanged(boolean playing) {}

  void updateChunks(
      long playbackPositionUs,
      long playbackVirtualTimeUs,
      long bufferedDurationUs,
      List<? extends MediaChunkBase> parentChunks,
      ChunkSource[] chunkSources);
}
