package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.io.ElementTypesAreNonnullByDefault;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * A destination to which bytes can be written. Instead of being an open stream itself, a
 * {@code ByteSink} supplies new {@code OutputStream} instances through {@link #openStream()}.
 */
@ElementTypesAreNonnullByDefault
@GwtIncompatible
public abstract class ByteSink {

    /**
     * Opens a new {@link OutputStream} for writing to this sink.
     *
     * <p>The caller is responsible for ensuring that the returned stream is closed.
     *
     * @throws IOException if an I/O error occurs while opening the stream
     */
    public abstract OutputStream openStream() throws IOException;

    /**
     * Opens a new {@link BufferedOutputStream} for writing to this sink, wrapping the stream from
     * {@link #openStream()} unless it is already buffered.
     *
     * <p>The caller is responsible for ensuring that the returned stream is closed.
     *
     * @throws IOException if an I/O error occurs while opening the stream
     */
    public OutputStream openBufferedStream() throws IOException {
        OutputStream out = openStream();
        return out instanceof BufferedOutputStream
                ? (BufferedOutputStream) out
                : new BufferedOutputStream(out);
    }

    // Convenience methods

    /**
     * Writes all the given bytes to this sink.
     *
     * @throws IOException if an I/O occurs while writing to this sink
     */
    public void write(byte[] bytes) throws IOException {
        Checks.checkNotNull(bytes);

        ResourceCloser closer = ResourceCloser.create();
        try {
            OutputStream out = closer.register(openStream());
            out.write(bytes);
            out.flush();
        } catch (Throwable e) {
            throw closer.rethrowIo(e);
        } finally {
            closer.close();
        }
    }

    /**
     * Writes all the bytes from the given {@code InputStream} to this sink. Does not close
     * {@code input}.
     *
     * @throws IOException if an I/O occurs while reading from {@code input} or writing to this sink
     */
    @CanIgnoreReturnValue
    public long copyFrom(InputStream input) throws IOException {
        Checks.checkNotNull(input);

        ResourceCloser closer = ResourceCloser.create();
        try {
            OutputStream out = closer.register(openStream());
            long written = ByteStreams.copy(input, out);
            out.flush();
            return written;
        } catch (Throwable e) {
            throw closer.rethrowIo(e);
        } finally {
            closer.close();
        }
    }

    /**
     * Returns a view of this {@code ByteSink} as a {@code CharSink}, using the given {@code Charset}
     * to encode characters written to the resulting stream.
     *
     * @param charset the charset used to encode strings written to the resulting sink
     */
    public CharSink asCharSink2(Charset charset) {
        return new AsCharSink(charset);
    }

    public final class AsCharSink extends CharSink {

        private final Charset charset;

        private AsCharSink(Charset charset) {
            this.charset = Checks.checkNotNull(charset);
        }

        @Override
        public Writer openStream() throws IOException {
            return new OutputStreamWriter(ByteSink.this.openStream(), charset);
        }

        @Override
        public String toString() {
            String byteSinkString = ByteSink.this.toString();
            String charsetString = String.valueOf(charset);
            return new StringBuilder(String.valueOf(byteSinkString).length() + 13 + charsetString.length())
                    .append(byteSinkString)
                    .append(".asCharSink(")
                    .append(charsetString)
                    .append(")")
                    .toString();
        }
    }
}
