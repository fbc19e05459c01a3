/*
 * Wraps a map with non-null keys and values and caches the entry last returned by its key set's
 * iterator. A lookup of that same key object can then skip the map. put, remove and clear drop the
 * cache, so a change made through this wrapper is not hidden by a cached value. get and
 * containsKey check the cache first and fall back to the delegate.
 */
package unnamed;

import com.google.common.graph.ElementTypesAreNonnullByDefault;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
public class LastEntryMap<K, V> {

    private final Map<K, V> delegate;

    public LastEntryMap(Map<K, V> delegate) {
        this.delegate = Preconditions2.checkNotNull(delegate);
    }


    /**
     * 键集合迭代器最近一次返回的条目，按键查找时先与它比较
     */
    @CheckForNull
    private transient volatile Map.Entry<K, V> lastEntry;

    /**
     * A cached entry answers only when its key is the same object as the argument. Otherwise, or
     * when the cached value is null, the delegate is queried.
     */
    @CheckForNull
    public V get(Object key) {
        Preconditions2.checkNotNull(key);
        V value = getLastEntryValue(key);
        if (value == null) {
            return getFromDelegate(key);
        }
        return value;
    }

    public void clearLastEntry() {
        lastEntry = null;
    }

    @CheckForNull
    public final V getFromDelegate(Object key) {
        Preconditions2.checkNotNull(key);
        return delegate.get(key);
    }

    @CanIgnoreReturnValue
    @CheckForNull
    public final V remove(Object key) {
        Preconditions2.checkNotNull(key);
        clearLastEntry();
        return delegate.remove(key);
    }

    public final void clear() {
        clearLastEntry();
        delegate.clear();
    }

    @CanIgnoreReturnValue
    @CheckForNull
    public final V put(K key, V value) {

        Preconditions2.checkNotNull(key);
        Preconditions2.checkNotNull(value);

        clearLastEntry();

        return delegate.put(key, value);
    }

    @CheckForNull
    public V getLastEntryValue(@CheckForNull Object key) {
        Map.Entry<K, V> lastEntry = this.lastEntry;
        if (lastEntry != null && lastEntry.getKey() == key) {
            return lastEntry.getValue();
        }
        return null;
    }

    /**
     * True when the cached entry matches by reference or when the delegate contains the key.
     */
    public final boolean containsKey(@CheckForNull Object key) {
        return getLastEntryValue(key) != null || delegate.containsKey(key);
    }

    /**
     * A live view: size and contains read the delegate, and each iterator walks the delegate's
     * entry set directly.
     */
    public final Set<K> keySet() {
        return new AbstractSet<K>() {
            @Override
            public boolean contains(@CheckForNull Object o) {
                return containsKey(o);
            }

            @Override
            public int size() {
                return delegate.size();
            }

            @Override
            public CloseableIterator<K> iterator() {

                Iterator<Map.Entry<K, V>> linkUrl = delegate.entrySet()
                        .iterator();

                return new CloseableIterator<K>() {

                    @Override
                    public boolean hasNext() {
                        return linkUrl.hasNext();
                    }

                    @Override
                    public K next() {
                        Map.Entry<K, V> entry = linkUrl.next();
                        // Caching here lets a caller that iterates the keys call get on each one
                        // without a second map lookup.
                        lastEntry = entry;
                        return entry.getKey();
                    }
                };
            }

        };
    }

}
