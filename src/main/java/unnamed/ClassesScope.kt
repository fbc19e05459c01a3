/*
 * Wraps a member scope and exposes only its class-like entries. Lookup by name keeps
 * ClassDescriptor or Function results and returns null for anything else. Listing narrows the kind
 * filter to static members and keeps only ClassLikeDescriptor elements. Name sets and lookup
 * recording pass straight to the wrapped scope.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

class ClassesScope(private val workerScope: MemberScope) : BaseMemberScope() {
    override fun toString(): String {
        return "Classes from $workerScope"
    }

    /**
     * A ClassDescriptor takes priority. A non-class classifier is returned only if it is a
     * Function, and any other result gives null.
     */
    override fun getContributedClassifier(name: Name, location: LookupLocation): NamedDescriptor? {
        val classifier: NamedDescriptor? = workerScope.getContributedClassifier(name, location)
        if (classifier != null) {
            val classDescriptor: ClassDescriptor?
            if (classifier is ClassDescriptor) {
                classDescriptor = classifier
            } else {
                classDescriptor = null
            }

            if (classDescriptor == null) {
                if (classifier is Function) {
                    return classifier
                }
            } else {
                return classDescriptor
            }
        }

        return null
    }

    /**
     * Name sets pass through unfiltered, so they can list names whose descriptors this scope
     * leaves out.
     */
    override fun getFunctionNames(): Set<Name> {
        return workerScope.getFunctionNames()
    }

    override fun recordLookup(name: Name, location: LookupLocation) {
        workerScope.recordLookup(name, location)
    }

    override fun getContributedDescriptors(kindFilter: DescriptorKindFilter, nameFilter: Function1<Name, Boolean>): List<NamedDescriptor> {
        // restrictedToOrNull gives null when the requested kinds share nothing with static
        // members. The result is then empty and the wrapped scope is never queried.
        val restrictedFilter: DescriptorKindFilter? = kindFilter.restrictedToOrNull(DescriptorKindFilter.Companion.STATIC_MEMBERS)
        return if (restrictedFilter == null) emptyList() else {
            val destination = ArrayList<Any?>()
            val iterator: Iterator<*> = workerScope.getContributedDescriptors(restrictedFilter, nameFilter).iterator()

            while (iterator.hasNext()) {
                val element = iterator.next()
                if (element is ClassLikeDescriptor) {
                    destination.add(element)
                }
            }

            // The list holds only ClassLikeDescriptor elements added by the loop above, viewed as
            // the declared return type.
            destination as List<NamedDescriptor>
        }
    }

    override fun getVariableNames(): Set<Name> {
        return workerScope.getVariableNames()
    }

    override fun getClassifierNames(): Set<Name>? {
        return workerScope.getClassifierNames()
    }
}
