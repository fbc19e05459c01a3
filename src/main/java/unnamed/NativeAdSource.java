/*
 * Native ad source contract: implementations must expose a non-null classifier descriptor.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface NativeAdSource extends AdSource {

    @NotNull
    ClassifierDescriptor getDescriptor();
}
