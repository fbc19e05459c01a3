/*
 * Callbacks for playback start, millisecond position updates, pause and stop.
 */
package unnamed;

public interface PlaybackListener2 {
  void onStart();

  void onPosition(long millis);

  void onPause();

  void onStop();
}
