package unnamed

/**
 * Sequence implementation that filters out duplicate elements
 * based on a key selector function.
 */
class DistinctByIterable<T, K>(
    private val source: ChildSequence<T>,
    private val keySelector: (T) -> K
) : ChildSequence<T> {
    override fun iterator(): Iterator<T> = DistinctByIterator(source.iterator(), keySelector)
}
