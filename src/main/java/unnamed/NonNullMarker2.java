/*
 * Marker type carrying nonnull-parameter and check-return-value defaults.
 */
package unnamed;

import com.google.errorprone.annotations.CheckReturnValue;

import javax.annotation.ParametersAreNonnullByDefault;

@CheckReturnValue
@ParametersAreNonnullByDefault
public interface NonNullMarker2 {
}
