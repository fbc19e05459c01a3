/*
 * Keeps pools of loaded ad loaders, one per cache key, and hands them back out for display. Each
 * pool is a ConcurrentSkipListSet of AdLoaderCache4 entries, kept in the natural order of that
 * type and stored in a shared ConcurrentHashMap. putLoader and storeLoaders add entries, then
 * pruneAndSortLoaders trims pools that grow past the configured maximum. The read paths
 * (pollLoader, pollTwoLoaders, hasMatchingLoader, countLoaders) first run filterValid, which
 * removes expired, capped and clicked entries in place, reports cache events and may correct eCPM,
 * so even checks that look read-only change the pools. Keys that start with a decoded prefix act
 * as combined pools, where an entry must match the requested scene or virtual position.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

public abstract class AdLoaderCache2 {

    /**
     * Tag for most of this class's log lines; the String constructor appends a separator and the
     * cache key to it.
     */
    public String cacheTag = StringDecoder.decode("");
    /**
     * Read only by pruneAndSortLoaders, which skips all trimming while this is true; other paths
     * ignore it.
     */
    public boolean isDisabled = false;

    /**
     * Key to pool. Pools are iterated in the set's own order, so first() is the entry every
     * selection path tries first. Several methods replace or clear a pool in place while other
     * code may still hold the old set reference.
     */
    public final Map<String, ConcurrentSkipListSet<AdLoaderCache4>> adCacheMap = new ConcurrentHashMap<>();

    /**
     * 裁剪缓存并按eCPM排序
     *
     * @param adLoaders     待处理缓存
     * @param cacheAdLoader 用于竞价判断的广告，为空时取缓存中的第一个
     */
    private void pruneAndSortLoaders(ConcurrentSkipListSet<AdLoaderCache4> adLoaders, AdLoader cacheAdLoader) {
        // Only trims when the pool holds more than getMaxRetries() entries; smaller pools are left
        // untouched. Entries that are not sortable, use bidding, or were clicked are always kept.
        // Expired entries are dropped. The remaining plain entries compete on sort eCPM, and only
        // the top max of them are sure to survive.
        if (isDisabled) {
            return;
        }

        if (adLoaders == null || adLoaders.size() < 1) {
            return;
        }
        // When no reference loader is passed, the pool head is used instead. Its AdHolder decides
        // whether an overflow entry is still held by an active bidding round.
        AdLoader baseLoader;
        if (cacheAdLoader == null) {
            baseLoader = adLoaders.first().loader;
        } else {
            baseLoader = cacheAdLoader;
        }

        // 获取缓存上限
        int max = AdConfigManager2.getInstance().getMaxRetries();

        // 截取有效广告
        if (adLoaders.size() > max) {
            // Collects the survivors. Because this is also a skip-list set, it re-orders them by
            // the entry type's natural order, so the order of sortList only decides which entries
            // survive, not where they end up.
            ConcurrentSkipListSet<AdLoaderCache4> newLoaders = new ConcurrentSkipListSet<>();
            LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + max + StringDecoder.decode("") + adLoaders.size());

            // 最上面那个
            AdLoaderCache4 cacheEntityFirst = adLoaders.first();
            ArrayList<AdLoaderCache4> sortList = new ArrayList<>();

            for (AdLoaderCache4 item : adLoaders) {
                AdLoader it = item.loader;
                // Entries whose loader reports it is not sortable skip every rule below, including
                // the expiry check.
                if (!it.isSortable()) {
                    newLoaders.add(item);
                    continue;
                }

                // 抛弃已过期
                if (item.isExpired()) {
                    // The entry is removed from the live pool during iteration. The skip-list
                    // iterator is weakly consistent, so the loop carries on without a
                    // ConcurrentModificationException.
                    boolean success = adLoaders.remove(item);
                    LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("")
                            + it.getSceneId()
                            + StringDecoder.decode("")
                            + it.getPositionId()
                            + StringDecoder.decode("")
                            + it.getEcpm()
                            + StringDecoder.decode("") + success
                            + StringDecoder.decode("") + Integer.toHexString(item.hashCode()));
                    // eCPM is corrected against the loader that was at the pool head when trimming
                    // began, not against the baseLoader.
                    reportAndFixEcpm(it, cacheEntityFirst.loader);
                } else if (it.getBiddingType() != 0 || it.isClicked()) {
                    // Bidding entries (any non-zero bidding type) and clicked entries never
                    // compete for the max slots.
                    newLoaders.add(item);
                } else { // 需要排序的广告
                    sortList.add(item);
                }
            }

            // 按eCPM从高到低排列，eCPM相同时按时间戳降序
            Collections.sort(sortList, (e1, e2) -> {
                // Sorts higher sort eCPM first. On equal eCPM the entry with the larger timestamp
                // comes first, because e1 is placed after e2 when e1's timestamp is not larger.
                // For example, two entries at 8.0 with timestamps 100 and 200 end up in the order
                // 200, 100.
                if (e1.loader.getSortEcpm() > e2.loader.getSortEcpm()) {
                    return -1;
                } else if (e1.loader.getSortEcpm() < e2.loader.getSortEcpm()) {
                    return 1;
                } else {
                    return e1.getTimestamp() <= e2.getTimestamp() ? 1 : -1;
                }
            });

            LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + sortList.size());

            // Example with max = 3 and sorted plain entries at 10, 8, 8, 5, 2: the first three are
            // kept, while 5 and 2 are removed and reported unless they are still held in a bidding
            // round or have been shown.
            if (sortList.size() > max) { // 有需要废弃的
                int i = 0;
                for (AdLoaderCache4 item : sortList) {
                    i++;
                    if (i <= max) {
                        newLoaders.add(item);
                    } else {
                        AdLoader it = item.loader;

                        // The entry stays if the reference loader's holder still contains it, or
                        // if the entry's own bidding holder contains it, meaning an auction may
                        // still use it.
                        boolean isSelfBidding = baseLoader.getAdHolder() != null && baseLoader.getAdHolder().containsLoader(it);
                        boolean isOtherBidding = it.getBiddingHolder() != null && it.getBiddingHolder().containsLoader(it);

                        // A loader with at least one display is kept even when it is past the
                        // limit.
                        if (isSelfBidding || isOtherBidding || it.getShowCount() > 0) {
                            newLoaders.add(item);
                            LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("")
                                    + it.getSceneId()
                                    + StringDecoder.decode("") + it.getPositionId()
                                    + StringDecoder.decode("") + it.getEcpm()
                                    + StringDecoder.decode("") + Integer.toHexString(item.hashCode()));
                        } else {
                            boolean success = adLoaders.remove(item);
                            LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("")
                                    + it.getSceneId()
                                    + StringDecoder.decode("") + it.getPositionId()
                                    + StringDecoder.decode("") + it.getEcpm()
                                    + StringDecoder.decode("") + success
                                    + StringDecoder.decode("") + Integer.toHexString(item.hashCode()));
                            reportAndFixEcpm(it, cacheEntityFirst.loader);
                        }
                    }
                }
            } else { // 无废弃广告
                newLoaders.addAll(sortList);
            }

            // The pool is rewritten only when the survivors differ in count from the current pool
            // and are not empty. Removals made above already shrank the pool, so often the counts
            // already match and no rewrite is needed.
            if (newLoaders.size() > 0 && newLoaders.size() != adLoaders.size()) { // 截取过且截取结果不为空
                adLoaders.clear();
                adLoaders.addAll(newLoaders);
            }

            // Debug dump of every remaining entry: scene, position, identity hash, whether it is
            // plain (bidding type 0), age in seconds since its timestamp, and sort eCPM.
            if (AppSdk.isLogEnabled()) {
                // 打印排序后的结果
                for (AdLoaderCache4 item : adLoaders) {
                    AdLoader adLoader = item.loader;
                    LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + adLoader.getSceneId() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + Integer.toHexString(item.hashCode()) + StringDecoder.decode("") + (adLoader.getBiddingType() == 0) +
                            StringDecoder.decode("") + ((SystemClock.elapsedRealtime() - item.getTimestamp()) / 1000L) + StringDecoder.decode("") + adLoader.getSortEcpm());
                }
            }
        }
    }

    /**
     * 上报并修正ecpm
     */
    private void reportAndFixEcpm(AdLoader adLoader, AdLoader fixEcpmAdLoader) {
        // eCPM is corrected only when the force-refresh config flag is on and the loader is a
        // plain (bidding type 0) loader with an AdHolder. In every other case this method only
        // logs. The second argument is the loader whose price the correction uses, as passed to
        // AdChainHelper.fixEcpm.
        if (AdConfigManager2.getInstance().shouldForceRefresh()) {
            LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            if (adLoader != null && adLoader.getBiddingType() == 0) {
                LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + adLoader.getAdSource().getSourceName() + StringDecoder.decode("") + adLoader.getSceneId() + " " + adLoader.getPositionId() + " " + adLoader.getEcpm() + StringDecoder.decode(""));
                if (adLoader.getAdHolder() != null) {
                    AdChainHelper.fixEcpm(adLoader, fixEcpmAdLoader);
                } else {
                    LogHelper.warn(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                // Logs the loader again after AdChainHelper.fixEcpm, so the log can show its eCPM
                // before and after the correction.
                LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + adLoader.getAdSource().getSourceName() + StringDecoder.decode("") + adLoader.getSceneId() + " " + adLoader.getPositionId() + " " + adLoader.getEcpm() + StringDecoder.decode(""));
            } else {
                LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + adLoader.getAdSource().getSourceName() + StringDecoder.decode("") + adLoader.getSceneId() + " " + adLoader.getPositionId() + " " + adLoader.getEcpm() + StringDecoder.decode(""));
            }
        } else {
            LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + adLoader.getAdSource().getSourceName() + StringDecoder.decode("") + adLoader.getSceneId() + " " + adLoader.getPositionId() + " " + adLoader.getEcpm() + StringDecoder.decode(""));
            LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + adLoader.getSceneId() + " " + adLoader.getPositionId() + StringDecoder.decode(""));
        }
    }

    /**
     * 创建缓存
     */
    public static StringKeyCache createStore(String cacheKey) {
        // The store name is a decoded prefix followed by the caller's key, so different keys give
        // separately named stores.
        return new StringKeyCacheStore(StringDecoder.decode("") + cacheKey);
    }

    /**
     * 判断广告是否符合所需类型
     *
     * @param type 为1时需满足任一类型，否则两种类型都不满足
     */
    private boolean isAvailableForType(AdLoader adLoader, int type) {
        // Type 1 accepts a loader that has either the primary or the secondary flag. Any other
        // value accepts only a loader with neither flag set.
        if (type == 1) {
            return adLoader.isPrimaryType() || adLoader.isSecondaryType();
        }
        return !adLoader.isPrimaryType() && !adLoader.isSecondaryType();
    }

    /**
     * 上报广告缓存事件
     *
     * @param cacheEvent 事件类型
     * @param from       上限类型，仅事件类型为3时使用
     */
    private void reportCacheEvent(AdLoader adLoader, int cacheEvent, int from) {
        // filterValid passes event 1 for expired entries, 3 for capped entries and 2 for clicked
        // entries. The from argument carries the limit flag only for event 3.
        if (adLoader == null) {
            return;
        }
        AdConfigBean adConfigBean = adLoader.getConfigBean();
        AdHolder adHolder = adLoader.getAdHolder();
        String logTag = null;
        String positionId = null;
        if (adHolder != null) {
            // The holder's cache key serves as the pool key. When it is present, a dump of that
            // pool is attached to the config bean so the report includes the pool contents.
            positionId = adLoader.getAdHolder().getCacheKey();
        }
        if (!TextUtils.isEmpty(positionId)) {
            adConfigBean.setCachePoolStr(dumpCache(positionId));
        }
        // 上报上限类型
        if (cacheEvent == 3) {
            // Flags 4 and 8 share one log tag, while 2 and 16 get their own. Any other flag value
            // leaves the tag null.
            if (from == 4 || from == 8) {
                logTag = StringDecoder.decode("");
            } else if (from == 2) {
                logTag = StringDecoder.decode("");
            } else if (from == 16) {
                logTag = StringDecoder.decode("");
            }
        }
        StatisticsReporter.reportCacheEvent(adConfigBean, positionId, cacheEvent, adLoader.getPositionId(), logTag);
    }

    /**
     * 获取内存中最优广告
     *
     * @return 缓存中更优的同类广告，没有时返回传入的广告
     */
    private AdLoader findBestCachedLoader(AdLoader adLoader) {
        // Looks up three pool keys from the loader's holder: a prefixed default id, a prefixed
        // group id, and the plain position id. Without a holder all three stay empty strings and
        // can only match a pool stored under an empty key.
        String defKey = "";

        if (adLoader.getAdHolder() != null) {
            defKey = StringDecoder.decode("") + adLoader.getAdHolder().getDefaultId();
        }

        String gmKey = "";
        if (adLoader.getAdHolder() != null) {
            gmKey = StringDecoder.decode("") + adLoader.getAdHolder().getGroupId();
        }

        String positionId = "";
        if (adLoader.getAdHolder() != null) {
            positionId = adLoader.getAdHolder().getPositionId();
        }

        AdLoaderCache4 adLoaderEntity = null;
        try {
            for (Iterator<String> keys = adCacheMap.keySet().iterator(); keys.hasNext(); ) {
                String key = keys.next();

                // Scans every map key rather than calling get three times, and keeps the head with
                // the highest sort eCPM across all matching pools. On a tie the pool visited first
                // wins.
                if (key.equals(defKey) || key.equals(gmKey) || key.equals(positionId)) {
                    SortedSet<AdLoaderCache4> cacheSet = adCacheMap.get(key);

                    if (cacheSet == null || cacheSet.size() == 0) { // 没有有效的广告
                        continue;
                    }

                    if (adLoaderEntity == null) { // 找寻第一个广告
                        // first() throws NoSuchElementException if the pool is emptied by another
                        // thread between the size check and this call. The catch below then ends
                        // the scan and keeps whatever best entry was found so far.
                        adLoaderEntity = cacheSet.first();
                    } else {
                        if (adLoaderEntity.loader.getSortEcpm() < cacheSet.first().loader.getSortEcpm()) { // 存在更优同类广告
                            adLoaderEntity = cacheSet.first();
                        }
                    }
                } else { // 不是同广告位
                    continue;
                }
            }
        } catch (NoSuchElementException e) {
        }

        AdLoader adLoaderOld = null;
        // Returns the given loader only when it strictly beats the best cached head. Otherwise it
        // returns that head's loader, and null when no matching pool had entries. Example: cached
        // best at 4.0 and given loader at 5.0 returns the given loader; at 4.0 each, the cached
        // one is returned.
        if (adLoaderEntity != null && adLoaderEntity.loader.getSortEcpm() < adLoader.getSortEcpm()) {
            // 缓存内无更优同类广告
            adLoaderOld = adLoader;
        } else {
            if (adLoaderEntity != null) {
                adLoaderOld = adLoaderEntity.loader;
            }
        }

        return adLoaderOld;
    }

    /**
     * log输出当前缓存数据
     */
    private void logCacheList(List<AdLoaderCache4> list, String key, String sceneId, String vaPoaId) {
        // Builds one info log listing the requested key, scene and virtual position, then one line
        // per candidate with its scene, virtual position, position, source name, sort eCPM and
        // timestamp, in the list's current order.
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(StringDecoder.decode(""));
        stringBuilder.append(key);
        stringBuilder.append(StringDecoder.decode(""));
        stringBuilder.append(StringDecoder.decode(""));
        stringBuilder.append(sceneId);
        stringBuilder.append(StringDecoder.decode(""));
        stringBuilder.append(vaPoaId);
        stringBuilder.append(StringDecoder.decode(""));
        stringBuilder.append(StringDecoder.decode(""));

        new SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA);

        for (AdLoaderCache4 it : list) {
            stringBuilder.append(StringDecoder.decode(""));
            stringBuilder.append(StringDecoder.decode(""));
            stringBuilder.append(it.loader.getSceneId());
            stringBuilder.append(StringDecoder.decode(""));
            stringBuilder.append(it.loader.getVaPosId());
            stringBuilder.append(StringDecoder.decode(""));
            stringBuilder.append(it.loader.getPositionId());
            stringBuilder.append(StringDecoder.decode(""));
            stringBuilder.append(it.loader.getAdSource().getSourceName());
            stringBuilder.append(StringDecoder.decode(""));
            stringBuilder.append(it.loader.getSortEcpm());
            stringBuilder.append(StringDecoder.decode(""));
            stringBuilder.append(it.getTimestamp());
            stringBuilder.append(StringDecoder.decode(""));
            stringBuilder.append(StringDecoder.decode(""));
        }

        stringBuilder.append(StringDecoder.decode(""));

        LogHelper.info(cacheTag, stringBuilder.toString());
    }

    /**
     * 在与首个广告eCPM相同的广告中，按场景和虚拟广告位选中一个广告对象
     */
    private AdLoaderCache4 pickBestLoader(AdCacheParam adCacheParam, AdLoaderCache4 firstItem, ConcurrentSkipListSet<AdLoaderCache4> adLoaders) {
        // Acts only when the request names a scene or a virtual position; otherwise it returns
        // firstItem unchanged. It gathers the entries whose raw eCPM (not sort eCPM) equals
        // firstItem's, then ranks them by how well they match the request.
        AdLoaderCache4 loaderEntityTemp = firstItem;
        String positionId = adCacheParam.getKey();
        String sceneId = adCacheParam.getSceneId();
        String vaPosId = adCacheParam.getVaPosId();
        boolean waitBidding = adCacheParam.isSkipFilter();
        boolean cancelFilter = adCacheParam.isFilterEnabled();

        // 按场景或虚拟广告位选择广告
        if (!TextUtils.isEmpty(sceneId) || !TextUtils.isEmpty(vaPosId)) {
            List<AdLoaderCache4> ecpmEqualList = new ArrayList<>();
            double ecpm = firstItem.loader.getEcpm();
            // The scan starts at the pool head, not at firstItem, and stops at the first eligible
            // entry with a different eCPM. Expired, clicked, null, bidding-skipped and filtered
            // entries are passed over before that comparison, so they never stop the scan.
            for (AdLoaderCache4 value4 : adLoaders) {
                AdLoader value = value4.loader;
                if (value == null || value4.isExpired() || value.isClicked()) {
                    continue;
                }

                if (value4 == firstItem) {
                    continue;
                }

                // Mirrors pollLoader: while bidding is on and the caller did not set skip-filter,
                // plain usable loaders are left out of the candidates.
                if (!waitBidding && isBiddingEnabled() && isUsable(value)) {
                    LogHelper.info(cacheTag, StringDecoder.decode("") + positionId + StringDecoder.decode("") + value.getPositionId() + StringDecoder.decode("") + (value.getAdHolder() == null ? "" : value.getAdHolder().getPositionId()) + StringDecoder.decode(""));
                    continue;
                }

                if (cancelFilter) {
                    if (AdFilter.isFiltered(value)) {
                        continue;
                    }
                }
                // eCPM不同时停止遍历
                if (ecpm != value.getEcpm()) {
                    break;
                } else {
                    // firstItem goes in only once a second candidate with equal eCPM is found. If
                    // no peer exists the list stays empty and firstItem is returned as it is.
                    if (ecpmEqualList.size() == 0) {
                        ecpmEqualList.add(firstItem);
                    }
                    ecpmEqualList.add(value4);
                }
            }

            if (ecpmEqualList.size() > 0) {
                // 场景匹配优先，其次虚拟广告位匹配，同级按时间戳升序
                Collections.sort(ecpmEqualList, (arg0, arg1) -> {
                    // Ranking: a scene match beats everything; with no scene match on either side,
                    // a virtual-position match wins; within the same rank the older timestamp
                    // comes first. Example: two entries at eCPM 5.0 with scenes A and B, request
                    // for scene B, returns the B entry.
                    boolean sceneMatch0 = arg0.loader.getSceneId().equals(sceneId);
                    boolean sceneMatch1 = arg1.loader.getSceneId().equals(sceneId);
                    boolean positionMatch0 = false;
                    if (arg0.loader.getVaPosId() != null) {
                        positionMatch0 = arg0.loader.getVaPosId().equals(vaPosId);
                    }
                    boolean positionMatch1 = false;
                    if (arg1.loader.getVaPosId() != null) {
                        positionMatch1 = arg1.loader.getVaPosId().equals(vaPosId);
                    }

                    // 均匹配按时间排序
                    if (sceneMatch0 && sceneMatch1) {
                        return arg0.getTimestamp() < arg1.getTimestamp() ? -1 : 1;
                    } else if (sceneMatch0) { // 仅arg0匹配
                        return -1;
                    } else if (sceneMatch1) { // 仅arg1匹配
                        return 1;
                    } else {
                        // 都不匹配考虑广告位
                        if (positionMatch0 && positionMatch1) {
                            return arg0.getTimestamp() < arg1.getTimestamp() ? -1 : 1;
                        } else if (positionMatch0) { // 广告位匹配
                            return -1;
                        } else if (positionMatch1) {
                            return 1;
                        } else {
                            // 都不匹配
                            return arg0.getTimestamp() < arg1.getTimestamp() ? -1 : 1;
                        }
                    }
                });
                logCacheList(ecpmEqualList, positionId, sceneId, vaPosId);
                loaderEntityTemp = ecpmEqualList.get(0);
                LogHelper.info(cacheTag, StringDecoder.decode("") + positionId + StringDecoder.decode("") + loaderEntityTemp.loader.getSceneId() + StringDecoder.decode("") + loaderEntityTemp.loader.getPositionId());
            } else {
                LogHelper.info(cacheTag, StringDecoder.decode("") + positionId + StringDecoder.decode("") + firstItem.loader.getPositionId());
            }
        }
        return loaderEntityTemp;
    }

    /**
     * 从缓存中删除（原缓存被替换）
     */
    private void removeEntry(String key, ConcurrentSkipListSet<AdLoaderCache4> adLoaders, AdLoaderCache4 needRemoveItem) {
        // Fallback for when the skip-list remove fails. It finds the entry by loader identity in a
        // copied list and stores a brand new set under the key. Any caller still holding the old
        // set, such as removeLoader, keeps seeing the old contents.
        if (needRemoveItem == null) {
            return;
        }

        LogHelper.warn(cacheTag, StringDecoder.decode("") + needRemoveItem.loader.getPositionId());

        List<AdLoaderCache4> list = new ArrayList<>(adLoaders);

        AdLoaderCache4 removeItem = null;
        for (AdLoaderCache4 it : list) {
            if (it.loader == needRemoveItem.loader) {
                removeItem = it;
                break;
            }
        }

        if (removeItem != null) {
            list.remove(removeItem);
        }

        adCacheMap.put(key, new ConcurrentSkipListSet<>(list));
    }

    /**
     * 返回排序eCPM较高的广告
     */
    private AdLoader higherEcpmLoader(AdLoader adLoader1, AdLoader adLoader2) {
        // Null-tolerant choice by sort eCPM. When both are equal the first argument wins, and it
        // returns null only when both arguments are null.
        if (adLoader1 == null) {
            return adLoader2;
        } else if (adLoader2 == null) {
            return adLoader1;
        }

        return adLoader1.getSortEcpm() >= adLoader2.getSortEcpm() ? adLoader1 : adLoader2;
    }

    /**
     * 是否有竞价广告对象
     */
    private boolean hasBiddingLoaders(String key) {
        // Runs filterValid first, so expired, capped and clicked entries are removed from the pool
        // as a side effect. It then reports whether any remaining loader has a bidding type
        // greater than zero.
        if (key == null) {
            return false;
        }

        if (adCacheMap.containsKey(key)) {
            ConcurrentSkipListSet<AdLoaderCache4> cacheSet = adCacheMap.get(key);
            if (cacheSet != null && !cacheSet.isEmpty()) {
                cacheSet = filterValid(cacheSet);
            }

            List<AdLoaderCache4> biddingList = new ArrayList<>();
            if (cacheSet != null) {
                for (AdLoaderCache4 value4 : cacheSet) {
                    AdLoader value = value4.loader;
                    if (value != null && value.getBiddingType() > 0) {
                        biddingList.add(value4);
                    }
                }
            }

            return !biddingList.isEmpty();
        }

        return false;
    }

    /**
     * 默认缓存池
     */
    public static StringKeyCache getDefaultWg() {
        // The default instances are created once, when DefaultStores is first used, and are shared
        // by every caller.
        return DefaultStores.getWg();
    }

    public static DiskCache getDefaultVg() {
        return DefaultStores.getVg();
    }

    public static AdLoaderRegistry getDefaultSg() {
        return DefaultStores.getSg();
    }

    public static AdCache2 getDefaultTg() {
        return DefaultStores.getTg();
    }

    /**
     * 创建缓存
     */
    public static AdCache2 createTg(String cacheKey) {
        // Like createStore, the store name is a decoded prefix joined to the cache key.
        AdLoaderCache3 pvStore = new AdLoaderCache3(StringDecoder.decode("") + cacheKey);
        return pvStore;
    }

    public static DiskCache createVgStore(String cacheKey) {
        DiskCacheStore vgStore = new DiskCacheStore(cacheKey, true);
        return vgStore;
    }

    /**
     * 批量更正广告展示顺序
     */
    private void assignImpressionOrder(ConcurrentSkipListSet<AdLoaderCache4> adLoaderCaches, int correctImpressionOrderStartIndex) {
        // Numbers loaders in pool order from the start index. Example: start 1 with three entries
        // gives impression orders 1, 2, 3; start 0 gives 0, 1, 2.
        if (adLoaderCaches == null) {
            return;
        }

        int i = correctImpressionOrderStartIndex;
        for (AdLoaderCache4 it : adLoaderCaches) {
            it.loader.setImpressionOrder(i);
            i += 1;
        }
    }

    /**
     * Removes every entry whose loader matches any listed loader on both ad id and position id, so
     * matching does not depend on identity or on the set's ordering. The same set is cleared and
     * refilled, and that instance is returned.
     */
    private ConcurrentSkipListSet<AdLoaderCache4> removeLoaders(ConcurrentSkipListSet<AdLoaderCache4> adLoaders, List<AdLoader> needRemoveItems) {
        if (needRemoveItems == null || needRemoveItems.size() == 0) {
            return adLoaders;
        }

        if (adLoaders == null) {
            return null;
        }

        if (adLoaders.size() == 0) {
            return adLoaders;
        }

        List<AdLoaderCache4> keepList = new ArrayList<>();
        boolean needRemove;
        for (AdLoaderCache4 it : adLoaders) {
            needRemove = false;
            for (AdLoader item : needRemoveItems) {
                if (it.loader.getAdId().equals(item.getAdId()) &&
                        it.loader.getPositionId().equals(item.getPositionId())) {
                    needRemove = true;
                    LogHelper.warn(cacheTag, StringDecoder.decode("") + item.getPositionId());
                    break;
                }
            }

            if (!needRemove) {
                keepList.add(it);
            }
        }

        adLoaders.clear();
        adLoaders.addAll(keepList);

        return adLoaders;
    }

    /**
     * Returns the live pool without running filterValid, so it may still contain expired or capped
     * entries; null when the key is unknown.
     */
    public Set<AdLoaderCache4> getCacheSet(String cacheKey) {
        Set<AdLoaderCache4> cacheSet = getValidCacheSet(cacheKey, false);
        return cacheSet;
    }

    /**
     * Holder for the four shared default stores. The private constructor stops anyone from
     * creating instances; the class exists only for its static getters.
     */
    public static class DefaultStores {

        private static final StringKeyCache defaultWg = new StringKeyCacheStore();
        private static final DiskCache defaultVg = new DiskCacheStore();
        private static final AdLoaderRegistry defaultSg = new AdLoaderCache();
        private static final AdCache2 defaultTg = new AdLoaderCache3();

        private DefaultStores() {
        }

        public static StringKeyCache getWg() {
            return defaultWg;
        }

        public static DiskCache getVg() {
            return defaultVg;
        }

        public static AdLoaderRegistry getSg() {
            return defaultSg;
        }

        public static AdCache2 getTg() {
            return defaultTg;
        }

    }

    /**
     * 导出缓存池 (已排序)
     *
     * @return 当前缓存池 (已排序)
     */
    public String dumpCache(String cacheKey) {
        // Lists the key's pool in set order with a decoded header and separator between entries.
        // For an unknown key only the header is returned.
        StringBuilder builder = new StringBuilder(StringDecoder.decode(""));

        ConcurrentSkipListSet<AdLoaderCache4> adLoaderEntities = adCacheMap.get(cacheKey);
        if (adLoaderEntities != null) {
            // 已排序
            builder.append(StringDecoder.decode(""));
            builder.append(cacheKey);
            builder.append(StringDecoder.decode(""));
            for (AdLoaderCache4 it : adLoaderEntities) {
                builder.append(it.loader.getPositionId());
                builder.append(StringDecoder.decode(""));
            }
        }

        return builder.toString();
    }

    /**
     * Returns the live values view of the map, so changes to pools or keys show through to the
     * caller.
     */
    public Collection<? extends SortedSet<AdLoaderCache4>> getAllSets() {
        return adCacheMap.values();
    }

    /**
     * Removal first tries the skip-list remove, which finds elements by the set's ordering and not
     * by identity. A fresh entry wrapping the same loader may not locate the stored one; in that
     * case removeEntry rebuilds the pool by loader identity.
     */
    public void removeLoader(String key, AdLoader adLoader) {
        LogHelper.infoWithLevel(cacheTag, StringDecoder.decode("") + key, 2);
        if (key == null) {
            return;
        }

        if (adCacheMap.containsKey(key)) {
            ConcurrentSkipListSet<AdLoaderCache4> adLoaderEntities = adCacheMap.get(key);
            if (AppSdk.isLogEnabled()) {
                LogHelper.infoWithLevel(cacheTag, StringDecoder.decode("") + key + StringDecoder.decode("") + adLoaderEntities.toString(), 2);
            }
            if (!adLoaderEntities.isEmpty()) {
                AdLoaderCache4 loaderEntity = AdLoaderCache4.createWithNow(adLoader);
                boolean success = adLoaderEntities.remove(loaderEntity);
                LogHelper.infoWithLevel(cacheTag, StringDecoder.decode("") + success, 2);

                if (success) { // 移除成功
                    LogHelper.info(cacheTag, StringDecoder.decode("") + key + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + (adLoader.getAdHolder() == null ? "" : adLoader.getAdHolder().getPositionId()) + StringDecoder.decode(""));
                    if (AppSdk.isLogEnabled()) {
                        LogHelper.infoWithLevel(cacheTag, StringDecoder.decode("") + key + StringDecoder.decode("") + adLoaderEntities.toString(), 2);
                    }
                } else { // 移除失败时按loader重建缓存集合
                    removeEntry(key, adLoaderEntities, loaderEntity);
                    if (AppSdk.isLogEnabled()) {
                        LogHelper.infoWithLevel(cacheTag, StringDecoder.decode("") + key + StringDecoder.decode("") + adCacheMap.get(key).toString(), 2);
                    }
                }

                // Always called with the set fetched above. After a removeEntry rebuild that set
                // is no longer the one stored in the map.
                AdCacheManager2.processCaches(adLoaderEntities, false);
            }
        }
    }

    /**
     * 保存加载完成的广告资源
     */
    public void saveLoaders(String cacheKey, Set<AdLoaderCache4> sourceAdLoaderList) {
        // Same as storeLoaders with no exclusion set, so only clicked entries are left out.
        storeLoaders(cacheKey, sourceAdLoaderList, null);
    }

    /**
     * Returns the first entry in pool order that is not expired, non-null and not clicked, whose
     * session id equals the given one and which passes isAvailableForType. It returns null if any
     * of these fail or the key is unknown.
     */
    public AdLoader findLoaderBySession(String cacheKey, String sessionId, int type) {
        if (sessionId == null) {
            return null;
        }

        if (!adCacheMap.containsKey(cacheKey)) {
            return null;
        }

        ConcurrentSkipListSet<AdLoaderCache4> cacheSet = adCacheMap.get(cacheKey);
        if (cacheSet == null) {
            return null;
        }

        for (AdLoaderCache4 value4 : cacheSet) {
            AdLoader value = value4.loader;

            if (value4.isExpired()) {
                // 过期广告不采用
                continue;
            }

            if (value == null) {
                continue;
            }

            if (value.isClicked()) { // 已经被点击的广告不再采用
                continue;
            }

            if (sessionId.equals(value.getSessionId()) && isAvailableForType(value, type)) {
                return value;
            }
        }

        return null;
    }

    /**
     * 是否存在有效广告
     */
    public boolean hasLoader(String key) {
        // While bidding is enabled it passes withBidding = false, so only bidding or exempt
        // loaders count; when bidding is off, any valid entry counts.
        return hasLoaderWithBidding(key, !isBiddingEnabled());
    }

    /**
     * Does not restrict by scene or virtual position; for combined-pool keys the null scene is
     * passed to the config's position check.
     */
    public boolean hasLoaderWithBidding(String key, boolean withBidding) {
        return hasMatchingLoader(key, null, null, withBidding);
    }

    /**
     * 获取有效广告个数
     *
     * @param considerBidding 是否统计isUsable为真的广告
     */
    public int countLoaders(String key, boolean considerBidding) {
        // filterValid runs first and changes the pool. With considerBidding true every valid
        // non-null loader is counted; with false only loaders that are not usable, meaning bidding
        // or exempt ones, are counted.
        if (key == null) {
            return 0;
        }

        if (adCacheMap.containsKey(key)) {
            ConcurrentSkipListSet<AdLoaderCache4> cacheSet = adCacheMap.get(key);

            if (cacheSet != null && !cacheSet.isEmpty()) {
                cacheSet = filterValid(cacheSet);
            }

            List<AdLoaderCache4> validList = new ArrayList<>();
            if (cacheSet != null) {
                for (AdLoaderCache4 it : cacheSet) {
                    AdLoader value = it.loader;

                    if (value == null) {
                        continue;
                    }

                    if (considerBidding) {
                        validList.add(it);
                    } else {
                        if (!isUsable(value)) {
                            validList.add(it);
                        }
                    }
                }
            }

            return validList.size();
        }

        return 0;
    }

    /**
     * Called by filterValid when a pass empties a pool. This base does nothing; a subclass can
     * override it.
     */
    public void onAdPositionChanged(int adPositionType) {
        // do nothing
    }

    /**
     * 是否是可用广告
     */
    public boolean isUsable(AdLoader adLoader) {
        // Usable means a plain (bidding type 0) loader without the exempt flag. While bidding is
        // enabled, the selection paths skip such loaders unless skip-filter is set.
        if (adLoader == null) {
            return false;
        }

        return adLoader.getBiddingType() == 0 && !adLoader.isExempt();
    }

    /**
     * 清除缓存
     */
    public void clearCache(String key) {
        // Empties the pool in place and keeps the key mapped to the now-empty set; no cache events
        // are reported.
        if (key == null) {
            return;
        }

        LogHelper.info(cacheTag, StringDecoder.decode("") + key + StringDecoder.decode(""));
        if (adCacheMap.containsKey(key)) {
            ConcurrentSkipListSet<AdLoaderCache4> adLoaderEntities = adCacheMap.get(key);
            if (adLoaderEntities != null) {
                adLoaderEntities.clear();

                if (AppSdk.isLogEnabled()) {
                    LogHelper.info(cacheTag, StringDecoder.decode("") + key + StringDecoder.decode("") + adLoaderEntities.toString());
                }
            }
        }
    }

    /**
     * Reads the same config flag that reportAndFixEcpm checks before correcting eCPM.
     */
    public boolean isBiddingEnabled() {
        boolean isValid = AdConfigManager2.getInstance().shouldForceRefresh();
        return isValid;
    }

    /**
     * 是否有获取到的有效广告
     *
     * @param key     广告位id
     * @param sceneId 场景id
     * @param vaPosId 虚拟广告位id
     * @return 是否存在有效广告
     */
    public boolean hasMatchingLoader(String key, String sceneId, String vaPosId, boolean withBidding) {
        // filterValid runs first and mutates the pool. For combined-pool keys, where the key has
        // the decoded prefix and the config allows this scene, an entry must match the scene or
        // the virtual position by equality. For other keys, withBidding true means any remaining
        // entry is enough; otherwise only a bidding loader counts.
        if (key == null) {
            return false;
        }

        if (adCacheMap.containsKey(key)) {
            ConcurrentSkipListSet<AdLoaderCache4> cacheSet = adCacheMap.get(key);
            // 过滤无效且过期的
            if (cacheSet != null && !cacheSet.isEmpty()) {
                cacheSet = filterValid(cacheSet);
            }

            if (cacheSet != null && !cacheSet.isEmpty()) {
                boolean isCombinePool = key.startsWith(StringDecoder.decode(""));
                isCombinePool = isCombinePool && AdConfigManager2.getInstance().isPositionAllowed(sceneId);
                if (isCombinePool) {
                    boolean loadState = false;
                    for (AdLoaderCache4 value4 : cacheSet) {
                        AdLoader value = value4.loader;

                        // With withBidding false, usable plain loaders are skipped, so only
                        // bidding or exempt loaders can match the scene.
                        if (!withBidding) {
                            if (isUsable(value)) {
                                continue;
                            }
                        }
                        // 有与其匹配的广告
                        loadState = loadState || (!TextUtils.isEmpty(value.getSceneId())
                                && value.getSceneId().equals(sceneId)) || (!TextUtils.isEmpty(value.getVaPosId()) && value.getVaPosId().equals(vaPosId));
                        if (loadState) {
                            break;
                        }
                    }
                    if (loadState) {
                        return true;
                    }
                } else {
                    if (withBidding) {
                        return true;
                    } else {
                        for (AdLoaderCache4 value4 : cacheSet) {
                            AdLoader value = value4.loader;
                            if (value.getBiddingType() > 0) {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * 取一个有效广告对象
     */
    public AdLoader pollLoader(AdCacheParam adCacheParam) {
        // Walks the filtered pool in order and returns the first loader that passes the
        // combined-pool match, the bidding skip and the filter. For each candidate, pickBestLoader
        // may swap in an equal-eCPM peer that better fits the scene. Unless this is a peek, the
        // chosen loader is marked used, and its report eCPM is always reset to -1.
        String positionId = adCacheParam.getKey();
        boolean isPeek = adCacheParam.isPeek();
        String sceneId = adCacheParam.getSceneId();
        String vaPosId = adCacheParam.getVaPosId();
        AdLoader excludeLoader = adCacheParam.getPreferLoader();
        boolean cancelFilter = adCacheParam.isFilterEnabled();
        boolean waitBidding = adCacheParam.isSkipFilter();
        // An unknown key, an empty pool, or a pool that filterValid leaves empty all return null.
        if (!adCacheMap.containsKey(positionId)) {
            return null;
        }

        ConcurrentSkipListSet<AdLoaderCache4> cacheSetList = adCacheMap.get(positionId);

        // 过滤无效且过期的
        if (cacheSetList != null && !cacheSetList.isEmpty()) {
            cacheSetList = filterValid(cacheSetList);
            if (cacheSetList.isEmpty()) {
                return null;
            }
        } else {
            return null;
        }

        boolean isCombinePool = positionId.startsWith(StringDecoder.decode(""));
        isCombinePool = isCombinePool && AdConfigManager2.getInstance().isPositionAllowed(sceneId);

        boolean excludeFlag = false;
        for (AdLoaderCache4 value4 : cacheSetList) {
            AdLoader value = value4.loader;

            int hbid = value.getAdType();
            // 需验证是否有场景或虚拟广告位匹配的广告
            if (isCombinePool) {
                boolean loadState = (!TextUtils.isEmpty(value.getSceneId()) && value.getSceneId().equals(sceneId))
                        || (!TextUtils.isEmpty(value.getVaPosId()) && value.getVaPosId().equals(vaPosId));
                if (!loadState) {
                    continue;
                }
            }

            LogHelper.infoWithLevel(cacheTag, StringDecoder.decode("") + sceneId + StringDecoder.decode("") + vaPosId, 2);

            // While bidding is on and skip-filter is off, plain usable loaders are skipped, so
            // only bidding or exempt loaders are returned.
            if (!waitBidding && isBiddingEnabled() && isUsable(value)) {
                LogHelper.info(cacheTag, StringDecoder.decode("") + positionId + StringDecoder.decode("") + value.getPositionId() + StringDecoder.decode("") + value.getEcpm() + StringDecoder.decode("") + (value.getAdHolder() == null ? "" : value.getAdHolder().getPositionId()) + StringDecoder.decode(""));
                continue;
            }

            AdLoader selectLoader = pickBestLoader(adCacheParam, value4, cacheSetList).loader;

            // When the chosen loader is filtered, a limit report is sent for it, except when it is
            // the prefer loader. In that case the report is deferred through excludeFlag and sent
            // only if a different loader is picked later.
            if (cancelFilter && AdFilter.isFiltered(selectLoader)) {
                LogHelper.debug(cacheTag, StringDecoder.decode("") + positionId + StringDecoder.decode("") + selectLoader.getPositionId() + StringDecoder.decode("") + hbid + StringDecoder.decode("") + selectLoader.getSessionId() + StringDecoder.decode(""));
                if (excludeLoader != null && selectLoader == excludeLoader) {
                    excludeFlag = true;
                } else {
                    // 上报
                    StatisticsReporter.reportAdLimitSimple(selectLoader.getConfigBean(), 1);
                }
                continue;
            }

            if (excludeFlag && selectLoader != excludeLoader) {
                StatisticsReporter.reportAdLimitSimple(excludeLoader.getConfigBean(), 1);
            }

            if (AppSdk.isLogEnabled()) {
                if (isPeek) {
                    LogHelper.info(cacheTag, StringDecoder.decode("") + positionId + StringDecoder.decode("") + selectLoader.getPositionId() + StringDecoder.decode("") + (selectLoader.getAdHolder() == null ? "" : selectLoader.getAdHolder().getPositionId()) + StringDecoder.decode(""));
                } else {
                    LogHelper.info(cacheTag, StringDecoder.decode("") + positionId + StringDecoder.decode("") + selectLoader.getPositionId() + StringDecoder.decode("") + (selectLoader.getAdHolder() == null ? "" : selectLoader.getAdHolder().getPositionId()) + StringDecoder.decode(""));
                }
            }

            if (AppSdk.isLogEnabled()) {
                LogHelper.info(cacheTag, StringDecoder.decode("") + positionId + StringDecoder.decode("") + cacheSetList.toString());
            }

            if (!isPeek) {
                selectLoader.markUsed();
            }

            // Setting -1 before returning marks the report eCPM for every loader handed out, peek
            // or not.
            selectLoader.getConfigBean().setReportEcpm(-1d);

            return selectLoader;
        }

        return null;
    }

    /**
     * Fills up to two slots in pool order, applying the combined-pool match and the filter but not
     * the bidding skip that pollLoader uses. The second loader is rejected when
     * AdCacheManager2.isDuplicate reports it against the first. Unfilled slots stay null.
     */
    public AdLoader[] pollTwoLoaders(AdCacheParam adCacheParam) {
        String positionId = adCacheParam.getKey();
        boolean isPeek = adCacheParam.isPeek();
        String sceneId = adCacheParam.getSceneId();
        String vaPosId = adCacheParam.getVaPosId();
        AdLoader excludeLoader = adCacheParam.getPreferLoader();
        boolean cancelFilter = adCacheParam.isFilterEnabled();

        AdLoader[] selectedArray = new AdLoader[2];
        if (!adCacheMap.containsKey(positionId)) {
            return selectedArray;
        }

        ConcurrentSkipListSet<AdLoaderCache4> cacheSetList = adCacheMap.get(positionId);
        AdLoaderCache4 adLoaderEntity = null;

        // 过滤无效且过期的
        if (cacheSetList != null && !cacheSetList.isEmpty()) {
            cacheSetList = filterValid(cacheSetList);
            if (cacheSetList.isEmpty()) {
                return selectedArray;
            }
        } else {
            return selectedArray;
        }

        Iterator<AdLoaderCache4> iterator = cacheSetList.iterator();
        int index = 0;

        LogHelper.info(cacheTag, StringDecoder.decode(""));
        boolean isCombinePool = positionId.startsWith(StringDecoder.decode(""));
        isCombinePool = isCombinePool && AdConfigManager2.getInstance().isPositionAllowed(sceneId);
        while (iterator.hasNext() && index < 2) {
            LogHelper.info(cacheTag, StringDecoder.decode("") + index);
            AdLoaderCache4 value4 = iterator.next();
            AdLoader value = value4.loader;

            // 需验证是否有场景或虚拟广告位匹配的广告
            if (isCombinePool) {
                boolean loadState = (!TextUtils.isEmpty(value.getSceneId()) && value.getSceneId().equals(sceneId))
                        || (!TextUtils.isEmpty(value.getVaPosId()) && value.getVaPosId().equals(vaPosId));
                if (!loadState) {
                    continue;
                }
            }

            if (cancelFilter && AdFilter.isFiltered(value)) {
                LogHelper.debug(cacheTag, StringDecoder.decode("") + positionId + StringDecoder.decode("") + value.getPositionId() + StringDecoder.decode("") + value.getAdType() + StringDecoder.decode("") + value.getSessionId() + StringDecoder.decode(""));

                if (excludeLoader != null && value == excludeLoader) {
                    LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + value.getSceneId() + StringDecoder.decode("") + value.getPositionId() + StringDecoder.decode(""));
                } else {
                    // 上报
                    StatisticsReporter.reportAdLimitSimple(value.getConfigBean(), 1);
                }

                continue;
            }

            if (AppSdk.isLogEnabled()) {
                if (isPeek) {
                    LogHelper.info(cacheTag, StringDecoder.decode("") + positionId + StringDecoder.decode("") + value.getPositionId() + StringDecoder.decode("") + (value.getAdHolder() == null ? "" : value.getAdHolder().getPositionId()) + StringDecoder.decode(""));
                } else {
                    LogHelper.info(cacheTag, StringDecoder.decode("") + positionId + StringDecoder.decode("") + value.getPositionId() + StringDecoder.decode("") + (value.getAdHolder() == null ? "" : value.getAdHolder().getPositionId()) + StringDecoder.decode(""));
                }
            }

            if (AppSdk.isLogEnabled()) {
                LogHelper.info(cacheTag, StringDecoder.decode("") + positionId + StringDecoder.decode("") + cacheSetList.toString());
            }

            if (AdCacheManager2.isDuplicate(cacheTag, selectedArray[0], value)) {
                continue;
            }
            value.getConfigBean().setReportEcpm(-1d);

            // Remembers the last accepted entry, so with two picks the pickBestLoader search below
            // starts from the second one.
            adLoaderEntity = value4;
            selectedArray[index++] = value;
        }

        if (index > 0) {
            if (!TextUtils.isEmpty(sceneId) || !TextUtils.isEmpty(vaPosId)) {
                AdLoader bestLoader = pickBestLoader(adCacheParam, adLoaderEntity, cacheSetList).loader;

                // With two picks and a best loader outside them: equal eCPM gives [best, A] and
                // drops B, while unequal eCPM keeps A and puts best in the second slot. If the
                // best is B and A and B have equal eCPM, they swap. With one pick, the best loader
                // simply replaces it.
                if (index == 2) {
                    AdLoader loaderA = selectedArray[0];
                    AdLoader loaderB = selectedArray[1];
                    if (bestLoader == loaderA || bestLoader == loaderB) {
                        if (loaderA.getEcpm() == loaderB.getEcpm() && loaderB == bestLoader) {
                            // 价格相同时交换顺序
                            AdLoader temp = selectedArray[0];
                            selectedArray[0] = selectedArray[1];
                            selectedArray[1] = temp;
                        }
                    } else {
                        if (loaderA.getEcpm() == loaderB.getEcpm()) {
                            // 价格相同时最优广告放首位
                            selectedArray[0] = bestLoader;
                            selectedArray[1] = loaderA;
                        } else {
                            selectedArray[1] = bestLoader;
                        }
                    }
                } else {
                    selectedArray[0] = bestLoader;
                }
            }
        }

        // Marking used comes after the reordering, so a best loader swapped in is marked too, and
        // a dropped pick is not.
        if (!isPeek) {
            for (AdLoader it : selectedArray) {
                if (it != null) {
                    it.markUsed();
                }
            }
        }

        return selectedArray;
    }

    /**
     * 保存加载完成的广告资源
     *
     * @param cacheKey           缓存key
     * @param sourceAdLoaderList 待插入缓存队列，保存后被清空
     * @param deleteSet          不加入缓存的对象，已点击的广告会被加入
     */
    public void storeLoaders(String cacheKey, Set<AdLoaderCache4> sourceAdLoaderList, Set<AdLoaderCache4> deleteSet) {
        // The caller's deleteSet is changed: clicked entries from the source are added to it. The
        // source set is cleared at the end, so callers must not reuse its contents.
        LogHelper.info(cacheTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode(""));

        if (sourceAdLoaderList != null && !sourceAdLoaderList.isEmpty()) {
            if (deleteSet == null) {
                deleteSet = new HashSet<>();
            }
            // 已点击的广告加入删除集合
            for (AdLoaderCache4 it : sourceAdLoaderList) {
                if (it != null && it.loader.isClicked()) {
                    deleteSet.add(it);
                }
            }

            LogHelper.info(cacheTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + sourceAdLoaderList.toString());

            ConcurrentSkipListSet<AdLoaderCache4> adLoaderCacheSet = adCacheMap.get(cacheKey);

            if (adLoaderCacheSet == null) {
                adLoaderCacheSet = new ConcurrentSkipListSet<>();
                adCacheMap.put(cacheKey, adLoaderCacheSet);
            }

            if (deleteSet == null || deleteSet.size() == 0) {
                // Adding to a skip-list set ignores an entry the ordering considers equal to one
                // already present.
                adLoaderCacheSet.addAll(sourceAdLoaderList);
            } else {
                for (AdLoaderCache4 it : sourceAdLoaderList) {
                    if (!deleteSet.contains(it)) {
                        adLoaderCacheSet.add(it);
                    } else {
                        LogHelper.warn(cacheTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + it.loader.getPositionId() + StringDecoder.decode(""));
                    }
                }
            }

            // 插入后进行裁剪
            AdLoader anyAd = sourceAdLoaderList.iterator().next().loader;
            pruneAndSortLoaders(adLoaderCacheSet, anyAd);

            if (LogHelper.isEnabled()) {
                LogHelper.info(cacheTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + adLoaderCacheSet.toString());
            }

            // 清空参数
            sourceAdLoaderList.clear();

            if (LogHelper.isEnabled()) {
                LogHelper.info(cacheTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + sourceAdLoaderList.toString());
            }

            // Called with true after every non-empty store, while removeLoader and filterValid
            // pass false.
            AdCacheManager2.processCaches(adLoaderCacheSet, true);
        } else {
            LogHelper.infoWithLevel(cacheTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode(""), 2);
        }
    }

    /**
     * 是否有当前场景的广告
     *
     * @param key     广告位id
     * @param sceneId 场景id
     * @param vaPosId 虚拟广告位id
     * @return 是否存在有效广告
     */
    public boolean hasLoaderForScene(String key, String sceneId, String vaPosId) {
        // Same bidding inversion as hasLoader, but limited to entries matching the scene or
        // virtual position for combined-pool keys.
        return hasMatchingLoader(key, sceneId, vaPosId, !isBiddingEnabled());
    }

    /**
     * 获取缓存池字符串
     *
     * @return 缓存池字符串
     */
    public String dumpPrefixedCaches() {
        // Dumps only pools whose keys start with the decoded prefix; dumpOtherCaches covers the
        // other keys, so together the two cover every key.
        StringBuffer msg = new StringBuffer(StringDecoder.decode(""));
        for (String key : adCacheMap.keySet()) {
            if (key.startsWith(StringDecoder.decode(""))) {
                ConcurrentSkipListSet<AdLoaderCache4> cacheSet = adCacheMap.get(key);
                if (cacheSet != null) {
                    msg.append(key).append(StringDecoder.decode("")).append(cacheSet.toString()).append("\n");
                    msg.append("\n");
                }
            }
        }
        return msg.toString();
    }

    /**
     * 保存广告对象
     *
     * @param key           代码位
     * @param cacheAdLoader AdLoader对象
     */
    public void putLoader(String key, AdLoader cacheAdLoader) {
        // Invalid or clicked loaders are ignored. Otherwise the holder's state decides: an invalid
        // or expired holder, or no holder at all, leads to pruning after insert, while a
        // replacement or overlap state is handled on the loader and pruning is skipped.
        if (cacheAdLoader == null) {
            return;
        }

        // 检查广告
        if (!cacheAdLoader.isValid()) {
            if (AppSdk.isLogEnabled()) {
                LogHelper.info(cacheTag, StringDecoder.decode("") + key + StringDecoder.decode("") + cacheAdLoader.getPositionId() + StringDecoder.decode("") + (cacheAdLoader.getAdHolder() == null ? "" : cacheAdLoader.getAdHolder().getPositionId()) + StringDecoder.decode(""));
            }

            return;
        } else {
            // 已经点击的广告不缓存
            if (cacheAdLoader.isClicked()) {
                if (AppSdk.isLogEnabled()) {
                    LogHelper.info(cacheTag, StringDecoder.decode("") + key + StringDecoder.decode("") + cacheAdLoader.getPositionId() + StringDecoder.decode("") + (cacheAdLoader.getAdHolder() == null ? "" : cacheAdLoader.getAdHolder().getPositionId()) + StringDecoder.decode(""));
                }
                return;
            }
        }

        AdHolder adHolder = cacheAdLoader.getAdHolder();
        boolean removeLoader = true;
        if (adHolder != null) {
            if (adHolder.isInvalid() || adHolder.isExpired()) {
                removeLoader = true;
                cacheAdLoader.handleInvalidState();
            } else if (adHolder.needsReplacement()) {
                removeLoader = false;
                cacheAdLoader.handleReplacement();
            } else if (adHolder.hasOverlap()) {
                removeLoader = false;
                cacheAdLoader.handleOverlap();
            }
        }

        // 获取AdLoader
        AdLoader adLoader = cacheAdLoader.resolveLoader();

        ConcurrentSkipListSet<AdLoaderCache4> cacheSetNew = null;
        if (adCacheMap.containsKey(key)) {
            ConcurrentSkipListSet<AdLoaderCache4> cacheSetOld = adCacheMap.get(key);
            // ConcurrentHashMap holds no null values, so a null here means the key was removed
            // after containsKey. The fresh set is registered by the put further down.
            if (cacheSetOld != null) {
                cacheSetNew = cacheSetOld;
            } else {
                cacheSetNew = new ConcurrentSkipListSet<>();
            }
        } else {
            cacheSetNew = new ConcurrentSkipListSet<>();
            adCacheMap.put(key, cacheSetNew);
        }
        // The entry gets the current time as its timestamp, which later decides expiry checks and
        // eCPM tie-breaks.
        cacheSetNew.add(AdLoaderCache4.createWithNow(adLoader));

        if (AppSdk.isLogEnabled()) {
            LogHelper.infoWithLevel(cacheTag, StringDecoder.decode("") + key + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getEcpm() + StringDecoder.decode("") + (adLoader.getAdHolder() == null ? "" : adLoader.getAdHolder().getPositionId()) + StringDecoder.decode(""), 2);
        }

        if (removeLoader) {
            // 裁剪与排序
            pruneAndSortLoaders(cacheSetNew, cacheAdLoader);
        }

        // Numbering starts at 1 when the holder is secondary and the loader has a paired loader;
        // otherwise it starts at 0.
        assignImpressionOrder(cacheSetNew, adHolder != null && adHolder.isSecondary() && cacheAdLoader.getPairedLoader() != null ? 1 : 0);

        // 存入map
        adCacheMap.put(key, cacheSetNew);

        if (AppSdk.isLogEnabled()) {
            LogHelper.infoWithLevel(cacheTag, StringDecoder.decode("") + key + StringDecoder.decode("") + cacheSetNew.toString(), 2);
        }
    }

    /**
     * 获取缓存池字符串
     *
     * @return 缓存池字符串
     */
    public String dumpOtherCaches() {
        // Complement of dumpPrefixedCaches: lists each pool whose key does not start with the
        // decoded prefix, followed by a blank line.
        StringBuffer msg = new StringBuffer(StringDecoder.decode(""));
        for (String key : adCacheMap.keySet()) {
            if (key.startsWith(StringDecoder.decode(""))) {
                continue;
            }
            ConcurrentSkipListSet<AdLoaderCache4> cacheSet = adCacheMap.get(key);
            if (cacheSet != null) {
                msg.append(key).append(StringDecoder.decode("")).append(cacheSet.toString()).append("\n");
                msg.append("\n");
            }
        }
        return msg.toString();
    }

    public AdLoaderCache2() {
    }

    /**
     * Appends a decoded separator and the key to the default tag, so each instance logs under its
     * own tag.
     */
    public AdLoaderCache2(String cacheKey) {
        this.cacheTag = this.cacheTag + StringDecoder.decode("") + cacheKey;
    }

    /**
     * 获取缓存池
     *
     * @param needCheckValid 是否先过滤无效广告
     * @return 缓存
     */
    public Set<AdLoaderCache4> getValidCacheSet(String cacheKey, boolean needCheckValid) {
        // Returns null for a null or unknown key. With needCheckValid true, filterValid cleans the
        // pool first and reports events; with false the live pool is returned as it is.
        if (cacheKey == null) {
            return null;
        }

        if (!adCacheMap.containsKey(cacheKey)) {
            return null;
        }

        ConcurrentSkipListSet<AdLoaderCache4> cacheSet = adCacheMap.get(cacheKey);

        // 过滤无效且过期的
        if (needCheckValid && cacheSet != null && cacheSet.size() > 0) {
            cacheSet = filterValid(cacheSet);
        }

        return cacheSet;
    }

    /**
     * 过滤所有无效广告并更新缓存
     */
    public ConcurrentSkipListSet<AdLoaderCache4> filterValid(ConcurrentSkipListSet<AdLoaderCache4> adLoaderCaches) {
        // Checks each entry in order: expired (event 1), then limit flags 4, 8, 2 and 16 (event
        // 3), then clicked (event 2). The first test that matches removes the entry and reports
        // it. Example: an expired plain loader reports event 1, is removed, and has its eCPM
        // corrected against the best cached loader of the same slot.
        if (adLoaderCaches == null) {
            return null;
        }
        int adTypeBefore = -1;
        boolean clearRequest = false;
        List<AdLoader> invalidAdList = new ArrayList<>();
        for (AdLoaderCache4 it : adLoaderCaches) {
            boolean removeOk = false;
            boolean itemCleared = false;
            AdLoader value = it.loader;
            // Plain loaders removed for expiry or limits trigger eCPM correction; clicked ones
            // turn the flag off below, so they never do.
            boolean findRequestFailAd = value.getBiddingType() == 0;
            // Holds the ad type of the last entry iterated, not of the last one removed. This is
            // the value passed to onAdPositionChanged.
            adTypeBefore = value.getAdType();
            if (it.isExpired()) {
                itemCleared = true;
                reportCacheEvent(value, 1, 0);
                boolean success = adLoaderCaches.remove(it);
                removeOk = success;
                LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + value.getSceneId() + StringDecoder.decode("") + value.getPositionId() + StringDecoder.decode("") + value.getEcpm() + StringDecoder.decode("") + success);
            } else if (value.hasLimit(4)) {
                itemCleared = true;
                reportCacheEvent(value, 3, 4);
                removeOk = adLoaderCaches.remove(it);
                LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + value.getSceneId() + StringDecoder.decode("") + value.getPositionId() + StringDecoder.decode("") + value.getEcpm() + StringDecoder.decode(""));
            } else if (value.hasLimit(8)) {
                itemCleared = true;
                reportCacheEvent(value, 3, 8);
                removeOk = adLoaderCaches.remove(it);
                LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + value.getSceneId() + StringDecoder.decode("") + value.getPositionId() + StringDecoder.decode("") + value.getEcpm() + StringDecoder.decode(""));
            } else if (value.hasLimit(2)) {
                itemCleared = true;
                reportCacheEvent(value, 3, 2);
                removeOk = adLoaderCaches.remove(it);
                LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + value.getSceneId() + StringDecoder.decode("") + value.getPositionId() + StringDecoder.decode("") + value.getEcpm() + StringDecoder.decode(""));
            } else if (value.hasLimit(16)) {
                itemCleared = true;
                reportCacheEvent(value, 3, 16);
                adLoaderCaches.remove(it);
                LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + value.getSceneId() + StringDecoder.decode("") + value.getPositionId() + StringDecoder.decode("") + value.getEcpm() + StringDecoder.decode(""));
            } else if (value.isClicked()) {
                itemCleared = true;
                reportCacheEvent(value, 2, 0);
                removeOk = adLoaderCaches.remove(it);
                findRequestFailAd = false;
                LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + value.getSceneId() + StringDecoder.decode("") + value.getPositionId() + StringDecoder.decode("") + value.getEcpm() + StringDecoder.decode(""));
            }
            clearRequest = clearRequest || itemCleared;
            if (itemCleared && findRequestFailAd) {
                AdLoader valueTemp = findBestCachedLoader(value);
                reportAndFixEcpm(it.loader, valueTemp);
            }

            // Entries the skip-list remove could not find are collected and removed afterwards by
            // ad id and position id.
            if (itemCleared && !removeOk) { // 移除未成功
                invalidAdList.add(value);
            }
        }
        ConcurrentSkipListSet<AdLoaderCache4> cacheSetOld = adLoaderCaches;
        if (invalidAdList.size() != 0) {
            cacheSetOld = removeLoaders(adLoaderCaches, invalidAdList);
            invalidAdList.clear();
        }
        // Only when something was cleared: an emptied pool notifies onAdPositionChanged, then
        // processCaches runs with false. The same set instance is returned, so callers keep
        // working on the live pool.
        if (clearRequest) {
            if (cacheSetOld == null || cacheSetOld.size() == 0) {
                onAdPositionChanged(adTypeBefore);
            }

            AdCacheManager2.processCaches(cacheSetOld, false);
        }
        return cacheSetOld;
    }

}
