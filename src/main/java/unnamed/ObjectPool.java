/*
 * Object pools for reuse. SimplePool keeps released items in a linked list and hands them back in
 * first-in, first-out order. SynchronizedPool runs the same operations under one private lock so
 * several threads can share it.
 */
package unnamed;

import java.util.LinkedList;

public final class ObjectPool {

    public interface Pool<T> {
        void destroy();

        boolean release(T t);

        T acquire();
    }

    public static class SimplePool<T> implements Pool<T> {
        private final LinkedList<T> pool = new LinkedList<>();

        @Override
        public boolean release(T t) {
            // Rejects an item already pooled (by equals) and returns false, so the same object is
            // never handed out twice. The check scans the whole list.
            if (containsItem(t)) {
                return false;
            }
            return pool.add(t);
        }

        @Override
        public T acquire() {
            // poll returns null when the pool is empty, so the caller must then create a new
            // object.
            return pool.poll();
        }

        @Override
        public void destroy() {
            pool.clear();
        }

        private boolean containsItem(T t) {
            return pool.contains(t);
        }
    }

    public static class SynchronizedPool<T> extends SimplePool<T> {
        /**
         * Private lock that outside code cannot hold. It makes the contains-then-add in release
         * atomic.
         */
        private final Object lock = new Object();

        @Override
        public boolean release(T t) {
            synchronized (lock) {
                return super.release(t);
            }
        }

        @Override
        public T acquire() {
            synchronized (lock) {
                return super.acquire();
            }
        }

        @Override
        public void destroy() {
            synchronized (lock) {
                super.destroy();
            }
        }
    }
}
