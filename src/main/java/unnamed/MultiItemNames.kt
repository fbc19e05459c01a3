package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity

/** Other names the beans use for BRVAH's item with a view type ([MultiItemEntity.itemType]). */
typealias AvatarItem = MultiItemEntity

fun <A, B> pairOf(first: A, second: B): Pair<A, B> = Pair(first, second)

fun <K, V> mapOfPairs(vararg pairs: Pair<K, V>): Map<K, V> = mapOf(*pairs)
