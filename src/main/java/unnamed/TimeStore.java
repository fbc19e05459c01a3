package unnamed;

/** How long a synced purchase state stays valid before the server is asked again. */
public final class TimeStore {
    private static final long CACHE_VALID_MS = 30 * 60 * 1000L;

    private TimeStore() {
    }

    public static boolean isCacheValid(long now, long lastSync) {
        return now >= lastSync && now - lastSync < CACHE_VALID_MS;
    }
}
