/*
 * Contract for resolving class descriptors to a platform's classes and internal names and for
 * merging types; the name and preprocessing hooks default to null.
 */
package unnamed

interface TypeSystemBridge<out T> {
    fun findClassByDescriptor(classDescriptor: ClassDescriptor): T?

    fun commonSupertype(types: Collection<AbstractTypeKey>): AbstractTypeKey

    fun getInternalName(classDescriptor: ClassDescriptor): String?

    fun getNameForClass(classDescriptor: ClassDescriptor): String? = null

    fun preprocessType(kotlinType: AbstractTypeKey): AbstractTypeKey? = null

    fun recordTypeFor(kotlinType: AbstractTypeKey, classDescriptor: ClassDescriptor)
}
