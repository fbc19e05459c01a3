package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The log level set per tag: a message of a tag is written when its level reaches the tag's level. */
public final class AppInitializer {
    private static final Map<String, Integer> levels = new HashMap<>();

    private AppInitializer() {
    }

    public static synchronized void init(String tag, int level) {
        levels.put(tag, level);
    }

    public static synchronized void setLevel(String tag, int level) {
        levels.put(tag, level);
    }

    public static synchronized boolean shouldLog(String tag, int level) {
        Integer min = levels.get(tag);
        return min == null || level >= min;
    }
}
