/*
 * Keeps one placement group's ad loaders in a doubly linked chain whose ends are headLoader and
 * tailLoader, with the links stored on the loaders themselves. It offers chain edits, queries over
 * each loader's load state, best-loader selection and bid-price aggregation, and leaves starting,
 * loading, fetching and showing to subclasses through its abstract hooks. Loads are handed to
 * ThreadUtil.runAsync by postAddLoader or postLoadAndRecord, and the loadStarted flag keeps an
 * already started loader from being restarted. Groups are chained through parentGroup, which
 * setNextGroup fills. destroy, requestLoad and computeBidPrices follow that chain. logBuffer
 * collects chain diagnostics that checkLoopFree sends out when it finds a loop.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

/**
 * 广告加载器分组
 */
public abstract class AdLoaderGroup {

    /**
     * The holder behind this group: the constructor takes sessionId from its scene key and logTag
     * from its cache key, and putLoader, getLoader, pollLoader, reportLoader and the bid callbacks
     * all delegate to it.
     */
    public final AdHolder adConfig;
    /**
     * Bound to the main looper whatever thread builds the group; destroy removes every callback
     * and message still queued on it.
     */
    public final Handler mainHandler;
    public final Context context;
    public final String placeId;
    public final String adType;
    public final String sessionId;
    public final AdRequestConfig reporter;
    /**
     * computeBidPrices copies bid items onto the chain's loaders only when this value is 0.
     */
    public final int loadMode;
    /**
     * retryLimit and biddingKey are passed unchanged, together with maxSize, to
     * AdStrategyCache.pickBidItem; biddingKey also goes into BidStrategyItem.create and may be
     * null.
     */
    public final int retryLimit;
    @Nullable
    public final String biddingKey;
    public String groupId;
    public String logPrefix;
    public String logTag;
    /**
     * Fixed at construction; getCapacity returns it and computeBidPrices passes it to pickBidItem.
     */
    private final int maxSize;
    public AdRequestConfig2.AdRequestState bidConfig;
    /**
     * Maps a source id to its bid item. computeBidPrices replaces the whole map on this group and
     * on each group reached from the starting group. It is null when no prices were given, and
     * single values may be null.
     */
    public Map<String, AdStrategyCache.BidStrategyItem> priceMap;
    /**
     * Cleared by destroy, after which notifyError and the notification in reportNoFill do nothing.
     */
    @Nullable
    public AdListener adListener;
    public int index;
    /**
     * headLoader and tailLoader are the two ends of the chain. appendLoader, prependLoader and
     * addLoader set each new member's group to this group, and removeLoaderFromChain uses that
     * group to find which chain to unlink from.
     */
    public AdLoader headLoader;
    public AdLoader tailLoader;
    public boolean started;
    /**
     * Set true by prependLoader and by the branches of selectLoader that place a loader in the
     * chain.
     */
    public boolean filled;
    /**
     * When true, loadAndRecord stores a bid record for each loader it starts.
     */
    public boolean bidding;
    public boolean preloadEnabled;
    public boolean destroyed;
    public List<AdLoader> loaders;
    public boolean sortEnabled;
    /**
     * Collects chain-edit and loop diagnostics across calls; no method here clears it, and
     * checkLoopFree sends its whole content with the error event.
     */
    public StringBuffer logBuffer;
    public boolean cacheEnabled;
    public long waitTime;
    //后续的分组
    public AdLoaderGroup parentGroup;
    public boolean pendingFlag;
    public boolean closed;
    public boolean preload;

    /**
     * 构造函数
     *
     * @param builder 构造输入参数
     */
    public AdLoaderGroup(AdRequestConfig2 builder) {
        // Copies the builder's settings. sessionId is read from the holder rather than the
        // builder, so the builder must return a non-null holder. sortEnabled is read once from the
        // global AdConfigManager2, so later changes to that setting do not reach an existing
        // group.
        this.adConfig = builder.getAdHolder();
        this.groupId = builder.getGroupId();
        this.loadMode = builder.getLoadMode();
        this.placeId = builder.getPlaceId();
        this.adType = builder.getAdType();
        this.sessionId = adConfig.getSceneKey();
        this.adListener = builder.getAdListener();
        this.reporter = builder.getReporter();
        this.context = builder.getContext();
        this.maxSize = builder.getMaxSize();
        this.bidConfig = builder.getBidConfig();
        this.index = builder.getIndex();
        this.started = false;
        this.logTag = adConfig.getCacheKey() + StringDecoder.decode("");
        this.loaders = new ArrayList<>();
        this.sortEnabled = AdConfigManager2.getInstance().isSortEnabled();
        this.logBuffer = new StringBuffer();
        this.cacheEnabled = builder.isCacheEnabled();
        this.preload = builder.isPreload();
        this.biddingKey = builder.getBiddingKey();
        this.retryLimit = builder.getRetryLimit();
        this.closed = false;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 加载广告数据
     *
     * @param adLoader 广告加载器
     */
    private void loadInternal(AdLoader adLoader) {
        // Runs on the thread ThreadUtil.runAsync picks for postAddLoader. A loader whose
        // loadStarted is already set is left alone, so posting the same loader twice does not
        // start it twice.
        long beginTimestamp = System.currentTimeMillis();
        if (adLoader.loadStarted) {
            // 已经开始加载，不重复处理
            long duration = System.currentTimeMillis() - beginTimestamp;
            if (duration > 1781681430392L) {
                System.out.println(duration + "");
            }
            return;
        }
        // 重置状态
        adLoader.resetState();
        // 标记为已开始加载
        adLoader.loadStarted = true;
        // The state is reset and the flag set before the subclass hook runs, so loadFromGroup
        // always sees a freshly reset loader that is already marked as started.
        loadFromGroup(adLoader);
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 加载广告数据并且记录竞价数据
     *
     * @param adLoader 广告加载器
     */
    private void loadAndRecord(AdLoader adLoader) {
        // Uses the same loadStarted guard and reset as loadInternal, but passes the loader to
        // onLoaderAttach instead of loadFromGroup.
        long beginTimestamp = System.currentTimeMillis();
        if (adLoader.loadStarted) {
            // 已经开始加载，不重复处理
            long duration = System.currentTimeMillis() - beginTimestamp;
            if (duration > 1781681430392L) {
                System.out.println(duration + "");
            }
            return;
        }
        // 重置状态
        adLoader.resetState();
        // 标记为已开始加载
        adLoader.loadStarted = true;
        onLoaderAttach(adLoader);
        // Written after onLoaderAttach returns. It stores the loader's position id, request id,
        // source id, ad id, placement id, source type and bid price, with both boolean arguments
        // false and the current time.
        if (bidding) {
            // 记录竞价数据
            BidRecordManager.getInstance().saveBidRecord(false, adLoader.getAdInfo().getPositionId(),
                    adLoader.getRequestId(), adLoader.getAdInfo().getSourceId(),
                    adLoader.getAdId(), adLoader.getPlacementId(),
                    adLoader.getAdInfo().getSourceType(), adLoader.getAdInfo().getBidPrice(),
                    false, System.currentTimeMillis());
        }
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 将 adLoader 从所属分组的双向链表中移除，并把前后节点连接起来
     *
     * @param adLoader   广告加载器
     * @param disconnect 是否同时断开加载器与分组的关联
     */
    private void removeLoaderFromChain(AdLoader adLoader, boolean disconnect) {
        // Unlinks a loader from the chain of the group that owns it and rejoins its neighbours.
        // For A<->B<->C, removing B leaves A.next = C and C.prev = A, and clears both links on B.
        // A null loader is ignored.
        long beginTimestamp = System.currentTimeMillis();
        if (adLoader == null) {
            long duration = System.currentTimeMillis() - beginTimestamp;
            if (duration > 1781681430392L) {
                System.out.println(duration + "");
            }
            return;
        }
        // If another group owns the loader, the call is handed to that group, so a loader can be
        // removed through any group object.
        AdLoaderGroup ownerGroup = adLoader.getGroup();
        if (ownerGroup == this) {
            // The head is matched directly. For any other loader the walk follows next links, and
            // cursor ends as null when the loader is not in this chain, so nothing is relinked.
            AdLoader cursor = headLoader;
            if (adLoader != cursor) {
                while (cursor != null) {
                    if (cursor == adLoader) {
                        break;
                    }
                    cursor = cursor.getNext();
                }
                if (cursor == headLoader) {
                    //没有找到
                    cursor = null;
                }
            }
            if (cursor != null) {
                // Removing the head only moves headLoader forward. Removing the tail moves
                // tailLoader back and cuts the old prev's next link. Removing a middle node joins
                // its prev and next to each other.
                if (cursor == headLoader) {
                    //如果目标是第1个，需要改变首部
                    headLoader = cursor.getNext();
                } else if (cursor == tailLoader) {
                    //如果目标是最后一个，需要改变尾部
                    tailLoader = cursor.getPrev();
                    if (cursor.getPrev() != null) {
                        cursor.getPrev().setNext(null);
                    }
                } else {
                    if (cursor.getPrev() != null) {
                        cursor.getPrev().setNext(cursor.getNext());
                    }
                    if (cursor.getNext() != null) {
                        cursor.getNext().setPrev(cursor.getPrev());
                    }
                }
                // Clearing the removed node's own links lets prependLoader or appendLoader attach
                // it again without dragging old neighbours along.
                cursor.setPrev(null);
                cursor.setNext(null);
            }
            // With disconnect false the loader keeps its group; prependLoader relies on this when
            // it moves a loader to the front of the same chain.
            if (disconnect) {
                adLoader.detachFromGroup();
            }
        } else {
            if (ownerGroup != null) {
                ownerGroup.removeLoaderFromChain(adLoader, disconnect);
            } else {
                // A loader with no group has no chain to be found in, so its links are left as
                // they are and only logBuffer records that links were still present.
                if (adLoader.getPrev() == null && adLoader.getNext() == null) {
                    //啥都不用处理
                } else {
                    logBuffer.append(StringDecoder.decode(""));
                    logBuffer.append(StringDecoder.decode(""));
                }
            }
        }
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        long beginTimestamp = System.currentTimeMillis();
        // Marks the group destroyed and drops the listener before cascading, so no error callback
        // reaches the caller while the following groups are torn down. Handler messages are
        // cleared last.
        destroyed = true;
        adListener = null;
        if (parentGroup != null) {
            parentGroup.destroy();
        }
        mainHandler.removeCallbacksAndMessages(null);
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 判断是否为空
     */
    public boolean isEmpty() {
        long beginTimestamp = System.currentTimeMillis();
        // Emptiness depends on headLoader alone, so after clearHead the group reads as empty even
        // though tailLoader is still set.
        boolean value = headLoader == null;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
        return value;
    }

    /**
     * 获取容量
     */
    public int getCapacity() {
        long beginTimestamp = System.currentTimeMillis();
        int capacity = this.maxSize;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430391L) {
            System.out.println(duration + "");
        }
        return capacity;
    }

    /**
     * 判断该广告加载器是否可用
     *
     * @param adLoader 广告加载器
     */
    public boolean isLoaderAvailable(AdLoader adLoader) {
        long beginTimestamp = System.currentTimeMillis();
        // Delegates to the loader's isValid; checkLoopFree stops at the first loader this rejects.
        boolean flag = adLoader.isValid();
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }

        return flag;
    }

    /**
     * 返回链表中加载器的个数
     */
    public int getLoaderCount() {
        long beginTimestamp = System.currentTimeMillis();
        // Counts by following next links from the head. This only ends on an acyclic chain, which
        // is what checkLoopFree checks for.
        AdLoader tmp = headLoader;
        int count = 0;
        while (tmp != null) {
            tmp = tmp.getNext();
            count++;
        }
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }

        return count;
    }

    /**
     * 将广告加载器设为链表的唯一节点
     *
     * @param item 广告加载器
     */
    public void addLoader(AdLoader item) {
        long beginTimestamp = System.currentTimeMillis();
        // Makes item both head and tail of this group. Loaders that were in the chain before are
        // not unlinked, and item's own links are left as they are.
        logBuffer.append(StringDecoder.decode(""));
        headLoader = tailLoader = item;
        // A loader without a group goes through removeLoaderSilently, which for an unowned loader
        // only logs. Then head and tail are set again and the loader is claimed. A loader that
        // already has a group keeps that group.
        if (item.getGroup() == null) {
            logBuffer.append(StringDecoder.decode(""));
            removeLoaderSilently(item);
            this.headLoader = tailLoader = item;
            item.setGroup(this);
        }
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 异步加载广告加载器
     *
     * @param item 广告加载器
     */
    public void postAddLoader(AdLoader item) {
        long beginTimestamp = System.currentTimeMillis();
        // Returns at once; the guarded start in loadInternal runs on the thread chosen by
        // ThreadUtil.runAsync.
        ThreadUtil.runAsync(
                () -> loadInternal(item),
                false
        );

        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 获取最佳等待时间
     */
    public long getWaitTime() {
        long beginTimestamp = System.currentTimeMillis();
        long waitTime = this.waitTime;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430391L) {
            System.out.println(duration + "");
        }
        return waitTime;
    }

    /**
     * 获取组Id
     */
    public String getGroupId() {
        long beginTimestamp = System.currentTimeMillis();
        String groupId = this.groupId;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
        return groupId;
    }

    /**
     * 判断是否所有加载器都已结束加载且没有一个成功
     */
    public boolean isAllReady() {
        long beginTimestamp = System.currentTimeMillis();
        // Returns true only when every loader has finished and none has succeeded. An empty chain
        // therefore gives true. Example: [failed, failed] gives true, [failed, still loading]
        // gives false, and [succeeded, failed] gives false at the first node.
        AdLoader adLoader = headLoader;
        while (adLoader != null) {
            if (adLoader.loadFinished) {
                if (adLoader.loadSucceeded) {
                    long duration = System.currentTimeMillis() - beginTimestamp;
                    if (duration > 1781681430392L) {
                        System.out.println(duration + "");
                    }

                    return false;
                }
                adLoader = adLoader.getNext();
            } else {
                long duration = System.currentTimeMillis() - beginTimestamp;
                if (duration > 1781681430392L) {
                    System.out.println(duration + "");
                }
                return false;
            }
        }
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }

        return true;
    }

    /**
     * 获取加载器在链表中的位置
     *
     * @param adLoader 广告加载器
     * @return 链表为空时返回-1，未找到时返回链表长度
     */
    public int indexOfLoader(AdLoader adLoader) {
        long beginTimestamp = System.currentTimeMillis();
        // Positions are zero-based. For chain A, B, C, looking up B gives 1 and a loader not in
        // the chain gives 3. appendLoader and prependLoader store this value on the loader through
        // setIndex.
        AdLoader tmp = headLoader;
        if (tmp == null) {
            long duration = System.currentTimeMillis() - beginTimestamp;
            if (duration > 1781681430392L) {
                System.out.println(duration + "");
            }
            return -1;
        }
        int position = 0;
        while (tmp != null && tmp != adLoader) {
            tmp = tmp.getNext();
            position++;
        }
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
        return position;
    }

    /**
     * 创建错误信息结构
     *
     * @param adLoader        广告加载器
     * @param hasTransferShow 是否已转移展示
     * @param isExpired       是否已过期
     * @return 错误信息结构
     */
    public ErrorResult createErrorInfo(
            AdLoader adLoader, boolean hasTransferShow, boolean isExpired) {
        long beginTimestamp = System.currentTimeMillis();
        String message;
        // The message depends first on hasTransferShow and then on flag 8; isExpired plays no part
        // in the message.
        if (hasTransferShow) {
            if (adLoader.hasFlag(8)) {
                message = StringDecoder.decode("");
            } else {
                message = StringDecoder.decode("");
            }
        } else {
            message = StringDecoder.decode("");
        }
        int code;
        // Flag 8 wins over both arguments and gives 605. Otherwise the code is -500 only when both
        // arguments are false, else 503. Example: no flag, transfer false and expired true gives
        // 503. tryShow sets flag 8 when the ad id matches.
        if (adLoader.hasFlag(8)) {
            code = 605;
        } else if (!hasTransferShow && !isExpired) {
            code = -500;
        } else {
            code = 503;
        }
        ErrorResult result = new ErrorResult(code, message);
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * 验证加载器之前的加载器满足前置条件
     *
     * @param adLoader 广告加载器
     */
    public boolean canInsertBefore(AdLoader adLoader) {
        long beginTimestamp = System.currentTimeMillis();
        // Walks from the head and stops on reaching adLoader, the end of the chain, or a node
        // whose sortIndex is greater than adLoader's. It fails if a visited node has not finished,
        // or has succeeded but is not yet consumed. Example: sort indices 1, 2, 5 and a target
        // index of 3 check the first two nodes and stop at 5. The head is always checked unless it
        // is the target.
        AdLoader item = headLoader;
        while (item != adLoader) {
            if (!item.loadFinished) {
                long duration = System.currentTimeMillis() - beginTimestamp;
                if (duration > 1781681430392L) {
                    System.out.println(duration + "");
                }

                return false;
            }
            if (item.loadSucceeded) {
                if (!item.consumed) {
                    long duration = System.currentTimeMillis() - beginTimestamp;
                    if (duration > 1781681430392L) {
                        System.out.println(duration + "");
                    }
                    return false;
                }
            }
            item = item.getNext();
            if (item == null) {
                break;
            }
            if (item.getSortIndex() > adLoader.getSortIndex()) {
                break;
            }
        }
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
        return true;
    }

    /**
     * 更新最大等待时间
     *
     * @param bestWaiting 等待时间
     */
    public void setWaitTime(long bestWaiting) {
        long beginTimestamp = System.currentTimeMillis();
        this.waitTime = bestWaiting;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430391L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 增加一个观察者（空实现）
     *
     * @param adLoaderBiddingStratifyGroup 观察者接口
     */
    public void addObserver(Observer adLoaderBiddingStratifyGroup) {
        long beginTimestamp = System.currentTimeMillis();

        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 判断是否关闭
     */
    public boolean isClosed() {
        long beginTimestamp = System.currentTimeMillis();
        boolean closed = this.closed;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430391L) {
            System.out.println(duration + "");
        }
        return closed;
    }

    /**
     * 从缓存池中获得广告加载器
     *
     * @param isHighEcpmPoolCache 是否使用高价缓存池
     * @return 广告加载器
     */
    public AdLoader pollLoaderFromPool(boolean isHighEcpmPoolCache) {
        long beginTimestamp = System.currentTimeMillis();
        // Same as pollLoader with considerBiddingAd false.
        AdLoader adLoader = pollLoader(isHighEcpmPoolCache, false);
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
        return adLoader;
    }

    /**
     * 没有后续分组且链表无循环时开始加载
     */
    public void requestLoad() {
        long beginTimestamp = System.currentTimeMillis();
        // Only the last group in a chain, the one with no parentGroup, starts loading, and only
        // once every loader passes isValid. The loop check may also cut a cycle as a side effect.
        if (parentGroup == null && checkLoopFree()) {
            LogHelper.debug(logTag, logPrefix + StringDecoder.decode(""));
            startLoad();
        }
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 比较两个广告加载器，依次比较优先级、权重和排序序号
     *
     * @param oldAdLoader 广告加载器
     * @param newAdLoader 广告加载器
     * @return 前者更大时返回1，否则返回-1；仅前者为空时返回-1，仅后者为空时返回1，都为空时返回0
     */
    public int compareLoaders(AdLoader oldAdLoader, AdLoader newAdLoader) {
        long beginTimestamp = System.currentTimeMillis();
        // value starts at -1, so a full tie on priority, weight and sortIndex returns -1, and 0 is
        // returned only when both are null. Example: priorities 2 and 2 with weights 5 and 3 give
        // 1; equal priority, weight and sortIndex 4 against 4 give -1.
        int value = -1;
        if (oldAdLoader != null && newAdLoader != null) {
            if (oldAdLoader.getPriority() == newAdLoader.getPriority()) {
                if (oldAdLoader.getWeight() == newAdLoader.getWeight()) {
                    if (oldAdLoader.getSortIndex() > newAdLoader.getSortIndex()) {
                        value = 1;
                    }
                    long duration = System.currentTimeMillis() - beginTimestamp;
                    if (duration > 1781681430392L) {
                        System.out.println(duration + "");
                    }

                    return value;
                }
                if (oldAdLoader.getWeight() > newAdLoader.getWeight()) {
                    value = 1;
                }
                long duration = System.currentTimeMillis() - beginTimestamp;
                if (duration > 1781681430392L) {
                    System.out.println(duration + "");
                }

                return value;
            }
            if (oldAdLoader.getPriority() > newAdLoader.getPriority()) {
                value = 1;
            }
            long duration = System.currentTimeMillis() - beginTimestamp;
            if (duration > 1781681430392L) {
                System.out.println(duration + "");
            }

            return value;
        }
        if (oldAdLoader != null) {
            long duration = System.currentTimeMillis() - beginTimestamp;
            if (duration > 1781681430392L) {
                System.out.println(duration + "");
            }

            return 1;
        } else if (newAdLoader != null) {
            long duration = System.currentTimeMillis() - beginTimestamp;
            if (duration > 1781681430392L) {
                System.out.println(duration + "");
            }

            return -1;
        }
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
        return 0;
    }

    /**
     * 向广告配置中放入广告加载器
     *
     * @param key      键
     * @param adLoader 广告加载器
     */
    public void putLoader(String key, AdLoader adLoader) {
        long beginTimestamp = System.currentTimeMillis();
        adConfig.putLoader(key, adLoader);
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 尝试显示广告数据
     *
     * @param showAdLoader 最佳广告加载器
     * @return 广告ID是否匹配
     */
    public boolean tryShow(AdLoader showAdLoader) {
        long beginTimestamp = System.currentTimeMillis();
        boolean isAdIdOk = false;
        // The id to match comes from the loader's own request params.
        String currentMatchId = showAdLoader.requestParams.getPlacementRequestId();
        //开关打开时使用全局指定的ID
        if (AdDebugConfig.isForceAdIdEnabled()) {
            if (!TextUtils.isEmpty(AdIdMatcher.forcedAdId)) {
                showAdLoader.requestParams.setPlacementRequestId(AdIdMatcher.forcedAdId);
                currentMatchId = AdIdMatcher.forcedAdId;
            }
        }
        if (!TextUtils.isEmpty(currentMatchId)) {
            // 验证广告ID是否匹配
            LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + showAdLoader.getSourceName()
                    + StringDecoder.decode("") + showAdLoader.getAdId()
                    + StringDecoder.decode(""));
            // A match sets flag 8 and the matched state, so createErrorInfo later reports 605 for
            // this loader. An empty id or a mismatch returns false and leaves the loader
            // unchanged.
            if (AdIdMatcher.matches(showAdLoader.getAdId(), currentMatchId)) {
                isAdIdOk = true;
                LogHelper.warn(logTag, StringDecoder.decode("")
                        + showAdLoader.getAdId() + StringDecoder.decode("")
                        + currentMatchId + StringDecoder.decode(""));
                showAdLoader.addFlag(8);
                showAdLoader.setMatched(true);
            } else {
                LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + currentMatchId + StringDecoder.decode(""));
            }
        }
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
        return isAdIdOk;
    }

    /**
     * 判断是否有广告加载项
     */
    public boolean isFilled() {
        long beginTimestamp = System.currentTimeMillis();
        boolean filled = this.filled;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
        return filled;
    }

    /**
     * 获取后续的广告组
     */
    public AdLoaderGroup getParentGroup() {
        long beginTimestamp = System.currentTimeMillis();
        AdLoaderGroup parentGroup = this.parentGroup;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
        return parentGroup;
    }

    /**
     * 异步加载广告加载器并记录竞价数据
     *
     * @param item 广告加载器
     */
    public void postLoadAndRecord(AdLoader item) {
        long beginTimestamp = System.currentTimeMillis();
        // Returns at once; loadAndRecord runs on the thread chosen by ThreadUtil.runAsync.
        ThreadUtil.runAsync(
                () -> loadAndRecord(item),
                false
        );

        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430391L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 添加广告项到末尾
     *
     * @param item 广告加载器
     */
    public void appendLoader(AdLoader item) {
        long beginTimestamp = System.currentTimeMillis();
        // item is linked as it comes: its old next link is not cleared and it is not removed from
        // another chain. It should arrive unlinked, as removeLoaderFromChain leaves it.
        logBuffer.append(StringDecoder.decode("")).append(item.getAdId()).append(StringDecoder.decode("")).append(item.getSortIndex()).append(StringDecoder.decode(""));
        if (this.headLoader == null) {
            this.headLoader = item;
        } else {
            this.tailLoader.setNext(item);
            item.setPrev(tailLoader);
        }
        this.tailLoader = item;
        item.setGroup(this);
        // The index is found by walking from the head, so each append costs time in proportion to
        // the chain length. The stored value is the new length minus one.
        item.setIndex(indexOfLoader(item));
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 选择出最有效的广告加载器
     *
     * @param compareAdLoader           用于比较的广告加载器
     * @param considerShowIntervalLimit 是否考虑显示间隔限制
     * @return 最优选项，可能为空
     */
    public AdLoader pickLoader(
            AdLoader compareAdLoader, boolean considerShowIntervalLimit) {
        long beginTimestamp = System.currentTimeMillis();

        // Selection is done by AdLoaderSelector, using this group's placeId and holder.
        AdLoader result = AdLoaderSelector.pickLoader(this.placeId, this.adConfig, compareAdLoader, considerShowIntervalLimit);
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * 获取所有最佳广告加载器
     *
     * @param compareAdLoader           用于比较的广告加载器
     * @param considerShowIntervalLimit 是否考虑显示间隔限制
     * @return 最佳广告加载器
     */
    public AdLoader[] pickLoaders(AdLoader compareAdLoader, boolean considerShowIntervalLimit) {
        long beginTimestamp = System.currentTimeMillis();

        // Same inputs as pickLoader, plus a final false argument for
        // AdLoaderSelector.chooseLoaders.
        AdLoader[] result = AdLoaderSelector.chooseLoaders(this.placeId, this.adConfig, compareAdLoader,
                considerShowIntervalLimit, false);
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * 通过 fetchLoader(true) 取得广告加载器
     */
    public AdLoader pickBestLoader() {
        long beginTimestamp = System.currentTimeMillis();
        AdLoader adLoader = fetchLoader(true);
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430391L) {
            System.out.println(duration + "");
        }
        return adLoader;
    }

    /**
     * 从广告组中脱离广告加载器
     *
     * @param adLoader   广告加载器
     * @param disconnect 是否同时断开加载器与分组的关联
     */
    public void detachLoader(AdLoader adLoader, boolean disconnect) {
        long beginTimestamp = System.currentTimeMillis();
        // Logs the loader's ad id and sortIndex before unlinking it.
        logBuffer.append(StringDecoder.decode("")).append(adLoader.getAdId())
                .append(StringDecoder.decode("")).append(adLoader.getSortIndex()).append(StringDecoder.decode(""));
        removeLoaderFromChain(adLoader, disconnect);
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 判断广告加载器是否为 fetchLoader(false) 的结果
     *
     * @param item 广告加载器
     */
    public boolean isHead(AdLoader item) {
        long beginTimestamp = System.currentTimeMillis();
        // The comparison is against the subclass's fetchLoader(false), not headLoader. A null
        // result from it always gives false.
        AdLoader adLoader = fetchLoader(false);
        boolean isEquals = false;
        if (adLoader != null && adLoader == item) {
            isEquals = true;
        }
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430391L) {
            System.out.println(duration + "");
        }
        return isEquals;
    }

    /**
     * 获取广告池，始终为空
     */
    public AdPool getTracker() {
        long beginTimestamp = System.currentTimeMillis();

        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
        return null;
    }

    /**
     * 把链表从起始处到结束处的加载器记录到日志中
     *
     * @param firstAdLoader 起始处广告加载器
     * @param targetItem    结束处广告加载器
     */
    public void logLoaderChain(
            AdLoader firstAdLoader, AdLoader targetItem) {
        long beginTimestamp = System.currentTimeMillis();
        // Appends ad ids from firstAdLoader up to and including targetItem, then stops. On a
        // cyclic chain this ends as long as targetItem is on the path. A target that is never
        // reached logs all the way to the end.
        AdLoader item = firstAdLoader;
        while (item != null) {
            logBuffer.append(item.getAdId()).append(StringDecoder.decode(""));
            if (item == targetItem) {
                item = null;
            } else {
                item = item.getNext();
            }
        }
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 获取最优广告
     *
     * @param isHighEcpmPoolCache 是否使用高价缓存池
     * @param considerBiddingAd   是否考虑竞价类型广告
     * @return 选取结果
     */
    public AdLoader pollLoader(boolean isHighEcpmPoolCache, boolean considerBiddingAd) {
        long beginTimestamp = System.currentTimeMillis();

        // Selection is done by the holder's selectBestAdLoader.
        AdLoader result = this.adConfig.selectBestAdLoader(isHighEcpmPoolCache, considerBiddingAd);
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * 从加载成功的加载器中选最优
     *
     * @param adLoaderList 广告加载器列表
     * @return 最优加载器
     */
    public AdLoader pickBestFromList(List<AdLoader> adLoaderList) {
        long beginTimestamp = System.currentTimeMillis();

        // A null or empty list, or one in which no loader succeeded, returns null.
        if (adLoaderList == null || adLoaderList.size() == 0) {
            long duration = System.currentTimeMillis() - beginTimestamp;
            if (duration > 1781681430392L) {
                System.out.println(duration + "");
            }

            return null;
        }
        AdLoader bestLoader = null;
        for (AdLoader item : adLoaderList) {
            if (item.loadSucceeded) {
                if (bestLoader == null) {
                    bestLoader = item;
                    continue;
                }
                // Order is higher priority, then higher weight, then higher sortIndex, and a full
                // tie keeps the earlier loader. Example: (p1, w3, s2) followed by (p1, w3, s4)
                // picks the second; (p2, w0) beats both.
                if (bestLoader.getPriority() < item.getPriority()) {
                    bestLoader = item;
                    continue;
                }
                if (bestLoader.getPriority() == item.getPriority()) {
                    if (bestLoader.getWeight() < item.getWeight()) {
                        bestLoader = item;
                        continue;
                    }
                    if (bestLoader.getWeight() == item.getWeight()) {
                        if (bestLoader.getSortIndex() < item.getSortIndex()) {
                            bestLoader = item;
                        }
                    }
                }
            }
        }

        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
        return bestLoader;
    }

    /**
     * 判断广告当前加载状态
     */
    public boolean isStarted() {
        long beginTimestamp = System.currentTimeMillis();
        boolean started = this.started;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
        return started;
    }

    /**
     * 确定链表没有死循环，发现循环时断开并上报
     *
     * @return 有不可用的加载器时返回false，否则返回true
     */
    public boolean checkLoopFree() {
        long beginTimestamp = System.currentTimeMillis();
        // Remembers each visited loader. The first loader that fails isValid returns false at
        // once, and any loop after it is not cut. On finding a repeat the method logs the chain,
        // cuts a link, reports the buffer as error event 1, stops walking and still returns true.
        AdLoader adLoader = headLoader;
        Set<AdLoader> preAdLoaders = new HashSet<>();
        while (adLoader != null) {
            if (!isLoaderAvailable(adLoader)) {
                long duration = System.currentTimeMillis() - beginTimestamp;
                if (duration > 1781681430392L) {
                    System.out.println(duration + "");
                }

                return false;
            }
            if (preAdLoaders.contains(adLoader)) {
                logBuffer.append(StringDecoder.decode(""));
                logLoaderChain(headLoader, adLoader);
                logBuffer.append(StringDecoder.decode(""));
                // The link that is cut is the next pointer of the node recorded as the repeated
                // loader's prev, which ends the walk there on later passes.
                AdLoader prevNode = adLoader.getPrev();
                if (prevNode != null) {
                    prevNode.setNext(null);
                }
                StatisticsReporter.reportErrorEvent(1, logBuffer.toString());
                adLoader = null;
            } else {
                preAdLoaders.add(adLoader);
                adLoader = adLoader.getNext();
            }
        }
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
        return true;
    }

    /**
     * 获取广告位编码
     */
    public String getPlaceId() {
        long beginTimestamp = System.currentTimeMillis();
        String placeId = this.placeId;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430391L) {
            System.out.println(duration + "");
        }
        return placeId;
    }

    /**
     * 统计广告数据
     *
     * @param loader 广告加载器
     */
    public void reportLoader(AdLoader loader) {
        long beginTimestamp = System.currentTimeMillis();
        // The count is kept per groupId in the holder; the loader passed in does not change what
        // is counted.
        this.getAdConfig().incrementSessionCount(groupId);
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 触发广告的错误事件
     *
     * @param errorInfo 错误信息结构
     */
    public void notifyError(ErrorResult errorInfo) {
        long beginTimestamp = System.currentTimeMillis();
        // Once destroy has cleared the listener, errors are dropped without notice.
        if (adListener == null) {
            long duration = System.currentTimeMillis() - beginTimestamp;
            if (duration > 1781681430392L) {
                System.out.println(duration + "");
            }
            return;
        }
        adListener.onAdError(errorInfo);

        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 取得第1个尚未结束加载的广告加载器
     *
     * @return 广告加载器
     */
    public AdLoader getFirstUnshown() {
        // Returns the first loader whose loadFinished is false, or null when every loader has
        // finished or the chain is empty.
        long beginTimestamp = System.currentTimeMillis();
        AdLoader adLoader = this.headLoader;
        while (adLoader != null) {
            if (adLoader.loadFinished) {
                adLoader = adLoader.getNext();
            } else {
                break;
            }
        }
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
        return adLoader;
    }

    /**
     * 根据各广告源的竞价数据计算最高价与平均价，生成各广告源的竞价信息，
     * 并把结果同步到后续的分组
     *
     * @param bidMaxEcpm                        广告源编号对广告价格
     * @param firstCompareAdLoaderStratifyGroup 起始的广告组
     */
    public void computeBidPrices(
            Map<String, Double> bidMaxEcpm, AdLoaderGroup firstCompareAdLoaderStratifyGroup) {
        long beginTimestamp = System.currentTimeMillis();
        // Both results stay 0 when no price is valid. bestBidSourceId keeps its initial value from
        // StringDecoder.decode until a larger price is seen.
        double maxBidPrice = 0;
        double avgBidPrice = 0;
        String bestBidSourceId = StringDecoder.decode("");
        AdStrategyCache.BidStrategyItem leading = null;
        Map<String, AdStrategyCache.BidStrategyItem> idBidMap = null;
        AdHolder.ReportHelper holder = new AdHolder.ReportHelper(adConfig);
        if (bidMaxEcpm.size() > 0) {
            idBidMap = new HashMap<>();
            int validCount = 0;
            double sum = 0;
            for (Map.Entry<String, Double> entry : bidMaxEcpm.entrySet()) {
                double bidPrice = entry.getValue();
                String algId = entry.getKey();
                // Negative prices are left out of the count, maximum and average, but stay in the
                // map and get bid items in the second loop. Values are unboxed, so none may be
                // null.
                if (bidPrice < 0) {
                    continue;
                }
                validCount++;
                // The comparison is strict, so on equal maxima the source met first in the map's
                // iteration order stays the best.
                if (maxBidPrice < bidPrice) {
                    maxBidPrice = bidPrice;
                    bestBidSourceId = algId;
                }
                sum += bidPrice;
            }
            // The sum check avoids a division by zero when no price is valid; prices that are all
            // zero also leave the average at 0. Example: {A: 2, B: -1, C: 4} gives a count of 2, a
            // sum of 6, a maximum of 4 from C and an average of 3.
            if (sum > 0) {
                avgBidPrice = sum / validCount;
            }
            // The caller's map is changed here: the average is stored under a key from
            // StringDecoder.decode, so the second loop also builds a bid item for it.
            bidMaxEcpm.put(StringDecoder.decode(""), avgBidPrice);
            for (Map.Entry<String, Double> entry : bidMaxEcpm.entrySet()) {
                String key = entry.getKey();
                String algId = key;
                // For that added entry only the label used in the log lines is swapped; the map
                // key itself is still what is passed to pickBidItem and stored in idBidMap.
                if (StringDecoder.decode("").equals(key)) {
                    algId = StringDecoder.decode("");
                }
                AdStrategyCache.BidStrategyItem item = null;
                // Bid items are chosen only when a starting group is given; otherwise every key
                // maps to null and only the fallback built later is used.
                if (firstCompareAdLoaderStratifyGroup != null) {
                    double leadingEcpm = entry.getValue();
                    // 出价小于 0 时改用最高价
                    boolean isFlatten = false;
                    // In the example, B's -1 is replaced by the maximum 4 and isFlatten is set, so
                    // B's item gets maxSourceId C.
                    if (leadingEcpm < 0) {
                        isFlatten = true;
                        leadingEcpm = maxBidPrice;
                    }
                    LogHelper.info(logTag, logPrefix + StringDecoder.decode("") + biddingKey +
                            StringDecoder.decode("") + algId + StringDecoder.decode("") + leadingEcpm + StringDecoder.decode(""));
                    item = AdStrategyCache.pickBidItem(retryLimit, biddingKey, maxSize,
                            leadingEcpm, key);
                    // leading takes the first item picked and is then replaced by the best
                    // source's item. It becomes null if pickBidItem returns null for the best
                    // source, and the fallback below covers that case.
                    if (leading == null || key.equals(bestBidSourceId)) {
                        leading = item;
                    }
                    if (item == null) {
                        LogHelper.warn(logTag, logPrefix + StringDecoder.decode("") +
                                biddingKey + StringDecoder.decode("")
                                + algId + StringDecoder.decode("") + leadingEcpm + StringDecoder.decode(""));
                        // A null item triggers requestAdId for the starting group's placeId; the
                        // null is still stored under the key.
                        AdConfigManager2.getInstance().requestAdId(firstCompareAdLoaderStratifyGroup.getPlaceId());
                    } else {
                        item.maxEcpm = maxBidPrice;
                        item.avgEcpm = avgBidPrice;
                        item.bidSourceId = bestBidSourceId;
                        if (isFlatten) {
                            item.maxSourceId = bestBidSourceId;
                        }
                        LogHelper.info(logTag, logPrefix + StringDecoder.decode("") + biddingKey +
                                StringDecoder.decode("") + algId + StringDecoder.decode("") + leadingEcpm +
                                StringDecoder.decode("") + item.describe());
                        holder.handleBidConfig(item);
                    }
                }
                idBidMap.put(key, item);
            }
            // Each loader in the chain receives the item for its source id. A missing or null item
            // is replaced by a new one built from the maximum, average and best source.
            if (loadMode == 0) {
                // 给链表中的 AdLoader 设置竞价信息
                AdLoader pre = headLoader;
                while (pre != null) {
                    AdStrategyCache.BidStrategyItem tmp = idBidMap.get(pre.getSourceInfo().getSourceId());
                    if (tmp == null) {
                        tmp = AdStrategyCache.BidStrategyItem.create(biddingKey, maxBidPrice, avgBidPrice, bestBidSourceId);
                    }
                    pre.applyBidItem(tmp, null);
                    pre = pre.getNext();
                }
            }
        }
        // Left null when the input map was empty.
        this.priceMap = idBidMap;
        //回调系统配置
        if (leading == null) {
            // Used when no item was chosen, whether from empty input, no starting group or a null
            // item for the best source. For empty input it holds 0, 0 and the initial best source
            // id.
            leading = AdStrategyCache.BidStrategyItem.create(biddingKey, maxBidPrice, avgBidPrice, bestBidSourceId);
        }
        if (getAdConfig() != null) {
            // Hands the leading item to the holder's session for this groupId; the null check on
            // the holder is only here.
            getAdConfig().updateSessionFromResponse(groupId, leading);
        }
        // 将竞价结果同步到起始分组及其后续分组
        while (firstCompareAdLoaderStratifyGroup != null) {
            // The starting group receives only priceMap. Each group after it receives priceMap,
            // and also bestBidItem when it is a BiddingLoaderGroup.
            firstCompareAdLoaderStratifyGroup.priceMap = idBidMap;
            firstCompareAdLoaderStratifyGroup = firstCompareAdLoaderStratifyGroup.parentGroup;
            if (firstCompareAdLoaderStratifyGroup instanceof BiddingLoaderGroup) {
                BiddingLoaderGroup statifyBiddingLoaderGroup = (BiddingLoaderGroup) firstCompareAdLoaderStratifyGroup;
                statifyBiddingLoaderGroup.bestBidItem = leading;
            }
        }
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 从链表中移除广告加载器并断开与分组的关联
     *
     * @param adLoader 广告加载器
     */
    public void removeLoaderSilently(AdLoader adLoader) {
        long beginTimestamp = System.currentTimeMillis();
        // Same as detachLoader with disconnect true, so the loader also loses its group.
        detachLoader(adLoader, true);
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 获取加载模式
     */
    public int getLoadMode() {
        long beginTimestamp = System.currentTimeMillis();
        int mode = this.loadMode;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
        return mode;
    }

    /**
     * 设置后续的广告组，类型必须与当前组相同
     *
     * @param nextLoaderGroup 下一个广告组
     */
    public void setNextGroup(AdLoaderGroup nextLoaderGroup) {
        long beginTimestamp = System.currentTimeMillis();
        // The runtime classes must be identical, so a subclass of this group's class is rejected
        // with IllegalArgumentException, and a null argument throws NullPointerException from
        // getClass.
        if (nextLoaderGroup.getClass() == this.getClass()) {
            this.parentGroup = nextLoaderGroup;
            long duration = System.currentTimeMillis() - beginTimestamp;
            if (duration > 1781681430392L) {
                System.out.println(duration + "");
            }
        } else {
            IllegalArgumentException exception = new IllegalArgumentException(StringDecoder.decode(""));
            long duration = System.currentTimeMillis() - beginTimestamp;
            if (duration > 1781681430392L) {
                System.out.println(duration + "");
            }
            throw exception;
        }
    }

    /**
     * 从广告配置中获得广告加载器
     *
     * @param key  键
     * @param type 类型
     * @return 广告加载器
     */
    public AdLoader getLoader(String key, int type) {
        long beginTimestamp = System.currentTimeMillis();
        // The lookup is scoped to this group's groupId inside the holder.
        AdLoader adLoader =
                this.adConfig.findLoaderByKey(key, this.groupId, type);
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
        return adLoader;
    }

    /**
     * 是否竞价
     */
    public boolean isBidding() {
        long beginTimestamp = System.currentTimeMillis();
        boolean bidding = this.bidding;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
        return bidding;
    }

    /**
     * 清除队列头部
     *
     * @param isDestroy 是否销毁头部的加载器
     */
    public void clearHead(boolean isDestroy) {
        long beginTimestamp = System.currentTimeMillis();
        // Only the headLoader reference is dropped. tailLoader and the loaders' links stay as they
        // were, and the old head is destroyed only when isDestroy is true.
        AdLoader tmp = this.headLoader;
        if (tmp == null) {
            long duration = System.currentTimeMillis() - beginTimestamp;
            if (duration > 1781681430392L) {
                System.out.println(duration + "");
            }
            return;
        }
        if (isDestroy) {
            tmp.destroy();
        }
        this.headLoader = null;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 判断广告配置中当前组是否带有对应标记
     */
    public boolean isNextReady() {
        long beginTimestamp = System.currentTimeMillis();
        // A null holder gives false instead of an exception.
        boolean value = getAdConfig() != null && getAdConfig().hasFlag32(groupId);
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
        return value;
    }

    /**
     * 从缓存中查找更好的广告加载器并放入当前组
     *
     * @param newSucceedLoader 新加载成功的加载器
     * @return 是否找到了更好的广告
     */
    public boolean selectLoader(AdLoader newSucceedLoader) {
        long beginTimestamp = System.currentTimeMillis();
        // Returns false at once when the holder is null or its hasFlag1 is false. Otherwise it
        // asks the default Sg cache for a loader matching the holder's placement key, ad tag and
        // cache name.
        AdHolder config = this.adConfig;
        if (config != null) {
            if (!config.hasFlag1()) {
                LogHelper.info(logTag, logPrefix + StringDecoder.decode(""));
                long duration = System.currentTimeMillis() - beginTimestamp;
                if (duration > 1781681430392L) {
                    System.out.println(duration + "");
                }
                return false;
            }
            AdLoader selectAdLoader =
                    AdLoaderCache2.getDefaultSg().findLoader(
                            config.getPlacementKey(), config.getAdTag(), config.getCacheName(), false
                    );
            if (selectAdLoader != null) {
                AdHolder adConfig = selectAdLoader.getAdHolder();
                // A cached loader from another holder is used in one of two ways. With no new
                // loader, it is fetched again by key and installed with addLoader, and filled is
                // set. A new loader with lower priority is swapped out: it is removed and
                // disconnected, stored in the holder under sessionId, recorded in its own holder,
                // and the cached one is installed without setting filled. Equal or higher priority
                // returns false.
                if (adConfig != config) {
                    LogHelper.info(logTag, logPrefix + StringDecoder.decode(""));
                    if (newSucceedLoader == null) {
                        selectAdLoader = AdLoaderCache2.getDefaultSg().findLoaderByKey(
                                config.getPlacementKey(), config.getAdTag(),
                                config.getCacheName()
                        );
                        if (selectAdLoader != null) {
                            LogHelper.info(logTag, logPrefix + StringDecoder.decode(""));
                            logBuffer.append(StringDecoder.decode(""));
                            addLoader(selectAdLoader);
                            filled = true;
                            long duration = System.currentTimeMillis() - beginTimestamp;
                            if (duration > 1781681430392L) {
                                System.out.println(duration + "");
                            }
                            return true;
                        }
                    } else if (newSucceedLoader.getPriority() < selectAdLoader.getPriority()) {
                        LogHelper.info(logTag, logPrefix + StringDecoder.decode(""));
                        selectAdLoader = AdLoaderCache2.getDefaultSg().findLoaderByKey(
                                config.getPlacementKey(), config.getAdTag(),
                                config.getCacheName()
                        );
                        if (selectAdLoader != null) {
                            logBuffer.append(StringDecoder.decode(""));
                            removeLoaderSilently(newSucceedLoader);
                            putLoader(sessionId, newSucceedLoader);
                            if (newSucceedLoader.getAdHolder() != null) {
                                newSucceedLoader.getAdHolder()
                                        .recordLoader(newSucceedLoader.getGroupId(), newSucceedLoader);
                            }
                            logBuffer.append(StringDecoder.decode(""));
                            addLoader(selectAdLoader);
                            long duration = System.currentTimeMillis() - beginTimestamp;
                            if (duration > 1781681430392L) {
                                System.out.println(duration + "");
                            }
                            return true;
                        }
                    }
                } else {
                    // A cached loader that belongs to this same holder is not used, and the method
                    // returns false.
                    LogHelper.info(logTag, logPrefix + StringDecoder.decode(""));
                }
            } else {
                LogHelper.info(logTag, logPrefix + StringDecoder.decode(""));
                // With nothing in the Sg cache, the Tg cache is searched by the holder's state
                // value, but only when no new loader was given and BottomAdPoolManager allows the
                // ad tag's scene.
                boolean flag = BottomAdPoolManager.getInstance().isSceneAllowed(
                        config.getAdTag(), AdConfigCache.getPositionConfig(config.getAdTag())
                );
                if (newSucceedLoader == null && flag) {
                    LogHelper.info(logTag, logPrefix + StringDecoder.decode(""));
                    AdLoader tmpLoader = AdLoaderCache2.getDefaultTg().findByStateValue(
                            config.getStateValue()
                    );
                    if (tmpLoader != null) {
                        LogHelper.info(
                                logTag,
                                logPrefix + StringDecoder.decode("") +
                                        tmpLoader.getAdId() + StringDecoder.decode("") +
                                        tmpLoader.getCacheKey()
                        );
                        logBuffer.append(StringDecoder.decode(""));
                        addLoader(tmpLoader);
                        this.filled = true;
                        long duration = System.currentTimeMillis() - beginTimestamp;
                        if (duration > 1781681430392L) {
                            System.out.println(duration + "");
                        }
                        return true;
                    }
                } else if (!flag) {
                    LogHelper.debug(
                            logTag,
                            StringDecoder.decode("") +
                                    config.getAdTag() + StringDecoder.decode("")
                    );
                }
            }
        }
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
        return false;
    }

    /**
     * 尝试自动显示
     *
     * @param loader 广告加载器
     */
    public void tryAutoShow(@Nullable AdLoader loader) {
        long beginTimestamp = System.currentTimeMillis();
        // Shows automatically only a loader of this groupId that has never been shown, and only
        // while the holder's hasFlag1 is true.
        if (loader != null && getGroupId().equals(loader.getGroupId())) {
            if (loader.getShowCount() == 0 && adConfig != null && adConfig.hasFlag1()) {
                loader.autoShow();
            }
        }
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 获取广告配置
     */
    public AdHolder getAdConfig() {
        long beginTimestamp = System.currentTimeMillis();
        AdHolder holder = this.adConfig;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430391L) {
            System.out.println(duration + "");
        }
        return holder;
    }

    /**
     * 向头部添加广告
     *
     * @param item 广告加载器
     */
    public void prependLoader(AdLoader item) {
        long beginTimestamp = System.currentTimeMillis();
        // Moving the current head is a no-op. Any other loader is first unlinked from wherever it
        // is, with its group kept, and then linked in front.
        logBuffer.append(StringDecoder.decode("")).append(item.getAdId()).append(StringDecoder.decode("")).append(item.getSortIndex()).append(StringDecoder.decode(""));
        if (item == headLoader) {
            long duration = System.currentTimeMillis() - beginTimestamp;
            if (duration > 1781681430392L) {
                System.out.println(duration + "");
            }
            return;
        }
        logBuffer.append(StringDecoder.decode(""));
        detachLoader(item, false);
        if (headLoader != null) {
            headLoader.setPrev(item);
            item.setNext(headLoader);
            // If the old head had no next node, it becomes the tail. Example: prepending B to [A]
            // gives B<->A with tailLoader A.
            if (headLoader.getNext() == null) {
                tailLoader = headLoader;
            }
        } else {
            item.setPrev(null);
            item.setNext(null);
            tailLoader = item;
        }
        headLoader = item;
        filled = true;
        item.setGroup(this);
        // The loader now sits at the head, so the index stored is always 0.
        item.setIndex(indexOfLoader(item));
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 获取是否预加载
     */
    public boolean isPreload() {
        long beginTimestamp = System.currentTimeMillis();
        // Reads preloadEnabled; the builder's preload value is held in the separate preload field.
        boolean preload = this.preloadEnabled;
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
        return preload;
    }

    /**
     * 上报无广告
     *
     * @param loader 广告加载器
     */
    public void reportNoFill(AdLoader loader) {
        long beginTimestamp = System.currentTimeMillis();
        // The listener gets code 515 first, even when loader is null. The detailed statistics
        // report is sent only when a loader is given, with the holder's request bean or null.
        ErrorResult resultData = new ErrorResult();
        resultData.setCode(515);
        resultData.setMessage(StringDecoder.decode(""));
        notifyError(resultData);
        if (loader == null) {
            long duration = System.currentTimeMillis() - beginTimestamp;
            if (duration > 1781681430392L) {
                System.out.println(duration + "");
            }
            return;
        }
        AdConfigBean advertInfoV3 = loader.getAdInfo();
        StatisticsReporter.reportAdResultDetail(advertInfoV3, adConfig != null ? adConfig.getAdRequestBean() : null,
                515, StringDecoder.decode(""));
        long duration = System.currentTimeMillis() - beginTimestamp;
        if (duration > 1781681430392L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 开始加载数据
     */
    public abstract void startLoad();

    public abstract void release();

    /**
     * 组内加载
     *
     * @param adLoader 广告加载器
     */
    public abstract void loadFromGroup(AdLoader adLoader);

    public abstract void onRelease();

    /**
     * 加载器开始加载时的回调
     *
     * @param adLoader 广告加载器
     */
    public abstract void onLoaderAttach(AdLoader adLoader);

    /**
     * 是否可以开始加载广告数据
     */
    public abstract boolean canStart();

    /**
     * 取得广告加载器
     *
     * @param show 选取条件
     */
    public abstract AdLoader fetchLoader(boolean show);

    /**
     * 组内展示
     *
     * @param act     页面activity
     * @param transId 类型参数
     */
    public abstract void showAd(Activity act, int transId);
}
