package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.audio.Ac3Util;
import com.google.android.exoplayer2.extractor.TrackOutput;

import java.io.IOException;

/**
 * Groups TrueHD samples into chunks and writes each chunk to a {@link TrackOutput} as a single
 * sample.
 */
public final class TrueHdChunkWriter {
  private final byte[] headerBuffer;

  private int chunkFlags;
  private long chunkTimeUs;
  private int chunkSampleCount;
  private int sampleSize;
  private int lastSampleSize;
  private boolean hasSyncHeader;

  public TrueHdChunkWriter() {
    headerBuffer = new byte[10];
  }

  /**
   * Writes the chunk into the output and resets chunk aggregation values.
   *
   * @param output The output that writes chunks samples.
   */
  public void outputChunk(
      TrackOutput output, @Nullable TrackOutput.CryptoData cryptoData) {
    if (chunkSampleCount > 0) {
      output.sampleMetadata(
          chunkTimeUs, chunkFlags, sampleSize, lastSampleSize, cryptoData);
      chunkSampleCount = 0;
    }
  }

  /**
   * Attempts to read the sync header from the extractor.
   *
   * @param input The {@link ExtractorInput} to read from.
   * @throws IOException If error occurred reading the sync header.
   */
  public void readHeader(ExtractorInput input) throws IOException {
    if (hasSyncHeader) {
      return;
    }
    input.peekFully(
            headerBuffer, /* offset= */ 0, 10);
    input.resetPeekPosition();
    if (Ac3Util.parseTrueHdSyncframeAudioSampleCount(headerBuffer) == 0) {
      // Sync header is incomplete or not valid. Skip the sample but leave sync header read status
      // unchanged. Next samples might be valid.
      return;
    }
    // We have the sync header, update sync header read status.
    hasSyncHeader = true;
  }

  public void appendSample(
      TrackOutput output,
      long timeUs,
      int sampleFlags,
      int sampleOffset,
      int sampleSize,
      @Nullable TrackOutput.CryptoData cryptoData) {
    Assertions.checkArgument(
        lastSampleSize <= sampleOffset + sampleSize,
        "TrueHD chunk samples must be contiguous in the sample queue.");
    if (!hasSyncHeader) {
      // Sync header is not known yet, skip this sample.
      return;
    }
    if (chunkSampleCount++ == 0) {
      // First sample in the chunk, initialise the chunk values.
      chunkTimeUs = timeUs;
      chunkFlags = sampleFlags;
      this.sampleSize = 0;
    }
    this.sampleSize += sampleSize;
    this.lastSampleSize = sampleOffset;
    // Write the chunk if it is full
    if (chunkSampleCount >= 16) {
      outputChunk(output, cryptoData);
    }
  }

  public void reset() {
    hasSyncHeader = false;
    chunkSampleCount = 0;
  }
}
