/*
 * Adds a non-null visibility and abstract, final and expect flags to ClassifierDescriptor.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility;

import org.jetbrains.annotations.NotNull;

public interface MemberDescriptor extends ClassifierDescriptor {
    @NotNull
    DescriptorVisibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isExpect();
}
