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

    companion object {
        const val FIXED_AD_INDEX = 4
        const val N21_AD_STEP = 21
    }
}
