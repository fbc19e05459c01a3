/*
 * Binds a list of widget descriptions to a RecyclerView through BaseQuickAdapter, giving each row
 * one of seven view types chosen from its ad, island and airpods flags or its grid width and
 * height. getDefItemViewType picks the type, onCreateDefViewHolder inflates the matching layout,
 * and convert dispatches on the holder's type to load a banner ad, show a live or super widget
 * preview, play an island pet animation, or load a cover image. Every branch except ads ends in
 * bindTags. Two caches keyed by widgetCode keep live and super widget views across binds, so one
 * instance per code is moved into whichever row currently shows it.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.util.ArrayMap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import unnamed.AdController
import unnamed.AdControllerListener
import unnamed.AdRequestConfig
import unnamed.BaseWidgetView
import unnamed.ImageLoader2
import unnamed.PetResolver
import unnamed.ShortcutWidgetHelper
import unnamed.StringDecoder
import unnamed.WidgetInfo
import unnamed.WidgetRendererFactory

/**
 * Layout id 0 is passed to the base class because every row's layout is chosen per view type in
 * onCreateDefViewHolder; the class is open so subclasses can override bindTags.
 */
open class WidgetCategoryListAdapter : BaseQuickAdapter<WidgetInfoBean, BaseViewHolder>(0){
    /**
     * Holds one created and attached live widget view per widgetCode; convert reuses it on every
     * rebind and moves it between holders instead of creating a new one.
     */
    private val liveWidgetCache = ArrayMap<String, BaseWidgetView>()
    /**
     * Same pattern for super widgets; setList does not clear this map, so its entries stay for the
     * adapter's lifetime.
     */
    private val superWidgetViewCache = ArrayMap<String, SuperWidgetDetailView>()

    /**
     * Drops cached live widget views before taking new data, so rows of the new list build fresh
     * views rather than reuse ones from the previous list.
     */
    override fun setList(data: Collection<WidgetInfoBean>?) {
        liveWidgetCache.clear()
        super.setList(data)
    }

    // 0: ad, 1: small, 2: medium, 3: large, 4: super, 5: desktop island, 6: airpods
    override fun getDefItemViewType(position: Int): Int {
        // position must be a valid index into data.
        val item = data[position]
        // Branch order matters: the ad flag wins over the island and airpods flags, and all three
        // win over size; sizes are compared after toInt, and a null wide or height matches no size
        // branch.
        return when {
            item.isAdItem -> {
                0
            }
            item.isDesktopIsland -> {
                5
            }
            item.isAirpods -> {
                6
            }
            // Types 1, 2 and 3 share one bind path in convert; 2x2, 1x2 and 2x1 all map to the
            // small type 1, while 4x2 maps to 2.
            item.wide?.toInt() == 2 && item.height?.toInt() == 2 -> {
                1
            } // 2X2
            item.wide?.toInt() == 1 && item.height?.toInt() == 2 -> {
                1
            } // 1X2
            item.wide?.toInt() == 2 && item.height?.toInt() == 1 -> {
                1
            } // 2X1
            item.wide?.toInt() == 4 && item.height?.toInt() == 2 -> {
                2
            } // 4X2
            item.wide?.toInt() == 4 && item.height?.toInt() == 4 -> {
                3
            } // 4X4
            // Only 3x6 is the super type; any other combination, such as 3x3, falls to 0, so that
            // row gets the ad layout and is bound as an ad row.
            item.wide?.toInt() == 3 && item.height?.toInt() == 6 -> {
                4
            } // 超大号
            else -> 0
        }
    }

    /**
     * The view type numbers here must match those produced by getDefItemViewType and handled in
     * convert; type 0 and any unknown type get the ad layout.
     */
    override fun onCreateDefViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        return when(viewType){
            1 -> {
                super.createBaseViewHolder(parent,com.dalritro.pipi.wallpaper.R.layout.item_min_widget_list)
            }
            2 -> {
                super.createBaseViewHolder(parent,com.dalritro.pipi.wallpaper.R.layout.item_mid_widget_list)
            }
            3 -> {
                super.createBaseViewHolder(parent,com.dalritro.pipi.wallpaper.R.layout.item_max_widget_list)
            }
            4 -> {
                super.createBaseViewHolder(parent,com.dalritro.pipi.wallpaper.R.layout.item_super_widget_list)
            }
            5 -> {
                super.createBaseViewHolder(parent,com.dalritro.pipi.wallpaper.R.layout.item_desktop_island_widget_list)
            }
            6 -> {
                super.createBaseViewHolder(parent,com.dalritro.pipi.wallpaper.R.layout.item_airpods_widget_list)
            }
            else -> {
                super.createBaseViewHolder(parent,com.dalritro.pipi.wallpaper.R.layout.item_ad_widget_list)
            }
        }
    }

    /**
     * Null thumbnail URLs become an empty string; both branches use the same placeholder drawable.
     */
    private fun loadCoverImage(holder: BaseViewHolder, item: WidgetInfoBean) {
        val imgCover = holder.getView<ImageView>(R.id.imgCover)
        val widgetImageUrl = item.widgetThumbUrl.orEmpty()
        // A URL starting with the decoded prefix is loaded through asGif so it decodes as an
        // animated image; others take the plain load.
        if (widgetImageUrl.startsWith(StringDecoder.decode(""))) {
            ImageLoader2.with(context)
                .asGif()
                .load(widgetImageUrl)
                .placeholder(com.dalritro.pipi.wallpaper.R.drawable.bg_ffffff_c12_s1_eeeeee)
                .into(imgCover)
        } else {
            ImageLoader2.with(context)
                .load(widgetImageUrl)
                .placeholder(com.dalritro.pipi.wallpaper.R.drawable.bg_ffffff_c12_s1_eeeeee)
                .into(imgCover)
        }
    }

    private fun bindIslandPet(holder: BaseViewHolder, widget: WidgetInfoBean) {
        val islandPetLottie = holder.getView<LottieAnimationView>(R.id.islandPetLottie)
        // The Lottie pet is only shown on API 26 and above; lower versions always hide it.
        if (Build.VERSION.SDK_INT >= 26) {
            val code = widget.widgetCode.orEmpty()
            val petType = PetResolver.resolve(code)
            // Holders are recycled, so the previous row's animation is stopped and its composition
            // cleared before a new one is set; otherwise the old pet could keep playing here.
            islandPetLottie.pauseAnimation()
            islandPetLottie.cancelAnimation()
            (islandPetLottie.drawable as? LottieDrawable)?.clearComposition()
            // INVISIBLE rather than GONE keeps the pet's space in the layout.
            if (petType == IslandPetEnum.Null) {
                islandPetLottie.visibility = View.INVISIBLE
            } else {
                islandPetLottie.visibility = View.VISIBLE
                // The image assets folder is set only when the pet type supplies one.
                if (petType.getLottieImageAssets().isNotEmpty()) {
                    islandPetLottie.setImageAssetsFolder(petType.getLottieImageAssets())
                }
                islandPetLottie.setAnimation(petType.getLottieFileName())
                islandPetLottie.playAnimation()
            }
        } else {
            islandPetLottie.visibility = View.INVISIBLE
        }

        val islandTypeWx = holder.getView<ImageView>(com.dalritro.pipi.wallpaper.R.id.islandTypeWx)
        val islandTypeMusic = holder.getView<ImageView>(com.dalritro.pipi.wallpaper.R.id.islandTypeMusic)
        // Exactly one of the two island type icons is visible: the first when widgetExtra equals
        // the decoded value, the second for any other value, including null.
        if (widget.widgetExtra == StringDecoder.decode("")) {
            islandTypeWx.visibility = View.VISIBLE
            islandTypeMusic.visibility = View.GONE
        } else {
            islandTypeWx.visibility = View.GONE
            islandTypeMusic.visibility = View.VISIBLE
        }
    }

    /**
     * Returns the cached view for the widget code if present, without touching this holder; on a
     * miss it asks the factory, and keeps the result only if isValidName accepts the code. A null
     * or rejected view returns null and is not cached, so creation is tried again on the next
     * bind.
     */
    private fun createLiveWidget(holder: BaseViewHolder, item: WidgetInfoBean, myWidget: WidgetInfo): BaseWidgetView? {
        var view = liveWidgetCache[item.widgetCode.orEmpty()]
        if (view == null) {
            view = WidgetRendererFactory.createWidget(myWidget)
            if (view?.isValidName(item.widgetCode.orEmpty()) == true) {
                val scaleLayout = holder.getView<WidgetScaleLayout>(com.dalritro.pipi.wallpaper.R.id.liveScaleLayout)
                // createView receives the scale layout of the holder that first binds this code,
                // then the view is attached and cached.
                view.createView(context, scaleLayout)
                view.onAttach(context)
                liveWidgetCache[item.widgetCode.orEmpty()] = view
            } else {
                view = null
            }
        }
        return view
    }

    /**
     * Same cache-then-create pattern as createLiveWidget; a null factory result is not cached, so
     * it is retried on each bind.
     */
    private fun createSuperWidgetView(holder: BaseViewHolder, item: WidgetInfoBean): SuperWidgetDetailView? {
        var superWidgetDetailView = superWidgetViewCache[item.widgetCode.orEmpty()]
        if (superWidgetDetailView == null) {
            superWidgetDetailView = WidgetRendererFactory.createSuperWidget(context, item)
            if (superWidgetDetailView != null) {
                superWidgetViewCache[item.widgetCode.orEmpty()] = superWidgetDetailView
                (superWidgetDetailView.layoutParams as? FrameLayout.LayoutParams)?.let {
                    // getWidgetSize returns width at index 0 and height at index 1; the size is
                    // applied only if the view already has FrameLayout.LayoutParams.
                    ShortcutWidgetHelper.getWidgetSize(context, StringDecoder.decode("")).let { size ->
                        it.width = size[0]
                        it.height = size[1]
                        superWidgetDetailView.layoutParams = it
                    }
                }
            }
        }
        return superWidgetDetailView
    }

    /**
     * Sets the name, the left label tag and the right VIP or ad tag.
     */
    open fun bindTags(holder: BaseViewHolder, item: WidgetInfoBean) {
        val tvName = holder.getView<TextView>(R.id.tvName)
        tvName.text = item.widgetName.orEmpty()
        val ivLeftTag = holder.getView<View>(com.dalritro.pipi.wallpaper.R.id.ivLeftTag)
        val label = item.label
        val tagImageRes = when {
            label == StringDecoder.decode("") -> com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_list_tag_hot
            label == StringDecoder.decode("") -> com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_list_tag_new
            else -> 0
        }
        // 0 means the label matched neither decoded value, so the left tag is hidden.
        if (tagImageRes == 0) {
            ivLeftTag.visibility = View.GONE
        } else {
            ivLeftTag.visibility = View.VISIBLE
            ivLeftTag.setBackgroundResource(tagImageRes)
        }

        val ivRightVipTag = holder.getView<View>(com.dalritro.pipi.wallpaper.R.id.ivRightVipTag)
        val ivRightAdvertiseTag = holder.getView<View>(com.dalritro.pipi.wallpaper.R.id.ivRightAdvertiseTag)
        // Paid access hides both right tags regardless of vipStatus; otherwise vipStatus 0 shows
        // the advertise tag, 1 shows the VIP tag, and any other value hides both.
        when {
            AppManager.hasAnyPaidAccess() -> {
                ivRightVipTag.visibility = View.GONE
                ivRightAdvertiseTag.visibility = View.GONE
            }
            item.vipStatus == 0 -> {
                ivRightVipTag.visibility = View.GONE
                ivRightAdvertiseTag.visibility = View.VISIBLE
            }
            item.vipStatus == 1 -> {
                ivRightVipTag.visibility = View.VISIBLE
                ivRightAdvertiseTag.visibility = View.GONE
            }
            else -> {
                ivRightVipTag.visibility = View.GONE
                ivRightAdvertiseTag.visibility = View.GONE
            }
        }
    }

    /**
     * Dispatches on the holder's view type, which getDefItemViewType set for this item.
     */
    override fun convert(holder: BaseViewHolder, item: WidgetInfoBean) {
        when (holder.itemViewType) {
            0 -> {
                val flAd = holder.getView<FrameLayout>(R.id.flAd)
                // The holder may be recycled from another ad row, so its old banner is removed
                // before a new request.
                flAd.removeAllViews()
                val context = holder.itemView.context
                // Ads are only requested when the item view's context is an Activity; otherwise
                // the container stays empty.
                val ctx = if (context is Activity) context else null
                ctx?.run {

                    // The payload records the row position at request time, so onAdShow can ignore
                    // a result that arrives after the holder moved to another position.
                    val builder = AdController.AdControllerBuilder(AdTag.AD_55001)
                        .setPayload(holder.layoutPosition)
                    val adRequestConfig = AdRequestConfig()
                    adRequestConfig.setBannerContainer(flAd)
                    builder.setContainer(adRequestConfig)
                        .setListener(object : AdControllerListener() {

                            override fun onAdShow(controller: AdController) {
                                super.onAdShow(controller)
                                // only the request for this row's position is shown here
                                if(controller.payload == holder.layoutPosition){
                                    controller.clearContainer()
                                    controller.showAd(ctx)
                                }
                            }

                            @SuppressLint("NotifyDataSetChanged")
                            override fun onAdClosed(controller: AdController) {
                                super.onAdClosed(controller)
                                // Closing the ad removes this item and redraws the whole list, so
                                // later rows shift up one position.
                                data.remove(item)
                                notifyDataSetChanged()
                            }
                        })
                        .build().loadAd(ctx)
                }

            }
            1, 2, 3 -> {
                // The converted widget supplies the category name given to the scale layout.
                val myWidget = item.toMyAppWidgetPo()
                val imagePreview = holder.getView<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.imagePreview)
                val livePreview = holder.getView<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.livePreview)
                val view = createLiveWidget(holder, item, myWidget)
                if (view != null) {
                    imagePreview.visibility = View.GONE
                    livePreview.visibility = View.VISIBLE
                    val scaleLayout = holder.getView<WidgetScaleLayout>(com.dalritro.pipi.wallpaper.R.id.liveScaleLayout)
                    scaleLayout.setCategory(myWidget.categoryName)
                    scaleLayout.setForceInterceptTouchEvent(true)
                    // The cached root may still sit in another row's layout; detaching it first
                    // matters because adding a view that already has a parent throws
                    // IllegalStateException.
                    scaleLayout.removeAllViews()
                    val rootView = view.rootView
                    if(rootView.parent is ViewGroup){
                        (rootView.parent as ViewGroup).removeAllViews()
                    }
                    scaleLayout.addView(rootView)
                } else {
                    // With no usable live view, the static cover image is shown instead.
                    imagePreview.visibility = View.VISIBLE
                    livePreview.visibility = View.GONE
                    loadCoverImage(holder, item)
                }
                bindTags(holder,item)
            }
            4 -> {
                val superRootView = createSuperWidgetView(holder,item)
                val imagePreview = holder.getView<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.imagePreview)
                val livePreview = holder.getView<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.livePreview)
                if (superRootView != null) {
                    imagePreview.visibility = View.GONE
                    livePreview.visibility = View.VISIBLE
                    val liveBg = holder.getView<ImageView>(com.dalritro.pipi.wallpaper.R.id.liveBg)
                    // The background image is loaded again on every bind, even when the super
                    // widget view comes from the cache.
                    ImageLoader2.with(context)
                        .load(item.widgetBackgroundUrl.orEmpty())
                        .into(liveBg)
                    val scaleLayout = holder.getView<WidgetScaleLayout>(com.dalritro.pipi.wallpaper.R.id.liveScaleLayout)
                    // The category comes from a decoded constant here, not from the item as in the
                    // small, medium and large branch.
                    scaleLayout.setCategory(StringDecoder.decode(""))
                    scaleLayout.setForceInterceptTouchEvent(true)
                    scaleLayout.removeAllViews()
                    // Detached from any previous row for the same reason as the live widget root
                    // above.
                    if(superRootView.parent is ViewGroup){
                        (superRootView.parent as ViewGroup).removeAllViews()
                    }
                    scaleLayout.addView(superRootView)
                } else {
                    imagePreview.visibility = View.VISIBLE
                    livePreview.visibility = View.GONE
                    loadCoverImage(holder, item)
                }
                bindTags(holder,item)
            }
            5 -> {
                // Island rows have no live preview; only the pet animation, type icons and tags
                // are bound.
                bindIslandPet(holder,item)
                bindTags(holder,item)
            }
            6 -> {
                // Airpods rows always use the static cover image.
                loadCoverImage(holder,item)
                bindTags(holder,item)
            }
        }
    }

    companion object {
        /**
         * Builds a plain adapter with empty caches; callers supply data through setList.
         */
        fun create(): WidgetCategoryListAdapter {
            return WidgetCategoryListAdapter()
        }
    }
}
