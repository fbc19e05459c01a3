package unnamed

import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

// Returns null as soon as any scope cannot list its classifier names.
fun Iterable<MemberScope>.collectNames(): Set<Name>? {
    val names = HashSet<Name>()
    for (scope in this) {
        val classifierNames = scope.classifierNames ?: return null
        names.addAll(classifierNames)
    }
    return names
}
