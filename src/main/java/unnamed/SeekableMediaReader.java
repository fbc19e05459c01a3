/*
 * Adapts a MediaDataSource to MediaParser's seekable input. Reads advance the tracked position,
 * while seek requests from the parser are only recorded. The driving code must call open before
 * parsing, then take each request with consumePendingSeek (-1 means none). It must move the source
 * itself and report the new offset with setPosition.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.media.MediaParser;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.IOException;

@RequiresApi(30)
@SuppressLint({"Override"})
public final class SeekableMediaReader implements MediaParser.SeekableInputReader {
    @Nullable
    private MediaDataSource dataSource;
    private long length;
    private long pendingSeekPosition;
    private long position;

    @Override
    public long getLength() {
        return this.length;
    }

    @Override
    public long getPosition() {
        return this.position;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        // Adds the returned count to the position, so getPosition tracks bytes consumed since the
        // last setPosition.
        int bytesRead = MathUtils2.toStream(dataSource).read(buffer, offset, readLength);
        this.position += (long) bytesRead;
        return bytesRead;
    }

    @Override
    public void seekToPosition(long position2) {
        // Only records the target; the position stays unchanged until setPosition is called.
        this.pendingSeekPosition = position2;
    }

    public long consumePendingSeek() {
        long seek = this.pendingSeekPosition;
        // Resets to -1, so a second call without a new seek returns -1.
        this.pendingSeekPosition = -1;
        return seek;
    }

    public void open(MediaDataSource inputSource, long inputSize) {
        this.dataSource = inputSource;
        this.length = inputSize;
        // Clears any seek left over from an earlier source; the read position is not reset here.
        this.pendingSeekPosition = -1;
    }

    public void setPosition(long position2) {
        this.position = position2;
    }
}
