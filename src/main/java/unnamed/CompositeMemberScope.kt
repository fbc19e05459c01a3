/*
 * Presents several member scopes as one by forwarding each lookup to every inner scope in list
 * order. The collect methods let each scope append into the same caller-owned result, and the name
 * getters concatenate the scopes' lists. A name found in two scopes therefore appears twice, and
 * an empty scope list yields no names and adds nothing.
 */
package unnamed

class CompositeMemberScope(inner: List<MemberScope>) : MemberScope {

    private val scopes: List<MemberScope> = inner

    override fun collectClassifierNames(
        thisDescriptor: ClassDescriptor,
        result: MutableList<ClassifierItem>
    ) {
        for (s in scopes) {
            s.collectClassifierNames(thisDescriptor, result)
        }
    }

    override fun getFunctionNames(thisDescriptor: ClassDescriptor): List<Name> =
        scopes.flatMap { it.getFunctionNames(thisDescriptor) }

    override fun collectFunctions(
        thisDescriptor: ClassDescriptor,
        name: Name,
        result: MutableCollection<CallableItem>
    ) {
        for (s in scopes) {
            s.collectFunctions(thisDescriptor, name, result)
        }
    }

    override fun collectProperties(
        thisDescriptor: ClassDescriptor,
        name: Name,
        result: MutableCollection<CallableItem>
    ) {
        for (s in scopes) {
            s.collectProperties(thisDescriptor, name, result)
        }
    }

    override fun getPropertyNames(thisDescriptor: ClassDescriptor): List<Name> =
        scopes.flatMap { it.getPropertyNames(thisDescriptor) }
}
