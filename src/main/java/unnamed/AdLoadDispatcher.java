/*
 * Schedules ad loaders in tiers: each pass finds the first open item in adLoadList, marks a window
 * of items by sourceIndex as started and arms a delayed fallback message for each, then waits for
 * results. Results arrive through onAdLoadResult, onLoaderFinished or an expired delay in doLoad.
 * recordLoadResult keeps only the first result per loader key, forwards it to the loader's channel
 * and posts MSG_LOAD_RESULT, which the main-thread handler turns into MSG_LOAD_NEXT and then
 * requestLoad. requestLoad lets only one background loadAd run at a time through isLoading and
 * folds overlapping requests into reloadPending. tryLoadNext ends the cycle once a success is
 * found with every earlier sourceIndex tier finished: it sets isStopped and stops every incomplete
 * loader in the pool.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadDispatcher implements AdLoadScheduler {
    /**
     * Supplies the load delay, session id, load tracker and isLive flag, and the linked chain of
     * loaders that tryLoadNext walks to stop incomplete ones.
     */
    private final AdLoaderPool loaderPool;
    /**
     * True while a loadAd pass is queued or running. requestLoad claims it with compareAndSet and
     * every exit of loadAd releases it, so at most one pass runs at once.
     */
    private final AtomicBoolean isLoading;
    /**
     * Set by stop() or by tryLoadNext once a winner is found. No method in this class clears it,
     * so after that loadAd passes end early and result messages only lead to reloadIfPending.
     */
    private final AtomicBoolean isStopped;
    /**
     * Records that requestLoad was called while a pass was running. loadAd consumes it once on its
     * normal exit and posts one extra MSG_LOAD_NEXT, so several overlapping requests collapse into
     * a single follow-up pass.
     */
    public final AtomicBoolean reloadPending = new AtomicBoolean(false);
    /**
     * Loader keys whose result has already been recorded. Only the first result per key is
     * forwarded, until reset or destroy clears the set.
     */
    public final Set<String> handledKeys;
    /**
     * Bound to the main looper, so all three message types are handled on the main thread, even
     * when they are posted from the background loadAd pass.
     */
    public final Handler handler;
    /**
     * Serves both as "no ready item" and "no success index". Checks elsewhere use > 0, so an index
     * of 0 is treated as absent too.
     */
    private static final int NO_INDEX = -1;   // 无索引时的标记
    // -------- 消息类型（用于 Handler） --------
    private static final int MSG_LOAD_DELAYED = 4;   // 延迟加载消息
    /**
     * arg1 carries RESULT_SUCCESS or RESULT_FAILED, arg2 the loader's priority and obj its
     * position id.
     */
    private static final int MSG_LOAD_RESULT = 2;   // 广告加载结果消息
    /**
     * arg1 carries the success index or NO_INDEX and obj the key. Both only affect log text,
     * because the load range is recomputed from list state.
     */
    private static final int MSG_LOAD_NEXT = 3;   // 触发下一个加载消息

    // 加载结果标志（用于 MSG_LOAD_RESULT 的 arg1）
    private static final int RESULT_FAILED = 1;
    /**
     * The handler reads any arg1 other than RESULT_SUCCESS as a failure.
     */
    private static final int RESULT_SUCCESS = 2;

    // 广告加载列表（优先级列表）
    public List<AdItem> adLoadList;

    // 各种日志标签，用于日志输出
    private String stratifyTag;   // 分层标签
    private String autoTag;       // 自动加载标签
    private String logTag;        // 通用日志标签
    /**
     * preTag only appears in the log written when tryLoadNext picks a winner.
     */
    private String preTag;        // 前缀标签

    // 通道路由器，根据 AdLoader 选择对应的广告通道
    private final AdSourceRouter channelRouter;

    /**
     * 初始化调度器，注入广告加载器池
     * @param loaderPool 广告加载器池
     */
    public AdLoadDispatcher(AdLoaderPool loaderPool) {
        this.loaderPool = loaderPool;               // 保存加载器池引用
        this.isLoading = new AtomicBoolean(false);   // 标记是否正在加载
        this.isStopped = new AtomicBoolean(false);   // 标记是否已停止
        this.handledKeys = new HashSet<>();          // 记录已处理的 key，防止重复处理
        // 创建主线程 Handler，处理延迟消息和内部消息
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                long profiling_method_start_time_ms=System.currentTimeMillis();
                // Results reach loading in two hops: MSG_LOAD_RESULT checks the stop flag and
                // reposts as MSG_LOAD_NEXT, which then calls requestLoad. MSG_LOAD_DELAYED carries
                // the AdLoader whose fallback delay expired.
                switch (msg.what) {
                    // MSG_LOAD_RESULT：广告加载结果反馈，需要继续加载下一个
                    case MSG_LOAD_RESULT:
                        boolean isSuccess = (msg.arg1 == RESULT_SUCCESS); // RESULT_SUCCESS=成功, RESULT_FAILED=失败
                        // 加载成功时带上加载器优先级，失败时为 NO_INDEX
                        int sourceIndex = isSuccess ? msg.arg2 : NO_INDEX; // msg.arg2 存放加载器优先级
                        String key = (String) msg.obj;               // msg.obj 存放 key

                        // A stopped scheduler starts no further pass. The pool instead gets a
                        // chance to reload through reloadIfPending.
                        if (isStopped.get()) {
                            // 调度器已停止
                            String logMsg = StringDecoder.decode("") + key + StringDecoder.decode("") + StringDecoder.decode(isSuccess ? "" : "");
                            AdLog.logI(getAutoTag(AdLoadDispatcher.this), getStratifyTag(AdLoadDispatcher.this) + logMsg + StringDecoder.decode(""));
                            reloadIfPending(); // 检查是否需要重新加载
                            long profiling_method_end_time_ms=System.currentTimeMillis();
                            long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
                            if (profiling_method_cost_time_ms>1781681430408L){
                                System.out.println(profiling_method_cost_time_ms+"");
                            }
                            return;
                        }

                        // Only the index and key are passed on, not the success flag. A failure is
                        // already encoded as NO_INDEX in sourceIndex.
                        obtainMessage(MSG_LOAD_NEXT, sourceIndex, 0, key).sendToTarget(); // 发送消息请求下一轮加载
                        break;

                    case MSG_LOAD_NEXT:{
                        String key_1 = (String) (msg.obj == null ? null : msg.obj);
                        int sourceIndex_1 = msg.arg1;
                        // The next pass is requested only while the pool's isLive flag is false;
                        // otherwise the message is dropped without effect.
                        boolean isLive = loaderPool.isLive;
                        if (!isLive) {
                            requestLoad(key_1, sourceIndex_1); // 请求下一轮加载
                        }
                        break;
                    }
                    case MSG_LOAD_DELAYED: {
                        // 处理延迟加载消息
                        AdLoader adLoader = (AdLoader) msg.obj;
                        // Goes through the static loadAdLoader, which calls doLoad on this
                        // dispatcher.
                        loadAdLoader(AdLoadDispatcher.this, adLoader);
                        break;
                    }
                }
                long profiling_method_end_time_ms=System.currentTimeMillis();
                long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
                if (profiling_method_cost_time_ms>1781681430408L){
                    System.out.println(profiling_method_cost_time_ms+"");
                }
            }
        };

        // 初始化通道路由器
        this.channelRouter = new AdSourceRouter();
    }

    /**
     * 获取主线程 Handler
     */
    private Handler getHandler() {
        long profiling_method_start_time_ms=System.currentTimeMillis();
        Handler return_data = handler;
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
        return return_data;
    }

    /**
     * 发送延迟加载消息
     */
    private void sendDelayedLoad(AdLoader adLoader) {
        long profiling_method_start_time_ms=System.currentTimeMillis();
        // The loader object itself is the message obj. removeDelayedLoad matches on that object to
        // cancel this loader's fallback when it finishes in time.
        Handler h = getHandler(); // 获取 Handler
        // 延迟 loaderPool.loadDelayMillis 毫秒后处理 adLoader
        h.sendMessageDelayed(h.obtainMessage(MSG_LOAD_DELAYED, adLoader), loaderPool.loadDelayMillis);
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
    }

    /**
     * 延迟到期后处理该加载器
     */
    private void doLoad(AdLoader adLoader) {
        // Runs on the main thread only when the delay expired before onLoaderFinished removed the
        // message. First the loader is notified. Then its result is recorded as a failure, which
        // is ignored if a result for its key was already recorded. Then tryLoadNext checks whether
        // an earlier success can end the cycle, and the pool is notified last.
        long profiling_method_start_time_ms=System.currentTimeMillis();
        // 输出加载日志
        AdLog.logW(logTag,
                stratifyTag + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode(""));

        adLoader.onDelayedLoad();
        // 记录加载结果
        recordLoadResult(adLoader, false);
        // 尝试加载下一个广告
        tryLoadNext(adLoader);
        AdLog.logD(logTag,stratifyTag+StringDecoder.decode(""));

        // The pool hears about the expired delay only after tryLoadNext may already have set the
        // stop flag.
        loaderPool.onDelayedLoad(adLoader);
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
    }

    /**
     * 主加载逻辑：计算加载范围并按优先级发起加载
     */
    private void loadAd(String key, int sourceIndex) {
        // Runs on the background thread started by requestLoad, with isLoading already true, and
        // every path out sets it back to false. sourceIndex only selects log text here.
        long profiling_method_start_time_ms=System.currentTimeMillis();
        try {
            // 广告调度器已停止
            if (isStopped.get()) {
                // 停止加载，输出日志
                if (AdLog.isDebug()) {
                    String log = StringDecoder.decode("") + key + StringDecoder.decode("") + StringDecoder.decode(sourceIndex > 0 ? "" : "");
                    AdLog.logI(logTag, stratifyTag+log + StringDecoder.decode(""));
                }
                isLoading.compareAndSet(true, false); // 退出加载状态
                long profiling_method_end_time_ms=System.currentTimeMillis();
                long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
                if (profiling_method_cost_time_ms>1781681430408L){
                    System.out.println(profiling_method_cost_time_ms+"");
                }
                return;
            }

            // 搜索加载的头部节点和尾部节点
            int[] head_footer_index = computeLoadRange();
            // Null means nothing is open before the ready cut-off. The pass then ends before the
            // reloadPending check, so a pending request stays set for a later pass.
            if (head_footer_index == null) {      // 没有可加载的
                isLoading.compareAndSet(true, false); // 退出加载状态
                long profiling_method_end_time_ms=System.currentTimeMillis();
                long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
                if (profiling_method_cost_time_ms>1781681430408L){
                    System.out.println(profiling_method_cost_time_ms+"");
                }
                return;
            }
            // Start and end are inclusive sourceIndex bounds; updateLoadRange decides item by item
            // what to launch.
            updateLoadRange(head_footer_index[0], head_footer_index[1]);
            AdLog.logI(logTag, stratifyTag + StringDecoder.decode("") + key + StringDecoder.decode(""));
        } catch (Throwable e) {
            // The flag is released before rethrowing. Otherwise every later requestLoad would lose
            // its compareAndSet and only set reloadPending, and no pass would run again.
            isLoading.compareAndSet(true, false); // 退出加载状态
            long profiling_method_end_time_ms=System.currentTimeMillis();
            long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
            if (profiling_method_cost_time_ms>1781681430408L){
                System.out.println(profiling_method_cost_time_ms+"");
            }
            throw e;
        }
        // Released before reloadPending is checked, so the MSG_LOAD_NEXT posted below can win the
        // compareAndSet in requestLoad when the main thread handles it.
        isLoading.compareAndSet(true, false); // 退出加载状态
        // 如果有重新加载请求，则触发
        if (reloadPending.compareAndSet(true, false)) {
            // If the scheduler was stopped in the meantime, the consumed request is dropped.
            if (isStopped.get()){
                long profiling_method_end_time_ms=System.currentTimeMillis();
                long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
                if (profiling_method_cost_time_ms>1781681430408L){
                    System.out.println(profiling_method_cost_time_ms+"");
                }
                return;
            }
            AdLog.logI(logTag, stratifyTag+StringDecoder.decode(""));
            // Posted with NO_INDEX and a null key, so the follow-up requestLoad writes no debug
            // request log.
            handler.obtainMessage(MSG_LOAD_NEXT, NO_INDEX, 0, null).sendToTarget();
        }
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
    }

    public static String getStratifyTag(AdLoadDispatcher bf) {
        long profiling_method_start_time_ms=System.currentTimeMillis();
        String return_data = bf.stratifyTag;
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
        return return_data;
    }

    /**
     * Returns the sourceIndex of the first item in list order whose loader finished successfully
     * and is not async, or NO_INDEX. Items earlier in the list may still be open, so this is not a
     * guarantee that earlier tiers are done.
     */
    private int findReadyIndex() {
        long profiling_method_start_time_ms=System.currentTimeMillis();
        // 找到最高优先级的已就绪广告
        for (AdItem item : adLoadList) {
            AdLoader loader = item.adLoader;
            if (loader.loadFinished && loader.loadSucceeded && !loader.isAsync()) {
                AdLog.logD(logTag,stratifyTag + StringDecoder.decode("") + item.adLoader.getSourceInfo() + StringDecoder.decode("") + item.sourceIndex + StringDecoder.decode(""));
                int return_data = item.sourceIndex;
                long profiling_method_end_time_ms=System.currentTimeMillis();
                long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
                if (profiling_method_cost_time_ms>1781681430408L){
                    System.out.println(profiling_method_cost_time_ms+"");
                }
                return return_data;
            }
        }

        // 不存在ready加载器
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
        return NO_INDEX;
    }

    private boolean isDebugEnabled() {
        long profiling_method_start_time_ms=System.currentTimeMillis();
        boolean return_data = AdLog.isDebug();
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
        return return_data;
    }

    /**
     * Delegates to doLoad on the given dispatcher; the handler's MSG_LOAD_DELAYED case calls it.
     */
    public static void loadAdLoader(AdLoadDispatcher bf, AdLoader loader) {
        long profiling_method_start_time_ms=System.currentTimeMillis();
        bf.doLoad(loader);
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
    }

    /**
     * 移除待处理的延迟加载消息
     */
    private void removeDelayedLoad(AdLoader adLoader) {
        long profiling_method_start_time_ms=System.currentTimeMillis();
        // removeMessages matches both the message type and the same loader object, so only this
        // loader's pending fallback is cancelled. A message already being handled is not affected.
        getHandler().removeMessages(MSG_LOAD_DELAYED, adLoader);
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
    }



    // ==================== Accessors ====================

    public static String getAutoTag(AdLoadDispatcher bf) {
        long profiling_method_start_time_ms=System.currentTimeMillis();
        // Returns the logTag field; the handler's stopped branch uses the result as its log tag.
        String return_data = bf.logTag;
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
        return return_data;
    }

    public static AtomicBoolean getStopFlag(AdLoadDispatcher bf) {
        long profiling_method_start_time_ms=System.currentTimeMillis();
        // Returns the live AtomicBoolean itself, so a caller can read or change the stop state
        // directly.
        AtomicBoolean return_data = bf.isStopped;
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
        return return_data;
    }

    // ==================== Public API ====================

    @Override
    public void destroy() {
        // Drops every pending message, including armed fallbacks and queued result hops, clears
        // the key set and releases the list. Afterwards tryLoadNext returns true at once because
        // the list is null.
        long profiling_method_start_time_ms=System.currentTimeMillis();
        // 彻底销毁调度器，释放所有资源
        Handler h = getHandler();
        if (h != null) {
            h.removeCallbacksAndMessages(null); // 移除所有待处理消息和回调
        }
        handledKeys.clear();                    // 清空已处理的key
        adLoadList = null;
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
    }

    @Override
    public boolean isHigherPriority(AdLoader oldAdLoader, AdLoader newAdLoader) {
        // A larger priority value wins. On a tie, the 1-based positions in adLoadList decide, and
        // the result is true when oldAdLoader sits later in the list than newAdLoader. For
        // example, old at position 3 and new at position 1 gives 3 > 1, so true. A loader that is
        // not found keeps position 0, so when neither is in the list the answer is false.
        long profiling_method_start_time_ms=System.currentTimeMillis();
        boolean return_data;
        if (oldAdLoader.priority == newAdLoader.priority){
            int oldIndex = 0;
            int newIndex = 0;
            int i = 0;
            for (AdItem adItem : adLoadList){
                // i is incremented before the comparison, which makes positions 1-based so that 0
                // can mean not found.
                i++;
                AdLoader adLoader = adItem.adLoader;
                if (adLoader==oldAdLoader) {
                    oldIndex = i;
                } else if (adLoader==newAdLoader) {
                    newIndex = i;
                }
                // 优化 加速运行
                if (oldIndex>0 && newIndex>0) break;
            }
            return_data = oldIndex > newIndex;
            long profiling_method_end_time_ms=System.currentTimeMillis();
            long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
            if (profiling_method_cost_time_ms>1781681430408L){
                System.out.println(profiling_method_cost_time_ms+"");
            }
            return return_data;
        }
        return_data = oldAdLoader.priority > newAdLoader.priority;
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
        return return_data;
    }

    /**
     * Both bounds are inclusive, so a range of [2,5] covers sourceIndex 2, 3, 4 and 5, and all
     * items sharing one of those indices are considered. For each unstarted item, the loader's
     * channel decides through canLoad. Accepted items are counted in the load tracker under the
     * pool's session id, marked started and given a delayed fallback. Rejected items stay
     * unstarted, so a later pass over the same range asks their channel again.
     */
    public void updateLoadRange(int currentLoadingIndex, int currentBottomIndex) {
        long profiling_method_start_time_ms=System.currentTimeMillis();
        for (AdItem item : adLoadList) {
            int sourceIndex = item.sourceIndex;
            if (sourceIndex >= currentLoadingIndex && sourceIndex <= currentBottomIndex){
                // Items that are already started are left alone, so a repeated pass never arms a
                // second fallback for the same loader.
                if (item.started.get()){
                    if (AdLog.isDebug()) {
                        String channelName = getLoaderState(item.adLoader);
                        AdLog.logD(autoTag,stratifyTag + StringDecoder.decode("") + item.adLoader.getPositionId() + StringDecoder.decode("") + item.sourceIndex + StringDecoder.decode("") +channelName+StringDecoder.decode(""));
                    }
                    continue;
                }

                AdChannel adChannel = getChannelFor(item.adLoader);

                boolean ready_canLoad;
                ready_canLoad = adChannel.canLoad(item.adLoader);
                if (ready_canLoad) {
                    loaderPool.getLoadTracker().markLoadStart(loaderPool.sessionId);
                    // 设置状态为已发起，避免重复
                    item.started.set(true);
                    sendDelayedLoad(item.adLoader);
                    AdLog.logI(logTag,stratifyTag + StringDecoder.decode("") + item.adLoader.getPositionId() + StringDecoder.decode("") + item.sourceIndex + StringDecoder.decode("") +adChannel.getChannelName()+StringDecoder.decode(""));
                }else {
                    // 提示不能广告加载
                    AdLog.logD(logTag,stratifyTag + StringDecoder.decode("") + item.adLoader.getPositionId() + StringDecoder.decode("") + item.sourceIndex + StringDecoder.decode("") +adChannel.getChannelName()+StringDecoder.decode(""));
                }
            }
        }
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
    }

    /**
     * 停止调度器（不再发起新加载）
     */
    @Override
    public void stop() {
        long profiling_method_start_time_ms=System.currentTimeMillis();
        // Only sets the flag. Pending messages and loaders are not touched here, so armed
        // fallbacks still fire and doLoad still runs for them.
        isStopped.set(true);
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
    }

    /**
     * 广告加载结果处理
     * @param adLoader 广告加载器
     */
    @Override
    public void onAdLoadResult(AdLoader adLoader, boolean isSuccess) {
        long profiling_method_start_time_ms=System.currentTimeMillis();
        // Only records the result. Unlike onLoaderFinished, it neither cancels the loader's
        // delayed fallback nor calls tryLoadNext directly.
        recordLoadResult(adLoader, isSuccess); // 记录加载结果
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
    }


    /**
     * 按优先级查找已加载成功的广告，找到后停止调度并停止未完成的加载器
     * @param currloader 当前广告加载器
     * @return 是否找到已加载成功的广告；列表为空或已停止时返回 true
     */
    @Override
    public boolean tryLoadNext(AdLoader currloader) {
        // Returns true without searching when the list is null or empty, or the scheduler is
        // stopped. Otherwise items are read in order. A finished failure is skipped, and an
        // unstarted or unfinished item sets isMiss; after that, only items with the same
        // sourceIndex are still examined. Example: A(1) failed, B(2) pending, C(2) succeeded, D(3)
        // succeeded. B sets isMiss at index 2, and C, still at index 2, is picked. If C were at
        // index 3, the loop would stop there and return false.
        long profiling_method_start_time_ms=System.currentTimeMillis();
        boolean return_data = true;
        String loaderName = currloader != null ? currloader.getPositionId() : "";
        if (isDebugEnabled()) {
            AdLog.logD(autoTag,stratifyTag + StringDecoder.decode("") + loaderName + StringDecoder.decode(""));
        }

        // A null list is the state after destroy, so callbacks that arrive after destroy end here.
        if (adLoadList == null || adLoadList.size() == 0 || isStopped.get()) {
            if (isDebugEnabled()) {
                AdLog.logD(autoTag,stratifyTag + StringDecoder.decode("") + loaderName + StringDecoder.decode(""));
            }
            long profiling_method_end_time_ms=System.currentTimeMillis();
            long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
            if (profiling_method_cost_time_ms>1781681430408L){
                System.out.println(profiling_method_cost_time_ms+"");
            }
            return true;
        }

        // 寻找优先级最高的已加载成功的广告
        AdItem nextLoader = null;
        // lastSourceIndex is updated for every examined item that does not win, so it holds the
        // index of the tier being scanned.
        int lastSourceIndex = 0;
        boolean isMiss = false;
        for (AdItem adItem : adLoadList) {
            int sourceIndex = adItem.sourceIndex;
            // 前面有未完成的加载器时，进入下一个索引即结束查找
            if (isMiss) {
                if (isDebugEnabled()) {
                    AdLog.logD(autoTag,stratifyTag + StringDecoder.decode("") + lastSourceIndex + StringDecoder.decode("") );
                }
                // Leaving the tier of the first open item ends the search. A success in a later
                // tier cannot end the cycle while an earlier tier is still open.
                if (lastSourceIndex != sourceIndex) {
                    if (isDebugEnabled()) {
                        AdLog.logD(autoTag,stratifyTag + StringDecoder.decode("") + lastSourceIndex + StringDecoder.decode(""));
                    }
                    break;
                }
            }

            if (adItem.started.get()) {
                AdLoader adLoader = adItem.adLoader;
                if (adLoader.loadFinished) {
                    // Unlike findReadyIndex, this check also accepts async loaders.
                    if (adLoader.loadSucceeded) {
                        nextLoader = adItem;
                        if (isDebugEnabled()) {
                            String channelName = getLoaderState(adItem.adLoader);
                            AdLog.logD(autoTag,stratifyTag + StringDecoder.decode("")  + adItem.adLoader.getPositionId()+ StringDecoder.decode("") + sourceIndex + StringDecoder.decode("")+channelName+StringDecoder.decode(""));
                        }
                        break;
                    } else {
                        if (isDebugEnabled()) {
                            String channelName = getLoaderState(adItem.adLoader);
                            AdLog.logD(autoTag,stratifyTag + StringDecoder.decode("")  + adItem.adLoader.getPositionId()+ StringDecoder.decode("") + sourceIndex + StringDecoder.decode("")+channelName);
                        }
                    }
                } else {
                    // 已发起但尚未完成
                    if (isDebugEnabled()) {
                        AdLog.logD(autoTag,stratifyTag + StringDecoder.decode("")  + adItem.adLoader.getPositionId()+ StringDecoder.decode("") + sourceIndex + StringDecoder.decode(""));
                    }
                    isMiss = true;
                }
                lastSourceIndex = sourceIndex;
            } else {
                // 尚未发起加载
                if (isDebugEnabled()) {
                    AdLog.logD(autoTag,stratifyTag + StringDecoder.decode("") + adItem.adLoader.getPositionId() + StringDecoder.decode("") + sourceIndex + StringDecoder.decode(""));
                }
                lastSourceIndex = sourceIndex;
                isMiss = true;
            }
        }

        // 如果找到已就绪的广告，则停止调度并停止所有未完成的加载器
        if (nextLoader != null) {
            AdLoader adLoader = nextLoader.adLoader;
            // The stop flag is set before loaders are stopped, so later loadAd passes and result
            // messages stop launching new loads.
            isStopped.set(true);

            AdLog.logD(logTag,stratifyTag + preTag + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.priority + StringDecoder.decode("") + adLoader.getSourceInfo() + StringDecoder.decode(""));
            AdLoader last = loaderPool.lastLoader; // 获取加载器池的尾部
            // Walks the pool's chain from its last loader back to the first. prev is read before
            // stopLoader is called, so the walk does not depend on last's links after it is
            // stopped.
            while (last != null) {
                AdLoader prev = last.getPrevLoader();
                // 未完成的加载器将被停止
                if (!last.isCompleted()) {
                    loaderPool.stopLoader(last, true); // 停止该加载器
                    if (isDebugEnabled()) {
                        AdLog.logD(autoTag,stratifyTag + StringDecoder.decode("") + last.getPositionId() + StringDecoder.decode("") + last.priority + StringDecoder.decode(""));
                    }
                }
                last = prev; // 移动到前一个
            }
        }
        // False means no winner yet; the stop flag keeps whatever value it had.
        return_data = nextLoader != null;
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
        return return_data;
    }


    /**
     * 设置广告加载列表（按优先级排序后的）
     * @param adLoadList 广告加载列表
     */
    @Override
    public void setAdLoadList(List<AdItem> adLoadList) {
        long profiling_method_start_time_ms=System.currentTimeMillis();
        // The list is kept by reference. computeLoadRange takes the last item's sourceIndex as the
        // upper limit, so it expects the list ordered by ascending sourceIndex.
        this.adLoadList = adLoadList;
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
    }

    /**
     * 广告加载完成回调（被加载器内部调用）
     * @param adLoader 已完成的加载器
     */
    @Override
    public void onLoaderFinished(AdLoader adLoader, boolean isSuccess) {
        // The fallback is cancelled first, so doLoad will not later record a failure for a loader
        // that has already finished. The outcome itself is read from the loaders' loadFinished and
        // loadSucceeded flags inside tryLoadNext.
        long profiling_method_start_time_ms=System.currentTimeMillis();
        removeDelayedLoad(adLoader); // 移除该加载器的延迟加载消息
        tryLoadNext(adLoader);        // 检查是否已有可用广告
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
    }

    /**
     * 填充计数变化回调
     * @param adLoader 广告加载器
     * @param curFillCount 当前填充数量
     */
    @Override
    public void onFillCountChanged(AdLoader adLoader, int curFillCount) {
        // Only writes a verbose log; no scheduling state changes here.
        long profiling_method_start_time_ms=System.currentTimeMillis();
        boolean loadFinished = adLoader.loadFinished;
        AdLog.logV(logTag,stratifyTag + StringDecoder.decode(""));
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
    }

    /**
     * 请求加载广告
     * @param positionId 广告位标识
     * @param loadSuccessIndex 加载成功的加载器优先级
     */
    public void requestLoad(String positionId, int loadSuccessIndex) {
        // The caller that wins the compareAndSet starts a background loadAd, and a caller that
        // loses only sets reloadPending. Requests made during a pass are therefore merged into one
        // follow-up. positionId and loadSuccessIndex only shape log text, and a null or empty
        // positionId, as from startLoad, writes no debug log.
        long profiling_method_start_time_ms=System.currentTimeMillis();
        if (isLoading.compareAndSet(false, true)) {
            if (AdLog.isDebug()) {
                if (!TextUtils.isEmpty(positionId)) {
                    String adIdLog = loadSuccessIndex > 0 ? StringDecoder.decode("") + loadSuccessIndex + StringDecoder.decode("") : StringDecoder.decode("");
                    AdLog.logI(logTag,stratifyTag + StringDecoder.decode("") + positionId + StringDecoder.decode("") + adIdLog);
                }
            }
            ThreadUtil.runInBackground(() -> loadAd(positionId, loadSuccessIndex));
        } else {
            // 正在加载时记录重新加载请求，日志开启且广告位不为空时打印
            reloadPending.set(true);
            if (AdLog.isDebug()) {
                if (!TextUtils.isEmpty(positionId)) {
                    String adIdLog = loadSuccessIndex > 0 ? StringDecoder.decode("") + loadSuccessIndex + StringDecoder.decode("") : StringDecoder.decode("");
                    AdLog.logI(logTag,stratifyTag + StringDecoder.decode("") + positionId + StringDecoder.decode("") + adIdLog);
                }
            }
        }
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
    }

    /**
     * 判断调度器是否已停止
     * @return true 表示已停止
     */
    @Override
    public boolean isStopped() {
        long profiling_method_start_time_ms=System.currentTimeMillis();
        boolean return_data = isStopped.get();
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
        return return_data;
    }
    @WorkerThread
    public int[] computeLoadRange() {
        // Returns inclusive [start, end] sourceIndex bounds, or null. When a ready item exists at
        // index r > 0, the range runs from the first open item up to r. Otherwise it spans
        // wishCount indices past the first open item, capped by the last item's sourceIndex. With
        // the first open item at 2, wishCount 3 and a last index of 10, the range is [2,5]; with a
        // last index of 4, it is [2,4].
        long profiling_method_start_time_ms=System.currentTimeMillis();
        int[] return_data_temp = new int[2];
        // 计算可以加载的范围,头部和尾部，比如[1,4]
        int nextLoader_index_1 = findReadyIndex();
        AdItem nextItem = findNextLoader(nextLoader_index_1);
        // Null means findNextLoader found no unstarted or unfinished item before its cut-off.
        if (nextItem == null) {
            // 没有可继续加载的加载器
            if (AdLog.isDebug()) {
                // Used for log text only. With NO_INDEX, the last item's index is shown in place
                // of a ready index.
                int logIndex = nextLoader_index_1 == NO_INDEX ? adLoadList.get(adLoadList.size() - 1).sourceIndex : nextLoader_index_1;
                String log = nextLoader_index_1 > 0 ? StringDecoder.decode("") + logIndex + StringDecoder.decode("") : StringDecoder.decode("");
                AdLog.logW(logTag,stratifyTag + log + StringDecoder.decode(""));
            }
            long profiling_method_end_time_ms=System.currentTimeMillis();
            long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
            if (profiling_method_cost_time_ms>1781681430408L){
                System.out.println(profiling_method_cost_time_ms+"");
            }
            return null;
        }

        // 已有加载器就绪，只加载到就绪加载器的索引为止
        if (nextLoader_index_1 > 0) {
            return_data_temp[0] = nextItem.sourceIndex;
            return_data_temp[1] = nextLoader_index_1;
            long profiling_method_end_time_ms=System.currentTimeMillis();
            long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
            if (profiling_method_cost_time_ms>1781681430408L){
                System.out.println(profiling_method_cost_time_ms+"");
            }
            return return_data_temp;
        }

        int currAdSourceId = nextItem.sourceIndex;
        // Default window size, used when no global config is cached.
        int wishCount = 3;
        AdConfig2 adConfig = AdConfigCache.loadGlobalConfig();
        if (adConfig != null) {
            wishCount = adConfig.wishCount;
        }

        // The value is a sourceIndex bound: start plus wishCount, but never above the last item's
        // sourceIndex.
        int canLoadAdCount = Math.min(adLoadList.get(adLoadList.size() - 1).sourceIndex, currAdSourceId + wishCount);
        int startIndex = currAdSourceId;
        int endIndex = canLoadAdCount;

        if (AdLog.isDebug()) {
            String log = StringDecoder.decode("") + nextItem.adLoader.getPositionId() + StringDecoder.decode("") + nextItem.adLoader.getSourceInfo() + StringDecoder.decode("") + currAdSourceId + StringDecoder.decode("") + wishCount + StringDecoder.decode("") + startIndex + StringDecoder.decode("") + endIndex + StringDecoder.decode("");
            AdLog.logD(logTag,stratifyTag + log);
        }
        return_data_temp[0] = startIndex;
        return_data_temp[1] = endIndex;
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
        return return_data_temp;
    }

    /**
     * In this class, only the handler calls this, when a result arrives after stopping; whether
     * and how to reload is up to the pool.
     */
    public void reloadIfPending() {
        long profiling_method_start_time_ms=System.currentTimeMillis();
        if (loaderPool.needReload()) {
            AdLog.logD(logTag,stratifyTag + StringDecoder.decode(""));
            loaderPool.reload();
        }
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
    }
    @Override
    public String getLoaderState(AdLoader adLoader) {
        // Builds a log label from the loader's flags. An unfinished loader splits on isCompleted,
        // and a finished failure splits on isTimeout. A finished success has a single label, which
        // gives five outcomes, each prefixed when the loader is async.
        long profiling_method_start_time_ms=System.currentTimeMillis();
        String return_data;
        String asyncPrefix = adLoader.isAsync() ? StringDecoder.decode("") : "";
        String stateDesc;
        if (!adLoader.loadFinished) {
            if (!adLoader.isCompleted()) {
                stateDesc = StringDecoder.decode("");
                return_data = asyncPrefix + stateDesc;
                long profiling_method_end_time_ms=System.currentTimeMillis();
                long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
                if (profiling_method_cost_time_ms>1781681430408L){
                    System.out.println(profiling_method_cost_time_ms+"");
                }
                return return_data;
            }
            return_data = asyncPrefix + StringDecoder.decode("");
            long profiling_method_end_time_ms=System.currentTimeMillis();
            long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
            if (profiling_method_cost_time_ms>1781681430408L){
                System.out.println(profiling_method_cost_time_ms+"");
            }
            return return_data;
        }

        if (!adLoader.loadSucceeded) {
            if (!adLoader.isTimeout()) {
                stateDesc = StringDecoder.decode("");
                return_data = asyncPrefix + stateDesc;
                long profiling_method_end_time_ms=System.currentTimeMillis();
                long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
                if (profiling_method_cost_time_ms>1781681430408L){
                    System.out.println(profiling_method_cost_time_ms+"");
                }
                return return_data;
            }
            return_data = asyncPrefix + StringDecoder.decode("");
            long profiling_method_end_time_ms=System.currentTimeMillis();
            long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
            if (profiling_method_cost_time_ms>1781681430408L){
                System.out.println(profiling_method_cost_time_ms+"");
            }
            return return_data;
        }

        return_data = asyncPrefix + StringDecoder.decode("");
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
        return return_data;
    }

    public boolean hasHandled(AdLoader adLoader) {
        long profiling_method_start_time_ms=System.currentTimeMillis();
        // Matches by getLoaderKey rather than object identity, so two loader objects with the same
        // key share one entry.
        boolean return_data = handledKeys.contains(adLoader.getLoaderKey());
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
        return return_data;
    }

    /**
     * 设置日志标签
     * @param logTag 通用日志标签
     * @param stratifyTag 分层标签
     * @param autoTag 自动加载标签
     */
    @Override
    public void setTags(String logTag,String stratifyTag,String autoTag) {
        // Tags are only concatenated into log text, so an unset tag shows as "null" rather than
        // causing a failure.
        long profiling_method_start_time_ms=System.currentTimeMillis();
        this.stratifyTag = stratifyTag;
        this.autoTag = autoTag;
        this.logTag = logTag;
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
    }

    /**
     * 记录单个加载器的加载结果
     * @param adLoader 广告加载器
     * @param isSuccess 是否成功
     */
    public void recordLoadResult(AdLoader adLoader, boolean isSuccess) {
        long profiling_method_start_time_ms=System.currentTimeMillis();
        // Only the first result per loader key passes. For example, if doLoad records an
        // expired-delay failure and the loader later reports success through onAdLoadResult, the
        // success is ignored until reset clears the key.
        if (hasHandled(adLoader)) {
            long profiling_method_end_time_ms=System.currentTimeMillis();
            long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
            if (profiling_method_cost_time_ms>1781681430408L){
                System.out.println(profiling_method_cost_time_ms+"");
            }
            return;
        }
        // The key is added before the channel is called, so a re-entrant call for the same loader
        // during onLoadResult is ignored.
        handledKeys.add(adLoader.getLoaderKey());
        // 1. 上报给对应的通道，让通道有机会处理结果
        AdChannel channel = getChannelFor(adLoader);
        // The channel is told on the calling thread, while the follow-up scheduling is posted to
        // the main-thread handler.
        channel.onLoadResult(adLoader, isSuccess);

        // 2. 发送结果消息到 Handler
        handler.obtainMessage(MSG_LOAD_RESULT, isSuccess ? RESULT_SUCCESS : RESULT_FAILED,
                adLoader.priority, adLoader.getPositionId()).sendToTarget();
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
    }

    /**
     * 重置调度器状态，准备下一轮加载
     */
    @Override
    public void reset() {
        // Removing all messages also cancels armed fallbacks and queued result hops. isStopped,
        // isLoading, reloadPending and the items' started flags keep their values.
        long profiling_method_start_time_ms=System.currentTimeMillis();
        handledKeys.clear();          // 清空已处理的key
        handler.removeCallbacksAndMessages(null); // 移除所有消息
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
    }


    public AdItem findNextLoader(int loaderIndex) {
        // Returns the first item in list order that is unstarted, or started but unfinished. The
        // loaderIndex cut-off is tested only on items that are started and finished, so the search
        // ends with null once such an item lies past loaderIndex. With 0 or NO_INDEX there is no
        // cut-off.
        long profiling_method_start_time_ms=System.currentTimeMillis();
        for (AdItem adItem : adLoadList) {
            if (!adItem.started.get()) {
                long profiling_method_end_time_ms=System.currentTimeMillis();
                long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
                if (profiling_method_cost_time_ms>1781681430408L){
                    System.out.println(profiling_method_cost_time_ms+"");
                }
                return adItem;
            }
            if (!adItem.adLoader.loadFinished) {
                long profiling_method_end_time_ms=System.currentTimeMillis();
                long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
                if (profiling_method_cost_time_ms>1781681430408L){
                    System.out.println(profiling_method_cost_time_ms+"");
                }
                return adItem;
            }
            if (loaderIndex > 0 && adItem.sourceIndex > loaderIndex) {
                AdLog.logI(logTag,stratifyTag + StringDecoder.decode(""));
                break;
            }
        }
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
        return null;
    }

    @Override
    public void startLoad() {
        // A null key with NO_INDEX means the first pass writes no request log and loadAd takes the
        // no-index branch of its log text.
        long profiling_method_start_time_ms=System.currentTimeMillis();
        requestLoad(null, NO_INDEX);
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
    }

    /**
     * 根据广告加载器选择对应的广告通道
     * @param adLoader 广告加载器
     * @return 对应的广告通道
     */
    public AdChannel getChannelFor(AdLoader adLoader) {
        long profiling_method_start_time_ms=System.currentTimeMillis();
        // The router chooses the channel on every call and nothing is cached here, so
        // updateLoadRange and recordLoadResult each ask it again for the same loader.
        AdChannel return_data = channelRouter.selectSource(adLoader);
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
        return return_data;
    }

    /**
     * 设置前缀标签
     */
    @Override
    public void setPreTag(String preTag) {
        long profiling_method_start_time_ms=System.currentTimeMillis();
        this.preTag = preTag;
        long profiling_method_end_time_ms=System.currentTimeMillis();
        long profiling_method_cost_time_ms= profiling_method_end_time_ms-profiling_method_start_time_ms;
        if (profiling_method_cost_time_ms>1781681430408L){
            System.out.println(profiling_method_cost_time_ms+"");
        }
    }
}
