/*
 * Declares the hooks a resolver must provide on top of BaseTypeRefiner: class lookup, member-scope
 * computation, supertypes, and module or type-constructor compatibility. IdentityTypeRefiner is a
 * do-nothing implementation. It treats every type as already simple, resolves no classes, builds
 * member scopes directly and rejects every module and type constructor.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

abstract class ClassDescriptorResolver : BaseTypeRefiner() {
    abstract fun resolveClassDescriptor(descriptor: ResultType): NamedDescriptor?
    abstract fun asSimpleType(type: InlineKotlinType): AbstractTypeKey
    abstract fun <S : MemberScope> computeMemberScope(classDescriptor: ClassDescriptor, compute: () -> S): S
    abstract fun getSupertypes2(classDescriptor: ClassDescriptor): Collection<AbstractTypeKey>
    abstract fun isTypeConstructorCompatible(typeConstructor: TypeConstructor): Boolean
    abstract fun findClassByClassId(classId: ClassId): ClassDescriptor?

    abstract fun isModuleCompatible(moduleDescriptor: ModuleDescriptor): Boolean

    /**
     * Each lookup returns null and each compatibility check returns false. Supertypes come
     * straight from the class's type constructor.
     */
    object IdentityTypeRefiner : ClassDescriptorResolver() {
        /**
         * Refining goes through asSimpleType, so it has the same precondition: the type must
         * already be an AbstractTypeKey.
         */
        override fun refineType(type: InlineKotlinType): InlineKotlinType = asSimpleType(type)
        override fun resolveClassDescriptor(descriptor: ResultType): ClassDescriptor? = null
        /**
         * This is an unchecked cast, so a type that is not an AbstractTypeKey throws
         * ClassCastException here.
         */
        override fun asSimpleType(type: InlineKotlinType): AbstractTypeKey = type as AbstractTypeKey
        /**
         * Runs compute on every call and stores nothing, so two calls build two scopes.
         */
        override fun <S : MemberScope> computeMemberScope(classDescriptor: ClassDescriptor, compute: () -> S): S = compute()
        override fun getSupertypes2(classDescriptor: ClassDescriptor): Collection<AbstractTypeKey> = classDescriptor.typeConstructor.supertypes
        override fun isTypeConstructorCompatible(typeConstructor: TypeConstructor): Boolean = false
        override fun findClassByClassId(classId: ClassId): ClassDescriptor? = null
        override fun isModuleCompatible(moduleDescriptor: ModuleDescriptor): Boolean = false
    }
}
