@file:JvmName("ProgressionUtils")

package unnamed

private fun differenceModulo(a: Int, b: Int, c: Int): Int
{
    return modulo(modulo(a, c) -  modulo(b, c), c)
}

private fun differenceModulo(a: kotlin.Long, b: kotlin.Long, c: kotlin.Long): kotlin.Long
{
    return modulo(modulo(a, c) -  modulo(b, c), c)
}

/** Calculates the final element of a bounded arithmetic progression, i.e. the last element of the progression which is in the range from [start] to [end] in case of a positive [step],
 * or from [end] to [start] in case of a negative step.*/
@PublishedApi
internal fun getProgressionLastElement(start: kotlin.Int, end: kotlin.Int, step: kotlin.Int): kotlin.Int =
    when {
        step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
        step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
        else -> throw kotlin.IllegalArgumentException("Step is zero.")
    }

/** Calculates the final element of a bounded arithmetic progression, i.e. the last element of the progression which is in the range from [start] to [end] in case of a positive [step],
 * or from [end] to [start] in case of a negative step.*/
@PublishedApi
internal fun getProgressionLastElement(start: kotlin.Long, end: kotlin.Long, step: kotlin.Long): kotlin.Long =
    when {
        step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
        step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
        else -> throw kotlin.IllegalArgumentException("Step is zero.")
    }

private fun modulo(a: Int, b: Int): Int
{
    val mod: Int = a % b;
    return if (mod >= 0) mod else mod + b;
}

private fun modulo(a: kotlin.Long, b: kotlin.Long): kotlin.Long
{
    val mod: kotlin.Long = a % b;
    return if (mod >= 0) mod else mod + b;
}
