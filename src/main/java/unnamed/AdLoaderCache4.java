/*
 * Wraps an ad loader together with the moment its cache period began, decides whether that cache
 * has run out, and orders cached loaders for sorting. Wrappers are built through create or
 * createWithNow, and the constructor writes the stamp back onto the loader, so the static
 * isAdReady can later rebuild a wrapper from the loader alone. isExpired chooses a lifetime in
 * minutes, using the shared config for idle loaders and asking the loader's strategies for a
 * second chance. compareTo hands off to compareCache so sorted collections can use it. hasNotify
 * is a plain flag that callers set and read.
 */
package unnamed;

import android.os.SystemClock;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.TimeUnit;

public class AdLoaderCache4 implements Comparable {

    /**
     * This marks the start of the cache period. isExpired and getRemainingTime subtract it from
     * SystemClock.elapsedRealtime, so it must be on that clock's scale.
     */
    private final long cacheTime;
    private final String logTag;
    public final AdLoader loader;
    /**
     * Starts false, and in this class only isHasNotify and setHasNotify touch it.
     */
    private boolean hasNotify;

    private AdLoaderCache4(AdLoader loader, long cacheTime) {
        this.loader = loader;
        this.cacheTime = cacheTime;
        // Also stored on the loader, which is how isAdReady reads it back through getCacheTime.
        loader.setCacheTime(cacheTime);
        this.hasNotify = false;
        // The log tag ends with the loader's position id, so log lines can be told apart by
        // position.
        this.logTag = StringDecoder.decode("") + loader.getPositionId();
    }

    /**
     * Returns false for a null loader or one whose stored cache time is 0. Otherwise it rebuilds a
     * wrapper with the stored time and returns that wrapper's isExpired result.
     */
    public static boolean isAdReady(AdLoader loader) {
        long begin = System.currentTimeMillis();
        if (loader == null) {
            long time = System.currentTimeMillis() - begin;
            if (time > 1781681430418L) {
                System.out.println(time + "");
            }
            return false;
        }
        long cacheTime = loader.getCacheTime();
        if (cacheTime == 0) {
            long time = System.currentTimeMillis() - begin;
            if (time > 1781681430418L) {
                System.out.println(time + "");
            }
            return false;
        }
        boolean isReady = create(loader, cacheTime).isExpired();
        long time = System.currentTimeMillis() - begin;
        if (time > 1781681430418L) {
            System.out.println(time + "");
        }
        return isReady;
    }

    /**
     * Starts the cache period at the current elapsed-realtime moment.
     */
    public static AdLoaderCache4 createWithNow(AdLoader loader) {
        long begin = System.currentTimeMillis();
        AdLoaderCache4 result = create(loader, SystemClock.elapsedRealtime());
        long time = System.currentTimeMillis() - begin;
        if (time > 1781681430418L) {
            System.out.println(time + "");
        }
        return result;
    }

    public static AdLoaderCache4 create(AdLoader loader, long cacheTime) {
        long begin = System.currentTimeMillis();
        AdLoaderCache4 result = new AdLoaderCache4(loader, cacheTime);
        long time = System.currentTimeMillis() - begin;
        if (time > 1781681430418L) {
            System.out.println(time + "");
        }
        return result;
    }

    /**
     * A loader counts as idle here only when its priority is exactly 0, and null is never idle.
     */
    private boolean isIdle(AdLoader loader) {
        long begin = System.currentTimeMillis();
        boolean result = loader != null && loader.getPriority() == 0;
        long time = System.currentTimeMillis() - begin;
        if (time > 1781681430418L) {
            System.out.println(time + "");
        }
        return result;
    }

    @Override
    public int compareTo(Object oAdLoaderCache) {
        long begin = System.currentTimeMillis();
        int result = compareCache((AdLoaderCache4) oAdLoaderCache);
        long time = System.currentTimeMillis() - begin;
        if (time > 1781681430418L) {
            System.out.println(time + "");
        }
        return result;
    }

    @Override
    public String toString() {
        long begin = System.currentTimeMillis();
        String string = StringDecoder.decode("")
                + loader.getSourceName()
                + StringDecoder.decode("")
                + loader.getPriority()
                + StringDecoder.decode("")
                + loader.getWeight()
                + StringDecoder.decode("")
                + loader.getCodeId()
                + StringDecoder.decode("")
                + loader.getSource().getSourceType()
                + StringDecoder.decode("")
                + loader.getEcpm()
                + StringDecoder.decode("") + loader.getLoadState() + '}'
                + StringDecoder.decode("")
                + (loader.getStrategy() == null ? ""
                : loader.getStrategy().getName()) + StringDecoder.decode("");
        long time = System.currentTimeMillis() - begin;
        if (time > 1781681430418L) {
            System.out.println(time + "");
        }
        return string;
    }

    /**
     * Returns true once the time since cacheTime reaches the chosen lifetime. For example, cached
     * at 1,000,000 ms and checked at 2,800,000 ms gives 1,800,000 ms elapsed, which is expired for
     * a 30-minute lifetime but not for 31 minutes.
     */
    public boolean isExpired() {
        long begin = System.currentTimeMillis();
        boolean isIdle = isIdle(loader);
        int ttl;
        // idle loaders may take their cache duration from the shared config
        if (isIdle && AdConfigManager.getInstance().isIdleCacheEnabled()) {
            // If the idle setting is on but no cache config is held, the idle loader falls back to
            // its own cache minutes.
            if (CacheConfigHolder.getConfig() != null) {
                ttl = CacheConfigHolder.getConfig().idleCacheMinutes;
            } else {
                ttl = loader.getCacheMinutes();
            }
        } else {
            ttl = loader.getCacheMinutes();
        }
        long elapsed = SystemClock.elapsedRealtime() - cacheTime;
        // A lifetime of 0 or less counts as expired whenever elapsed is not negative.
        boolean isCacheExpired = elapsed >= TimeUnit.MINUTES.toMillis(ttl);
        
        AdLogger.log(logTag, StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getCodeId() + StringDecoder.decode("") + Integer.toHexString(hashCode()) + StringDecoder.decode("") + isIdle + StringDecoder.decode("") + elapsed / 1000L + StringDecoder.decode("") + ttl + StringDecoder.decode(""), 2);
        
        CacheStrategy strategyByRead = loader.getStrategy();
        boolean result;
        // Only an idle loader past its idle lifetime gets a second check. If a strategy accepts
        // it, expiry is decided again against the loader's own cache minutes. So with a 5-minute
        // idle lifetime and 30 own minutes, a loader 10 minutes old stays unexpired.
        if (isCacheExpired && isIdle) {
            // without a usable strategy only the backup strategy is asked
            boolean isSpecificStrategy = strategyByRead == null || strategyByRead.isDisabled() || strategyByRead.isBiddingMode() || strategyByRead.isParallelMode() || strategyByRead.isWaterfallMode() || strategyByRead.isPreloadMode() || strategyByRead.isTimeoutMode();
            boolean accepted;
            if (isSpecificStrategy) {
                accepted = loader.getBackupStrategy() != null && loader.getBackupStrategy().acceptsLoader(loader);
                AdLogger.log(logTag, StringDecoder.decode("") + accepted, 2);
            } else {
                // In the other case the backup strategy is preferred, and the loader's own
                // strategy is used only when no backup exists.
                CacheStrategy strategyByRead2 = loader.getBackupStrategy() != null ? loader.getBackupStrategy() : loader.getStrategy();
                accepted = strategyByRead2 != null && strategyByRead2.acceptsLoader(loader);
                AdLogger.log(logTag, StringDecoder.decode("") + accepted, 2);
            }
            if (accepted) {
                int defaultTtl = loader.getCacheMinutes();
                isCacheExpired = elapsed >= TimeUnit.MINUTES.toMillis(defaultTtl);
                AdLogger.logInfo(logTag, StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getCodeId() + StringDecoder.decode("") + defaultTtl + StringDecoder.decode("") + isCacheExpired);
            } else {
                AdLogger.logInfo(logTag, StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getCodeId() + StringDecoder.decode("") + ttl + StringDecoder.decode(""));
            }
        } else if (isCacheExpired) {
            AdLogger.logInfo(logTag, StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getCodeId() + StringDecoder.decode("") + ttl + StringDecoder.decode(""));
        }
        result = isCacheExpired;
        long time = System.currentTimeMillis() - begin;
        if (time > 1781681430418L) {
            System.out.println(time + "");
        }
        return result;
    }

    /**
     * Uses only the loader's own cache minutes, not the idle lifetime isExpired may choose, and
     * clamps at zero. For example, 30 minutes with 25 elapsed gives 300,000 ms, and with 40
     * elapsed it gives 0.
     */
    public long getRemainingTime() {
        long begin = System.currentTimeMillis();
        long cacheTimePast = SystemClock.elapsedRealtime() - cacheTime;
        long remainingTime = Math.max(0, loader.getCacheMinutes() * 60L * 1000L - cacheTimePast);
        long time = System.currentTimeMillis() - begin;
        if (time > 1781681430418L) {
            System.out.println(time + "");
        }
        return remainingTime;
    }

    public long getCacheTime() {
        long begin = System.currentTimeMillis();
        long result = cacheTime;
        long time = System.currentTimeMillis() - begin;
        if (time > 1781681430418L) {
            System.out.println(time + "");
        }
        return result;
    }

    public boolean isHasNotify() {
        long begin = System.currentTimeMillis();
        boolean result = hasNotify;
        long time = System.currentTimeMillis() - begin;
        if (time > 1781681430418L) {
            System.out.println(time + "");
        }
        return result;
    }

    /**
     * A negative result sorts this cache first. Wrappers of the same loader object compare equal.
     * When both loaders bid in the same way, higher eCPM comes first, such as 5 before 3. When
     * neither loader is idle, lower priority comes first, then lower weight, then hash code. When
     * either loader is idle, higher eCPM comes first, then hash code.
     */
    public int compareCache(AdLoaderCache4 oAdLoaderCache) {
        long begin = System.currentTimeMillis();
        if (loader == oAdLoaderCache.loader) {
            long time = System.currentTimeMillis() - begin;
            if (time > 1781681430418L) {
                System.out.println(time + "");
            }
            return 0;
        }

        boolean isSpecial1 =
                loader.isBidding() && oAdLoaderCache.loader.isBidding()
                        || loader.isServerBidding() && oAdLoaderCache.loader.isServerBidding()
                        || loader.isClientBidding() && oAdLoaderCache.loader.isClientBidding();

        if (isSpecial1) {
            if (loader.getEcpm() > oAdLoaderCache.loader.getEcpm()) {
                long time = System.currentTimeMillis() - begin;
                if (time > 1781681430418L) {
                    System.out.println(time + "");
                }
                return -1;
            } else if (loader.getEcpm() <  oAdLoaderCache.loader.getEcpm()) {
                long time = System.currentTimeMillis() - begin;
                if (time > 1781681430418L) {
                    System.out.println(time + "");
                }
                return 1;
            } else {
                // On equal eCPM, the cache with the earlier or equal stamp sorts first.
                int result = cacheTime <= oAdLoaderCache.getCacheTime() ? -1 : 1;
                long time = System.currentTimeMillis() - begin;
                if (time > 1781681430418L) {
                    System.out.println(time + "");
                }
                return result;
            }
        }

        boolean isSpecial2 =
                        isIdle(loader)
                        || isIdle(oAdLoaderCache.loader);
        if (!isSpecial2) {
            if (loader.getPriority() < oAdLoaderCache.loader.getPriority()) {
                long time = System.currentTimeMillis() - begin;
                if (time > 1781681430418L) {
                    System.out.println(time + "");
                }
                return -1;
            } else if (loader.getPriority() > oAdLoaderCache.loader.getPriority()) {
                long time = System.currentTimeMillis() - begin;
                if (time > 1781681430418L) {
                    System.out.println(time + "");
                }
                return 1;
            }

            if (loader.getWeight() < oAdLoaderCache.loader.getWeight()) {
                long time = System.currentTimeMillis() - begin;
                if (time > 1781681430418L) {
                    System.out.println(time + "");
                }
                return -1;
            } else if (loader.getWeight() > oAdLoaderCache.loader.getWeight()) {
                long time = System.currentTimeMillis() - begin;
                if (time > 1781681430418L) {
                    System.out.println(time + "");
                }
                return 1;
            }
        }

        else {
            // An idle loader on either side means priority and weight are skipped and only eCPM
            // ranks the pair.
            int result = loader.getEcpm() > oAdLoaderCache.loader.getEcpm() ? -1
                    : loader.getEcpm() < oAdLoaderCache.loader.getEcpm() ? 1
                    : Integer.compare(loader.hashCode(), oAdLoaderCache.loader.hashCode());
            long time = System.currentTimeMillis() - begin;
            if (time > 1781681430418L) {
                System.out.println(time + "");
            }
            return result;
        }
        // Equal priority and weight fall back to the loaders' hash codes, so distinct loaders
        // still get an order unless their hash codes collide.
        int compare = Integer.compare(loader.hashCode(), oAdLoaderCache.loader.hashCode());
        long time = System.currentTimeMillis() - begin;
        if (time > 1781681430418L) {
            System.out.println(time + "");
        }
        return compare;
    }

    /**
     * Callers set this flag to record that the cache has been notified. Nothing else in this class
     * acts on it.
     */
    public void setHasNotify(boolean hasNotify) {
        long begin = System.currentTimeMillis();
        this.hasNotify = hasNotify;
        long time = System.currentTimeMillis() - begin;
        if (time > 1781681430418L) {
            System.out.println(time + "");
        }
    }

}
