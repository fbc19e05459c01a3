package unnamed

import java.util.Comparator

/**
 * Returns the smaller of two values according to the given [comparator]; the first one when they are equal.
 */
@SinceKotlin("1.1")
fun <T> minOf(a:T, b:T, comparator:Comparator<in T>) = if (comparator.compare(a, b) > 0) b else a
/**
 * Returns the greater of two values according to the given [comparator]; the first one when they are equal.
 */
@SinceKotlin("1.1")
fun <T> maxOf(a:T, b:T, comparator:Comparator<in T>): T {
    return if (comparator.compare(a, b) < 0) b else a
}
/**
 * Returns the greatest of [a] and all [other] values according to the given [comparator].
 */
@SinceKotlin("1.4")
fun <T> maxOfArray(a:T, other:Array<out T>, comparator:Comparator<in T>): T {
    var max = a
    for (it in other) {
        if (comparator.compare(max, it) < 0) max = it
    }
    return max
}
/**
 * Returns the smallest of [a] and all [other] values according to the given [comparator].
 */
@SinceKotlin("1.4")
fun <T> minOfArray(a:T, other:Array<out T>, comparator:Comparator<in T>): T {
    var min = a
    for (it in other) {
        if (comparator.compare(min, it) > 0) min = it
    }
    return min
}
@SinceKotlin("1.1")
fun <T> maxOf3(a:T, b:T, c:T, comparator:Comparator<in T>) = maxOf(a, maxOf(b, c, comparator), comparator)
@SinceKotlin("1.1")
fun <T> minOf3(a:T, b:T, c:T, comparator:Comparator<in T>) = minOf(a, minOf(b, c, comparator), comparator)
