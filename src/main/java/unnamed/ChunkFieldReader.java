/*
 * Reads one 32-bit value for a single table entry, using the byte order the header declares.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ChunkFieldReader extends BinaryFormat.Entry {

    public ChunkFieldReader(ByteSource reader, BinaryFormat.Header fieldInfo, int fieldArrayIndex) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(4);
        b.order(fieldInfo.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // The offset is table start + index × entry size + 28; for example, 100 + 2 × 40 + 28 =
        // 208.
        value =
                reader.readInt32(
                        b, fieldInfo.tableOffset + (fieldArrayIndex * fieldInfo.entrySize) + 28L);
    }
}
