/*
 * Contract for tracking named events with JSON properties, flushing and resetting.
 */
package unnamed;

import org.json.JSONObject;

public interface EventTracker4 {
    void track(String eventId, JSONObject eventProperties);
    void flush();
    void reset();
}
