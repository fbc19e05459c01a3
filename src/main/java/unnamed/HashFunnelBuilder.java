/*
 * Declares a chainable hashing sink in which each put method from HashSink is narrowed to return
 * HashFunnelBuilder, so calls can be chained. putObject feeds an object through a Funnel, with the
 * object's nullability following T, and hash() returns the resulting HashCode. The type-level
 * @CanIgnoreReturnValue lets callers drop the returned builder.
 */
package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.hash.ElementTypesAreNonnullByDefault;
import com.google.common.hash.Funnel;
import com.google.common.hash.HashCode;
import com.google.common.hash.ParametricNullness;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

@Beta
@ElementTypesAreNonnullByDefault
@CanIgnoreReturnValue
public interface HashFunnelBuilder extends HashSink {
    HashCode hash();

    @Override
    @Deprecated
    int hashCode();

    @Override
    HashFunnelBuilder putBoolean(boolean value);

    @Override
    HashFunnelBuilder putByte(byte value);

    @Override
    HashFunnelBuilder putBytes(byte[] bytes);

    @Override
    HashFunnelBuilder putBytes(byte[] bytes, int off, int len);

    @Override
    HashFunnelBuilder putChar(char value);

    @Override
    HashFunnelBuilder putDouble(double value);

    @Override
    HashFunnelBuilder putFloat(float value);

    @Override
    HashFunnelBuilder putInt(int value);

    @Override
    HashFunnelBuilder putLong(long value);

    <T> HashFunnelBuilder putObject(@ParametricNullness T instance, Funnel<? super T> funnel);

    @Override
    HashFunnelBuilder putShort(short value);

    @Override
    HashFunnelBuilder putString(CharSequence charSequence);

    @Override
    HashFunnelBuilder putString(CharSequence charSequence, Charset charset);

    @Override
    HashFunnelBuilder putBuffer(ByteBuffer byteBuffer);
}
