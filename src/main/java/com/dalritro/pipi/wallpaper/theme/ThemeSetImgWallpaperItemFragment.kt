/*
 * Shows one wallpaper from a theme as a preview and, when the set button is tapped, downloads it
 * to a local file and opens the static wallpaper setup dialog. The host assigns theme (and
 * optionally wallpaper); initData replaces wallpaper with the theme's first wallpaper when the
 * theme has any, and initViews loads the wallpaper's URL into the preview image. The fragment
 * listens on EventBus from initData until onDestroy, and each MessageEvent shows a toast and moves
 * the host's ViewPager2 to page 1.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_theme_set_img_wallpaper_item.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ElementBuilder
import unnamed.EventTracker3 as EventTracker
import unnamed.ImageLoader2
import unnamed.MessageEvent
import unnamed.StringDecoder

class ThemeSetImgWallpaperItemFragment : BaseFragment() {

    /**
     * Backing field for theme, read directly by the click handler to decide whether applying is
     * allowed.
     */
    private var quantityValue: ThemeBean? = null

    var theme: ThemeBean?
        get() = quantityValue
        set(value) {
            quantityValue = value
        }

    private var levelValue: ThemeWallpaperBean? = null

    var wallpaper: ThemeWallpaperBean?
        get() = levelValue
        set(value) {
            levelValue = value
        }

    var sourceTag: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_set_img_wallpaper_item
    }

    override fun initViews() {
        super.initViews()
        wallpaper?.let { itemBean ->
            if (itemBean.wpUrl != null) {
                ImageLoader2.with(requireContext())
                    .load(itemBean.wpUrl)
                    .into(imgPre)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun bindListeners() {
        super.bindListeners()
        tvSetWallpaper.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Applying needs both theme and wallpaper to be set; if either is null, the tap only
            // records the tracking event.
            quantityValue?.let {
                wallpaper?.let { applyWallpaper(it) }
            }
        }
    }

    private fun applyWallpaper(wp: ThemeWallpaperBean) {
        // Wraps the theme wallpaper in a WallPaperBean so that WallPaperModuleHelper can derive
        // the target file path and build the setup dialog from its id and image URL.
        val bean = WallPaperBean(1).apply { id = wp.wpId; wallpaperImg = wp.wpUrl }
        // Whichever callback DownloadHelper invokes decides the outcome: append opens the setup
        // dialog for bean, build shows a toast, and setRange is ignored.
        DownloadHelper.download(wp.wpUrl, WallPaperModuleHelper.getWallpaperFilePath(requireContext(), bean), object : ElementBuilder<String> {
            override fun setRange(startIndex: Int, endIndex: Int) {}
            override fun append(element: String) = WallPaperModuleHelper.showSetupStaticDialog(requireActivity(), bean)
            override fun build() = ToastUtils.showShort(StringDecoder.decode(""))
        })
    }

    override fun initData() {
        super.initData()
        // This registration is paired with the unregister in onDestroy, not onDestroyView, so
        // events are still received while the view is torn down and recreated.
        EventBus.getDefault().register(this)

        quantityValue?.let { itemBean ->
            val wps = itemBean.wps
            // Defaults to the theme's first wallpaper; a null or empty list leaves any previously
            // assigned wallpaper unchanged.
            if (wps != null && wps.size > 0) {
                wallpaper = wps[0]
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        ToastUtils.showShort(StringDecoder.decode(""))
        try {
            // Switches the host pager to index 1 with animation; a null activity or a missing view
            // makes this a no-op, and any exception is swallowed.
            activity?.findViewById<ViewPager2>(R.id.vpThemeSet)?.setCurrentItem(1, true)
        }catch (e:Exception){

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
