/*
 * Extracts closed-caption data from SEI payloads and writes it to a set of track outputs.
 * parseSeiMessages walks the messages one by one and reads each type and size with
 * readExtendedSize. It skips messages it cannot use, and for a registered user data message whose
 * header matches the caption constants, it hands the array to consumeCcData, which copies the
 * caption bytes into every output.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.Log;

public final class CeaUtil {
    private static final int PAYLOAD_TYPE_CC_A = 49;
    private static final int PAYLOAD_TYPE_CC_B = 47;
    private static final int PAYLOAD_TYPE_USER_DATA = 4;
    public static final int USER_DATA_TYPE_CC = 3;
    private static final int COUNTRY_CODE_US = 181;
    public static final int CC_IDENTIFIER = 1195456820;
    private static final String LOG_TAG = "CeaUtil";

    private CeaUtil() {
    }

    public static void parseSeiMessages(long timeUs, ParsableByteArray parsableByteArray, TrackOutput[] outputs) {
        // A single remaining byte cannot hold both a type and a size, so the loop stops and leaves
        // it unread.
        while (parsableByteArray.bytesLeft() > 1) {
            int payloadType = readExtendedSize(parsableByteArray);
            int payloadSize = readExtendedSize(parsableByteArray);
            int position = parsableByteArray.getPosition() + payloadSize;
            // A size of -1 means the data ran out, and a size past the end cannot be read. In
            // either case the rest of the unit is skipped by jumping to the limit.
            if (payloadSize == -1 || payloadSize > parsableByteArray.bytesLeft()) {
                Log.w("CeaUtil", "Skipping remainder of malformed SEI NAL unit.");
                position = parsableByteArray.limit();
            } else if (payloadType == 4 && payloadSize >= 8) {
                int countryCode = parsableByteArray.readUnsignedByte();
                int providerCode = parsableByteArray.readUnsignedShort();
                int identifier = providerCode == 49 ? parsableByteArray.readInt() : 0;
                int userDataType = parsableByteArray.readUnsignedByte();
                if (providerCode == 47) {
                    parsableByteArray.skipBytes(1);
                }
                boolean isCcMessage = countryCode == 181 && (providerCode == 49 || providerCode == 47) && userDataType == 3;
                if (providerCode == 49) {
                    isCcMessage &= identifier == 1195456820;
                }
                if (isCcMessage) {
                    consumeCcData(timeUs, parsableByteArray, outputs);
                }
            }
            // Always jumps to the payload's end however much the branch read, so any unused
            // payload bytes are skipped.
            parsableByteArray.setPosition(position);
        }
    }

    // Sums bytes up to and including the first one that is not 255; -1 if the data runs out first.
    private static int readExtendedSize(ParsableByteArray parsableByteArray) {
        int nextByte;
        int size = 0;
        // Example: bytes 255, 255, 10 give 255 + 255 + 10 = 520 and leave the array positioned
        // after the 10.
        do {
            if (parsableByteArray.bytesLeft() != 0) {
                nextByte = parsableByteArray.readUnsignedByte();
                size += nextByte;
            } else {
                return -1;
            }
        } while (nextByte == 255);
        return size;
    }

    public static void consumeCcData(long timeUs, ParsableByteArray parsableByteArray, TrackOutput[] outputs) {
        int flags = parsableByteArray.readUnsignedByte();
        // Without bit 64 set, nothing is written. The low five bits count three-byte entries, so
        // flags 0x45 gives 5 * 3 = 15 bytes.
        if ((flags & 64) == 0) {
            return;
        }
        parsableByteArray.skipBytes(1);
        int dataLength = (flags & 31) * 3;
        int position = parsableByteArray.getPosition();
        for (TrackOutput output : outputs) {
            // The start position is restored for each output so that each one receives the same
            // bytes.
            parsableByteArray.setPosition(position);
            output.sampleData(parsableByteArray, dataLength);
            // For that one timeUs value, the bytes are written without sample metadata.
            if (timeUs != -9223372036854775807L) {
                output.sampleMetadata(timeUs, 1, dataLength, 0, null);
            }
        }
    }
}
