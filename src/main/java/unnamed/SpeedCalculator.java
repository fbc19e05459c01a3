/*
 * Measures speed as position change per millisecond of uptime. update samples a current rate at
 * most once per interval, while end replaces it with the average since start. reset clears the
 * rate and the sampling baseline but not the start point.
 */
package unnamed;

import android.os.SystemClock;

public class SpeedCalculator implements SpeedContract.SpeedMeter, SpeedContract.SpeedConfig {

    private long pendingPosition;
    private long startTime;
    private long startPosition;
    private long lastSampleTime;
    private long lastPosition;
    private int speed;

    private int sampleInterval = 1000;


    @Override
    public void end(long current) {

        // Without an earlier start there is no baseline to measure from. If no time has passed,
        // the whole distance is used as the speed.
        if (startTime <= 0) {
            return;
        }
        long position = current - startPosition;
        lastSampleTime = 0;
        long duration = SystemClock.uptimeMillis() - startTime;
        if (duration <= 0) {
            speed = (int) position;
        } else {
            speed = (int) (position / duration);
        }

    }



    @Override
    public int getSpeed() {
        return speed;
    }

    @Override
    public void reset() {
        speed = 0;
        lastSampleTime = 0;
    }

    @Override
    public void start(long current) {
        startTime = SystemClock.uptimeMillis();
        startPosition = current;


    }

    @Override
    public void update(long position) {

        if (sampleInterval <= 0) {
            return;
        }
        boolean shouldSample = false;
        long now;
        // The first update after reset or end only records a baseline. A zero speed is refreshed
        // as soon as any time passes instead of waiting a full interval. Example: 500,000 units
        // over 1000 ms gives a speed of 500.
        if (lastSampleTime == 0) {
            shouldSample = true;
        } else {
            now = SystemClock.uptimeMillis();
            long span = now - lastSampleTime;
            if (span >= sampleInterval || (speed == 0 && span > 0)) {
                shouldSample = true;
                speed = Math.max(0, (int) ((position - lastPosition) / span));
            }
        }
        if (shouldSample) {
            lastPosition = position;
            lastSampleTime = SystemClock.uptimeMillis();
        }

    }

    @Override
    public void setSampleInterval(int interval) {
        sampleInterval = interval;
    }
}
