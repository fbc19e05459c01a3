package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ImageLoader2

/**
 * The wallpaper grid of the feeds and lists: wallpapers (types 0, 1, 2) as cells, the feed's day-pick, tag and other
 * entries (5, 6, 11, 12) as cards, banner slots (9, 10) and beans that stand for an ad slot as ad cells with the
 * adapter's ad tags. Paged through its load-more module.
 */
class WallPaperListAdapter @JvmOverloads constructor(
    private val activity: Activity,
    list: ArrayList<WallPaperBean>,
    val showLabel: Boolean = true,
    val itemType: Int = 0,
    val adType: Int = 0,
    val tabType: Int = 0,
    val needAd: Boolean = false
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_wallpaper_list, list), LoadMoreModule {

    enum class AdapterMode { COMMON, TEXT_LOCK, DECORATE }

    var adapterMode = AdapterMode.COMMON
    var normalAdTag: AdTag? = null
    var otherAdTag: AdTag? = null
    var headerAdTag: AdTag? = null
    var footerAdTag: AdTag? = null
    private var page: Fragment? = null

    fun getActivity(): Activity = activity

    fun setAdTag(tag: AdTag) { normalAdTag = tag }

    fun setSecondAdTag(tag: AdTag) { otherAdTag = tag }

    fun setAdDataTag(tag: AdTag) { normalAdTag = tag }

    fun setAdDataTag2(tag: AdTag) { otherAdTag = tag }

    /** Binds the grid to its page: the covers (and the page's full-width promo cell, type 7) load for as long as the page lives. */
    fun bindFragment(fragment: Fragment) { page = fragment }

    fun setWallpaperList(list: ArrayList<WallPaperBean>) = setList(list)

    /** The ad tag of an ad cell: banner and second slots take the other tag, the rest the normal one. */
    fun adTagOf(bean: WallPaperBean): AdTag? = when {
        bean.type == 10 || bean.coverAdType == ListDataHelper.ListAdType.N21_AD -> otherAdTag ?: normalAdTag
        else -> normalAdTag
    }

    override fun getDefItemViewType(position: Int): Int {
        val bean = data[position]
        return when {
            bean.coverAdType != ListDataHelper.ListAdType.NULL || bean.type == 9 || bean.type == 10 -> TYPE_AD
            bean.type == 0 || bean.type == 1 || bean.type == 2 -> TYPE_WALLPAPER
            else -> TYPE_CARD
        }
    }

    override fun onCreateDefViewHolder(parent: android.view.ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        TYPE_AD -> createBaseViewHolder(parent, R.layout.item_wallpaper_list_ad)
        TYPE_CARD -> createBaseViewHolder(parent, R.layout.item_wallpaper_list_card)
        else -> super.onCreateDefViewHolder(parent, viewType)
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        when (holder.itemViewType) {
            TYPE_AD -> holder.itemView.tag = adTagOf(item)
            TYPE_CARD -> {
                holder.getView<TextView>(R.id.tvTitle).text = item.tagName ?: item.wallpaperName
                loadCover(holder.getView(R.id.imgCover), item.imgUrls?.firstOrNull() ?: item.wallpaperImg)
            }
            else -> {
                loadCover(holder.getView(R.id.imgCover), item.reSizeImg.ifEmpty { item.wallpaperImg })
                holder.getView<View>(R.id.imgVipTag).visibility =
                    if (showLabel && item.vipFeatures == 1) View.VISIBLE else View.GONE
                holder.getView<View>(R.id.imgWallpaperType).visibility =
                    if (item.type == 1 || !item.videoUrl.isNullOrEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    private fun loadCover(view: ImageView, url: String?) {
        if (!url.isNullOrEmpty()) (page?.let { ImageLoader2.with(it) } ?: ImageLoader2.with(context)).load(url).into(view)
    }

    companion object {
        const val TYPE_WALLPAPER = 0
        const val TYPE_CARD = 1
        const val TYPE_AD = 2
    }
}
