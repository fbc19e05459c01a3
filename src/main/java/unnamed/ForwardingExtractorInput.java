/*
 * Wraps another ExtractorInput and passes every read, peek, skip, position and failure call
 * straight to it unchanged. No state of its own is kept, so position and peek position are
 * whatever the wrapped input reports. The class is neither final nor abstract, so a subclass can
 * override single methods and leave the rest passing through.
 */
package unnamed;

import java.io.IOException;

/**
 * A {@link ExtractorInput} that forwards its calls to another {@link ExtractorInput}.
 */
public class ForwardingExtractorInput implements ExtractorInput {

    /**
     * This is the only state. It is set once in the constructor and never replaced.
     */
    private final ExtractorInput delegate;

    /**
     * The input is stored without a null check. A null input causes a NullPointerException on the
     * first forwarded call, not at construction.
     */
    public ForwardingExtractorInput(ExtractorInput input) {
        delegate = input;
    }

    @Override
    public long getLength() {
        return delegate.getLength();
    }

    @Override
    public long getPosition() {
        return delegate.getPosition();
    }

    @Override
    public int read(byte[] bytes, int offset, int length) throws IOException {
        return delegate.read(bytes, offset, length);
    }

    @Override
    public void readFully(byte[] output, int offset, int length) throws IOException {
        delegate.readFully(output, offset, length);
    }

    @Override
    public boolean peekFully(byte[] output, int offset, int length, boolean allowEndOfInput)
            throws IOException {
        return delegate.peekFully(output, offset, length, allowEndOfInput);
    }

    @Override
    public <E extends Throwable> void failWith(long position, E throwable) throws E {
        // The generic type E is kept, so the wrapped input's checked exception reaches the caller
        // unchanged.
        delegate.failWith(position, throwable);
    }

    @Override
    public void resetPeekPosition() {
        delegate.resetPeekPosition();
    }

    /**
     * The data is handed over as given, and the wrapped input alone decides how it is buffered.
     */
    @Override
    public void appendToBuffer(byte[] data, int offset, int length) throws IOException {
        delegate.appendToBuffer(data, offset, length);
    }

    @Override
    public void skipFully(int length) throws IOException {
        delegate.skipFully(length);
    }

    @Override
    public int peek(byte[] target, int offset, int length) throws IOException {
        return delegate.peek(target, offset, length);
    }

    @Override
    public void advancePeekPosition(int length) throws IOException {
        delegate.advancePeekPosition(length);
    }

    @Override
    public int skip(int length) throws IOException {
        return delegate.skip(length);
    }

    @Override
    public boolean trySkip(int length, boolean allowEndOfInput) throws IOException {
        return delegate.trySkip(length, allowEndOfInput);
    }

    @Override
    public boolean tryPeekFully(
            byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException {
        return delegate.tryPeekFully(target, offset, length, allowEndOfInput);
    }

    @Override
    public boolean trySkipFully(int length, boolean allowEndOfInput) throws IOException {
        return delegate.trySkipFully(length, allowEndOfInput);
    }

    @Override
    public long getPeekPosition() {
        return delegate.getPeekPosition();
    }
}
