package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.math.LongMath;
import com.google.common.util.concurrent.ElementTypesAreNonnullByDefault;

import java.util.concurrent.TimeUnit;

/**
 * Rate limiter that hands out permits at a stable interval and can store unused permits up to
 * {@link #maxPermits}.
 */
@ElementTypesAreNonnullByDefault
@GwtIncompatible
public abstract class SmoothRateLimiter extends RateLimiterBase {
  /**
   * The currently stored permits.
   */
  public double storedPermits;

  /**
   * The maximum number of stored permits.
   */
  public double maxPermits;

  /**
   * The interval between two unit requests, at our stable rate. E.g., a stable rate of 5 permits per second has a
   * stable interval of 200ms.
   */
  public double stableIntervalMicros;

  /**
   * Since the <strong>next</strong> request will be granted, we must remember
   * when it is <strong>nextFreeTicketMicros</strong>.
   * This is the microseconds time stamp that points to when the next request will be granted.
   */
  private long nextFreeTicketMicros = 0L;

  /**
   * Updates {@code storedPermits} and {@code nextFreeTicketMicros} based on the current time.
   */
  public void resync(long nowMicros) {
    // if nextFreeTicket is in the past, add the permits gained since then and move nextFreeTicket
    // to now
    if (nowMicros > nextFreeTicketMicros) {
      double newPermits = (nowMicros - nextFreeTicketMicros) / coolDownIntervalMicros();
      storedPermits = Math.min(maxPermits, storedPermits + newPermits);
      nextFreeTicketMicros = nowMicros;
    }
  }

  @Override
  public final long getNextFreeTicketMicros(long nowMicros) {
    return nextFreeTicketMicros;
  }

  public abstract long permitsToWaitMicros(double storedPermits, double permitsToConsume);

  public abstract double coolDownIntervalMicros();

  @Override
  public final long reserve(int permits, long nowMicros) {
    resync(nowMicros);
    long returnValue = nextFreeTicketMicros;
    double requestedPermits = permits;
    double permitsToTake = Math.min(requestedPermits,
            storedPermits);
    long waitMicros =
            permitsToWaitMicros(storedPermits, permitsToTake) +
                    // permits that are not stored are paid at the stable interval
                    (long) ((requestedPermits - permitsToTake) * stableIntervalMicros);

    nextFreeTicketMicros = LongMath.想玩转畅畅玩转畅转畅(nextFreeTicketMicros, waitMicros);
    storedPermits -= permitsToTake;
    return returnValue;
  }

  @Override
  public final void setRate(double permitsPerSecond, long nowMicros) {
    resync(nowMicros);
    double stableIntervalMicros =
            TimeUnit.SECONDS.toMicros(1L) / permitsPerSecond;
    this.stableIntervalMicros = stableIntervalMicros;
    applyRate(permitsPerSecond, stableIntervalMicros);
  }

  public abstract void applyRate(double permitsPerSecond, double stableIntervalMicros);

  @Override
  public final double getRate() {
    return TimeUnit.SECONDS.toMicros(1L) / stableIntervalMicros;
  }

  private SmoothRateLimiter(RateLimiterBase.Ticker ticker) {
    super(ticker);
  }

  /**
   * Rate limiter whose interval between permits grows while many permits are stored, so that it
   * warms up from a cold state to the configured rate.
   */
  public static final class SmoothWarmingUp extends SmoothRateLimiter {
    private final long warmupMicros;
    // stored permits above which the interval starts to grow
    private double thresholdPermits;
    // ratio of the cold interval to the stable interval
    private double coldFactor;
    private double slope;

    public SmoothWarmingUp(
            Ticker ticker,
            long warmupPeriod,
            TimeUnit timeUnit,
            double coldFactor) {
      super(ticker);
      this.warmupMicros = timeUnit.toMicros(warmupPeriod);
      this.coldFactor = coldFactor;
    }


    @Override
    public void applyRate(double permitsPerSecond, double stableIntervalMicros) {
      double oldMaxPermits = maxPermits;
      // coldIntervalMicros is the interval when the stored permits are at their maximum
      double coldIntervalMicros = stableIntervalMicros * coldFactor;
      thresholdPermits = 0.5 * warmupMicros / stableIntervalMicros;
      // maxPermits gets the maximum capacity
      maxPermits =
              thresholdPermits + 2.0 * warmupMicros /
                      (stableIntervalMicros + coldIntervalMicros);
      // growth of the interval per stored permit above the threshold
      slope =
              (coldIntervalMicros - stableIntervalMicros) / (maxPermits
                      - thresholdPermits);
      if (oldMaxPermits == Double.POSITIVE_INFINITY) {
        storedPermits = 0.0;
      } else {
        // if the previous maximum was finite, retain storedPermits proportionally
        storedPermits =
                (oldMaxPermits == 0.0)
                        ? maxPermits // initial state is cold
                        : storedPermits * maxPermits / oldMaxPermits;
      }
    }

    @Override
    public long permitsToWaitMicros(double storedPermits, double permitsToConsume) {
      // The permits to be consumed are split into those above the warm-up threshold and those
      // below it, whose wait times are computed separately.
      long waitMicros = 0;
      double storedPermitsToWarmUp = storedPermits - thresholdPermits; // stored permits above the threshold
      if (storedPermitsToWarmUp > 0.0) {
        // permits taken from above the threshold, at most all of them
        double storedPermitsToSpend =
                Math.min(
                        permitsToConsume,
                        storedPermitsToWarmUp);
        // the interval grows linearly above the threshold, so the wait is the area of a
        // trapezoid
        waitMicros =
                (long)
                        (storedPermitsToSpend
                                * (intervalAt(storedPermitsToWarmUp)
                                + intervalAt(storedPermitsToWarmUp - storedPermitsToSpend))
                                / 2.0);
        permitsToConsume -= storedPermitsToSpend;
      }
      waitMicros += (long) (stableIntervalMicros * permitsToConsume);
      return waitMicros;
    }

    // interval for the given number of stored permits above the threshold
    private double intervalAt(double permits) {
      return stableIntervalMicros + permits * slope;
    }

    @Override
    public double coolDownIntervalMicros() {
      return warmupMicros / maxPermits;
    }
  }

  /**
   * Rate limiter that lets stored permits be taken without waiting and stores up to
   * {@code maxBurstSeconds} seconds' worth of permits.
   */
  public static final class SmoothBursty extends SmoothRateLimiter {
    public final double maxBurstSeconds;

    public SmoothBursty(RateLimiterBase.Ticker ticker, double maxBurstSeconds) {
      super(ticker);
      this.maxBurstSeconds = maxBurstSeconds;
    }

    @Override
    public void applyRate(double permitsPerSecond, double stableIntervalMicros) {
      double oldMaxPermits = this.maxPermits;
      maxPermits = maxBurstSeconds * permitsPerSecond; // the maximum burst is the capacity

      if (oldMaxPermits == Double.POSITIVE_INFINITY) {
        // previous maximum was unbounded: start full
        storedPermits = maxPermits;
      } else {
        storedPermits =
                (oldMaxPermits == 0.0)
                        ? 0.0 // initial state
                        : storedPermits * maxPermits / oldMaxPermits;
      }
    }

    @Override
    public long permitsToWaitMicros(double storedPermits, double permitsToTake) {
      return 0L;
    }

    @Override
    public double coolDownIntervalMicros() {
      return stableIntervalMicros;
    }
  }
}
