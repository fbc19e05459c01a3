package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity

/** The list item with a view type that BRVAH's multi-type adapters read, under the name the beans use. */
typealias AudioListItem = MultiItemEntity
