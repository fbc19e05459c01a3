package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** The analytics super properties (sent with every event), kept in the app's store. */
public class PropertyStore {
    private static final String KEY = "analytics_super_properties";

    public JSONObject getProperties() {
        String saved = AppInitializer2.INSTANCE.getString(KEY, "");
        if (!saved.isEmpty()) {
            try {
                return new JSONObject(saved);
            } catch (JSONException ignored) {
            }
        }
        return new JSONObject();
    }

    public void saveProperties(JSONObject properties) {
        AppInitializer2.INSTANCE.put(KEY, properties.toString());
    }
}
