package unnamed;

import android.opengl.EGLContext;

public final class EglUtils {

    /**
     * @param sharedContext an android.opengl.EGLContext instance
     * @return the handle of the egl context
     */
    public static long getEglNativeHandle(Object sharedContext) {
        return ((EGLContext) sharedContext).getNativeHandle();
    }

}
