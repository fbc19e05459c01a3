/*
 * Declares operations on long time values: differences, sums, min, max and scaling. It also
 * declares conversion to minutes, seconds and a TimeRecord, reading the current time, and an
 * expiry check.
 */
package unnamed;

public interface TimeOps {

    int INVALID_VALUE = -1;

    long diffMillis(long from, long to);

    long toMinutes(long time);

    long addMillis(long time1, long time2);

    TimeRecord toCalendar(long time);

    long minMillis(long time1, long time2);

    long toSeconds(long time);

    boolean isExpired();

    long currentMillis();

    long maxMillis(long time1, long time2);

    long scaleMillis(long paramA, long paramB);
}
