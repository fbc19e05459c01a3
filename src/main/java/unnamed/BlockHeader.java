package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BlockHeader extends BlockFormat.BlockEntry {
  public BlockHeader(ByteSource source, BlockFormat.Layout layout, long blockIndex)
      throws IOException {

    ByteBuffer byteBuffer = ByteBuffer.allocate(8); // reusable for all reads
    byteBuffer.order(layout.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

    long rowGroupBase = layout.tableOffset + (blockIndex * layout.entrySize);

    // extract row group fields
    blockOffset = source.readOffset(byteBuffer, rowGroupBase); // reads offset
    blockSize = source.readValue(byteBuffer, rowGroupBase + 8); // reads size
    blockFlags = source.readValue(byteBuffer, rowGroupBase + 16); // reads flags
    blockEnd = source.readValue(byteBuffer, rowGroupBase + 40); // reads end
  }
}
