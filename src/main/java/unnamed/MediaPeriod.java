package unnamed;

import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.SampleStream;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Loads the media of one period.
 */
public interface MediaPeriod extends SequenceableLoader {

  /**
   * Callback for when the media period has been prepared.
   */
  interface MediaPeriodCallback extends SequenceableLoader.SequenceableLoaderCallback<MediaPeriod> {

    void onPrepared(MediaPeriod source);
  }

  /**
   * Returns the stream keys for the given track selections. None by default.
   */
  default List<StreamKey> getStreamKeys(List<TrackSelectionStrategy> filteredPeriods) {
    return Collections.emptyList();
  }

  /**
   * Prepares this media period.
   *
   * @param callback Callback to receive updates from the media period.
   * @param positionUs The position to provide samples from, in microseconds.
   */
  void prepare(MediaPeriodCallback callback, long positionUs);

  /**
   * Throws any pending error encountered while preparing.
   */
  void maybeThrowPrepareError() throws IOException;

  TrackGroupArray getTrackGroups();

  long readDiscontinuity();

  @Override
  long getBufferedPositionUs();

  /**
   * Seeks to the given <code>positionUs</code>
   *
   * @param positionUs The position in microseconds
   */
  long seekToUs(long positionUs);

  long selectTracks(
      TrackSelectionStrategy[] selections,
      boolean[] mayRetainStreamFlags,
      SampleStream[] streams,
      boolean[] streamResetFlags,
      long positionUs);

  @Override
  boolean continueLoading(long loadingPositionUs);

  @Override
  long getNextLoadPositionUs();

  @Override
  boolean isLoading();

  @Override
  void reevaluateBuffer(long positionUs);

  /**
   * Adjusts a seek position given the parameters which will be passed to #seekToUs
   *
   * @param positionUs The position to seek to in microseconds
   * @param parameters Parameters that control how the seek is performed
   * @return The actual position to seek to in microseconds
   */
  long getAdjustedSeekPositionUs(long positionUs, SeekParameters parameters);

  void discardBuffer(long positionUs, boolean toKeyframe);
}
