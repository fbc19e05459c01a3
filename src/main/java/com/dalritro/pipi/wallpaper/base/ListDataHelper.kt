package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** Builds the feed lists with their ad slots; [ListAdType] is the kind of slot an item stands for. */
class ListDataHelper {
    enum class ListAdType { NULL, FIXED_AD, N21_AD, BANNER_FIXED_AD, BANNER_N21_AD }

    /** Cells placed so far in the list being built, over all its pages */
    private var placed = 0

    /** Starts a new list (its first page) */
    fun reset() {
        placed = 0
    }

    /** Marks [bean] as the cell of an ad slot of [adType] */
    fun putBean(bean: BaseBean, adType: ListAdType) {
        bean.coverAdType = adType
    }

    /**
     * A page of [list] with its ad slots: a new cell before the list's [FIXED_AD_INDEX]th cell and then one every
     * [N21_AD_STEP] cells, handed to [onAd] with its slot type; each wallpaper goes to [onItem] with [ListAdType.NULL].
     */
    fun convert(
        list: List<WallPaperBean>,
        onAd: (WallPaperBean, ListAdType) -> Unit,
        onItem: (WallPaperBean, ListAdType) -> Unit
    ): ArrayList<WallPaperBean> {
        val out = ArrayList<WallPaperBean>()
        for (bean in list) {
            val slot = when {
                placed == FIXED_AD_INDEX -> ListAdType.FIXED_AD
                placed > FIXED_AD_INDEX && (placed - FIXED_AD_INDEX) % N21_AD_STEP == 0 -> ListAdType.N21_AD
                else -> ListAdType.NULL
            }
            if (slot != ListAdType.NULL) {
                out.add(WallPaperBean().also { onAd(it, slot) })
                placed++
            }
            onItem(bean, ListAdType.NULL)
            out.add(bean)
            placed++
        }
        return out
    }

    /** The page's items with their ad slots, placed as in [convert]; [adItem] builds a slot's item from its number (1 fixed, 2 every 21st). */
    fun <T> insertAdData(items: List<T>, adItem: (Int) -> T): ArrayList<T> {
        val out = ArrayList<T>()
        for (item in items) {
            when {
                placed == FIXED_AD_INDEX -> { out.add(adItem(1)); placed++ }
                placed > FIXED_AD_INDEX && (placed - FIXED_AD_INDEX) % N21_AD_STEP == 0 -> { out.add(adItem(2)); placed++ }
            }
            out.add(item)
            placed++
        }
        return out
    }

    /** Hands each of the page's items to [onItem] with the ad slot it stands on, counted as in [convert] (NULL off the
     *  slots); the items keep their places, a cell on a slot shows its ad over itself. */
    fun <T : BaseBean> applyAdTypes(items: List<T>, onItem: (T, ListAdType) -> Unit): ArrayList<T> {
        for (item in items) {
            onItem(item, when {
                placed == FIXED_AD_INDEX -> ListAdType.FIXED_AD
                placed > FIXED_AD_INDEX && (placed - FIXED_AD_INDEX) % N21_AD_STEP == 0 -> ListAdType.N21_AD
                else -> ListAdType.NULL
            })
            placed++
        }
        return ArrayList(items)
    }

    companion object {
        const val FIXED_AD_INDEX = 4
        const val N21_AD_STEP = 21
    }
}
