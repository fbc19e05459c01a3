package unnamed

import kotlin.time.AbstractLongTimeSource
import kotlin.time.Duration

import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime

@ExperimentalTime
@SinceKotlin("1.3")
class TestTimeSource : AbstractLongTimeSource(DurationUnit.NANOSECONDS) {
    private var reading: Long = 0

    override fun read(): Long = reading

    /**
     * Advances the current reading value of this time source by the specified [duration].
     *
     * @throws IllegalStateException if overflow occurs.
     */
    fun advanceBy(duration: Duration) {
        val durationInUnits = duration.toLong(unit)
        val newReading: Long
        if (durationInUnits != Long.MIN_VALUE && durationInUnits != Long.MAX_VALUE) {
            val current = reading
            newReading = current + durationInUnits
            // operands share a sign but the sum does not: the addition overflowed
            if ((durationInUnits xor current) >= 0L && (current xor newReading) < 0L) {
                throwOverflow(duration)
            }
        } else {
            val units = duration.toDouble(unit)
            val sum = reading + units
            if (sum > Long.MAX_VALUE.toDouble() || sum < Long.MIN_VALUE.toDouble()) {
                throwOverflow(duration)
            }
            newReading = sum.toLong()
        }
        reading = newReading
    }

    private fun throwOverflow(duration: Duration): Nothing {
        throw IllegalStateException("TestTimeSource will overflow if its reading ${reading}ns is advanced by $duration.")
    }
}
