/*
 * Builds and holds the registry of ad platform handlers, keyed by platform name, behind a
 * singleton created from an AdSdkConfig. Construction registers each built-in platform whose
 * config ids are all non-empty, initializes the names in sourceTypes when isAvailable allows, and
 * then adds platforms from ProviderRegistry adapters; loadAdConfigs can add more later.
 * createPlatform chooses a cached handler, a proxy around a custom adapter, or a FallbackPlatform.
 * Only non-fallback handlers are recorded, upper-cased, in loadedSources. initPlatform,
 * initAllSources and loadSource then initialize handlers on demand, rechecking isInitialized under
 * a lock.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdSourceManager {
    private static AdSourceManager instance;
    /**
     * Only the names listed here are initialized by initAllSources; other registered platforms
     * wait for initPlatform or loadSource.
     */
    private final String[] sourceTypes = {
            StringDecoder.decode("")
    };
    private Map<String, AdRequestParams> sources;
    /**
     * Set after the first initAllSources pass so that later calls do nothing.
     */
    private boolean started = false;
    private AdSdkConfig config;
    /**
     * Holds upper-cased names of platforms that got a real handler, used to skip duplicate
     * registrations.
     */
    private Set<String> loadedSources;
    /**
     * Static map consulted by loadAdConfigs and initSource to decide whether a platform is built
     * by reflection from a class.
     */
    private static final Map<String, Class<? extends AdRequestParams>> sourceClasses = new HashMap<>();
    /**
     * Static map filled by registerSourceInfo and read by getSourceInfo; it is shared across all
     * callers, not per instance.
     */
    private static final Map<String, ReflectSignature> sourceInfos = new HashMap<>();

    private AdSourceManager(AdSdkConfig params) {
        this.config = params;
        // loadedSources must exist before setupSources runs, because addSource writes to it during
        // construction.
        this.loadedSources = new HashSet<>();

        // 注册所有平台模块到映射表中

        setupSources();
    }

    // ================== 单例获取 ==================
    // 需先调用 getInstance(AdSdkConfig) 完成初始化，否则抛出异常
    public static AdSourceManager getInstance() {
        if (instance == null) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        return instance;
    }

    /**
     * Once the instance exists, params is ignored, so a second call with a different config still
     * returns the first manager.
     */
    public static AdSourceManager getInstance(AdSdkConfig params) {
        if (instance == null) {
            synchronized (AdSourceManager.class) {
                if (instance == null) {
                    instance = new AdSourceManager(params);
                }
            }
        }
        return instance;
    }

    // ================== 公共注册方法 ==================
    public static void registerSourceInfo(ReflectSignature adSourceInfo) {
        // Infos without a source name are dropped silently; a second info with the same name
        // replaces the first.
        if (adSourceInfo == null || TextUtils.isEmpty(adSourceInfo.sourceName)) {
            return;
        }
        sourceInfos.put(adSourceInfo.sourceName, adSourceInfo);
    }

    @Nullable
    public static ReflectSignature getSourceInfo(String adSourceName) {
        return sourceInfos.get(adSourceName);
    }

    // 注册平台；任一 id 为空时跳过，返回是否为真实平台
    private boolean addSource(String adPlatform, String... keys) {
        // Any empty id skips the platform entirely, leaving no entry in sources; passing no ids at
        // all does not count as empty.
        if (hasEmptyId(keys)) {
            return false;
        }
        boolean initialized = registerPlatform(adPlatform);
        // The platform stays in sources even when this check fails; only loadedSources depends on
        // the result.
        if (initialized && checkSdkVersion(adPlatform)) {
            loadedSources.add(adPlatform.toUpperCase());
        }
        return initialized;
    }

    private boolean checkSdkVersion(String adPlatform) {
        if (AppSdk.isLogEnabled()) {
            AdSourceRegistry.SourceVersion sdkVersion = AdSourceRegistry.findSdkVersion(adPlatform);
            AdSourceRegistry.SourceVersion requiredVersion = AdSourceRegistry.findRequiredVersion(adPlatform);
            // Only runs with logging enabled; for example an SDK version code of 100 against a
            // required 120 throws, stopping construction.
            if (sdkVersion != null && sdkVersion.getVersionCode() < requiredVersion.getVersionCode()) {
                throw new RuntimeException(StringDecoder.decode("")
                        + adPlatform
                        + StringDecoder.decode("")
                        + requiredVersion.getVersionName());
            }
        }
        // Returns true whenever it does not throw, so callers effectively see only pass or
        // exception.
        return true;
    }

    // 创建平台实例并登记，返回是否不是降级实现
    private boolean registerPlatform(String adPlatform) {
        AdRequestParams platform = createPlatform(adPlatform);
        // The handler is stored even when it is a FallbackPlatform, so getPlatform finds it while
        // the boolean result marks it as not real.
        sources.put(adPlatform, platform);
        return !(platform instanceof FallbackPlatform);
    }

    // 配置存在且设备标记未开启时才可初始化
    private boolean isAvailable() {
        if (AppSdk.getConfig() == null) {
            return false;
        }
        // Initialization is blocked when the device activator reports the flag as set, even if
        // config is present.
        return !DeviceActivator.getInstance().getNatureFlag();
    }

    private void setupSources() {
        // Reuses and clears an existing map so that a repeated setup starts from an empty
        // registry.
        if (sources == null) {
            sources = new HashMap<>();
        } else {
            sources.clear();
        }
        // Each call pairs a decoded platform name with the config values it needs; an empty value
        // for any of them leaves that platform unregistered.
        addSource(StringDecoder.decode(""),
                this.config.getResolvedGdtAppId());
        addSource(StringDecoder.decode(""),
                this.config.getResolvedCsjAppId());
        addSource(StringDecoder.decode(""),
                this.config.getMaxAdCacheMinute());
        addSource(StringDecoder.decode(""),
                this.config.getHeartbeatController(),
                this.config.getResolvedMobvistaAppKey()
        );
        addSource(StringDecoder.decode(""),
                this.config.getResolvedKuaiShouAppId()
        );
        addSource(StringDecoder.decode(""),
                this.config.getResolvedSigmobAppId(),
                this.config.getResolvedSigmobAppKey()
        );
        addSource(StringDecoder.decode(""),
                this.config.getResolvedBaiduAppId()
        );
        addSource(StringDecoder.decode(""),
                this.config.getXiaomiChannel()
        );
        addSource(StringDecoder.decode(""),
                this.config.getCsjGameAppId()
        );
        addSource(StringDecoder.decode(""),
                this.config.getDefaultMediationId(),
                this.config.getResolvedUmAppSecret()
        );
        addSource(StringDecoder.decode(""),
                this.config.getAppKeys()
        );
        addSource(StringDecoder.decode(""),
                this.config.getPrdId()
        );
        addSource(StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        addSource(StringDecoder.decode(""),
                this.config.getShuMengAppKey()
        );
        addSource(StringDecoder.decode(""),
                this.config.getResolvedZhongJianAppId()
        );
        addSource(StringDecoder.decode(""),
                this.config.getAdSourceAppId(),
                this.config.getXiaomiAppIdValue()
        );
        addSource(StringDecoder.decode(""),
                this.config.getResolvedOceanAppId()
        );
        addSource(StringDecoder.decode(""),
                this.config.getPrivacyPureMode()
        );
        addSource(StringDecoder.decode(""),
                this.config.getPrivacyPolicyListener(),
                this.config.getResolvedFeiSuoAppToken()
        );

        // Bulk initialization happens before the external adapters below are added, so those
        // adapters are not initialized here.
        if (isAvailable()) {
            initAllSources();
        }

        // ---------------- 外部注册的自定义平台 ----------------
        loadExternalSources();
    }

    private void loadExternalSources() {
        for (CustomAdapter adapter : ProviderRegistry.getAllProviders()) {
            String sourceName = adapter.getAdSourceName();
            if (!TextUtils.isEmpty(sourceName)) {
                // loadedSources stores upper-cased names, so an adapter whose name differs only in
                // case from a built-in platform is skipped with a warning.
                if (!loadedSources.contains(sourceName.toUpperCase())) {
                    // Goes through the same addSource path, where createPlatform finds the adapter
                    // in ProviderRegistry and wraps it in CustomAdapterProxy.
                    addSource(sourceName, StringDecoder.decode(""));
                } else {
                    LogHelper.warn(StringDecoder.decode(""),
                            ""
                    );
                }
            } else {
                LogHelper.warn(StringDecoder.decode(""),
                        StringDecoder.decode("") + adapter.getClass().getCanonicalName() + StringDecoder.decode("")
                );
            }
        }
    }

    // 任一 id 为空时返回 true
    private boolean hasEmptyId(String... keys) {
        // A null or empty list counts as having nothing missing.
        if (keys == null || keys.length == 0) {
            return false;
        }
        for (String key : keys) {
            if (TextUtils.isEmpty(key)) {
                return true;
            }
        }
        return false;
    }

    public void loadAdConfigs() {
        // Adds platforms described by remote id configs after construction, skipping those already
        // loaded or with a null config.
        Map<String, AdSourceIDConfig> configs = AdSourceIdConfigManager.getInstance().getConfigs();
        for (String adPlatform : configs.keySet()) {
            AdSourceIDConfig config = configs.get(adPlatform);
            // The key is compared as given against the upper-cased names in loadedSources, so it
            // matches only when written in upper case.
            if (loadedSources.contains(adPlatform) || config == null) {
                LogHelper.debug(StringDecoder.decode(""),
                        StringDecoder.decode("") + adPlatform + StringDecoder.decode("")
                );
                continue;
            }
            // Only non-empty ids are kept, in order appId, appKey, appSecret; for example appId
            // "a", appKey "" and appSecret "s" give ["a", "s"], so the later empty-id check never
            // rejects these.
            List<String> ids = new ArrayList<>();
            if (!TextUtils.isEmpty(config.appId)) {
                ids.add(config.appId);
            }
            if (!TextUtils.isEmpty(config.appKey)) {
                ids.add(config.appKey);
            }
            if (!TextUtils.isEmpty(config.appSecret)) {
                ids.add(config.appSecret);
            }
            String[] idArray = ids.toArray(new String[0]);
            if (AppSdk.isLogEnabled()) {
                LogHelper.debug(StringDecoder.decode(""),
                        StringDecoder.decode("") + adPlatform + " " + config.toString());
                LogHelper.debug(StringDecoder.decode(""),
                        StringDecoder.decode("") + adPlatform + " " + Arrays.toString(idArray));
            }
            // The lookup uses the map key, but the chosen path receives config.platform as the
            // name.
            if (sourceClasses.containsKey(adPlatform)) {
                LogHelper.debug(StringDecoder.decode(""),
                        StringDecoder.decode("")
                );
                initSource(config.platform, idArray);
            } else {
                LogHelper.debug(StringDecoder.decode(""),
                        StringDecoder.decode("")
                );
                addSource(config.platform, idArray);
            }
        }
    }

    private void registerSourceClass(String source, Class<? extends AdRequestParams> platformClass) {
        AdRequestParams platform = null;
        try {
            platform = platformClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (platform != null) {
            sources.put(platform.getSourceType(), platform);
            loadedSources.add(source.toUpperCase());
        }
    }

    private void initSource(String source, String... keys) {
        Class<? extends AdRequestParams> platformClass = sourceClasses.get(source);
        if (platformClass != null) {
            if (hasEmptyId(keys)) {
                LogHelper.warn(
                        null,
                        StringDecoder.decode("") + platformClass.getSimpleName() + StringDecoder.decode("")
                );
                return;
            }
            AdRequestParams platform = null;
            // A failed no-arg construction is logged and leaves sources and loadedSources
            // unchanged.
            try {
                platform = platformClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.warn(
                        null,
                        platformClass.getSimpleName() + StringDecoder.decode("")
                );
            }
            if (platform != null) {
                sources.put(platform.getSourceType(), platform);
                loadedSources.add(source.toUpperCase());
                LogHelper.infoWithLevel(null, StringDecoder.decode("") + platform.getClass().getSimpleName(),
                        2);
            }
        } else {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
    }

    public void initPlatform(String source) {
        AdRequestParams platform = getPlatform(source);
        // The unlocked check avoids taking the lock for handlers that are already ready; unknown
        // names are ignored.
        if (platform == null || platform.isInitialized()) {
            return;
        }

        synchronized (source) {
            // Rechecked under the lock so that two threads passing the first check do not both
            // call init.
            if (!platform.isInitialized()) {
                platform.init(AppSdk.getApplicationContext(), AppSdk.getConfig());
            }
        }
    }

    public AdRequestParams createPlatform(String source) {
        // Lookup order is PlatformCache, then a registered custom adapter, then a
        // FallbackPlatform; this method does not itself store the result in sources.
        AdRequestParams adRequestParams = PlatformCache.get(source);
        if (adRequestParams != null) {
            LogHelper.infoWithLevel(StringDecoder.decode(""),
                    StringDecoder.decode("") + source, 2);
        } else {
            CustomAdapter adapter = ProviderRegistry.getProvider(source);
            if (adapter != null) {
                LogHelper.info(
                        StringDecoder.decode(""),
                        StringDecoder.decode("") + source
                );
                adRequestParams = new CustomAdapterProxy(adapter);
            } else {
                LogHelper.errorWithFile(StringDecoder.decode(""),
                        StringDecoder.decode("") + source
                                + StringDecoder.decode("") + source +
                                StringDecoder.decode("") + source + StringDecoder.decode("")
                );
                adRequestParams = new FallbackPlatform(source);
            }
        }
        return adRequestParams;
    }

    // ----------- 获取某个平台执行器 ----------
    public AdRequestParams getPlatform(String adPlatform) {
        // Returns null for names never passed to addSource or initSource, and matching is exact
        // and case-sensitive.
        return sources.get(adPlatform);
    }

    public List<AdRequestParams> getAllPlatforms() {
        // Returns a copy, so callers may modify the list without affecting the registry.
        return new ArrayList<>(this.sources.values());
    }

    public void setAllEnabled(boolean status) {
        if (sources == null) {
            LogHelper.warn(null, StringDecoder.decode("")
            );
            return;
        }
        // Applies to every stored handler, fallback ones included.
        for (AdRequestParams platform : sources.values()) {
            platform.setEnabled(status);
        }
    }

    // ---------- 批量初始化所有平台 ----------
    public void initAllSources() {
        if (this.started) {
            return;
        }
        // Names without a handler are skipped, and started is still set afterwards, so a handler
        // added later is not picked up by another call.
        for (String source : sourceTypes) {
            AdRequestParams platform = getPlatform(source);
            if (platform != null && !platform.isInitialized()) {
                synchronized (source) {
                    // Unlike initPlatform, this also skips a handler that reports it is loading.
                    if (!platform.isInitialized() && !platform.isLoading()) {
                        platform.init(AppSdk.getApplicationContext(), AppSdk.getConfig());
                    }
                }
            }
        }
        this.started = true;
    }

    public void loadSource(String source, Callback2 callback) {
        AdRequestParams source1 = getPlatform(source);
        // An unknown name reports failure at once; an initialized handler reports success with an
        // empty message.
        if (source1 == null) {
            notifyCallback(callback, false, StringDecoder.decode(""));
            return;
        }
        if (source1.isInitialized()) {
            notifyCallback(callback, true, "");
            return;
        }
        synchronized (source) {
            if (!source1.isInitialized()) {
                // The result of load reaches callback through InitCallback, which forwards via
                // dispatchCallback.
                source1.load(AppSdk.getApplicationContext(), AppSdk.getConfig(),
                        new AdRequestParams.InitCallback() {
                            @Override
                            public void onResult(boolean success, String message) {
                                dispatchCallback(AdSourceManager.this, callback, success, message);
                            }
                        });
            } else {
                notifyCallback(callback, true, "");
            }
        }
    }

    public Set<String> getLoadedSources() {
        // Returns a read-only view, so callers see later additions but cannot add or remove names.
        return Collections.unmodifiableSet(loadedSources);
    }

    /**
     * Static bridge that lets the anonymous InitCallback reach the private notifyCallback of the
     * given manager.
     */
    public static void dispatchCallback(AdSourceManager manager,
                                        Callback2 callback,
                                        boolean success,
                                        String message) {
        manager.notifyCallback(callback, success, message);
    }

    private void notifyCallback(Callback2 callback, boolean success, String message) {
        // A null callback is allowed and simply receives nothing.
        if (callback == null) {
            return;
        }
        callback.onResult(success, message);
    }
}
