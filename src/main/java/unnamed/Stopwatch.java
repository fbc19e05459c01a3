/*
 * Measures elapsed time from a Ticker and adds up nanoseconds over repeated start/stop cycles.
 * While running, elapsedNanos() adds the live span since startTick to the stored total; stop()
 * folds that span into the total. start and stop must alternate, which Preconditions2.checkState
 * enforces. reset clears the total and stops without reading the ticker. toString picks the
 * largest unit with a nonzero whole count and formats the fractional value with NumberFormatter.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.ElementTypesAreNonnullByDefault;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.concurrent.TimeUnit;

@ElementTypesAreNonnullByDefault
@GwtCompatible(emulated = true)
public final class Stopwatch {
   private final Ticker ticker;
   private boolean isRunning;
   private long elapsedNanos;
   /**
    * Holds meaning only while isRunning is true; start() overwrites it on every run.
    */
   private long startTick;

   public Stopwatch() {
      this.ticker = Ticker.systemTicker();
   }

   private static String abbreviate(TimeUnit unit) {
      switch (unit) {
         case NANOSECONDS:
            return "ns";
         case MICROSECONDS:
            // The escape gives the Greek mu for microseconds; the default branch is reached by no
            // TimeUnit constant.
            return "\u03bcs";
         case MILLISECONDS:
            return "ms";
         case SECONDS:
            return "s";
         case MINUTES:
            return "min";
         case HOURS:
            return "h";
         case DAYS:
            return "d";
         default:
            throw new AssertionError();
      }
   }

   public static Stopwatch createUnstarted(Ticker ticker) {
      return new Stopwatch(ticker);
   }

   public static Stopwatch createStarted(Ticker ticker) {
      return (new Stopwatch(ticker)).start();
   }

   private long elapsedNanos() {
      // Worked case: running, startTick 100, ticker now 250, stored 40 gives 250 - 100 + 40 = 190
      // ns.
      return this.isRunning ? this.ticker.read() - this.startTick + this.elapsedNanos : this.elapsedNanos;
   }

   public static Stopwatch startNew() {
      return (new Stopwatch()).start();
   }

   /**
    * Each check truncates, so 90,000,000,000 ns gives 0 hours but 1 minute and picks MINUTES;
    * anything under 1 µs, including 0, falls to NANOSECONDS.
    */
   private static TimeUnit chooseUnit(long nanos) {
      if (TimeUnit.DAYS.convert(nanos, TimeUnit.NANOSECONDS) > 0L) {
         return TimeUnit.DAYS;
      } else if (TimeUnit.HOURS.convert(nanos, TimeUnit.NANOSECONDS) > 0L) {
         return TimeUnit.HOURS;
      } else if (TimeUnit.MINUTES.convert(nanos, TimeUnit.NANOSECONDS) > 0L) {
         return TimeUnit.MINUTES;
      } else if (TimeUnit.SECONDS.convert(nanos, TimeUnit.NANOSECONDS) > 0L) {
         return TimeUnit.SECONDS;
      } else if (TimeUnit.MILLISECONDS.convert(nanos, TimeUnit.NANOSECONDS) > 0L) {
         return TimeUnit.MILLISECONDS;
      } else {
         return TimeUnit.MICROSECONDS.convert(nanos, TimeUnit.NANOSECONDS) > 0L ? TimeUnit.MICROSECONDS : TimeUnit.NANOSECONDS;
      }
   }

   public static Stopwatch newUnstarted() {
      return new Stopwatch();
   }

   @Override
   public String toString() {
      long nanos = this.elapsedNanos();
      TimeUnit unit = chooseUnit(nanos);
      // Divides by the nanoseconds in one chosen unit, so 90e9 ns in MINUTES becomes 90e9 / 60e9 =
      // 1.5 before formatting.
      String value = NumberFormatter.format((double)nanos / (double)TimeUnit.NANOSECONDS.convert(1L, unit));
      return value + " " + abbreviate(unit);
   }

   @CanIgnoreReturnValue
   public Stopwatch reset() {
      // startTick is left as it is; that is harmless because start() sets it again before it is
      // read.
      this.elapsedNanos = 0L;
      this.isRunning = false;
      return this;
   }

   @CanIgnoreReturnValue
   public Stopwatch stop() {
      // The tick is read before the state check, so the check's own cost is not counted in the
      // elapsed time.
      long tick = this.ticker.read();
      Preconditions2.checkState(this.isRunning, "This stopwatch is already stopped.");
      this.isRunning = false;
      this.elapsedNanos += tick - this.startTick;
      return this;
   }

   public boolean isRunning() {
      return this.isRunning;
   }

   /**
    * TimeUnit.convert truncates, so 1,999,999 ns asked for in MILLISECONDS returns 1.
    */
   public long elapsed(TimeUnit desiredUnit) {
      return desiredUnit.convert(this.elapsedNanos(), TimeUnit.NANOSECONDS);
   }

   @CanIgnoreReturnValue
   public Stopwatch start() {
      Preconditions2.checkState(!this.isRunning, "This stopwatch is already running.");
      this.isRunning = true;
      this.startTick = this.ticker.read();
      return this;
   }

   public Stopwatch(Ticker ticker) {
      // Preconditions2.checkNotNull rejects a null ticker at construction, so the other methods
      // can read it without checking.
      this.ticker = Preconditions2.checkNotNull(ticker, "ticker");
   }
}
