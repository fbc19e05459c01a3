/*
 * Keeps one shared instance whose set of tags is read by isFiltered; each lookup locks on that
 * instance.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/** The log tags kept quiet. */
public class LogSettings {
    private static final LogSettings INSTANCE = new LogSettings();
    private final Set<String> filtered = new HashSet<>();

    public static LogSettings getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isFiltered(String tag) {
        return filtered.contains(tag);
    }
}
