/*
 * Decoder input buffer in normal replacement mode, carrying an extra public long timestamp.
 */
package unnamed;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

public final class TimedInputBuffer extends DecoderInputBuffer {
    public long timestampUs;

    public TimedInputBuffer() {
        super(BUFFER_REPLACEMENT_MODE_NORMAL);
    }
}
