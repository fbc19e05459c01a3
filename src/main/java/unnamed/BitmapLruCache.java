/*
 * Memory cache for Bitmaps that records use order in an access-ordered LinkedHashMap kept beside
 * the storage in BaseMemoryCache. Every get, put and remove touches both, and a put reaches the
 * LRU map only after the parent accepts it. evictEldest takes the least recently accessed bitmap
 * out of that map, sizeOf measures a bitmap in bytes, and toReference wraps it weakly.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapLruCache extends BaseMemoryCache {
    /**
     * 默认容量
     */
    private static final int initialCapacity = 10;

    /**
     * 负载因子
     */
    private static final float loadFactor = 1.1f;

    /**
     * 按访问顺序排列的缓存表
     */
    private final Map<String, Bitmap> lruMap = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(initialCapacity, loadFactor, true));

    /**
     * 移除所有的缓存
     */
    @Override
    public void clear() {
        lruMap.clear();
        super.clear();
    }

    public BitmapLruCache(int sizeLimit) {
        super(sizeLimit);
    }

    /**
     * 获取当前对应的Bitmap，并将其置为最新的
     */
    @Override
    public Bitmap get(String url) {
        // The result is discarded: this lookup only moves the entry to the newest end of the
        // access-ordered map.
        lruMap.get(url);
        return super.get(url);
    }

    /**
     * 移除当前对应的Bitmap
     */
    @Override
    public Bitmap remove(String url) {
        lruMap.remove(url);
        return super.remove(url);
    }

    /**
     * 添加当前对应的Bitmap，父类添加成功后再记入LRU表
     */
    @Override
    public boolean put(String key, Bitmap value) {
        final boolean ret = super.put(key, value);
        if (ret) {
            lruMap.put(key, value);
        }
        return ret;
    }

    /**
     * 计算Bitmap的大小
     */
    @Override
    public int sizeOf(Bitmap value) {
        // Bytes per row times row count, e.g. 100 rows of 400 bytes give 40000.
        return value.getRowBytes() * value.getHeight();
    }

    /**
     * 转换Bitmap为弱引用对象
     */
    @Override
    public Reference<Bitmap> toReference(Bitmap value) {
        return new WeakReference<>(value);
    }

    /**
     * 移除最老，即LRU中最旧的那个
     */
    @Override
    public Bitmap evictEldest() {
        Bitmap eldestEntryKey = null;
        // Iteration and removal lock the synchronized map itself so other threads' calls cannot
        // interleave; an empty map leaves the result null.
        synchronized (lruMap) {
            Iterator<Map.Entry<String, Bitmap>> iterator = lruMap.entrySet().iterator();
            if (iterator.hasNext()) {
                eldestEntryKey = iterator.next().getValue();
                iterator.remove();
            }
        }
        return eldestEntryKey;
    }
}
