/*
 * Implements a renderer whose lifecycle methods are final and run a small state machine, handing
 * the real work to overridable on-hooks that do nothing by default. Each lifecycle call checks the
 * expected current state before its hooks run: enable goes from disabled to enabled, start to
 * started, stop back to enabled and disable back to disabled. The current sample stream and an
 * end-of-stream flag are shared by enable, replaceStream, setCurrentStreamFinal, resetPosition and
 * disable.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.source.SampleStream;

import java.io.IOException;

public abstract class BaseRenderer implements Renderer, RendererCapabilities {

  /**
   * Set through replaceStream, including the call made by enable, and cleared to null by disable.
   */
  @Nullable private SampleStream stream;
  /**
   * Raised by setCurrentStreamFinal; while it is set, replaceStream is refused. Cleared by disable
   * and resetPosition.
   */
  private boolean streamEnded;
  private int index;
  private int state;

  /** 渲染器在播放器中的索引 */
  public final int getIndex() {
    return index;
  }

  @Override
  public final int getState() {
    return state;
  }

  @Override
  @Nullable
  public final SampleStream getStream() {
    return stream;
  }

  @Override
  public final boolean isCurrentStreamFinal() {
    return streamEnded;
  }

  @Override
  public final void init(int rendererIndex, SessionIdHolder sessionIdHolder) {
    // Only the index is kept; the session holder is not stored.
    this.index = rendererIndex;
  }

  @Override
  public final void enable(RendererConfig formatHolder, DrmRequest[] formats, SampleStream stream,
      long positionUs, boolean joining, boolean mayRenderStartOfStream, long startPositionUs,
      long offsetUs) throws ExoPlaybackException {
    // Order matters: onEnabled runs before replaceStream so a subclass is set up before
    // onStreamChanged, and the position reset comes last. The last two arguments land in
    // replaceStream as offsetUs and streamOffsetUs, so onStreamChanged receives this method's
    // offsetUs.
    Preconditions.checkState(state == Renderer.STATE_DISABLED);
    this.formatHolder = formatHolder;
    state = Renderer.STATE_ENABLED;
    onEnabled(joining);
    replaceStream(formats, stream, startPositionUs, offsetUs);
    onPositionReset(positionUs, joining);
  }

  @Override
  public final void start() throws ExoPlaybackException {
    Preconditions.checkState(state == Renderer.STATE_ENABLED);
    state = Renderer.STATE_STARTED;
    onStarted();
  }

  @Override
  public final void replaceStream(DrmRequest[] formats, SampleStream stream, long offsetUs,
       long streamOffsetUs) throws ExoPlaybackException {
    Preconditions.checkState(!streamEnded);
    this.stream = stream;
    onStreamChanged(streamOffsetUs);
  }

  @Override
  public final void setCurrentStreamFinal() {
    streamEnded = true;
  }

  @Override
  public final void disable() {
    // A started renderer must be stopped before it can be disabled.
    Preconditions.checkState(state == Renderer.STATE_ENABLED);
    state = Renderer.STATE_DISABLED;
    stream = null;
    streamEnded = false;
    onDisable();
  }

  @Override
  public final void stop() {
    Preconditions.checkState(state == Renderer.STATE_STARTED);
    state = Renderer.STATE_ENABLED;
    onStopped();
  }

  @Override
  public final void reset() {
    Preconditions.checkState(state == Renderer.STATE_DISABLED);
    onReset();
  }

  @Override
  public final void resetPosition(long positionUs) throws ExoPlaybackException {
    // Clearing the flag lets a later replaceStream pass its check again.
    streamEnded = false;
    onPositionReset(positionUs, /* joining= */ false);
  }

  /**
   * Fixed defaults follow: read to end, ready, ended and no media clock, unless a subclass
   * overrides the non-final ones.
   */
  @Override
  public final boolean hasReadStreamToEnd() {
    return true;
  }

  @Override
  public int supportsFormat(DrmRequest format) throws ExoPlaybackException {
    return RendererCapabilities.create(0);
  }

  @Override
  public boolean isReady() {
    return true;
  }

  @Override
  public void handleMessage(int message, @Nullable Object payload) throws ExoPlaybackException {
    // 默认实现为空实现.
  }

  public void onReset() {}

  public void onStarted() throws ExoPlaybackException {}

  public void onStopped() {}

  public void onEnabled(boolean joining) throws ExoPlaybackException {}

  public void onPositionReset(long positionUs, boolean joining) throws ExoPlaybackException {}

  public void onStreamChanged(long startPositionUs) throws ExoPlaybackException {}

  public void onDisable() {}

  @Override
  @Nullable
  public PlaybackClock getMediaClock() {
    return null;
  }

  /**
   * Stored by enable and not cleared by disable, so getFormatHolder returns null only before the
   * first enable.
   */
  private RendererConfig formatHolder;

  @Override
  public final RendererCapabilities getCapabilities() {
    return this;
  }

  @Nullable
  public final RendererConfig getFormatHolder() {
    return formatHolder;
  }

  @Override
  public int supportsMixedMimeTypeAdaptation() throws ExoPlaybackException {
    return 0;
  }

  @Override
  public boolean isEnded() {
    return true;
  }

  @Override
  public final void maybeThrowStreamError() throws IOException {}

  @Override
  public final int getTrackType() {
    return -2;
  }

  @Override
  public long getReadingPositionUs() {
    return Long.MIN_VALUE;
  }
}
