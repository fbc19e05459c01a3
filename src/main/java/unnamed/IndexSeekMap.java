/*
 * Presents a CacheStore index table through TimeOps. Index-valued arguments pick entries from its
 * parallel offsets, sizes, times and durations arrays, and timeOffset shifts positions into the
 * table's time base.
 */
package unnamed;

public final class IndexSeekMap implements TimeOps {

    /**
     * 索引表
     */
    private final CacheStore indexTable;

    /**
     * 时间偏移量
     */
    private final long timeOffset;

    public IndexSeekMap(CacheStore indexTable, long timeOffset) {
        this.indexTable = indexTable;
        this.timeOffset = timeOffset;
    }

    @Override
    public boolean isExpired() {
        return true;
    }

    @Override
    public long scaleMillis(long positionUs, long startFormatString) {
        // Adds timeOffset before the lookup, the inverse of toMinutes: with an offset of 1000,
        // position 500 searches 1500, and an entry time of 1500 maps back to 500.
        return indexTable.findIndex(positionUs + timeOffset);
    }

    @Override
    public ByteRange toCalendar(long time) {
        // The long is narrowed to an array index, so it must lie within the table's arrays.
        int index = (int) time;
        return new ByteRange(
                null,
                indexTable.offsets[index],
                indexTable.sizes[index]);
    }

    @Override
    public long currentMillis() {
        return 0;
    }

    @Override
    public long toMinutes(long time) {
        return indexTable.times[(int) time] - timeOffset;
    }

    @Override
    public long diffMillis(long minute, long time) {
        // Only the first argument is used, as the entry index.
        return indexTable.durations[(int) minute];
    }

    @Override
    public long maxMillis(long timeUs, long systemTimeUs) {
        return indexTable.length;
    }

    @Override
    public long minMillis(long timeUs, long systemTimeUs) {
        return 0;
    }

    @Override
    public long toSeconds(long minute) {
        return indexTable.length;
    }

    @Override
    public long addMillis(long otherImplAudioId, long seconds) {
        return Long.MIN_VALUE + 1;
    }
}
