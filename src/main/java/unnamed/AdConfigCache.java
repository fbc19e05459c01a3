/*
 * Keeps ad position configs, a global config, a high-ECPM config and three kinds of show counters
 * in MMKV, with in-memory copies in front so repeat reads skip disk and JSON parsing. Position
 * configs are read through loadPositionConfig (an LRU of 20, then the position store).
 * getPositionConfig also falls back to a plain map that only cachePositionConfig fills. Global and
 * high-ECPM configs sit in volatile fields that their loads fill from MMKV on a miss. Most writes
 * serialize with fastjson on BackgroundExecutor2 or ThreadUtil, so loading a show counter right
 * after saving it can still read the previous stored value. Most loads report parse failures
 * through StatisticsReporter, and strategy tables are not held here but forwarded to
 * ConfigManager.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告配置缓存管理类
 * 职能：管理广告位配置、全局配置缓存、展示频次持久化存储
 * 
 * 核心业务：
 * 1. 配置缓存：广告位配置LRU缓存 + MMKV持久化
 * 2. 展示管理：按广告源/按类型/按广告位的展示次数管理
 * 3. 策略管理：AutoStrategyConfig交由ConfigManager保存和读取
 * 
 * 存储层：
 * - MMKV: 持久化存储（广告位配置、全局配置、展示次数）
 * - LruCache: 内存级广告位配置缓存
 * 
 * 设计原则：
 * - 内存缓存优先，部分写入通过后台线程持久化
 * - 容错降级：解析失败采用默认值或null继续流程
 */
public class AdConfigCache {

    // ==================== 内存级缓存 ====================
    
    /**
     * 广告位配置LRU缓存
     * 大小：20个广告位
     * 淘汰策略：最久未使用（LRU）
     */
    private static volatile LruCache<String, PositionConfigBean> positionConfigCache = 
        new LruCache<>(20);
    
    /**
     * 全局配置BEAN
     * 使用volatile确保多线程可见性
     */
    private static volatile AdConfig2 globalConfig = null;
    
    /**
     * 高ECPM广告位配置缓存
     */
    private static volatile HighEcpmPositionConfigBean highEcpmConfig = null;
    
    /**
     * 已记录的场景广告ID集合
     */
    private static final Set<String> sceneAdIdSet = new HashSet<>();
    
    /**
     * 广告位配置Map：缓存中找不到时的备用来源
     */
    private static final Map<String, PositionConfigBean> positionConfigMap = new HashMap<>();
    
    /**
     * 用户ID：从StatisticsReporter获取
     */
    private static String cachedUserId;

    // ==================== 存储键名定义 ====================
    
    // 广告位配置：positionStore
    private static final String positionStoreName = StringDecoder.decode("");
    /**
     * Name of the main MMKV store, shared by the global config, its timestamp, the source list,
     * the high-ECPM config and all three show counters; position configs and the product-scene map
     * live in stores of their own.
     */
    private static final String mainStoreName = StringDecoder.decode("");
    /**
     * Entry holding the global config as fastjson JSON.
     */
    private static final String globalConfigKey = StringDecoder.decode("");
    /**
     * Entry with the wall-clock milliseconds of the last global config save that got past its
     * first encode.
     */
    private static final String lastUpdateTimeKey = StringDecoder.decode("");
    
    // 广告产品与场景映射：adProductSceneMap
    private static final String adProductSceneMapKey = StringDecoder.decode("");
    /**
     * Entry for the source list, kept in the form AdJsonCodec.encode produced rather than as the
     * raw JSON.
     */
    private static final String adSourceListKey = StringDecoder.decode("");
    private static final String highEcpmKey = StringDecoder.decode("");
    
    // 展示频次：按位、按类型、按源
    private static final String positionShowCountKey = StringDecoder.decode("");
    /**
     * Each counter kind has its own key in the main store, so saving one kind never overwrites
     * another.
     */
    private static final String typeShowCountKey = StringDecoder.decode("");
    private static final String sourcesShowCountKey = StringDecoder.decode("");
    
    public static final String TAG = StringDecoder.decode("");

    // ==================== 广告位配置缓存方法 ====================

    /**
     * 缓存广告位配置到内存Map
     * 
     * @param adPositionId 广告位ID
     * @param config       广告位配置BEAN
     */
    public static void cachePositionConfig(String adPositionId, PositionConfigBean config) {
        // Writes only the fallback map; the LRU cache and MMKV are untouched, so
        // loadPositionConfig never sees this entry. getPositionConfig returns it only when both of
        // those miss. A later put with the same id replaces the earlier bean.
        long l = System.currentTimeMillis();
        positionConfigMap.put(adPositionId, config);
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
    }

    // ==================== 配置持久化方法 ====================

    /**
     * 保存广告位配置
     * 策略：内存缓存无条件更新，MMKV异步持久化（避免阻塞调用线程）
     * 
     * 流程：
     * 1. 先放入LruCache
     * 2. 通过BackgroundExecutor2异步写入MMKV
     * 3. 以级别2输出配置日志
     * 
     * @param adPositionId 广告位ID
     * @param config       广告位配置BEAN
     */
    public static void savePositionConfig(String adPositionId, PositionConfigBean config) {
        // Putting into the LRU before scheduling the disk write lets a loadPositionConfig on any
        // thread get the new bean at once, even before it reaches MMKV.
        long l = System.currentTimeMillis();
        // 快速响应：先更新内存
        positionConfigCache.put(adPositionId, config);
        
        // 异步持久化：不阻塞调用线程
        BackgroundExecutor2.execute(() -> {
            // Serialization runs when the task runs, so the JSON holds the bean's fields as they
            // are then. Changes made after this call, such as the flags loadPositionConfig sets on
            // this same instance, can end up in the stored string.
            long l1 = System.currentTimeMillis();
            try {
                MMKV mmkv = MmkvFactory.getMMKV(positionStoreName);
                String s = JSON.toJSONString(config);
                
                // 记录配置日志
                LogHelper.debugWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + s, 2);
                // The entry is keyed by the raw position id, so a later save for the same id
                // overwrites it. A failure here is swallowed, leaving the LRU entry as the only
                // copy until it is evicted.
                mmkv.encode(adPositionId, s);
            } catch (Exception e) {
                // 异常静默处理，避免打断业务流程
            }
            long L = System.currentTimeMillis() - l1;
            if (L > 1781681430417L) {
                System.out.println(L + "");
            }
            ;
        });
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
    }

    /**
     * 应用新的广告策略配置
     * 交由ConfigManager保存
     * 
     * @param config 广告策略配置
     */
    public static void applyAdConfig(AutoStrategyConfig config) {
        long l = System.currentTimeMillis();
        // Pure forwarding; no copy of the strategy config is kept in this class.
        ConfigManager.saveConfig(config);
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
    }

    // ==================== 展示频次管理 ====================

    /**
     * 保存广告源维度按日展示次数
     * 异步持久化（避免阻塞调用线程）
     * 
     * @param countObj 按日计数对象（包含创建时间和来源展示Map）
     */
    public static void saveSourcesShowCount(DailySourceShowCount countObj) {
        long l = System.currentTimeMillis();
        // Only the MMKV write is deferred, and nothing in memory holds this counter. A
        // loadSourcesShowCount that runs before the task reads the previous stored value, or
        // builds a fresh empty counter.
        BackgroundExecutor2.execute(() -> {
            long l1 = System.currentTimeMillis();
            try {
                MmkvFactory.getMMKV(mainStoreName)
                    .encode(sourcesShowCountKey, JSON.toJSONString(countObj));
            } catch (Exception e) {
            }
            long L = System.currentTimeMillis() - l1;
            if (L > 1781681430417L) {
                System.out.println(L + "");
            }
            ;
        });
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
    }

    /**
     * 保存广告源配置列表
     * 
     * 流程：
     * 1. 校验JSON非空
     * 2. 编码后保存到MMKV
     * 
     * @param json 广告源配置的JSON字符串
     */
    public static void saveAdSourceIdList(String json) {
        long l = System.currentTimeMillis();
        // Null and "" both return without writing, so a previously stored list survives an empty
        // input.
        if (TextUtils.isEmpty(json)) {
            long L = System.currentTimeMillis() - l;
            if (L > 1781681430417L) {
                System.out.println(L + "");
            }
            ;
            return;
        }
        try {
            MMKV mmkv = MmkvFactory.getMMKV(mainStoreName);
            // 编码后再存储
            String encoded = AdJsonCodec.encode(json);
            mmkv.encode(adSourceListKey, encoded);
        } catch (Exception e) {
        }
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
    }

    /**
     * 保存全局配置
     * 
     * 流程：
     * 1. 校验配置及其配置项非空
     * 2. 序列化到MMKV
     * 3. 更新最后一次更新时间戳
     * 
     * @param config 全局配置BEAN
     */
    public static void saveGlobalConfig(AdConfig2 config) {
        long l = System.currentTimeMillis();
        // A config with no items counts as nothing to save: memory, the stored JSON and the
        // timestamp all keep their old values.
        if (config == null || config.configItems == null || config.configItems.isEmpty()) {
            long L = System.currentTimeMillis() - l;
            if (L > 1781681430417L) {
                System.out.println(L + "");
            }
            ;
            return;
        }
        
        try {
            MMKV mmkv = MmkvFactory.getMMKV(mainStoreName);
            // The memory field is set before either write, so if encoding throws, loadGlobalConfig
            // still returns the new config while MMKV keeps the old one.
            String s = JSON.toJSONString(config);
            // 同时更新内存缓存和MMKV缓存
            globalConfig = config;
            mmkv.encode(globalConfigKey, s);
            // The timestamp is written last, so it only moves once the config itself has been
            // encoded without throwing.
            mmkv.encode(lastUpdateTimeKey, System.currentTimeMillis());
        } catch (Exception e) {
        }
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
    }

    /**
     * 保存广告位展示次数
     * 
     * @param countObj 按广告位计数对象
     */
    public static void savePositionShowCount(PositionShowCount countObj) {
        long l = System.currentTimeMillis();
        // The object reference is captured and serialized later on the executor. Increments made
        // to its ConcurrentHashMap after this call returns can therefore be included in what gets
        // stored.
        BackgroundExecutor2.execute(() -> {
            long l1 = System.currentTimeMillis();
            try {
                MMKV mmkv = MmkvFactory.getMMKV(mainStoreName);
                String s = JSON.toJSONString(countObj);
                mmkv.encode(positionShowCountKey, s);
            } catch (Exception e) {
            }
            long L = System.currentTimeMillis() - l1;
            if (L > 1781681430417L) {
                System.out.println(L + "");
            }
            ;
        });
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
    }

    /**
     * 保存广告类型展示次数
     * 
     * @param countObj 按类型计数对象
     */
    public static void saveTypeShowCount(TypeShowCount countObj) {
        long l = System.currentTimeMillis();
        // All three maps of the type counter go into one JSON string under one key, so they are
        // always saved and loaded together.
        BackgroundExecutor2.execute(() -> {
            long l1 = System.currentTimeMillis();
            try {
                MMKV mmkv = MmkvFactory.getMMKV(mainStoreName);
                String s = JSON.toJSONString(countObj);
                mmkv.encode(typeShowCountKey, s);
            } catch (Exception e) {
            }
            long L = System.currentTimeMillis() - l1;
            if (L > 1781681430417L) {
                System.out.println(L + "");
            }
            ;
        });
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
    }

    /**
     * 保存高ECPM广告位配置
     * 
     * 流程：
     * - 在后台线程序列化，再通过ThreadUtil投递写入MMKV
     * - 提交后立即更新`highEcpmConfig`内存变量
     * 
     * @param config 高ECPM广告位配置
     */
    public static void saveHighEcpmConfig(HighEcpmPositionConfigBean config) {
        long l = System.currentTimeMillis();
        try {
            // Serialization happens on the executor, and the encode is then handed on through
            // ThreadUtil.postCallback, so two hops separate this call from the disk write.
            // highEcpmConfig is set right after submitting, so loadHighEcpmConfig returns the new
            // bean before it is stored. The surrounding try only catches failures in submitting;
            // an exception inside either task never reaches it.
            BackgroundExecutor2.execute(() -> {
                long l1 = System.currentTimeMillis();
                // 先序列化，再投递写入任务
                String s = JSON.toJSONString(config);
                ThreadUtil.postCallback(() -> {
                    long l2 = System.currentTimeMillis();
                    MMKV mmkv = MmkvFactory.getMMKV(mainStoreName);
                    mmkv.encode(highEcpmKey, s);
                    long L = System.currentTimeMillis() - l2;
                    if (L > 1781681430417L) {
                        System.out.println(L + "");
                    }
                    ;
                });
                long L = System.currentTimeMillis() - l1;
                if (L > 1781681430417L) {
                    System.out.println(L + "");
                }
                ;
            });
            // 立即更新内存缓存
            highEcpmConfig = config;
        } catch (Exception e) {
        }
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
    }

    // ==================== 读取方法 ====================

    /**
     * 加载广告位配置（同步读）
     * 优先级：LruCache内存缓存 -> MMKV持久化缓存
     * 
     * - 内存miss时从持久化恢复并回填内存缓存
     * 
     * @param adPositionId 广告位ID
     * @return PositionConfigBean 配置BEAN，不存在返回null
     */
    public static PositionConfigBean loadPositionConfig(String adPositionId) {
        long l = System.currentTimeMillis();
        // 第一道：内存级缓存
        PositionConfigBean config = positionConfigCache.get(adPositionId);
        // On an LRU hit MMKV is never read. For example, once 20 distinct ids are cached, touching
        // a 21st evicts the least recently used one. That id's next load then re-reads and
        // re-parses its stored JSON.
        if (config == null) {
            // 第二道：MMKV持久化缓存
            String json = null;
            try {
                MMKV mmkv = MmkvFactory.getMMKV(positionStoreName);
                // The default of null means a missing entry leaves config null and ends in the
                // null return below with no error report. Only a throw from MMKV or the parser is
                // reported, with the raw JSON attached when it was read.
                json = mmkv.decodeString(adPositionId, null);
                if (json != null) {
                    config = JSON.parseObject(json, PositionConfigBean.class);
                }
            } catch (Exception e) {
                ErrorReport report = new ErrorReport();
                report.positionId = adPositionId;
                report.content = json;
                report.tag = StringDecoder.decode("");
                StatisticsReporter.reportCollectError(report);
            }
            // MMKV也未命中：返回null
            if (config == null) {
                long L = System.currentTimeMillis() - l;
                if (L > 1781681430417L) {
                    System.out.println(L + "");
                }
                ;
                return null;
            }
        }
        
        // 回填内存缓存
        if (config != null) {
            // 标记该配置来自缓存
            config.setConfigFromCache(true);
            // 记录广告位ID
            config.setAdPosId(adPositionId);
            // By this point the bean has been flagged as from cache and given the lookup id,
            // whether it came from the LRU or from MMKV. So an instance a caller handed to
            // savePositionConfig gets flagged too, and its position id is overwritten with the
            // key.
            positionConfigCache.put(adPositionId, config);
        }
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
        return config;
    }

    /**
     * 获取广告位配置
     * 优先读取缓存配置，未命中时使用内存Map中的配置
     * 
     * @param adPositionId 广告位ID
     * @return PositionConfigBean 配置BEAN，均不存在返回null
     */
    public static PositionConfigBean getPositionConfig(String adPositionId) {
        long l = System.currentTimeMillis();
        // The lookup order is LRU, then the position store, then the map filled by
        // cachePositionConfig. A stored or recently saved config therefore shadows a map entry for
        // the same id.
        PositionConfigBean config = loadPositionConfig(adPositionId);
        if (config != null) {
            long L = System.currentTimeMillis() - l;
            if (L > 1781681430417L) {
                System.out.println(L + "");
            }
            ;
            return config;
        }
        PositionConfigBean mapConfig = positionConfigMap.get(adPositionId);
        if (mapConfig != null) {
            long L = System.currentTimeMillis() - l;
            if (L > 1781681430417L) {
                System.out.println(L + "");
            }
            ;
            return mapConfig;
        }
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
        return mapConfig;
    }

    /**
     * 保存广告产品ID到场景广告ID的映射表
     * 
     * @param map 映射Map
     */
    public static void saveAdProductSceneMap(Map<String, String> map) {
        long l = System.currentTimeMillis();
        try {
            // The same string names both the MMKV instance and the entry within it, so this map
            // sits in a store of its own rather than in the main one.
            MMKV mmkv = MmkvFactory.getMMKV(adProductSceneMapKey);
            String s = JSON.toJSONString(map);
            mmkv.encode(adProductSceneMapKey, s);
        } catch (Exception e) {
        }
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
    }

    /**
     * 加载广告产品ID到场景广告ID的映射表
     * 
     * @return 映射Map，解析失败返回null
     */
    public static Map<String, String> loadAdProductSceneMap() {
        long l = System.currentTimeMillis();
        Map<String, String> result = null;
        String json = null;
        try {
            MMKV mmkv = MmkvFactory.getMMKV(adProductSceneMapKey);
            // With nothing stored the JSON is null and fastjson's parseObject returns null, so the
            // method returns null without a report; only a throw from MMKV or the parser is
            // reported.
            json = mmkv.decodeString(adProductSceneMapKey, null);
            // 使用TypeReference保留泛型信息
            result = JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {
            });
        } catch (Exception e) {
            ErrorReport report = new ErrorReport();
            report.content = json;
            report.tag = StringDecoder.decode("");
            StatisticsReporter.reportCollectError(report);
        }
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
        return result;
    }

    /**
     * 加载全局配置
     * 
     * - 内存缓存命中：直接返回
     * - 否则读取MMKV并回填内存缓存
     * - 失败：上报错误并返回null
     * 
     * @return AdConfig2 全局配置BEAN，解析失败或不存在返回null
     */
    public static AdConfig2 loadGlobalConfig() {
        long l = System.currentTimeMillis();
        AdConfig2 result;
        // 第一道：内存级缓存命中
        if (globalConfig != null) {
            result = globalConfig;
        } else {
            // 第二道：MMKV持久化读取
            String json = null;
            // When nothing is stored the parse gives null and that null is written to
            // globalConfig. Each later call then reads MMKV again until a stored value parses or
            // saveGlobalConfig sets the field. A throw leaves the field as it was, reports the raw
            // string and returns null.
            try {
                MMKV mmkv = MmkvFactory.getMMKV(mainStoreName);
                json = mmkv.decodeString(globalConfigKey, null);
                result = JSON.parseObject(json, AdConfig2.class);
                // 加载后回填内存缓存
                globalConfig = result;
            } catch (Exception e) {
                ErrorReport report = new ErrorReport();
                report.content = json;
                report.tag = StringDecoder.decode("");
                StatisticsReporter.reportCollectError(report);
                result = null;
            }
        }
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
        return result;
    }

    /**
     * 加载全局配置（不上报错误、不回写内存）
     * 优先级：内存缓存 > 直接MMKV读取
     * 
     * @return AdConfig2 全局配置BEAN
     */
    public static AdConfig2 loadGlobalConfigQuietly() {
        long l = System.currentTimeMillis();
        AdConfig2 result = null;
        // 优先：内存缓存
        if (globalConfig != null) {
            result = globalConfig;
        } else {
            // 没有内存缓存时直接读MMKV（不回写内存）
            try {
                MMKV mmkv = MmkvFactory.getMMKV(mainStoreName);
                String json = mmkv.decodeString(globalConfigKey, null);
                result = JSON.parseObject(json, AdConfig2.class);
            } catch (Exception e) {
                if (LogHelper.isEnabled()) {
                    e.printStackTrace();
                    LogHelper.warn(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                }
                ;
            }
        }
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
        return result;
    }

    /**
     * 加载高ECPM广告位配置
     * 
     * - 内存命中：直接返回
     * - MMKV读取：回写内存
     * - 失败：上报错误并返回null
     * 
     * @return HighEcpmPositionConfigBean 高ECPM配置
     */
    public static HighEcpmPositionConfigBean loadHighEcpmConfig() {
        long l = System.currentTimeMillis();
        HighEcpmPositionConfigBean result;
        if (highEcpmConfig != null) {
            result = highEcpmConfig;
        } else {
            String json = null;
            // Same two-step lookup as loadGlobalConfig: the field, then highEcpmKey in the main
            // store. A missing entry also leaves the field null, so the next call reads MMKV
            // again.
            try {
                MMKV mmkv = MmkvFactory.getMMKV(mainStoreName);
                json = mmkv.decodeString(highEcpmKey, null);
                result = JSON.parseObject(json, HighEcpmPositionConfigBean.class);
                // 回填内存缓存
                highEcpmConfig = result;
            } catch (Exception e) {
                ErrorReport report = new ErrorReport();
                report.content = json;
                report.tag = StringDecoder.decode("");
                StatisticsReporter.reportCollectError(report);
                result = null;
            }
        }
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
        return result;
    }

    /**
     * 加载广告源列表
     * 
     * 流程：
     * 1. MMKV读取JSON
     * 2. 反序列化为广告源列表
     * 3. 遍历列表，转换为以大写平台名为键的Map
     * 
     * @return Map<String, AdSourceIDConfig> 按平台索引的广告源配置Map
     */
    public static Map<String, AdSourceIDConfig> loadAdSourceIdMap() {
        long l = System.currentTimeMillis();
        Map<String, AdSourceIDConfig> result = new HashMap<>();
        try {
            MMKV mmkv = MmkvFactory.getMMKV(mainStoreName);
            // For a missing key decodeString gives null and parseArray then gives null, which the
            // list check turns into an empty map. The map is created before the try, so the method
            // never returns null. If something throws part way through the loop, the entries added
            // so far are still returned.
            String listStr = mmkv.decodeString(adSourceListKey);
            // parseArray可能返回null
            List<AdSourceIDConfig> list = JSON.parseArray(listStr, AdSourceIDConfig.class);
            if (list != null) {
                for (AdSourceIDConfig cfg : list) {
                    // Entries with a null platform are dropped. Keys are upper-cased, so "abc" and
                    // "ABC" in the list both become key "ABC" and the later entry wins. Lookups
                    // into this map must upper-case their platform name too.
                    if (cfg.platform != null) {
                        // 大写化：确保查询时忽略大小写
                        result.put(cfg.platform.toUpperCase(), cfg);
                    }
                }
            }
        } catch (Exception e) {
        }
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
        return result;
    }

    /**
     * 加载广告位展示次数
     * 
     * - 读取失败返回新创建的计数对象
     * - 自动填充ConcurrentHashMap
     * 
     * @return PositionShowCount 展示计数对象
     */
    @NonNull
    public static PositionShowCount loadPositionShowCount() {
        long l = System.currentTimeMillis();
        PositionShowCount countObj = null;
        String json = null;
        try {
            MMKV mmkv = MmkvFactory.getMMKV(mainStoreName);
            json = mmkv.decodeString(positionShowCountKey);
            // Null and "" skip parsing and go straight to a fresh counter, without an error
            // report.
            if (!TextUtils.isEmpty(json)) {
                countObj = JSON.parseObject(json, PositionShowCount.class);
            }
        } catch (Exception e) {
            ErrorReport report = new ErrorReport();
            report.content = json;
            report.tag = StringDecoder.decode("");
            StatisticsReporter.reportCollectError(report);
        }
        
        // 初始化空对象：保证调用方获得有效实例（不返回null）
        if (countObj == null) {
            // A fresh counter gets the current time as creationTime and is not written back. It
            // reaches MMKV only if a caller passes it to savePositionShowCount.
            countObj = new PositionShowCount();
            countObj.creationTime = System.currentTimeMillis();
            countObj.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        
        // 防止反序列化结果中Map为null
        if (countObj.adPositionCurrentShowCountMap == null) {
            // Stored JSON that lacks the map field parses to an object with a null map. This
            // repairs the map while keeping the stored creationTime.
            countObj.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
        return countObj;
    }

    /**
     * 加载广告类型展示次数
     * 
     * @return TypeShowCount 展示计数对象
     */
    public static TypeShowCount loadTypeShowCount() {
        long l = System.currentTimeMillis();
        TypeShowCount countObj = null;
        String json = null;
        try {
            MMKV mmkv = MmkvFactory.getMMKV(mainStoreName);
            json = mmkv.decodeString(typeShowCountKey);
            // With no empty check, a missing entry goes straight to the parser, which yields null.
            // The fresh counter below is then built without any report.
            countObj = JSON.parseObject(json, TypeShowCount.class);
        } catch (Exception e) {
            ErrorReport report = new ErrorReport();
            report.content = json;
            report.tag = StringDecoder.decode("");
            StatisticsReporter.reportCollectError(report);
        }
        
        // 初始化空对象
        if (countObj == null) {
            // Like the position counter, this fresh object is stamped with the current time and
            // stays in memory only until a caller saves it.
            countObj = new TypeShowCount();
            countObj.creationTime = System.currentTimeMillis();
            countObj.todayTypeShowCountMap = new ConcurrentHashMap<>();
            countObj.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
            countObj.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        
        // 防null填充：所有fields均应初始化
        if (countObj.todayTypeShowCountMap == null) {
            // Each map is checked on its own, so a stored counter that has only some of the three
            // fields keeps those values and gets empty maps for the rest. After this block none of
            // the three maps is null.
            countObj.todayTypeShowCountMap = new ConcurrentHashMap<>();
        }
        
        if (countObj.totalTypeShowCountMap == null) {
            countObj.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        
        if (countObj.todayTypeShowCountMapExcludeBingomobi == null) {
            countObj.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
        }
        
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
        return countObj;
    }

    /**
     * 加载广告源维度按日展示次数
     * 
     * @return DailySourceShowCount 按日源展示计数对象
     */
    public static DailySourceShowCount loadSourcesShowCount() {
        long l = System.currentTimeMillis();
        DailySourceShowCount countObj = null;
        String json = null;
        try {
            MMKV mmkv = MmkvFactory.getMMKV(mainStoreName);
            json = mmkv.decodeString(sourcesShowCountKey);
            // Missing data parses to null, as in loadTypeShowCount, and becomes a fresh counter
            // below; only a throw is reported.
            countObj = JSON.parseObject(json, DailySourceShowCount.class);
        } catch (Exception e) {
            ErrorReport report = new ErrorReport();
            report.content = json;
            report.tag = StringDecoder.decode("");
            StatisticsReporter.reportCollectError(report);
        }
        
        // 初始化空对象
        if (countObj == null) {
            countObj = new DailySourceShowCount();
            countObj.creationTime = System.currentTimeMillis();
            countObj.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }
        
        // 防null填充
        if (countObj.todaySourcesShowCountMap == null) {
            // Keeps the stored creationTime while supplying an empty map, so callers can update
            // counts without a null check.
            countObj.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }
        
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
        return countObj;
    }

    /**
     * 获取全局配置最后一次更新时间戳
     * 
     * @return 毫秒级时间戳，无记录返回0
     */
    public static long loadLastUpdateTime() {
        long l = System.currentTimeMillis();
        // decodeLong without a default returns 0 when no timestamp has been stored. The value is
        // wall-clock milliseconds from the save, so comparing it with System.currentTimeMillis()
        // gives the config's age.
        long t = MmkvFactory.getMMKV(mainStoreName).decodeLong(lastUpdateTimeKey);
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
        return t;
    }

    /**
     * 设置配置表
     * 
     * @param adconfig 广告配置
     */
    public static void storeConfigTables(AutoStrategyConfig.AdPositionConfig adconfig) {
        long l = System.currentTimeMillis();
        // Forwards to ConfigManager.setConfigTables. pushConfigTables calls updateConfigTables
        // with the same argument type, and nothing here tells the two apart.
        ConfigManager.setConfigTables(adconfig);
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
    }

    /**
     * 获取当前的广告配置表
     * 
     * @return AutoStrategyConfig 广告策略配置
     */
    public static AutoStrategyConfig getAdConfigTables() {
        long l = System.currentTimeMillis();
        // Returns whatever ConfigManager holds; this class keeps no strategy state of its own.
        AutoStrategyConfig r = ConfigManager.getConfig();
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
        return r;
    }

    /**
     * 查询ConfigManager中是否有广告配置
     * 
     * @return ConfigManager的判断结果
     */
    public static boolean hasAdConfig() {
        long l = System.currentTimeMillis();
        boolean r = ConfigManager.hasConfig();
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
        return r;
    }

    /**
     * 更新配置表
     * 交由ConfigManager处理
     * 
     * @param adconfig 广告配置
     */
    public static void pushConfigTables(AutoStrategyConfig.AdPositionConfig adconfig) {
        long l = System.currentTimeMillis();
        ConfigManager.updateConfigTables(adconfig);
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
    }

    /**
     * 获取用户ID
     * 
     * @return 用户ID字符串，未初始化时为null
     */
    public static String getUserId() {
        long l = System.currentTimeMillis();
        // Stays null until ensureUserId has run, since only initUserId assigns this field.
        String r = cachedUserId;
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
        return r;
    }

    /**
     * 检查场景广告ID是否已记录
     * 
     * @param sceneAdId 场景广告ID
     * @return true: 已记录 false: 未记录
     */
    public static boolean containsSceneAdId(String sceneAdId) {
        long l = System.currentTimeMillis();
        // The set lives only in memory and starts empty in each process, so a recorded id does not
        // survive a restart.
        boolean r = sceneAdIdSet.contains(sceneAdId);
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
        return r;
    }

    /**
     * 添加场景广告ID到集合
     * 
     * @param sceneAdId 场景广告ID
     */
    public static void addSceneAdId(String sceneAdId) {
        long l = System.currentTimeMillis();
        // Adding an id a second time has no effect.
        sceneAdIdSet.add(sceneAdId);
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
    }

    /**
     * 获取广告位的STG ID
     * 
     * @param adPositionId 广告位ID
     * @return String 未设置限定STG时返回STG ID，否则返回null
     */
    public static String getStgIdForPosition(String adPositionId) {
        long l = System.currentTimeMillis();
        // Only the LRU and the position store are consulted, not the cachePositionConfig map. A
        // config known only through that map therefore yields null here.
        PositionConfigBean bean = loadPositionConfig(adPositionId);
        if (bean != null) {
            String lim = bean.getLimitStg();
            // A null or "" limitStg returns getStgId(), which may itself be null; any non-empty
            // limitStg returns null.
            if (TextUtils.isEmpty(lim)) {
                String r = bean.getStgId();
                long L = System.currentTimeMillis() - l;
                if (L > 1781681430417L) {
                    System.out.println(L + "");
                }
                ;
                return r;
            }
        }
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
        return null;
    }

    /**
     * 保存广告位配置（异步版本带回调）
     * 只写入MMKV，不更新内存缓存；写入结束后（无论成功与否）投递回调
     * 
     * @param adPositionId 广告位ID
     * @param config       广告位配置
     * @param callback     保存完成回调
     */
    public static void savePositionConfigAsync(final String adPositionId, final PositionConfigBean config,
        final Runnable callback) {
        long l = System.currentTimeMillis();
        // Only MMKV is written. An existing LRU entry for this id is left as it is, and
        // loadPositionConfig returns that entry ahead of the newly stored JSON until it is
        // evicted.
        ThreadUtil.submit(() -> {
            long l1 = System.currentTimeMillis();
            try {
                MMKV mmkv = MmkvFactory.getMMKV(positionStoreName);
                mmkv.encode(adPositionId, JSON.toJSONString(config));
            } catch (Exception e) {
            } finally {
                // Because this sits in finally, the callback is posted whether the encode
                // succeeded or threw, so it marks completion, not success.
                ThreadUtil.postCallback(callback);
                long L = System.currentTimeMillis() - l1;
                if (L > 1781681430417L) {
                    System.out.println(L + "");
                }
                ;
            }
        });
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
    }

    /**
     * 用户ID为空时从StatisticsReporter获取并记录日志
     */
    private static void initUserId() {
        long l = System.currentTimeMillis();
        // The device id is fetched only while the field is null or empty; once set, later calls
        // just log. If getDeviceId returns an empty string, the next call fetches again.
        if (TextUtils.isEmpty(cachedUserId)) {
            cachedUserId = StatisticsReporter.getDeviceId();
            LogHelper.infoWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + cachedUserId, 2);
        } else {
            LogHelper.infoWithLevel(StringDecoder.decode(""), StringDecoder.decode(""), 2);
        }
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
    }

    /**
     * 确保用户ID已初始化
     */
    public static void ensureUserId() {
        long l = System.currentTimeMillis();
        // Callers must run this before getUserId can return anything other than null.
        initUserId();
        long L = System.currentTimeMillis() - l;
        if (L > 1781681430417L) {
            System.out.println(L + "");
        }
        ;
    }

    /**
     * 广告位展示次数统计
     * 
     * @apiNote 该类是POJO对象，只用于序列化和反序列化
     */
    public static class PositionShowCount {
        /**
         * 数据创建时间戳（毫秒级）
         */
        @JSONField(name = "creationTime")
        public long creationTime;

        /**
         * 按广告位维度的展示计数Map
         * key: 广告位ID
         * value: 展示次数
         */
        @JSONField(name = "adPositionCurrentShowCountMap")
        public ConcurrentHashMap<String, Integer> adPositionCurrentShowCountMap;
    }

    /**
     * 广告类型展示次数统计
     * 
     * @apiNote 该类是POJO对象，只用于序列化和反序列化
     */
    public static class TypeShowCount {
        /**
         * 数据创建时间戳（毫秒级）
         */
        @JSONField(name = "creationTime")
        public long creationTime;

        /**
         * 按广告类型的当天展示计数Map
         * key: 广告类型
         * value: 当天展示次数
         */
        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMap;

        /**
         * 按广告类型的总展示计数Map
         * key: 广告类型
         * value: 总展示次数
         */
        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> totalTypeShowCountMap;

        /**
         * 不包含Bingomobi来源的按日类型统计
         */
        @JSONField(name = "todayTypeShowCountMapExcludeBingomobi")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMapExcludeBingomobi;
    }

    /**
     * 广告源按日展示次数统计
     * 
     * @apiNote 该类是POJO对象，只用于序列化和反序列化
     */
    public static class DailySourceShowCount {
        /**
         * 数据创建时间戳（毫秒级）
         */
        @JSONField(name = "creationTime")
        public long creationTime;

        /**
         * 按广告源的当天展示计数Map
         * key: 广告源
         * value: 当天展示次数
         */
        @JSONField(name = "todaySourcesShowCountMap")
        public ConcurrentHashMap<String, Integer> todaySourcesShowCountMap;
    }
}
