/*
 * Small collection helpers. They build index maps, return compact read-only lists, add only
 * non-null elements, and create hash sets and maps pre-sized by one shared capacity formula from
 * an expected element count.
 */
package unnamed

/**
 * Indices count every element, duplicates included, and a repeated element keeps the index of its
 * last occurrence but stays at its first insertion position: [a, b, a] gives {a=2, b=1}.
 */
internal fun <K> Iterable<K>.withIndexMap(): Map<K, Int> {
    val result = LinkedHashMap<K, Int>()
    var index = 0
    for (element in this) result[element] = index++
    return result
}

/**
 * With two or more elements the receiver itself is returned, so later changes to that ArrayList
 * show through the returned list.
 */
internal fun <T> ArrayList<T>.optimizeReadOnlyList(): List<T>  {
    return when (size) {
        0 -> emptyList()
        1 -> java.util.Collections.singletonList(this.single())
        else -> {
            this.trimToSize() // sets array list capacity to its size, reduces memory footprint
            this
        }
    }
}

internal fun <E> MutableCollection<E>.addIfNotNull(element: E?) {
    if (element != null) add(element)
}


private fun calculateCapacity(expectedSize: Int): Int {
    // Example: expectedSize 9 gives 9 + 3 + 1 = 13, and any size below 3 gives 3.
    return if (expectedSize < 3) 3 else expectedSize + expectedSize / 3 + 1
}

internal fun <E> newHashSetWithExpectedSize(expectedSize: Int): HashSet<E> {
    return HashSet<E>(calculateCapacity(expectedSize))
}

internal fun <E> newLinkedHashSetWithExpectedSize(expectedSize: Int): LinkedHashSet<E> {
    return LinkedHashSet<E>(calculateCapacity(expectedSize))
}

internal fun <K, V> newHashMapWithExpectedSize(expectedSize: Int): HashMap<K, V> {
    return HashMap<K, V>(calculateCapacity(expectedSize))
}
