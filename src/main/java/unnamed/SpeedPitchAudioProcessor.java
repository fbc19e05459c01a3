package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.audio.AudioProcessor;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Audio processor that scales and pitch-shifts PCM16 audio in real time.
 * <p>
 * It accepts arbitrary input buffers, performs time-stretching and resampling
 * as needed, and always outputs PCM16 at the configured
 * {@link #setOutputSampleRateHz(int) output sample rate}.
 * </p>
 *
 * <p><b>Speed and pitch behavior</b></p>
 * <ul>
 *   <li>{@code speed > 1.0f}: shorter duration.</li>
 *   <li>{@code speed < 1.0f}: longer duration.</li>
 *   <li>{@code pitch > 1.0f}: pitch shifts up.</li>
 *   <li>{@code pitch < 1.0f}: pitch shifts down.</li>
 * </ul>
 *
 * <p><b>Lifecycle / format behavior</b></p>
 * <ul>
 *   <li>Only 16-bit PCM is accepted.</li>
 *   <li>If no output sample rate is set, input sample rate is used.</li>
 *   <li>When speed/pitch/format changes, the processor may require reconfiguration.</li>
 *   <li>After reconfiguration, typically call {@link #flush()} and continue processing.</li>
 *   <li>When input stream is finished, call {@link #queueEndOfStream()} and drain until
 *       {@link #isEnded()} returns {@code true}.</li>
 * </ul>
 *
 * <p><b>Timing note</b></p>
 * {@link #getMediaDuration(long)} can be used to estimate content media duration
 * based on processed data while time-stretching is active.
 *
 * <p><b>Minimal usage pattern</b></p>
 * <pre>
 * SpeedPitchAudioProcessor processor = new SpeedPitchAudioProcessor();
 * processor.setSpeed(1.25f);
 * processor.setPitch(0.95f);
 * processor.setOutputSampleRateHz(44100);
 *
 * AudioFormat outputFormat = processor.configure(inputFormat);
 * processor.flush();
 *
 * // Feed input buffers.
 * processor.queueInput(inputBuffer);
 *
 * // Drain processed output repeatedly.
 * ByteBuffer out = processor.getOutput();
 * // consume out ...
 *
 * // Signal end of stream once, then keep draining until ended.
 * processor.queueEndOfStream();
 * while (!processor.isEnded()) {
 *   ByteBuffer tail = processor.getOutput();
 *   // consume tail ...
 * }
 * </pre>
 *
 * <p><b>Threading</b></p>
 * Instances are not thread-safe and should be confined to a single processing thread.
 */
public final class SpeedPitchAudioProcessor implements AudioProcessor {

    /**
     * Sentinel value indicating a property is unset (e.g. sample rate).
     */
    public static final int UNSET = -1;

    // Minimum output byte count before the duration estimate uses the processed counts.
    private static final int MIN_SAMPLES_FOR_RATE = 1024;

    // Tolerance for treating speed/pitch as practically equal to 1.0f.
    private static final float SPEED_EPSILON = 0.0001f;

    /** Current requested speed multiplier. */
    private float speed = 1f;

    /** Current requested pitch multiplier. */
    private float pitch = 1f;

    /** Upstream PCM format queued by configure(...). */
    private AudioFormat inputFormat = AudioFormat.NOT_SET;

    /**
     * Current output format produced by this processor.
     * Encoding remains PCM16; channels follow input; sample rate follows requested output rate.
     */
    private AudioFormat outputFormat = AudioFormat.NOT_SET;

    /** Snapshot of inputFormat used for engine configuration at flush(). */
    private AudioFormat flushInputFormat = AudioFormat.NOT_SET;

    /** Snapshot of outputFormat used for engine configuration at flush(). */
    private AudioFormat flushOutputFormat = AudioFormat.NOT_SET;

    /** Reusable output scratch buffer owned by this processor. */
    private ByteBuffer outputBuffer = EMPTY_BUFFER;
    private ShortBuffer outputShortBuffer = outputBuffer.asShortBuffer();
    private ByteBuffer pendingOutput = outputBuffer;

    /** User-requested output sample rate; UNSET means follow input sample rate. */
    private int requestedSampleRate = UNSET;
    private boolean pendingReconfigure;

    /** Time-stretch/resample engine. Created at flush() while the processor is active. */
    private @Nullable StretchEngine engine;

    /** Total input bytes queued to the processor. */
    private long inputFrameCount;

    /** Total output bytes emitted by the processor. */
    private long outputFrameCount;

    /** Whether end-of-stream has been queued for the current stream. */
    private boolean inputEnded;

    /**
     * Estimates the media duration corresponding to the given playout duration.
     */
    public long getMediaDuration(long playoutDuration) {
        if (outputFrameCount >= MIN_SAMPLES_FOR_RATE) {
            long speedupProcessedInputSize =
                    inputFrameCount - AssertUtils.checkNotNull(engine).getPendingFrames();
            return flushOutputFormat.sampleRate == flushInputFormat.sampleRate
                    ? MathUtils2.scaleLargeValue(
                    playoutDuration, speedupProcessedInputSize, outputFrameCount)
                    : MathUtils2.scaleLargeValue(
                    playoutDuration,
                    flushOutputFormat.sampleRate * speedupProcessedInputSize,
                    flushInputFormat.sampleRate * outputFrameCount);
        } else {
            return (long) ((double) speed * playoutDuration);
        }
    }

    /*
     * Creates a speed-pitch audio processor with default speed, pitch, and
     * sample rate.
     */
    public SpeedPitchAudioProcessor() {
        outputBuffer = EMPTY_BUFFER;
        outputShortBuffer = outputBuffer.asShortBuffer();
        pendingOutput = outputBuffer;
        requestedSampleRate = UNSET;
    }

    /**
     * Sets the playback speed. Defaults to 1.0f.
     */
    public void setSpeed(float speed) {
        if (this.speed != speed) {
            this.speed = speed;
            pendingReconfigure = true;
        }
    }

    /**
     * Sets the playback pitch. 1.0f does not affect pitch. Defaults to 1.0f.
     */
    public void setPitch(float pitch) {
        if (this.pitch != pitch) {
            this.pitch = pitch;
            pendingReconfigure = true;
        }
    }

    /**
     * Sets desired output sample rate (Hz).
     *
     * <p>Behavior notes:</p>
     * <ul>
     *   <li>{@link #UNSET}: follow input sample rate.</li>
     *   <li>Other positive values: force output sample rate.</li>
     * </ul>
     *
     * <p>The new rate is applied by the next {@link #configure(AudioFormat)}.</p>
     */
    public void setOutputSampleRateHz(int sampleRateHz) {
        if (this.requestedSampleRate != sampleRateHz) {
            this.requestedSampleRate = sampleRateHz;
        }
    }

    @Override
    public AudioFormat configure(AudioFormat inputFormat) throws UnhandledAudioFormatException {
        // Only 16-bit PCM (encoding 2) is supported.
        if (inputFormat.encoding != 2) {
            throw new UnhandledAudioFormatException(inputFormat);
        }

        int outputSampleRateHz = requestedSampleRate;
        if (outputSampleRateHz == UNSET) {
            outputSampleRateHz = inputFormat.sampleRate;
        }

        this.inputFormat = inputFormat;
        outputFormat =
                new AudioFormat(outputSampleRateHz, inputFormat.channelCount, 2);
        pendingReconfigure = true;

        return outputFormat;
    }

    @Override
    public boolean isActive() {
        return outputFormat.sampleRate != UNSET
                && (Math.abs(speed - 1f) >= SPEED_EPSILON
                || Math.abs(pitch - 1f) >= SPEED_EPSILON
                || outputFormat.sampleRate != inputFormat.sampleRate);
    }

    @Override
    public void flush() {
        if (isActive()) {
            flushInputFormat = inputFormat;
            flushOutputFormat = outputFormat;
            if (pendingReconfigure) {
                engine = new StretchEngine(
                        flushInputFormat.sampleRate, flushInputFormat.channelCount,
                        speed, pitch, flushOutputFormat.sampleRate);
            } else if (engine != null) {
                engine.clear();
            }
        }
        pendingOutput = EMPTY_BUFFER;
        inputFrameCount = 0;
        outputFrameCount = 0;
        inputEnded = false;
    }

    @Override
    public void queueEndOfStream() {
        if (engine != null) {
            engine.signalEndOfInput();
        }
        inputEnded = true;
    }

    @Override
    public ByteBuffer getOutput() {
        if (engine != null) {
            int outputFrameCount = engine.getAvailableSamples();
            if (outputFrameCount > 0) {
                if (outputBuffer.capacity() < outputFrameCount) {
                    outputBuffer =
                            ByteBuffer.allocateDirect(outputFrameCount)
                                    .order(ByteOrder.nativeOrder());
                    outputShortBuffer = outputBuffer.asShortBuffer();
                } else {
                    ((Buffer) outputBuffer).clear();
                    ((Buffer) outputShortBuffer).clear();
                }
                engine.receiveOutput(outputShortBuffer);
                this.outputFrameCount += outputFrameCount;
                ((Buffer) outputBuffer).limit(outputFrameCount);
                pendingOutput = outputBuffer;
            }
        }
        ByteBuffer outputBuffer = pendingOutput;
        pendingOutput = EMPTY_BUFFER;
        return outputBuffer;
    }

    @Override
    public boolean isEnded() {
        return inputEnded && (engine == null || engine.getAvailableSamples() == 0);
    }

    @Override
    public void reset() {
        speed = 1f;
        pitch = 1f;
        inputFormat = AudioFormat.NOT_SET;
        outputFormat = AudioFormat.NOT_SET;
        flushInputFormat = AudioFormat.NOT_SET;
        flushOutputFormat = AudioFormat.NOT_SET;
        outputBuffer = EMPTY_BUFFER;
        outputShortBuffer = outputBuffer.asShortBuffer();
        pendingOutput = EMPTY_BUFFER;
        requestedSampleRate = UNSET;
        pendingReconfigure = false;
        engine = null;
        inputFrameCount = 0;
        outputFrameCount = 0;
        inputEnded = false;
    }

    @Override
    public void queueInput(ByteBuffer inputBuffer) {
        if (!inputBuffer.hasRemaining()) {
            return;
        }

        StretchEngine engine = AssertUtils.checkNotNull(this.engine);
        ShortBuffer shortBuffer = inputBuffer.asShortBuffer();
        int numBytesRemaining = inputBuffer.remaining();
        inputFrameCount += numBytesRemaining;
        engine.putShorts(shortBuffer);
        ((Buffer) inputBuffer).position(inputBuffer.position() + numBytesRemaining);
    }
}
