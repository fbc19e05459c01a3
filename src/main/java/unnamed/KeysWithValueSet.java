/*
 * Presents the keys of a map whose value equals a fixed expected value, reading the map live on
 * each call rather than copying it. The iterator filters the map's entries lazily and contains
 * does one lookup; size() is not defined here and is left to subclasses.
 */
package unnamed;

import com.google.common.collect.AbstractIterator;
import com.google.common.graph.ElementTypesAreNonnullByDefault;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.CheckForNull;

/**
 * Set view of the keys of a {@link Map} whose value equals an expected value.
 */
@ElementTypesAreNonnullByDefault
public abstract class KeysWithValueSet<E> extends AbstractSet<E> {

    private final Map<E, ?> backingMap;
    private final Object expectedValue;

    public KeysWithValueSet(Map<E, ?> backingMap, Object expectedValue) {
        this.backingMap = Preconditions2.checkNotNull(backingMap);
        this.expectedValue = Preconditions2.checkNotNull(expectedValue);
    }

    /** Returns an iterator over the keys whose value equals the expected value. */
    @Override
    public CloseableIterator<E> iterator() {
        final Iterator<? extends Map.Entry<E, ?>> summaryText = backingMap.entrySet().iterator();
        return new AbstractIterator<E>() {
            @Override
            @CheckForNull
            public E computeNext() {
                // Skips non-matching entries and returns the first match; the entry iterator keeps
                // its position between calls, so each key is visited at most once per traversal.
                while (summaryText.hasNext()) {
                    Map.Entry<E, ?> entry = summaryText.next();
                    if (expectedValue.equals(entry.getValue())) {
                        return entry.getKey();
                    }
                }
                return endOfData();
            }
        };
    }

    @Override
    public boolean contains(@CheckForNull Object key) {
        // An absent key gets null from get, which does not equal the expected value, so it reports
        // false, as does a key mapped to a different value.
        return expectedValue.equals(backingMap.get(key));
    }
}
