/*
 * Builds a list that mixes two row kinds. Tag-group rows (type 0) show a title, a cycling
 * background, a horizontal strip of wallpapers and a more link. Ad rows (type 1) load a banner.
 * Tapping an image opens the detail view over the strip's type-0 wallpapers. Tapping the more
 * entry or link opens WallPaperListByTagActivity for the group. The constructor's activity is used
 * only for loading ads.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdController
import unnamed.AdRequestConfig
import unnamed.EventTracker3
import unnamed.LoadMoreProvider
import unnamed.StringDecoder
import unnamed.WallPaperPage

class HotSubjectAdapter (
    var activity: Activity,
) : BaseMultiItemQuickAdapter<TagGroupBean, BaseViewHolder>(null), LoadMoreProvider {

    /**
     * Registers the layouts for item types 0 and 1. convert has no branch for any other type, so
     * such rows are left unbound.
     */
    init {
        addItemType(0, R.layout.item_hot_tag_list)
        addItemType(1, R.layout.item_hot_tag_list_for_ad)
    }

    override fun convert(holder: BaseViewHolder, bean: TagGroupBean) {
        when (bean.itemType) {
            0 -> {
                bindTagItem(holder, bean)
            }
            1 -> {
                bindAdItem(holder, bean)
            }
        }
    }

    private fun bindAdItem(holder: BaseViewHolder, bean: TagGroupBean) {

        // Clears views left by an earlier bind of this recycled holder before a new banner is
        // requested into the same FrameLayout.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        AdController.AdControllerBuilder(AdTag.AD_33017)
            .enableForceShow()
            .setContainer(AdRequestConfig().apply {
                setBannerContainer(holder.itemView.findViewById<FrameLayout>(R.id.flAd))
            })
            .build()
            .loadAd(activity)

    }

    /**
     * Cycles through three backgrounds by position modulo 3. For example, position 4 leaves
     * remainder 1 and gets the _1 drawable.
     */
    private fun setSubjectBackground(view: View, position: Int) {
        view.setBackgroundResource(
            when (position % 3) {
                0 -> {
                    R.drawable.bg_item_hot_subject_list
                }
                1 -> {
                    R.drawable.bg_item_hot_subject_list_1
                }
                else -> {
                    R.drawable.bg_item_hot_subject_list_2
                }
            }
        )
    }

    private fun bindTagItem(holder: BaseViewHolder, bean: TagGroupBean) {
        setSubjectBackground(
            holder.itemView.rootView,
            holder.layoutPosition
        )
        holder.itemView.findViewById<TextView>(R.id.tvTagTitle).text = bean.name
        val tagList = bean.list
        // A new layout manager and HotItemListAdapter are set on each bind, so the strip shows
        // only this bean's list, with a null list treated as empty.
        holder.itemView.findViewById<RecyclerView>(R.id.rcvTagList).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        val tagAdapter = HotItemListAdapter()
        holder.itemView.findViewById<RecyclerView>(R.id.rcvTagList).adapter = tagAdapter
        tagAdapter.addData(tagList.orEmpty())
        // Item type 0 is an image and opens the detail view, and item type 4 is the more entry and
        // opens the tag list. Any other type does nothing.
        tagAdapter.setOnItemClickListener { adapter, view, position ->
            val data: MutableList<WallPaperBean> = adapter.data as MutableList<WallPaperBean>
            val itemData: WallPaperBean = data.get(position)
            if (itemData.itemType == 0) {
                //点击图片
                EventTracker3.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker3.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                // Opens the detail view on the filtered image list, tagged as a subject page.
                val wallPaperPage = buildImagePage(data, position)
                DetailPresenter.openDetail(
                    context = context,
                    page = wallPaperPage,
                    pageTag = PageTag.SUBJECT
                )
            } else if (itemData.itemType == 4) {
                //点击查看更多
                EventTracker3.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker3.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        bean.name.toString()
                    )
                )
                openTagList(bean)
            }
        }

        // The more link in the title row opens the same tag list but records no event.
        holder.itemView.findViewById<TextView>(R.id.tvMore).setOnClickListener {

            //点击更多情况
            openTagList(bean)
        }


    }


    /**
     * Keeps only the entries whose type is 0, then finds the tapped entry among them by id. For
     * example, with types 0, 1, 0 and position 2 tapped, the page holds the first and third
     * entries and starts at position 1. If the id is not found the position stays 0, and if ids
     * repeat the last match wins.
     */
    private fun buildImagePage(data: List<WallPaperBean>, position: Int): WallPaperPage {
        val itemData = data.get(position)
        val imageItemList = mutableListOf<WallPaperBean>()
        for (index in data.indices) {
            val itemImage = data.get(index)
            if (itemImage.type == 0) {
                imageItemList.add(itemImage)
            }
        }

        var itemInListPosition = 0
        for (index in imageItemList.indices) {
            if (imageItemList[index].id == itemData.id) {
                itemInListPosition = index
            }
        }

        return WallPaperPage(imageItemList, itemInListPosition)
    }

    /**
     * Does nothing for a null bean. Otherwise it passes the group's id and name as extras and
     * starts WallPaperListByTagActivity from the adapter's context.
     */
    private fun openTagList(bean: TagGroupBean?) {
        bean?.let {
            Intent(context, WallPaperListByTagActivity::class.java).apply {
                putExtra(StringDecoder.decode(""), bean.id)
                putExtra(StringDecoder.decode(""), bean.name)
            }.also {
                context.startActivity(it)
            }
        }

    }

}
