package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.util.concurrent.ElementTypesAreNonnullByDefault;
import com.google.common.util.concurrent.ParametricNullness;

import javax.annotation.CheckForNull;

/**
 * This class provides utility methods for working with nullable objects in Java.
 * It passes references through under a non-null type and supplies null references in generic contexts.
 */
@ElementTypesAreNonnullByDefault
@GwtCompatible
public final class Nullables {
    private Nullables() {
    }

    /**
     * Returns the given reference unchanged, treating it as non-null.
     *
     * @param reference the possibly null reference
     * @param <T>       the type of the reference
     * @return the same reference
     */
    @ParametricNullness
    public static <T> T identity(@CheckForNull T reference) {
        return reference;
    }

    /**
     * Returns a null reference for the given type.
     * <p>
     * This method is useful when you need to return a null value of a specific type in a generic context.
     * </p>
     *
     * @param <T> the type of the reference
     * @return a null reference for the specified type
     */
    @ParametricNullness
    public static <T> T nullValue() {
        // Return a null reference for the specified type
        return null;
    }
}
