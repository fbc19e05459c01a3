/*
 * Static helpers that compare values with a Comparator or natural ordering. They check whether an
 * iterable is sorted, pick the lesser or greater of two values, and wrap a comparator into a
 * lexicographical one over iterables. Every min and max helper here returns its first argument on
 * a tie.
 */
package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtCompatible;
import com.google.common.collect.ElementTypesAreNonnullByDefault;
import com.google.common.collect.LexicographicalOrdering;
import com.google.common.collect.ParametricNullness;

import java.util.Comparator;
import java.util.Iterator;

@ElementTypesAreNonnullByDefault
@Beta
@GwtCompatible
public final class OrderingUtils {
    private OrderingUtils() {
    }

    /**
     * Walks adjacent pairs and fails on the first pair where the earlier element compares greater,
     * so equal neighbours are allowed. Empty and one-element iterables count as ordered, and [1,
     * 2, 2] returns true.
     */
    public static <T> boolean isOrdered(Iterable<? extends T> iterable, Comparator<T> comparator) {
        Objects2.requireNonNull(comparator);
        Iterator<? extends T> it = iterable.iterator();
        if (!it.hasNext()) {
            return true;
        }
        T next = it.next();
        while (it.hasNext()) {
            T next2 = it.next();
            if (comparator.compare(next, next2) > 0) {
                return false;
            }
            next = next2;
        }
        return true;
    }

    @Beta
    public static <T extends Comparable<? super T>> T min(T t, T t2) {
        return t.compareTo(t2) > 0 ? t2 : t;
    }

    @Beta
    public static <T extends Comparable<? super T>> T max(T t, T t2) {
        return t.compareTo(t2) < 0 ? t2 : t;
    }

    /**
     * The returned comparator compares two iterables element by element with the given comparator.
     */
    public static <T, S extends T> Comparator<Iterable<S>> lexicographical(Comparator<T> comparator) {
        return new LexicographicalOrdering(Objects2.requireNonNull(comparator));
    }

    @ParametricNullness
    @Beta
    public static <T> T minBy(@ParametricNullness T t, @ParametricNullness T t2, Comparator<T> comparator) {
        return comparator.compare(t, t2) > 0 ? t2 : t;
    }

    /**
     * Same walk as isOrdered, except that equal neighbours also fail: [1, 2, 2] returns false and
     * [1, 2, 3] returns true.
     */
    public static <T> boolean isStrictlyOrdered(Iterable<? extends T> iterable, Comparator<T> comparator) {
        Objects2.requireNonNull(comparator);
        Iterator<? extends T> it = iterable.iterator();
        if (!it.hasNext()) {
            return true;
        }
        T next = it.next();
        while (it.hasNext()) {
            T next2 = it.next();
            if (comparator.compare(next, next2) >= 0) {
                return false;
            }
            next = next2;
        }
        return true;
    }

    /**
     * Returns t2 only when t compares strictly less, so for equal values the first argument is
     * kept.
     */
    @ParametricNullness
    @Beta
    public static <T> T maxBy(@ParametricNullness T t, @ParametricNullness T t2, Comparator<T> comparator) {
        return comparator.compare(t, t2) < 0 ? t2 : t;
    }
}
