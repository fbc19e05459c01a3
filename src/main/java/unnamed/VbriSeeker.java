package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.Log;

/** MP3 seeker that uses metadata from a VBRI frame. */
public final class VbriSeeker implements SeekMap2 {

  private static final String TAG = "VbriSeeker";

  private final long[] timesUs;
  private final long[] positions;
  private final long durationUs;
  private final long dataSize;

  private VbriSeeker(long[] timesUs, long[] positions, long durationUs, long dataSize) {
    this.timesUs = timesUs;
    this.positions = positions;
    this.durationUs = durationUs;
    this.dataSize = dataSize;
  }

  /**
   * Returns a {@link VbriSeeker} for seeking in the stream, if required information is present.
   *
   * @param inputLength The length of the stream in bytes, or -1 if the length of the stream is
   *     unknown.
   * @param position The position (byte offset) of the VBRI tag.
   * @param mpegAudioHeader The MPEG audio header associated with the frame containing the VBRI header.
   * @param frame The data in this audio frame, with its position set to immediately after the VBRI
   *     tag where data begins.
   * @return A new {@link VbriSeeker} instance, or null if required information is not present.
   */
  @Nullable
  public static VbriSeeker create(
      long inputLength, long position, MpegAudioUtil.Header mpegAudioHeader, ParsableByteArray frame) {
    frame.skipBytes(10);
    int numFrames = frame.readInt();
    if (numFrames <= 0) {
      return null;
    }
    int sampleRate = mpegAudioHeader.sampleRate;
    long durationUs =
        Util.scaleLargeTimestamp(
            numFrames,
            1_000_000L * (sampleRate >= 32000 ? 1152 : 576),
            sampleRate);

    int totalEntries = frame.readUnsignedShort();
    int scale = frame.readUnsignedShort();
    int entrySize = frame.readUnsignedShort();
    frame.skipBytes(2);

    long minPosition = position + mpegAudioHeader.frameSize;
    long[] timesUs = new long[totalEntries];
    long[] positions = new long[totalEntries];
    for (int index = 0; index < totalEntries; index++) {
      timesUs[index] = index * durationUs / totalEntries;
      positions[index] = Math.max(position, minPosition);

      int segmentSize;
      switch (entrySize) {
        case 1:
          segmentSize = frame.readUnsignedByte();
          break;
        case 2:
          segmentSize = frame.readUnsignedShort();
          break;
        case 3:
          segmentSize = frame.readUnsignedInt24();
          break;
        case 4:
          segmentSize = frame.readUnsignedIntToInt();
          break;
        default:
          return null; // Invalid or corrupt entry size.
      }

      position += segmentSize * scale;
    }

    if (inputLength != -1L && inputLength != position) {
      Log.玩想想想玩玩想想(TAG,"VBRI data size mismatch: " + inputLength + ", " + position);
    }

    return new VbriSeeker(timesUs, positions, durationUs, position);
  }

  @Override
  public SeekMap.SeekPoints getSeekPoints(long timeUs) {
    int index = Util.binarySearchFloor(timesUs, timeUs, true, true);
    SeekPoint seekPoint = new SeekPoint(timesUs[index], positions[index]);
    if (seekPoint.timeUs >= timeUs || index == timesUs.length - 1) {
      return new SeekMap.SeekPoints(seekPoint);
    } else {
      SeekPoint nextSeekPoint = new SeekPoint(timesUs[index + 1], positions[index + 1]);
      return new SeekMap.SeekPoints(seekPoint, nextSeekPoint);
    }
  }

  @Override
  public long getDataSize() {
    return dataSize;
  }

  @Override
  public long getTimeUs(long position) {
    return timesUs[Util.binarySearchFloor(positions, position, true, true)];
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  @Override
  public boolean isSeekable() {
    return true;
  }
}
