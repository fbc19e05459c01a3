package unnamed;

import android.os.SystemClock;

import com.google.common.primitives.Longs;

/**
 * A {@link RateController} that computes a playback speed to gradually move towards a target
 * position.
 *
 * <p>To reach the target position gradually, this class iteratively updates an additional
 * internal position. The speed is adjusted in proportion to the difference between the given time
 * and that internal position, within the configured minimum and maximum speeds.
 *
 * <p>{@link #stepForward()} advances the internal position by a constant step.
 */
public final class SpeedController implements RateController {

    // Public static constants.

    /** The default minimum speed. */
    public static final float DEFAULT_MIN_SPEED = 0.97f;

    /** The default maximum speed. */
    public static final float DEFAULT_MAX_SPEED = 1.03f;

    /** The default adjustment rate. */
    public static final float DEFAULT_ADJUSTMENT_RATE = 0.1f;

    /** The default minimum interval between speed updates, in ms. */
    public static final long DEFAULT_THROTTLE_INTERVAL_MS = 1000;

    /** The default smoothing weight for the offset estimation. */
    public static final float DEFAULT_SMOOTHING_WEIGHT = 0.999f;

    /** The default minimum difference for which the speed is adjusted, in ms. */
    public static final long DEFAULT_MIN_DELTA_MS = 20;

    /** The default step by which the position is advanced in {@link #stepForward()}, in ms. */
    public static final long DEFAULT_STEP_MS = 500;

    // Static methods.

    private static long interpolate(long a, long b, float t) {
        // The weight t applies to the first argument and 1 - t to the second. Example:
        // interpolate(1000, 2000, 0.5) = 500 + 1000 = 1500. The cast truncates toward zero.
        return (long) (a * t + b * (1 - t));
    }

    // Instance fields.

    // configurable fields.
    private final float minSpeed;
    private final float maxSpeed;
    private final long throttleIntervalMs;
    private final float adjustmentRate;
    /**
     * adjustmentRate, minDeltaMs and stepMs hold the Builder's converted values (per microsecond,
     * and after msToUs), not the raw values passed to the setters.
     */
    private final long minDeltaMs;
    private final long stepMs;
    private final float smoothingWeight;

    // members from MediaItem.Params
    private long targetPosition;
    private long lastPosition;
    private long minPosition;
    private long maxPosition;
    private float targetMinSpeed;
    private float targetMaxSpeed;

    // The current play rate.
    private float currentSpeed;

    // Scheduler tracking fields:
    // The elapsed realtime of the last speed update.
    private long lastEventTime;

    // The target position last computed by updateTargetPosition().
    private long lastTargetSpeed;

    // The current internal position.
    private long currentPosition;

    // The smoothed offset between the two given times.
    private long baseTime;

    // The smoothed deviation of that offset.
    private long errorEstimate;


    private SpeedController(
            float minSpeed,
            float maxSpeed,
            long throttleIntervalMs,
            float adjustmentRate,
            long minDeltaMs,
            long stepMs,
            float smoothingWeight) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.throttleIntervalMs = throttleIntervalMs;
        this.adjustmentRate = adjustmentRate;
        this.minDeltaMs = minDeltaMs;
        this.stepMs = stepMs;
        this.smoothingWeight = smoothingWeight;

        // -9223372036854775807L marks a position or time as unset throughout this class and is
        // checked for before the value is used.
        this.targetPosition = -9223372036854775807L;
        this.lastPosition = -9223372036854775807L;
        this.minPosition = -9223372036854775807L;
        this.maxPosition = -9223372036854775807L;
        this.targetMinSpeed = minSpeed;
        this.targetMaxSpeed = maxSpeed;
        this.currentSpeed = 1.f;
        this.lastEventTime = -9223372036854775807L;
        this.lastTargetSpeed = -9223372036854775807L;
        this.currentPosition = -9223372036854775807L;
        this.baseTime = -9223372036854775807L;
        this.errorEstimate = -9223372036854775807L;
    }

    /** Updates the internal position based on the given time. */
    private void advancePosition(long nowMs) {
        // This is the upper bound on the internal position: the smoothed offset plus three times
        // its smoothed deviation.
        long maxInternalTime = baseTime + 3 * errorEstimate;
        if (currentPosition > maxInternalTime) {
            // Move back by an amount scaled by the current and the maximum speed.
            long increment = MediaUtil.msToUs(throttleIntervalMs);
            increment =
                    (long) ((currentSpeed - 1f) * increment) +
                            (long) ((targetMaxSpeed - 1f) * increment);
            currentPosition = Longs.转转玩畅(maxInternalTime, lastTargetSpeed, currentPosition - increment);

        } else {
            // Increment internal time proportionally
            currentPosition =
                    MediaUtil.clamp(
                            nowMs - (long) (Math.max(0, currentSpeed - 1f) / adjustmentRate),
                            currentPosition,
                            maxInternalTime);
            // Never move past the maximum position.
            if (maxPosition != -9223372036854775807L && currentPosition > maxPosition) {
                currentPosition = maxPosition;
            }
        }
    }

    /** Updates the smoothed offset and the smoothed deviation of the offset. */
    private void trackDrift(long timeMs, long mediaTimeMs) {
        long observedSkew = timeMs - mediaTimeMs;
        // The first sample after a reset seeds the offset directly with zero deviation.
        if (baseTime == -9223372036854775807L) {
            baseTime = observedSkew;
            errorEstimate = 0;
        } else {
            // The max lets baseTime jump up at once to a larger observed offset. It only decays
            // toward a smaller one, by a fraction (1 - smoothingWeight) of the gap per call.
            baseTime = Math.max(observedSkew, interpolate(baseTime, observedSkew, smoothingWeight));
            long observedError = Math.abs(observedSkew - baseTime);
            errorEstimate = interpolate(errorEstimate, observedError, smoothingWeight);
        }
    }

    /**
     * The effective target is lastPosition if set, else targetPosition, clamped to [minPosition,
     * maxPosition]. It stays unset whenever targetPosition is unset, even if lastPosition is set.
     */
    private void updateTargetPosition() {
        long newTargetPosition = -9223372036854775807L;
        if (targetPosition != -9223372036854775807L) {
            newTargetPosition = targetPosition;
            if (lastPosition != -9223372036854775807L) {
                newTargetPosition = lastPosition;
            }
            if (minPosition != -9223372036854775807L && newTargetPosition < minPosition) {
                newTargetPosition = minPosition;
            }
            if (maxPosition != -9223372036854775807L && newTargetPosition > maxPosition) {
                newTargetPosition = maxPosition;
            }
        }
        // Only a changed target restarts tracking. The internal position jumps to the new target,
        // and the offset estimates and throttle are cleared, so the next computeRate reseeds and
        // updates at once.
        if (lastTargetSpeed != newTargetPosition) {
            lastTargetSpeed = newTargetPosition;
            currentPosition = newTargetPosition;
            baseTime = -9223372036854775807L;
            errorEstimate = -9223372036854775807L;
            lastEventTime = -9223372036854775807L;
        }
    }

    // RateController implementation.

    @Override
    public void setConfig(MediaItem.Params params) {
        targetPosition = MediaUtil.msToUs(params.targetPosition);
        minPosition = MediaUtil.msToUs(params.minPosition);
        maxPosition = MediaUtil.msToUs(params.maxPosition);
        targetMinSpeed = params.targetMinSpeed;
        // This value means the item sets no lower speed bound, so fall back to the builder's
        // limit.
        if (targetMinSpeed == -3.4028235E38F) {
            targetMinSpeed = minSpeed;
        }
        targetMaxSpeed = params.targetMaxSpeed;
        if (targetMaxSpeed == -3.4028235E38F) {
            targetMaxSpeed = maxSpeed;
        }
        // With both bounds at 1 no adjustment is possible, so clearing the target makes
        // computeRate return 1.0 without tracking.
        if (targetMinSpeed == 1.f && targetMaxSpeed == 1.f) {
            targetPosition = -9223372036854775807L;
        }
        updateTargetPosition();
    }

    @Override
    public void stepForward() {
        // This is a no-op until a target has been set.
        if (currentPosition == -9223372036854775807L) {
            return;
        }
        currentPosition += stepMs;
        if (maxPosition != -9223372036854775807L && currentPosition > maxPosition) {
            currentPosition = maxPosition;
        }
        // Clearing the throttle makes the next computeRate recompute the speed straight away.
        lastEventTime = -9223372036854775807L;
    }

    @Override
    public long getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public float computeRate(long nowMs, long mediaNowUs) {
        // Without a target, play at normal speed and leave the offset estimates untouched.
        if (targetPosition == -9223372036854775807L) {
            return 1.0f;
        }
        // Track the smoothed offset between the two given times.
        trackDrift(nowMs, mediaNowUs);

        // Update position/rate at specified intervals.
        if (lastEventTime != -9223372036854775807L
                && SystemClock.elapsedRealtime() - lastEventTime < throttleIntervalMs) {
            return currentSpeed;
        }
        lastEventTime = SystemClock.elapsedRealtime();

        // This runs after trackDrift, so baseTime and errorEstimate are always set here. With the
        // unset marker, baseTime + 3 * errorEstimate would overflow.
        advancePosition(nowMs);

        // Adjust the speed in proportion to the distance from the internal position.
        long diff = nowMs - currentPosition;
        // Within the dead band the speed snaps back to exactly 1.
        if (Math.abs(diff) < minDeltaMs) {
            currentSpeed = 1;
        } else {
            // Example with the default rate of 0.1 / 1_000_000: diff = 100_000 gives 1 + 0.01 =
            // 1.01, which is inside 0.97..1.03. diff = 500_000 gives 1.05, which is clamped to
            // 1.03. A positive diff, where nowMs is ahead of the internal position, speeds
            // playback up.
            currentSpeed = MediaUtil.clamp(1.0f + diff * adjustmentRate, targetMinSpeed, targetMaxSpeed);
        }

        return currentSpeed;
    }

    @Override
    public void setLastPosition(long positionMs) {
        // A changed last position replaces targetPosition as the target and restarts tracking.
        lastPosition = positionMs;
        updateTargetPosition();
    }

    /** A builder for {@link SpeedController}. */
    public static final class Builder {

        private long stepMs;
        private float minSpeed;
        private float maxSpeed;
        private float smoothingWeight;
        private float adjustmentRate;
        private long throttleIntervalMs;
        private long minDeltaMs;

        /** Constructs a default builder. */
        public Builder() {
            minSpeed = DEFAULT_MIN_SPEED;
            maxSpeed = DEFAULT_MAX_SPEED;
            throttleIntervalMs = DEFAULT_THROTTLE_INTERVAL_MS;
            // The rate is stored per microsecond, matching setAdjustmentRate.
            adjustmentRate = DEFAULT_ADJUSTMENT_RATE / 1_000_000f;
            minDeltaMs = MediaUtil.msToUs(DEFAULT_MIN_DELTA_MS);
            stepMs = MediaUtil.msToUs(DEFAULT_STEP_MS);
            smoothingWeight = DEFAULT_SMOOTHING_WEIGHT;
        }

        /** Returns a {@link SpeedController} with the builder's current values. */
        public SpeedController build() {
            return new SpeedController(
                    minSpeed,
                    maxSpeed,
                    throttleIntervalMs,
                    adjustmentRate,
                    minDeltaMs,
                    stepMs,
                    smoothingWeight);
        }

        /** Sets the minimum interval between speed updates, in ms. */
        public Builder setThrottleIntervalMs(long throttleIntervalMs) {
            Checks.checkArgument(throttleIntervalMs > 0);
            this.throttleIntervalMs = throttleIntervalMs;
            return this;
        }

        /** Sets the step, in ms, by which {@link SpeedController#stepForward()} advances the position. */
        public Builder setStepMs(long stepMs) {
            // Zero is allowed, and then stepForward only clears the throttle.
            Checks.checkArgument(stepMs >= 0);
            this.stepMs = MediaUtil.msToUs(stepMs);
            return this;
        }

        /**
         * Sets the minimum difference from the internal position, in ms, for which the speed is
         * adjusted.
         */
        public Builder setMinDeltaMs(long minDeltaMs) {
            // This must be positive so that a zero difference always falls in the dead band.
            Checks.checkArgument(minDeltaMs > 0);
            this.minDeltaMs = MediaUtil.msToUs(minDeltaMs);
            return this;
        }

        /**
         * Sets the minimum speed to play the media item at, must be less than or equal to 1
         * and greater than 0.
         */
        public Builder setMinSpeed(float minSpeed) {
            // minSpeed at most 1 and maxSpeed at least 1 keep 1 inside the builder's speed range.
            Checks.checkArgument(0 < minSpeed && minSpeed <= 1);
            this.minSpeed = minSpeed;
            return this;
        }

        /**
         * Sets the rate at which the speed is adjusted in proportion to the difference from the
         * internal position, must be larger than 0.
         */
        public Builder setAdjustmentRate(float adjustmentRate) {
            // normalize from 1/s to 1/us
            Checks.checkArgument(adjustmentRate > 0f);
            this.adjustmentRate = adjustmentRate / 1_000_000f;
            return this;
        }

        /**
         * Sets the maximum speed to play the media item at, must be greater than or equal to 1.
         */
        public Builder setMaxSpeed(float maxSpeed) {
            Checks.checkArgument(maxSpeed >= 1);
            this.maxSpeed = maxSpeed;
            return this;
        }

        /** Sets the smoothing weight used to estimate the offset between the two given times. */
        public Builder setSmoothingWeight(float smoothingWeight) {
            // Weight 0 takes each new observation outright. 1 is excluded because it would freeze
            // errorEstimate at its first value.
            Checks.checkArgument(smoothingWeight >= 0 && smoothingWeight < 1);
            this.smoothingWeight = smoothingWeight;
            return this;
        }
    }
}
