/*
 * Keeps one ad loader per ad position, together with the time it loaded, and treats an entry as
 * fresh for a set time (45 minutes unless changed). loadAd is the single path that starts a load.
 * It skips a position that has a fresh loader or a request already in flight, and it queues the
 * request once five are in flight. Otherwise it starts an AdHolder whose listener stores the
 * result and clears the pending mark. The listener then starts the next queued request and may
 * reload every stale position. The cache, the timestamps, the pending set (guarded by a read-write
 * lock) and the FIFO queue are shared by every one of these paths.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 广告缓存预拉取管理器
 * 
 * 核心功能：
 * 1. 按广告位缓存AdLoader，默认有效期45分钟
 * 2. 代理AdHolder触发广告请求，维护广告加载状态
 * 3. 支持预拉取多个广告位（通过请求队列控制）
 * 4. 提供请求接口和缓存获取接口
 * 5. 广告请求状态机制，避免重复请求同一广告位
 * 
 */
public class AdCacheManager {

    // 缓存有效期（毫秒）
    private static long cacheDurationMillis = TimeUnit.MINUTES.toMillis(45);
    // 缓存存储结构（使用ConcurrentHashMap保证线程安全）
    private ConcurrentMap<String, AdLoader> loaders = new ConcurrentHashMap<>();

    // 缓存时间记录结构
    private ConcurrentMap<String, Long> loadTimestamps = new ConcurrentHashMap<>();
    
    // 日志标签
    private static final String logTag = StringDecoder.decode("");
    
    // 同时进行中的请求上限，超出的请求进入队列
    private static final int MAX_QUEUE_SIZE = 5;

    /**
     * Holds requests turned away because five were already pending, in arrival order. One is taken
     * per load callback through processNextRequest. A LinkedBlockingQueue built without a capacity
     * accepts up to Integer.MAX_VALUE entries.
     */
    private Queue<AdRequest> requestQueue = new LinkedBlockingQueue<>();

    
    // 上次刷新时间戳
    private volatile long lastRefreshTime;

    // 单例实例
    private static volatile AdCacheManager instance;

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private AdCacheManager() {}

    /**
     * 获取广告缓存管理器单例
     */
    public static AdCacheManager getInstance() {
                long start_ = System.currentTimeMillis();
// Double-checked locking: the outer check avoids locking once the instance exists. The inner
// check, made under the class lock, stops two threads that both saw null from each creating an
// instance. The volatile field publishes the fully built object.
if (instance == null) {
            synchronized (AdCacheManager.class) {
                if (instance == null) {
                    instance = new AdCacheManager();
                }
            }
        }
try{return instance;}finally{long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}}}

    /**
     * 设置缓存有效期（分钟）
     */
    public void setCacheDurationMinutes(int minutes) {
                long start_ = System.currentTimeMillis();
// The field is static, and freshness is worked out at check time from stored timestamps, so the
// new value applies at once to entries already cached. For example, 10 minutes gives 600000 ms,
// and an entry loaded 15 minutes ago becomes stale on its next check. Zero makes every entry due.
cacheDurationMillis = TimeUnit.MINUTES.toMillis(minutes);
				long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}
    }

    /**
     * 广告请求入口（带状态检查）
     */
    public void loadAd(Activity activity, AdRequest request, boolean forceCache) {
                long start_ = System.currentTimeMillis();
// 检查activity有效性
        if (activity == null || activity.getApplicationContext() == null) {
            LogHelper.warn(null, StringDecoder.decode(""));
            long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}
            return;
        }
        // The position is the key for the cache, the timestamps and pending detection, so the
        // request must be non-null.
        String position = request.getAdPosition();
        
        
        // 1. 检查是否有有效缓存
        AdLoader cachedLoader = this.loaders.get(position);
        // A fresh loader ends the call without a request. A stale loader falls through to a reload
        // and stays in the map until a successful load replaces it.
        if (cachedLoader != null && !isRefreshDue(position)) {
            LogHelper.verbose(logTag, StringDecoder.decode("") + position);
            long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}
            return;
        }
        
        // 2. 检查是否有相同的请求正在进行中
        if (hasPendingRequest(request)) {
            LogHelper.verbose(logTag, StringDecoder.decode("") + position);
            long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}
            return;
        }
        
        // 3. 检查进行中的请求是否已达上限
        if (pendingRequests.size() >= MAX_QUEUE_SIZE) {
            // 将请求加入队列
            enqueueRequest(request);
            LogHelper.verbose(logTag, StringDecoder.decode("") + position);
            long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}
            return;
        }
        
        // 4. 创建新的广告请求
        LogHelper.verbose(logTag, StringDecoder.decode("") + position);
        final AdRequestConfig config = new AdRequestConfig();
        config.setUseCache(true);
        config.setForceCache(forceCache);

        AdHolder holder = new AdHolder(activity, request, config);
        holder.setAdListener(new AdLoadListener() {
            @Override
            public void onAdLoaded() {
                                long start_ = System.currentTimeMillis();
// Caches loader.getCacheLoader() rather than the holder's loader itself. The timestamp is taken on
// arrival, so the freshness window starts when the ad loads, not when it was requested.
final AdLoader loader = holder.getAdLoader();
                if (loader != null) {
                    AdCacheManager.this.loaders.put(position, loader.getCacheLoader());
                    AdCacheManager.this.loadTimestamps.put(position, System.currentTimeMillis());
                    LogHelper.verbose(StringDecoder.decode(""), StringDecoder.decode("") + position);
                    
                    // 加载完成后，检查队列中是否有等待的请求
                    removePendingForPosition(AdCacheManager.this, position);
                    triggerProcessNext(AdCacheManager.this);
                    triggerRefreshAll(AdCacheManager.this);
                }
				long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}
            }

            @Override
            public void onAdFailed(String errorMsg) {
                                long start_ = System.currentTimeMillis();
// 加载失败，从挂起请求中移除
                removePendingForPosition(AdCacheManager.this, position);
                // 加载失败，检查队列中是否有等待的请求
                triggerProcessNext(AdCacheManager.this);
                LogHelper.error(StringDecoder.decode(""), StringDecoder.decode("") + position);
                triggerRefreshAll(AdCacheManager.this);
				long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}
            }
        });

        // 添加到挂起请求集合
        addPendingRequest(request);

        // 发起广告请求
        holder.load();
		long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}
    }

    /**
     * 取出有效广告加载器并从缓存中移除
     * 
     * @param adPosition 广告位ID
     * @return 有效的AdLoader或null
     */
    public AdLoader takeLoader(String adPosition) {
                long start_ = System.currentTimeMillis();
if (adPosition == null) {
            long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}
            return null;
        }

        // Only a fresh loader is handed out. remove passes it to the caller, so the next loadAd
        // for that position finds no loader and requests again. The timestamp entry is left in
        // place.
        AdLoader loader = getValidLoader(adPosition);
        
        if (loader != null) {
           loader = loaders.remove(adPosition);
			long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}
            return loader;

        }
		long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}
        return null;
    }

    /**
     * 检查广告加载器是否有效（带状态检查）
     * 
     * @param adPosition 广告位ID
     * @return 有效的AdLoader或null
     */
    public AdLoader getValidLoader(String adPosition) {
                long start_ = System.currentTimeMillis();
// Same freshness rule as loadAd step 1, but the loader stays cached.
AdLoader loader = this.loaders.get(adPosition);

        if (loader != null && !isRefreshDue(adPosition)) {
            long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}
            return loader;
        }
        
        long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}
        return null;
    }

    /**
     * 预拉取一组广告位（内部自动管理队列）
     */
    public void preloadPositions(Activity activity, List<String> positionList) {
                long start_ = System.currentTimeMillis();
if (positionList == null || positionList.isEmpty()) {
            long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}
            return;
        }
        
        // 使用通用方法处理多个请求
        for (String adPosition : positionList) {
            // Each position goes through loadAd with forceCache false, so cached and in-flight
            // positions are skipped. For example, eight new positions with nothing pending start
            // five loads and queue three.
            requestAd(activity, new AdRequest(adPosition));

        }
		long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}
    }

    /**
     * 检查缓存是否过期
     */
    private boolean isRefreshDue(String adPosition) {
                long start_ = System.currentTimeMillis();
Long loadTime = this.loadTimestamps.get(adPosition);
        // A missing timestamp counts as due. With 45 minutes (2700000 ms), an entry loaded at time
        // t is due from exactly t + 2700000 because the comparison is >=.
        try{return loadTime == null || System.currentTimeMillis() - loadTime >= cacheDurationMillis;}finally{long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}}
    }

    /**
     * 请求指定广告位（通过通用方法）
     */
    public void requestAd(Activity activity, AdRequest request) {
                long start_ = System.currentTimeMillis();
loadAd(activity,request,false);
				long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}
    }
    
    /**
     * 处理队列中的下一个请求
     */
    private void processNextRequest() {
                long start_ = System.currentTimeMillis();
// 需要有顶层activity才能发起请求
            Activity activity_ = AppSdk.getTopActivity();
            if (activity_ == null) {
                long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}
                return;
            }
            
            // poll removes the head, or returns null when the queue is empty. A request with an
            // empty position is discarded rather than started.
            AdRequest nextRequest = this.requestQueue.poll();			
			
			if(nextRequest == null || TextUtils.isEmpty(nextRequest.getAdPosition())){				
				long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}
				return;
			}
			// Goes through every loadAd check. If five are still pending, the request is re-queued
			// at the tail; if its position is cached and fresh, it is dropped.
			requestAd(activity_,nextRequest);
			
		long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}
			
    }
    
    /**
     * 触发处理队列中的下一个请求
     */
    public static void triggerProcessNext(AdCacheManager adCacheManager) {
                long start_ = System.currentTimeMillis();
// A static helper that lets the anonymous listener reach the private method through an explicit
// instance.
adCacheManager.processNextRequest();
				long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}
    }
    
    /**
     * 触发刷新
     */
    public static void triggerRefreshAll(AdCacheManager adCacheManager) {
                long start_ = System.currentTimeMillis();
// A static bridge to refreshAllPositions, used from the listener callbacks.
adCacheManager.refreshAllPositions();
				long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}
    }
    
    /**
     * 缓存过期且没有进行中或排队的请求时，刷新所有广告位
     */
    private void refreshAllPositions() {
                long start_ = System.currentTimeMillis();
long currentTime = System.currentTimeMillis();

        // Runs only when at least one cache period has passed since the last refresh and nothing
        // is pending or queued. lastRefreshTime starts at 0, so the first call passes the time
        // check.
        if(currentTime - this.lastRefreshTime < cacheDurationMillis || this.pendingRequests.size() != 0 || this.requestQueue.size() != 0){
long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}
			return;
		}
        
        LogHelper.info(logTag,StringDecoder.decode(""));
        
        // Set before the loop. Callbacks from the loads this refresh starts will then fail the
        // time check and cannot start a nested refresh.
        this.lastRefreshTime = currentTime;
        
        // 遍历所有广告位
        for (String adPosition : this.loaders.keySet()) {
            if(this.loaders.get(adPosition) != null && !isRefreshDue(adPosition)){
                continue;
            }			
			Activity activity_ = AppSdk.getTopActivity();
            if (activity_ == null) continue;
            
            // 获取已有请求并刷新
            AdLoader loader = this.loaders.get(adPosition);
            if (loader != null) {
                // Reloads with the request stored on the stale loader. Because that loader is
                // stale, loadAd step 1 lets it through to the pending and limit checks.
                requestAd(activity_,loader.getAdRequest());
            }
        }
		long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}
    }


    /**
     * 从挂起请求集合中移除
     */
    public static void removePendingForPosition(AdCacheManager adCacheManager,String position) {
                long start_ = System.currentTimeMillis();
// A static bridge to the private removal, for use from the listener callbacks.
adCacheManager.removePendingRequests(position);
				long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}
    }
    
    /**
     * 将请求添加到队列
     */
    private void enqueueRequest(AdRequest request) {
                long start_ = System.currentTimeMillis();
// Adds to the tail, so queued requests start in FIFO order.
requestQueue.add(request);
				long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}
    }
    


    /**
     * 仅当缓存的加载器就是给定实例时，清除该广告位的缓存
     */
    public void removeLoaderIfMatches(String adPosition, AdLoader loader) {
                long start_ = System.currentTimeMillis();
// Uses reference equality. If a newer loader has replaced the given one, the newer loader is kept.
// The timestamp is not touched.
if (this.loaders.get(adPosition) == loader) {
            this.loaders.remove(adPosition);
        }
		long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}
    }
    
    // 广告请求状态管理
    
    // 当前进行中的广告请求（按广告位记录）
    private volatile Set<AdRequest> pendingRequests = new HashSet<>();
    /**
     * The write lock guards adding to and removing from pendingRequests. The read lock covers the
     * scan in hasPendingRequest.
     */
    private ReadWriteLock requestLock = new ReentrantReadWriteLock();
    
    /**
     * 添加请求到挂起集合
     */
    private void addPendingRequest(AdRequest adRequest) {
                long start_ = System.currentTimeMillis();
requestLock.writeLock().lock();
        try {
            pendingRequests.add(adRequest);
        } finally {
            requestLock.writeLock().unlock();
			long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}

        }
    }
    
    /**
     * 从挂起集合中移除特定广告位的所有请求
     */
    private void removePendingRequests(String adPosition) {
                long start_ = System.currentTimeMillis();
requestLock.writeLock().lock();
        try {
            // Matches are collected first and removed afterwards, because removing from a HashSet
            // during its for-each would throw ConcurrentModificationException.
            List<AdRequest> toRemove = new ArrayList<>();
            for (AdRequest req : pendingRequests) {
                if (req.getAdPosition().equals(adPosition)) {
                    toRemove.add(req);
                }
            }
            pendingRequests.removeAll(toRemove);
        } finally {
            requestLock.writeLock().unlock();
			long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}

        }
    }
    
    /**
     * 检查是否有相同的请求正在进行中
     */
    private boolean hasPendingRequest(AdRequest adRequest) {
                long start_ = System.currentTimeMillis();
requestLock.readLock().lock();
        try {
            for (AdRequest req : pendingRequests) {
				// Compares positions, so any in-flight request for the same position counts as a
				// match.
				if (req.getAdPosition().equals(adRequest.getAdPosition())) {
                    return true;
                }
            }
            return false;
        } finally {
            requestLock.readLock().unlock();
			long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430315L) {System.out.println(duration_ + "");}

        }
    }

}
