/*
 * Keeps CacheItem objects in a SparseArray under each item's getId(), and callers look them up by
 * id to change state, remove or release them. Methods given an id that is not stored change
 * nothing.
 */
package unnamed;

import android.util.SparseArray;

public class AdItemStore<T extends CacheItem> {
    private final SparseArray<T> items = new SparseArray<>();

    public void put(T t) {
        this.items.remove(t.getId());
        this.items.put(t.getId(), t);
    }

    public T take(int i) {
        T t = get(i);
        if (t != null) {
            this.items.remove(i);
            return t;
        }
        return null;
    }

    public boolean contains(int i) {
        return get(i) != null;
    }

    public void refresh(int i, int i2, int i3) {
        T t = get(i);
        if (t == null) {
            return;
        }
        t.setState(3);
        t.update(i2, i3);
    }

    public void destroyAll() {
        // The store is copied and cleared before any release runs, so it is already empty during
        // release. The loop walks the copy, so release cannot disturb the iteration.
        SparseArray<T> sparseArrayClone = this.items.clone();
        this.items.clear();
        for (int i = 0; i < sparseArrayClone.size(); i++) {
            sparseArrayClone.get(sparseArrayClone.keyAt(i)).release();
        }
    }

    public void setState(int i, int i2) {
        T t = get(i);
        if (t == null) {
            return;
        }
        t.setState(i2);
        t.setReusable(false);
    }

    public void destroy(int i) {
        T tTake = take(i);
        if (tTake == null) {
            return;
        }
        tTake.release();
    }

    public T get(int i) {
        return this.items.get(i);
    }
}
