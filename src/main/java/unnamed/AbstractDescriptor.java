/*
 * Base class that takes on Kotlin reflection's ClassifierDescriptor contract and adds no members
 * of its own.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;

public abstract class AbstractDescriptor implements ClassifierDescriptor {
}
