package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 管理广告加载器的注册表
 * */
public interface AdLoaderRegistry extends AdCacheEntry {
    /**
     * 默认键名
     */
    String DEFAULT_KEY = StringDecoder.decode("");

    /**
     * 判断是否存在指定加载器
     */
    boolean hasLoader(String pos, @Nullable String triggerPoint, @Nullable String placementId);

    /**
     * 创建加载器
     */
    AdLoader createLoader(String pos, @Nullable String triggerPoint, @Nullable String placementId, boolean isPreload);

    /**
     * 移除加载器
     */
    void removeLoader(String pos);

    /**
     * 加载所有广告
     */
    AdLoader[] loadAll(String pos, @Nullable String triggerPoint, @Nullable String placementId, @Nullable AdLoader defaultLoader, boolean isPreload);

    /**
     * 判断是否启用
     */
    boolean isEnabled(String pos, String triggerPoint);

    /**
     * 查找加载器
     */
    AdLoader findLoader(String pos, @Nullable String triggerPoint, @Nullable String placementId);

    /**
     * 注册加载器
     */
    void registerLoader(String pos, AdLoader loader);

    /**
     * 替换加载器
     */
    void replaceLoader(String pos, AdLoader loader);

    /**
     * 获取加载器
     */
    AdLoader obtainLoader(String pos,
                          @Nullable String triggerPoint,
                          @Nullable String placementId,
                          @Nullable AdLoader defaultLoader,
                          boolean isPreload,
                          boolean isFromInit);
}
