package unnamed;

import com.google.common.annotations.GwtCompatible;

import javax.annotation.CheckForNull;

/**
 * Unchecked nullness helpers: pass a possibly-null value on as a non-null type,
 * or supply null where a non-null type is declared.
 */
@GwtCompatible
public final class NullUtils {

    private NullUtils() {
    }

    /**
     * Returns its argument unchanged; only the declared nullness differs.
     */
    public static <T> T passThrough(@CheckForNull T o) {
        return o;
    }

    /**
     * Always returns null, whatever T is.
     */
    public static <T> T nullValue() {
        return null;
    }
}
