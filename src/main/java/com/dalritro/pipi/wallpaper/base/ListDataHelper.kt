package com.dalritro.pipi.wallpaper.base

/** Builds the feed lists with their ad slots; [ListAdType] is the kind of slot an item stands for. */
class ListDataHelper {
    enum class ListAdType { NULL, FIXED_AD, N21_AD, BANNER_FIXED_AD, BANNER_N21_AD }

    /** Items placed so far in the list being built, ads included. */
    private var placed = 0

    /** Starts a new list (its first page). */
    fun reset() {
        placed = 0
    }

    /**
     * The page's items with ad slots among them: slot 1 (a [ListAdType.FIXED_AD]) at the list's third place, then
     * slot 2 (an [ListAdType.N21_AD]) at every 21st place; [adItem] builds the slot's item from its number.
     */
    fun <T> insertAdData(items: List<T>, adItem: (Int) -> T): ArrayList<T> {
        val out = ArrayList<T>()
        items.forEach { item ->
            when {
                placed == FIXED_PLACE -> add(out, adItem(1))
                placed > FIXED_PLACE && placed % N_PLACE == N_PLACE - 1 -> add(out, adItem(2))
            }
            add(out, item)
        }
        return out
    }

    private fun <T> add(out: ArrayList<T>, item: T) {
        out.add(item)
        placed++
    }

    private companion object {
        const val FIXED_PLACE = 2
        const val N_PLACE = 21
    }
}
