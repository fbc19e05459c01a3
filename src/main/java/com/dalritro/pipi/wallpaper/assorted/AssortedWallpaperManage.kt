/*
 * Binds a wallpaper item's control button and pay-needed group to its wallpaper type, and applies
 * that wallpaper once the user may have it. bindItemView runs the companion's bindTypeView on the
 * UI thread, which sets the button text and group visibility and stores the item on the button as
 * its tag. applyWithAd applies at once when AppManager.hasVipTypeOne() is true; otherwise it loads
 * a reward ad and applies only after that ad closes with its reward flag set. applyByType sends
 * each of three types to wallpaperSetter, decorate or wallpaperLoader.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.assorted.decorate.AssortedDecorate
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdController
import unnamed.AdControllerListener
import unnamed.AdRequestConfig
import unnamed.StringDecoder
import unnamed.WallpaperLoader
import unnamed.WallpaperSetter

/**
 * wallPaper may be null; it is passed as it is to the setter and the decorator for every item
 * applied through this instance.
 */
class AssortedWallpaperManage(val context: BaseActivity, val wallPaper: WallPaperBean?) {
    private val wallpaperSetter = WallpaperSetter(context)
    private val decorate = AssortedDecorate(context)
    private val wallpaperLoader = WallpaperLoader(context)
    fun bindItemView(tvControlBtn:TextView, groupPayNeed:Group, data: AssortedWallpaperBean) {
        // Binding is skipped once the activity is finishing, so views of a closing screen are not
        // touched.
        if(isActivityFinishing()) return
        context.runOnUiThread {
            bindTypeView(data,tvControlBtn,groupPayNeed)
        }
    }

    companion object {
        /**
         * Lives in the companion, so it reads no instance state; any other wallpaper type leaves
         * the button text and group visibility as they already were.
         */
        private fun bindTypeView(data: AssortedWallpaperBean, tvControlBtn: TextView, groupPayNeed: Group) {
            when (data.wallpaperType) {
                WallpaperEnumType.ChargeWallpaper -> {
                    tvControlBtn.text = StringDecoder.decode("")
                    groupPayNeed.visibility = View.VISIBLE
                }

                WallpaperEnumType.DecorateWallpaper-> {
                    tvControlBtn.text = StringDecoder.decode("")
                    groupPayNeed.visibility = View.GONE
                }
                WallpaperEnumType.ThemeWallpaper -> {
                    tvControlBtn.text = StringDecoder.decode("")
                    groupPayNeed.visibility = View.VISIBLE
                }
                else -> {}
            }
            // Set for every type, including those the when skips, so the button always carries the
            // item last bound to it.
            tvControlBtn.tag = data
        }

    }

    /**
     * Types other than these three are ignored, so nothing is applied for them.
     */
    private fun applyByType(data: AssortedWallpaperBean) {
        when (data.wallpaperType) {
            WallpaperEnumType.ChargeWallpaper -> {
                wallpaperSetter.setWallpaper(wallPaper)
            }

            WallpaperEnumType.DecorateWallpaper -> {
                decorate.decorate(wallPaper)
            }
            WallpaperEnumType.ThemeWallpaper -> {
                wallpaperLoader.showTheme()
            }
            else -> {}
        }
    }

    /**
     * Both methods only forward to wallpaperLoader.
     */
    fun reload(){
        wallpaperLoader.refresh()
    }
    fun resumePlayback(){
        wallpaperLoader.resume()
    }

    /**
     * On the non-VIP path data.ad must be non-null, otherwise the !! throws NullPointerException
     * before any ad is requested.
     */
    fun applyWithAd(data: AssortedWallpaperBean) {
        val stateInfo = AppManager.hasVipTypeOne()
        if(stateInfo){
            applyByType(data)
        }else{
            loadRewardAdIfNeeded(data.ad!!,{
                applyByType(data)
            })
        }
    }

    private fun isActivityFinishing(): Boolean {
        return context.isFinishing
    }

    /**
     * When the activity is finishing no ad is requested and function never runs.
     */
    private fun loadRewardAdIfNeeded(adTag: AdTag, function: () -> Unit) {
        if(isActivityFinishing()) return

        AdController.AdControllerBuilder(adTag)
            .enableForceShow().enableShowOnLoad()
            .setContainer(AdRequestConfig())
            .setListener(object : AdControllerListener() {
                // A new listener is built for each call, so this flag covers only one ad load.
                private var isRewardVerify = false
                override fun onAdClosed(controller: AdController) {
                    // function runs only if the ad was shown or rewarded before closing; a close
                    // with neither does nothing.
                    if(isRewardVerify)
                        function()
                }

                override fun onAdRewarded(controller: AdController) {
                    isRewardVerify = true
                }

                // A failed ad shows a toast and never calls function, so the wallpaper is not
                // applied.
                override fun onAdFailed(controller: AdController) {
                    ToastUtils.showLong(StringDecoder.decode(""))
                }


                override fun onAdLoaded(controller: AdController) {
                }

                // Showing the ad is enough to set the flag, even when onAdRewarded never fires.
                override fun onAdShown(controller: AdController) {
                    isRewardVerify=true
                }
            })
            .build()
            .loadAd(context)
    }

}
