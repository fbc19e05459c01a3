/*
 * Describes one byte range of a keyed resource: either a range backed by a cached file, or a hole
 * that is not cached yet. Spans sort by key first and then by start position, so a sorted
 * collection keeps each key's spans together in position order.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.io.File;

public class CacheSpan implements Comparable<CacheSpan> {
    /** 该 Span 所属的 key. */
    public final String key;
    /**
     * 该 Span 中第一个字节的位置.
     */
    public final long position;
    /** 该 Span 的长度. */
    public final long length;
    /** 该 Span 的文件是否被缓存. */
    public final boolean isCached;
    /** 缓存的文件对象. 若 {@link #isCached} 为 false 则为 null. */
    @Nullable
    public final File file;
    /** 上次更新时间. */
    public final long lastTouchTimestamp;

    /**
     * 创建未缓存的 Span.
     */
    public CacheSpan(String key, long position, long length) {
        // Passes a fixed timestamp and a null file, so the new span is a hole with isCached false.
        this(key, position, length, -9223372036854775807L, /* file= */ null);
    }

    public CacheSpan(String key, long position, long length, long lastTouchTimestamp, @Nullable File file) {
        this.key = key;
        this.position = position;
        this.length = length;
        // isCached is derived only from whether a file was given, so the flag and the file field
        // cannot disagree.
        this.isCached = file != null;
        this.file = file;
        this.lastTouchTimestamp = lastTouchTimestamp;
    }

    @Override
    public String toString() {
        long position = this.position;
        long length = this.length;
        return "[" + position + ", " + length + "]";
    }

    @Override
    public int compareTo(CacheSpan another) {
        if (!this.key.equals(another.key)) {
            return this.key.compareTo(another.key);
        }
        // Only the sign of the long difference is returned, so no long is narrowed to int;
        // positions 10 and 4 give 6, which returns 1.
        long startOffsetDiff = this.position - another.position;
        return startOffsetDiff == 0 ? 0 : ((startOffsetDiff < 0) ? -1 : 1);
    }

    /** 表示 Span 覆盖到内容结尾. */
    public boolean isOpenEnded() {
        // A length of -1 marks a span with no fixed end.
        return length == -1L;
    }

    /** 表示 Span 未被缓存 */
    public boolean isHoleSpan() {
        return !isCached;
    }
}
