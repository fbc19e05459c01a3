/*
 * The extension is true exactly when the descriptor reports a null getter.
 */
package unnamed

internal val PropertyDescriptor.hasNoGetter: Boolean
    get() = getter == null
