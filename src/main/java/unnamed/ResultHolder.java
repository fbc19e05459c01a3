/*
 * Mutable holder for an optional cached ad and a dirty flag. reset returns them to null and false
 * so the holder can be reused.
 */
package unnamed;

import androidx.annotation.Nullable;

    public final class ResultHolder {
        public @Nullable CachedAd cachedItem;

        public boolean dirty;

        /**
         * Clears all fields.
         */
        public void reset() {
            cachedItem = null;
            dirty = false;
        }
    }
