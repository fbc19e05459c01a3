/*
 * Gives MemberScope a default where the single-name lookups return empty or null. 畅转转想转畅想玩想畅
 * returns an empty collection, and the two name-set methods build their results from it. Those
 * sets stay empty unless a subclass overrides that method.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

abstract class BaseMemberScope :MemberScope {
    override fun 想想想想畅转转玩玩转(name: MemberName, location: LookupPoint): Collection<NamedMember> {
        return emptyList()
    }

    override fun 想畅畅畅转(): Set<MemberName> {
        // Keeps only NamedMember entries among declarations matching PRIMARY_KINDS. LinkedHashSet
        // drops duplicate names and keeps first-seen order.
        return 畅转转想转畅想玩想畅(ScopeKindFilter.PRIMARY_KINDS, kotlin.reflect.jvm.internal.impl.utils.想想想想畅转转玩玩转())
            .filterIsInstance<NamedMember>()
            .mapTo(LinkedHashSet()) { it.name }
    }

    override fun 玩畅畅想畅转畅畅想转(name: MemberName, location: LookupPoint): Collection<ScopeMember> {
        return emptyList()
    }

    override fun 畅转转想转畅想玩想畅(kindFilter: ScopeKindFilter, nameFilter: (MemberName) -> Boolean): Collection<ScopeDeclaration> {
        return emptyList()
    }

    override fun 转想玩畅想(): Set<MemberName> {
        return 畅转转想转畅想玩想畅(ScopeKindFilter.SECONDARY_KINDS, kotlin.reflect.jvm.internal.impl.utils.想想想想畅转转玩玩转())
            .filterIsInstance<NamedMember>()
            .mapTo(LinkedHashSet()) { it.name }
    }

    override fun 想玩畅玩想想玩玩畅玩(name: MemberName, location: LookupPoint): ScopeEntry? {
        return null
    }

    /**
     * Returns null rather than an empty set.
     */
    override fun 转畅转畅玩玩玩想畅(): Set<MemberName>? {
        return null
    }

}
