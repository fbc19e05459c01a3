/*
 * Lists recommendation days, and each row holds a nested list of that day's wallpapers. Rows with
 * type 1 use the current-day layout and type 0 the other-day layout, and convert picks the binder.
 * Both binders fill the date texts, then call execList to build the inner RecommendDetailedAdapter
 * list, whose item clicks open the detail page.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendDetailsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.EventTracker3
import unnamed.LoadMoreProvider
import unnamed.StringDecoder
import unnamed.WallPaperPage

class RecommendTimeAdapter : BaseMultiItemQuickAdapter<DayRecommendDetailsBean, BaseViewHolder>(),
    LoadMoreProvider {

    /**
     * Maps each item type to its layout, so the type must be set on each bean before binding, as
     * DayRecommendActivity does for the first row.
     */
    init {
        addItemType(0, R.layout.item_day_recommend_day_list)
        addItemType(1, R.layout.item_day_recommend_day_list_cur)
    }

    // 当天
    private fun bindCurrentDay(holder: BaseViewHolder, item: DayRecommendDetailsBean) {
        holder.itemView.findViewById<TextView>(R.id.ddCur).text = item.ddStr
        holder.itemView.findViewById<TextView>(R.id.mmCur).text = item.mmStr
        holder.itemView.findViewById<TextView>(R.id.tvDesCur).text = item.tagDes

        val mRecyclerView =
            holder.itemView.findViewById<RecyclerView>(R.id.recommended_detailed_list)
        execList(mRecyclerView, item)
    }

    // 非当天
    private fun bindOtherDay(holder: BaseViewHolder, item: DayRecommendDetailsBean) {
        holder.itemView.findViewById<TextView>(R.id.tvDD).text = item.ddStr
        val yyyy = item.yyyyStr
        val mm = item.mmStr
        // Year and month are joined with a dot into one label.
        val yyyyAndMM = "$yyyy.$mm"
        holder.itemView.findViewById<TextView>(R.id.tvYYMM).text = yyyyAndMM
        holder.itemView.findViewById<TextView>(R.id.tvDes).text = item.tagDes

        val mRecyclerView =
            holder.itemView.findViewById<RecyclerView>(R.id.recommended_detailed_list)
        execList(mRecyclerView, item)
    }

    private fun execList(mRecyclerView: RecyclerView, item: DayRecommendDetailsBean) {
        // Vertical scrolling is disabled so the inner list lays out in full and the outer list
        // handles scrolling.
        val layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean = false
        }
        mRecyclerView.layoutManager = layoutManager
        // A new adapter and layout manager are created on every bind, so recycled rows never keep
        // the previous day's items.
        val mAdapter = RecommendDetailedAdapter()
        mRecyclerView.adapter = mAdapter
        mAdapter.setList(item.wallpaperList)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The cast requires the inner adapter's data to be an ArrayList. The whole day's list
            // and the tapped position go to the detail page, tagged as the daily-recommend page,
            // and the tapped wallpaper's id is reported with action code 4.
            val list = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.openDetail(
                context,
                WallPaperPage(list, position),
                pageTag = PageTag.DAY_RECOMMEND
            )
            WallPaperModuleHelper.reportWallpaperAction(4,list[position].id)
        }
    }

    override fun convert(holder: BaseViewHolder, item: DayRecommendDetailsBean) {
        // Types other than 0 and 1 leave the row unbound.
        when (item.type) {
            0 -> bindOtherDay(holder, item)
            1 -> bindCurrentDay(holder, item)
        }
    }
}
