package unnamed;

public class SwapChain {

    public static final long FLAG_NONE = 0x00;
    public static final long FLAG_FIRST = 0x01;
    public static final long FLAG_SECOND = 0x02;

    private long handle;
    private final Object surface;

    public SwapChain(long nativeObject, Object surface) {
        this.handle = nativeObject;
        this.surface = surface;
    }

    public void destroy() {
        this.handle = 0;
    }

    /** Returns the object used to create this SwapChain. */
    public Object getSurface() {
        return surface;
    }

    /** Returns the native handle; fails once it has been cleared. */
    public long getHandle() {
        if (handle == 0) throw new IllegalStateException("Calling method on destroyed SwapChain");
        return handle;
    }
}
