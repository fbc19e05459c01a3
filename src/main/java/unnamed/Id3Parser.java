/*
 * Walks consecutive ID3 tags at the front of the input using peeks only. It decodes the first tag
 * into Metadata and steps over any later ones. Afterwards the peek position sits just past the
 * last tag, and the reused header buffer makes one instance unfit for concurrent calls.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.metadata.Metadata;

import java.io.EOFException;
import java.io.IOException;

public final class Id3Parser {

  private static final int ID3_HEADER_LENGTH = 10;
  // "ID3" in ASCII.
  private static final int ID3_TAG = 4801587;
  /**
   * Skips the two version bytes and the flags byte that follow the three tag bytes, landing on the
   * size field.
   */
  private static final int ID3_TAG_LENGTH_OFFSET = 3;

  private final ParsableByteArray headerBuffer = new ParsableByteArray(ID3_HEADER_LENGTH);

  @Nullable
  public Metadata parse(ExtractorInput input,
      @Nullable Id3Decoder.FramePredicate frameDecoder) throws IOException {
    Metadata metadata = null;
    int totalBytesSkipped = 0;
    // Skip all ID3 tags at the start of the input data.
    while (true) {
      try {
        // Fewer than ten remaining bytes surface as EOFException, which ends the scan like a
        // missing tag does.
        input.peekFully(headerBuffer.getData(), 0, ID3_HEADER_LENGTH);
      } catch (EOFException e) {
        // We reached the end of the stream.
        break;
      }
      headerBuffer.setPosition(0);
      if (headerBuffer.readUnsignedInt24() != ID3_TAG) {
        break;
      }
      headerBuffer.skipBytes(ID3_TAG_LENGTH_OFFSET);
      // The size field carries seven bits per byte, so bytes 00 00 02 01 give 2*128+1 = 257;
      // because that size excludes the header, id3Length becomes 267.
      int framesLength = headerBuffer.readSynchSafeInt();
      int id3Length = ID3_HEADER_LENGTH + framesLength;
      // Only the first tag is copied and decoded; later tags are skipped by advancing the peek
      // position.
      if (metadata == null) {
        byte[] id3Data = new byte[id3Length];
        System.arraycopy(headerBuffer.getData(), 0, id3Data, 0, ID3_HEADER_LENGTH);
        input.peekFully(id3Data, ID3_HEADER_LENGTH, framesLength);
        metadata = new Id3Decoder(frameDecoder).decode(id3Data, id3Length);
      } else {
        input.advancePeekPosition(framesLength);
      }
      totalBytesSkipped += id3Length;
    }

    // Rewinding and then advancing by the summed tag lengths makes the next peek start right after
    // the last tag.
    input.resetPeekPosition();
    input.advancePeekPosition(totalBytesSkipped);

    return metadata;
  }

}
