/*
 * Binds wallpaper items in a list: each row loads a preview image, plays a Lottie effect through
 * ListShowEffectHelper, shows either a VIP tag or a type icon, and may host a list ad. Ads need
 * the Activity held in activity, which comes from the constructor or setActivity. openPreview
 * reports a click event. For gravity and landing items it then copies every item of the same class
 * out of data, with the clicked index, so the preview screen can page through them. Magic items
 * open on their own.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import unnamed.AdController
import unnamed.AdControllerListener
import unnamed.AdReporter2
import unnamed.EventTracker3
import unnamed.ImageLoader2
import unnamed.LoadMoreProvider
import unnamed.StringDecoder

/**
 * @description: 3d、动图 模块列表页    item展示层
 */
class InteractSelectionListAdapter(mActivity: Activity? = null) :
    BaseQuickAdapter<BaseBean, BaseViewHolder>(R.layout.item_interact_selection_list_adapter), LoadMoreProvider {
    /**
     * Used only by bindAdView to load and show ads; when it is null, ad binding stops for every ad
     * type except NULL.
     */
    private var activity: Activity? = mActivity

    /**
     * 每个条目对象 所对应的类型图标
     * */
    private val BaseBean.typeIconRes: Int
        get() {
            // -1 marks a type with no icon; bindTypeAndVipTag checks for it before calling
            // setImageResource.
            return when (this) {
                is GravityBean -> {
                    R.mipmap.icon_wallpaper_type_3d
                }
                is LandingBean -> {
                    R.mipmap.icon_wallpaper_type_landing
                }
                is MagicBean -> {
                    R.mipmap.icon_wallpaper_type_magic
                }
                else -> {
                    -1
                }
            }
        }

    private val BaseBean.previewImageUrl: String?
        get() {
            // WallPaperBean uses its resized image; any other type gives an empty string, which
            // convert skips.
            return when (this) {
                is WallPaperBean -> {
                    reSizeImg
                }
                is GravityBean -> {
                    previewImage
                }
                is LandingBean -> {
                    previewImage
                }
                is MagicBean -> {
                    previewImage
                }
                else -> {
                    ""
                }
            }
        }


    override fun convert(holder: BaseViewHolder, bean: BaseBean) {
        //加载图片
        bean.previewImageUrl?.also {
            // A null or empty URL skips loading, so the ImageView is not touched and keeps
            // whatever it last showed.
            if (!TextUtils.isEmpty(it)) {
                ImageLoader2.with(context).load(it).into(holder.getView(R.id.imgPreView))
            }
        }

        val lottieView = holder.getView<LottieAnimationView>(R.id.lottieAnimView)
        //显示特效
        ListShowEffectHelper.showEffect(lottieView, bean)
        //绑定类型和Vip标签
        bindTypeAndVipTag(holder, bean)
        bindAdView(bean, holder)
    }

    private fun bindTypeAndVipTag(holder: BaseViewHolder, bean: BaseBean) {
        // Both views are hidden first because holders are reused. A VIP item (execVipFeatures ==
        // 1) then shows only the VIP tag, and any other item shows its type icon when typeIconRes
        // is not -1.
        holder.getView<ImageView>(R.id.imgWallpaperType).also {
            it.visibility = View.GONE
        }
        holder.getView<ImageView>(R.id.imgVipTag).also {
            it.visibility = View.GONE
        }
        if (bean.execVipFeatures == 1) {
            holder.getView<ImageView>(R.id.imgVipTag).also {
                it.visibility = View.VISIBLE
            }
        } else {
            if (bean.typeIconRes != -1) {
                holder.getView<ImageView>(R.id.imgWallpaperType).also {
                    it.visibility = View.VISIBLE
                    it.setImageResource(bean.typeIconRes)
                }
            }
        }
    }


    private fun bindAdView(bean: BaseBean, holder: BaseViewHolder) {
        // NULL hides the container and returns at once, FIXED_AD and N21_AD pick their AdTag, and
        // any other type gives null.
        val adMode = when (bean.coverAdType) {
            ListDataHelper.ListAdType.NULL -> {
                holder.getView<FrameLayout>(R.id.flAd).visibility = View.GONE
                return
            }
            ListDataHelper.ListAdType.FIXED_AD -> {
                AdTag.AD_33037
            }
            ListDataHelper.ListAdType.N21_AD -> {
                AdTag.AD_33038
            }
            else -> {
                null
            }
        }
        // Without an Activity the method returns here, so the container keeps its previous
        // visibility and children.
        val pageActivity = activity ?: return
        // Old children are cleared before loading so a reused holder drops the views of its
        // previous row; this also happens when adMode is null.
        holder.getView<FrameLayout>(R.id.flAd).also {
            it.visibility = View.VISIBLE
            it.removeAllViews()

        }
        // 没有对应的广告位时 只保留清空后的容器
        val adCtr = AdController.AdControllerBuilder(adMode ?: return)
            .setPayload(
                holder.layoutPosition
            )
            .setContainer(
                AdReporter2.createContainer(holder.getView<FrameLayout>(R.id.flAd))
            )
            .setListener(object : AdControllerListener() {
                override fun onResult(adController: AdController) {
                    // The payload holds the layout position taken when loading began. If the
                    // holder has since been rebound to another row, the two differ and the ad is
                    // not shown; for example, it was loaded at 4 but the holder is now at 9.
                    val adPosition = holder.layoutPosition
                    val func = adController.payload
                    if (func is Int && adPosition == func) {
                        adController.showAd(pageActivity)
                    }
                }
            })
            .build()
        // Loading starts here; showing waits for onResult above.
        adCtr.loadAd(pageActivity)


    }

    /**
     * 打开详情
     * @param position Int
     */
    fun openPreview(position: Int) {
        //点击快捷 【3D,动图】预览时 统计事件
        getItem(position).also {
            // -1 is reported when execId cannot be parsed as an Int.
            var templateId = -1
            try {
                templateId = it.execId.toInt()
            } catch (ex: java.lang.Exception) {
            }
            EventTracker3.uploadEvent(
                StringDecoder.decode(""),
                EventTracker3.createEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    templateId = templateId
                )
            )
        }

        getItem(position).also {
            if (it is GravityBean) {
                // Only items of the clicked item's class are copied, so targetIndex counts within
                // that filtered list. For example, data [Gravity A, Landing B, Gravity C] with a
                // click on C gives the list [A, C] and index 1.
                val pageDataList = copyDataList<GravityBean>()
                val targetIndex = indexOfItem(
                    it, pageDataList
                )
                GravityBeanList().also { keepBean ->
                    keepBean.position = targetIndex
                    keepBean.setListData(pageDataList)
                }.let { keepData ->
                    GravityPreviewActivity.launcher.start(
                        context,
                        keepData, pageTag = PageTag.INTERACT_SELECTION
                    )
                }
            } else if (it is LandingBean) {
                val pageDataList = copyDataList<LandingBean>()
                val targetIndex = indexOfItem(
                    it, pageDataList
                )
                LandingBeanList().also { gvData ->
                    gvData.position = targetIndex
                    gvData.setListData(pageDataList)
                }.let { keepData ->
                    LandingPreviewActivity.launcher.start(
                        context, keepData, pageTag = PageTag.INTERACT_SELECTION
                    )
                }
            } else if (it is MagicBean) {
                // Magic items are passed alone, with no list or index.
                MagicPreviewActicity.launcher.launch(
                    context, it, pageTag = PageTag.INTERACT_SELECTION
                )
            }
        }
    }

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    fun getActivity(): Activity? {
        return activity
    }

    /**
     * 安全索引 根据equals查找数据对象 未找到时返回0
     * */
    fun <T> indexOfItem(item: T, listData: ArrayList<T>): Int {
        // Defaults to 0, so an item that is not found opens the preview at the first entry;
        // matching uses ==, that is equals.
        var index = 0
        for (i in 0 until listData.size) {
            if (listData[i] == item) {
                index = i
                break
            }
        }
        return index
    }

    /**
     * Reified so the is-check tests the actual type argument; items keep their order from data.
     */
    inline fun <reified T> copyDataList(): ArrayList<T> {
        val res = ArrayList<T>()
        data.forEach {
            if (it is T) {
                res.add(it)
            }
        }
        return res
    }

}
