/*
 * A type constructor wrapping a Long value and a fixed supertype list; it has no declaration or
 * parameters, is not denotable, and refines to itself.
 */
package unnamed

class IntegerValueType(
    private var value: Long,
    private var supertypes: ArrayList<Supertype>,
    private var builtIns: ClassDescriptor
) : TypeConstructor {
    override fun getDeclarationDescriptor(): Nothing? = null

    /**
     * Reads the member scope from the held descriptor on every call.
     */
    override fun getBuiltIns(): MemberScope2 = builtIns.getMemberScope()

    override fun refineType(kotlinTypeRefiner: KotlinTypeRefiner): TypeConstructor = this

    override fun getParameters(): List<ClassConstructor> = emptyList()

    override fun getSupertypes(): Collection<Supertype> = supertypes

    override fun isDenotable(): Boolean = false

    override fun toString(): String = "IntegerValueType(" + value + ")"
}
