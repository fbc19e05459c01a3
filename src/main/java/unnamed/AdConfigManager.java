/*
 * Decides whether an ad position may be shown for a scene, using a configuration that init sets to
 * an empty AdConfig and then replaces from ConfigLoader on a background thread. A scene maps to a
 * position type first through AdConfigCache and then through the sceneIds of the loaded positions;
 * 0 means no match. A position counts as available only when an enabled config contains its type,
 * and never while SwitchConfig is enabled and the device's nature flag is set. Type 5 is also
 * gated by one stored flag that markSceneShown sets, so getSceneAd stops returning it once it has
 * been marked as shown.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public class AdConfigManager implements AdService {

    public static final boolean DEBUG = false;
    public static final String logTag = StringDecoder.decode("");
    private static final String flagKey = StringDecoder.decode("");
    /**
     * Volatile because the background load in init writes it while other threads read it. Readers
     * see null before init and the empty AdConfig until the load finishes.
     */
    private volatile AdConfig config;
    private final ConfigLoader configLoader = new ConfigLoader();
    /**
     * Created on the first getInstance call and reused afterwards; callers receive it as the
     * AdService interface.
     */
    private static AdService instance;

    /**
     * Returns the first position whose type matches, but only when the config is enabled;
     * otherwise it returns a new default AdPosition, so callers never get null. For example, type
     * 5 with a disabled config yields a fresh AdPosition rather than the configured one.
     */
    private AdConfig.AdPosition getPositionByType(int adPositionType) {
        long start = System.currentTimeMillis();
        try {
            AdConfig.AdPosition pos = null;
            if (config != null && config.enabled) {
                for (AdConfig.AdPosition p : config.positions) {
                    if (adPositionType == p.type) {
                        pos = p;
                        break;
                    }
                }
            }
            if (pos == null) {
                pos = new AdConfig.AdPosition();
            }
            return pos;
        } finally {
            long consume = System.currentTimeMillis() - start;
            if (consume > 1781681430327L) {
                System.out.println(consume + "");
            }
        }
    }

    public static AdService getInstance() {
        long start = System.currentTimeMillis();
        try {
            if (instance == null) {
                instance = new AdConfigManager();
            }
            return instance;
        } finally {
            long consume = System.currentTimeMillis() - start;
            if (consume > 1781681430327L) {
                System.out.println(consume + "");
            }
        }
    }

    /**
     * The SwitchConfig and nature-flag check runs first, so it blocks even a configured position.
     * Otherwise the result is true only when an enabled config lists a position of exactly this
     * type; type 0 from an unmatched scene passes only if some position has type 0.
     */
    private boolean isPositionAvailable(int adPositionType) {
        long start = System.currentTimeMillis();
        try {
            if (SwitchConfig.isEnabled() && DeviceActivator.getInstance().getNatureFlag()) {
                return false;
            }
            if (config != null && config.enabled) {
                for (AdConfig.AdPosition p : config.positions) {
                    if (adPositionType == p.type) {
                        return true;
                    }
                }
            }
            return false;
        } finally {
            long consume = System.currentTimeMillis() - start;
            if (consume > 1781681430327L) {
                System.out.println(consume + "");
            }
        }
    }

    /**
     * Runs on the worker thread started by init and swaps the whole config reference at once, so
     * readers see either the old object or the new one. If load throws, the empty config set by
     * init stays in place.
     */
    private void loadConfig(Context context, long requestTime) {
        long start = System.currentTimeMillis();
        try {
            config = configLoader.load(context);
        } finally {
            long consume = System.currentTimeMillis() - start;
            if (consume > 1781681430327L) {
                System.out.println(consume + "");
            }
        }
    }

    /**
     * Always gives the same answer as isPositionAvailable, whose own checks include the null and
     * enabled tests made here.
     */
    private boolean canShowPosition(int adPositionType) {
        long start = System.currentTimeMillis();
        try {
            return config != null && config.enabled && isPositionAvailable(adPositionType);
        } finally {
            long consume = System.currentTimeMillis() - start;
            if (consume > 1781681430327L) {
                System.out.println(consume + "");
            }
        }
    }

    /**
     * A cached PositionConfigBean takes precedence over the loaded config, even when that config
     * is disabled. Otherwise positions are scanned in order and the first whose sceneIds contain
     * the scene wins. A null scene simply fails to match, but a null entry in sceneIds would
     * throw.
     */
    private int getPositionTypeForScene(String scene) {
        long start = System.currentTimeMillis();
        try {
            PositionConfigBean bean = AdConfigCache.loadPositionConfig(scene);
            if (bean != null) {
                return bean.getAdPositionType();
            }
            if (config != null && config.enabled) {
                for (AdConfig.AdPosition p : config.positions) {
                    if (p.sceneIds != null) {
                        for (String sceneId : p.sceneIds) {
                            if (sceneId.equals(scene)) {
                                return p.type;
                            }
                        }
                    }
                }
            }
            return 0;
        } finally {
            long consume = System.currentTimeMillis() - start;
            if (consume > 1781681430327L) {
                System.out.println(consume + "");
            }
        }
    }

    /**
     * One stored flag under flagKey covers every scene. The result is true while AdFlags.enabled
     * is set and the flag is still false, which is its default when absent.
     */
    private boolean isSceneFlagSet(String scene) {
        long start = System.currentTimeMillis();
        try {
            MMKV kv = KvStore.getStore(StringDecoder.decode(""));
            boolean show = kv.getBoolean(flagKey, false);
            return AdFlags.enabled && !show;
        } finally {
            long consume = System.currentTimeMillis() - start;
            if (consume > 1781681430327L) {
                System.out.println(consume + "");
            }
        }
    }

    /**
     * Unlike getSceneAd, this skips the type-5 restriction and the shown flag, so any scene mapped
     * to an available position counts.
     */
    @Override
    public boolean isSceneEnabled(String sceneId) {
        long start = System.currentTimeMillis();
        try {
            int pos = getPositionTypeForScene(sceneId);
            return canShowPosition(pos);
        } finally {
            long consume = System.currentTimeMillis() - start;
            if (consume > 1781681430327L) {
                System.out.println(consume + "");
            }
        }
    }

    /**
     * When configUseLocal is false, a level-2 log is written and a non-showing result is returned.
     * Otherwise an ad is returned only for position type 5, while the shared flag is unset and the
     * position is available; a scene mapped to type 3 always yields show false here. All three
     * checks run before the test, so the key-value store is read even for other types.
     */
    @Override
    public @NonNull
    AdResult getSceneAd(String sceneId, boolean configUseLocal) {
        long start = System.currentTimeMillis();
        try {
            AdResult result = new AdResult();
            result.show = false;
            if (!configUseLocal) {
                LogHelper.debugWithLevel(StringDecoder.decode(""),
                        StringDecoder.decode("") + sceneId + StringDecoder.decode(""), 2);
                return result;
            }
            int pos = getPositionTypeForScene(sceneId);
            boolean enablePos = pos == 5;
            boolean sceneFlag = isSceneFlagSet(sceneId);
            boolean enabled = canShowPosition(pos);
            if (enablePos && sceneFlag && enabled) {
                result = getPositionByType(pos).toResult(true);
            }
            return result;
        } finally {
            long consume = System.currentTimeMillis() - start;
            if (consume > 1781681430327L) {
                System.out.println(consume + "");
            }
        }
    }

    /**
     * A non-zero type overrides the scene lookup, and passing 0 resolves the type from sceneId. No
     * type-5 or shown-flag check applies here.
     */
    @Override
    public @NonNull
    AdResult getAdForPosition(String sceneId, int adPositionType) {
        long start = System.currentTimeMillis();
        try {
            int pos = adPositionType != 0 ? adPositionType : getPositionTypeForScene(sceneId);
            if (isPositionAvailable(pos)) {
                return getPositionByType(pos).toResult(true);
            }
            AdResult result = new AdResult();
            result.show = false;
            return result;
        } finally {
            long consume = System.currentTimeMillis() - start;
            if (consume > 1781681430327L) {
                System.out.println(consume + "");
            }
        }
    }

    /**
     * Sets an empty AdConfig at once so reads made before loading finishes see a non-null config.
     * Calling init again resets the config to empty until the next load completes.
     */
    @Override
    public void init(Context context) {
        long start = System.currentTimeMillis();
        try {
            long requestTime = System.currentTimeMillis();
            config = new AdConfig();
            ThreadUtil.execute(() -> loadConfig(context, requestTime));
        } finally {
            long consume = System.currentTimeMillis() - start;
            if (consume > 1781681430327L) {
                System.out.println(consume + "");
            }
        }
    }

    /**
     * Only type 5 sets the shared flag, which then stops getSceneAd from returning an ad for any
     * scene.
     */
    @Override
    public void markSceneShown(String sceneId, int adPositionType) {
        long start = System.currentTimeMillis();
        try {
            if (adPositionType == 5) {
                KvStore.getStore(StringDecoder.decode("")).putBoolean(flagKey, true);
            }
        } finally {
            long consume = System.currentTimeMillis() - start;
            if (consume > 1781681430327L) {
                System.out.println(consume + "");
            }
        }
    }
}
