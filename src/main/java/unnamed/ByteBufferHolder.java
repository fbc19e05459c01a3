/*
 * Holds a reusable direct ByteBuffer for a pool. prepareBuffer records a long and hands out the
 * buffer, reset clears it for reuse, and recycle returns the holder through the listener.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteBufferHolder extends BaseBuffer {
   private final BaseBuffer.RecycleListener<ByteBufferHolder> listener;
   @Nullable
   public ByteBuffer buffer;

   public ByteBufferHolder(BaseBuffer.RecycleListener<ByteBufferHolder> listener) {
      this.listener = listener;
   }

   @Override
   public void reset() {
      super.reset();
      if (this.buffer != null) {
         ((Buffer)this.buffer).clear();
      }

   }

   /**
    * Reallocates only when the buffer is missing or too small. For example, a 4096-capacity buffer
    * serves a 1024 request with position 0 and limit 1024, and its old contents are left in place.
    */
   public ByteBuffer prepareBuffer(long l, int bufferSize) {
      this.aliasText = l;
      if (this.buffer == null || this.buffer.capacity() < bufferSize) {
         this.buffer = ByteBuffer.allocateDirect(bufferSize).order(ByteOrder.nativeOrder());
      }

      ((Buffer)this.buffer).position(0);
      ((Buffer)this.buffer).limit(bufferSize);
      return this.buffer;
   }

   @Override
   public void recycle() {
      this.listener.onRecycled(this);
   }
}
