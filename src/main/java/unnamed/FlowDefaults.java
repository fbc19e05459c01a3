/*
 * Hands an AdConfig3 to TypeApproximator.approximate$default with false, 1 and null, and returns
 * whatever that call produces.
 */
package unnamed;

public final class FlowDefaults {
    public static final AdConfig3 applyDefaults(AdConfig3 options) {
        return applyDefaultOptions(options);
    }

    // Kotlin default-argument bridge call
    private static final AdConfig3 applyDefaultOptions(AdConfig3 options) {
        return TypeApproximator.approximate$default(options, false, 1, null);
    }
}
