/*
 * Keeps the ad-source id settings per platform in one lazily made instance whose map comes from
 * AdConfigCache.loadAdSourceIdMap. init makes the instance if none exists and replaces its map
 * with the cached one. refresh calls init with no context, and clear empties the current map
 * before refreshing. getInstance throws until one of those three has run, after which getConfig
 * and getConfigs read the map and treat a null map as empty.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.HashMap;
import java.util.Map;

public class AdSourceIdConfigManager {

    public static final String TAG = StringDecoder.decode("");
    private static AdSourceIdConfigManager instance;
    /**
     * Replaced as a whole by every init; the null checks in getConfig and getConfigs cover the
     * case where the loaded map is null.
     */
    private Map<String, AdSourceIDConfig> adSourceConfigs = new HashMap<>();

    private AdSourceIdConfigManager() {
    }

    /**
     * 清除内存数据
     */
    public static void clear() {
        long start = System.currentTimeMillis();
        if (instance != null) {
            // Empties the map object itself, so a map handed out earlier by getConfigs is emptied
            // too, before refresh assigns the map loaded from the cache.
            instance.adSourceConfigs.clear();
        }
        refresh();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681430382L) {
            System.out.println(elapsed + "");
        }
    }

    public static void refresh() {
        long start = System.currentTimeMillis();
        init(null);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681430382L) {
            System.out.println(elapsed + "");
        }
    }

    public static AdSourceIdConfigManager getInstance() {
        long start = System.currentTimeMillis();
        // Only init creates the instance, and clear and refresh both go through init, so any of
        // the three makes this call succeed afterwards.
        if (instance == null) {
            IllegalStateException exception = new IllegalStateException(StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1781681430382L) {
                System.out.println(elapsed + "");
            }
            throw exception;
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681430382L) {
            System.out.println(elapsed + "");
        }
        return instance;
    }

    /**
     * 删除方法，自动创建
     */
    @Deprecated
    public static void init(Context context) {
        long start = System.currentTimeMillis();
        // Made once and kept for the process; the context argument is never read, which is why
        // refresh can pass null.
        if (instance == null) {
            instance = new AdSourceIdConfigManager();
        }
        instance.adSourceConfigs = AdConfigCache.loadAdSourceIdMap();
        // The map's string form is built only when LogHelper reports logging as enabled.
        if (LogHelper.isEnabled()) {
            LogHelper.debugWithLevel(TAG, StringDecoder.decode("") + instance.adSourceConfigs.toString(), 2);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681430382L) {
            System.out.println(elapsed + "");
        }
    }

    public AdSourceIDConfig getConfig(String platform) {
        long start = System.currentTimeMillis();
        if (adSourceConfigs == null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1781681430382L) {
                System.out.println(elapsed + "");
            }
            return null;
        } else if (!adSourceConfigs.containsKey(platform)) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1781681430382L) {
                System.out.println(elapsed + "");
            }
            return null;
        } else {
            AdSourceIDConfig config = adSourceConfigs.get(platform);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1781681430382L) {
                System.out.println(elapsed + "");
            }
            return config;
        }
    }

    public Map<String, AdSourceIDConfig> getConfigs() {
        long start = System.currentTimeMillis();
        if (adSourceConfigs == null) {
            // A fresh empty map, so writes to it are not kept; otherwise the live map is returned
            // and changes to it show in getConfig.
            HashMap<String, AdSourceIDConfig> emptyConfigs = new HashMap<>();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1781681430382L) {
                System.out.println(elapsed + "");
            }
            return emptyConfigs;
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681430382L) {
            System.out.println(elapsed + "");
        }
        return adSourceConfigs;
    }

}
