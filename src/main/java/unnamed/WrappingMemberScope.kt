/*
 * Base for member scopes that forward each lookup shown here to the scope returned by getDelegate,
 * so a subclass only overrides what it changes. Because getDelegate is called on every forwarded
 * call, the delegate is looked up each time rather than stored.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

abstract class WrappingMemberScope : MemberScope {

    override fun getContributedVariables(name: Name, location: LookupLocation): Collection<VariableDescriptor> {
        return getDelegate().getContributedVariables(name, location)
    }

    override fun getContributedClassifier(name: Name, location: LookupLocation): NamedDescriptor? {
        return getDelegate().getContributedClassifier(name, location)
    }

    override fun getVariableNames(): Set<Name> {
        return getDelegate().getVariableNames()
    }

    override fun recordLookup(name: Name, location: LookupLocation) {
        getDelegate().recordLookup(name, location)
    }

    override fun getContributedFunctions(name: Name, location: LookupLocation): Collection<PropertyDescriptor> {
        return getDelegate().getContributedFunctions(name, location)
    }

    /**
     * Follows nested wrappers down to the first delegate that is not a WrappingMemberScope. For
     * example, A wrapping B, which wraps a plain scope C, returns C.
     */
    fun unwrapScope(): MemberScope {
        return if (getDelegate() is WrappingMemberScope) (getDelegate() as WrappingMemberScope).unwrapScope() else getDelegate()
    }

    override fun getContributedDescriptors(
        kindFilter: DescriptorKindFilter,
        nameFilter: (Name) -> Boolean
    ): Collection<ResultType> {
        return getDelegate().getContributedDescriptors(kindFilter, nameFilter)
    }

    override fun getFunctionNames(): Set<Name> {
        return getDelegate().getFunctionNames()
    }

    /**
     * A null from the delegate is passed through unchanged.
     */
    override fun getClassifierNames(): Set<Name>? {
        return getDelegate().getClassifierNames()
    }

    /**
     * Supplies the scope that receives every forwarded call.
     */
    abstract fun getDelegate(): MemberScope
}
