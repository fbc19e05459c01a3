/*
 * Picks the callable descriptor with the highest visibility in one pass, keeping the earlier
 * choice when VisibilityUtils.compare reports a tie or null.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor

object DescriptorUtils {
    fun selectMostVisible(
        descriptors: Collection<CallableMemberDescriptor>
    ): CallableMemberDescriptor {
        // An empty collection would leave mostVisible null, so the final !! would throw.
        assert(descriptors.isNotEmpty())
        var mostVisible: CallableMemberDescriptor? = null

        for (currentDescriptor in descriptors) {
            // an incomparable pair (null result) keeps the current choice
            if (mostVisible == null || (VisibilityUtils.compare(
                    mostVisible.visibility,
                    currentDescriptor.visibility
                ) ?: 0) < 0
            ) {
                mostVisible = currentDescriptor
            }
        }

        return mostVisible!!
    }
}
