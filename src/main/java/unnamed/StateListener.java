/*
 * Single-method listener that gets the activity-started and app-foregrounded flags together on
 * each change.
 */
package unnamed;

public interface StateListener {

  void onStateChanged(boolean activityStarted, boolean appForegrounded);
}
