/*
 * Shows a vertical pager of wallpaper details and keeps a video controller in step with it.
 * initView takes the beans and the start position from DetailPresenter's pending page. It picks
 * one adapter from the intent extras and the first bean, hands the adapter and the activity to the
 * controller, and wires page changes to both. Pause, resume and destroy pass through to the
 * controller, and a static count of open screens rises in initView and falls in onDestroy.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4ChargeAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4DynamicAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4DynamicMakeAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4GuestAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4StaticAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4StaticMakeAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import androidx.recyclerview.widget.RecyclerView
import unnamed.AppEnvironment
import unnamed.ItemBindListener
import unnamed.VideoDetailController

/**
 * The wallpaper detail pager: pages vertically through the page DetailPresenter handed on, with the detail adapter
 * of its kind (guest, charge animation, made by the user, picture or video).
 */
class DetailActivity : BaseActivity() {

    /**
     * Keys of the intent extras this activity reads.
     */
    companion object {
        const val EXTRA_PAGE_TAG = "detail_page_tag"
        const val EXTRA_TAB_TYPE = "detail_tab_type"
        const val EXTRA_SOURCE_TYPE = "detail_source_type"
        const val EXTRA_WALLPAPER_TYPE = "detail_wallpaper_type"
        const val EXTRA_SET_TYPES = "detail_set_types"
        const val EXTRA_TARGET_SCENE = "detail_target_scene"

        /**
         * Counts screens that have run initView and not yet onDestroy; it is shared by all
         * instances.
         */
        private var openCount = 0

        /** Whether a detail screen is open. */
        @JvmStatic
        fun isEnabled(): Boolean = openCount > 0
    }

    val controller = VideoDetailController()
    lateinit var adapter: BaseDetailAdapter

    override fun getLayoutId(): Int = R.layout.activity_wallpaper_detail

    /** The set kinds this page offers (1: text lock). */
    fun quantityValue(): List<Int>? = intent.getIntArrayExtra(EXTRA_SET_TYPES)?.toList()

    override fun initView() {
        openCount++
        val page = DetailPresenter.pendingPage
        // Only WallPaperBean items are kept; with no pending page the list is empty.
        val beans = page?.list?.filterIsInstance<WallPaperBean>() ?: emptyList()
        // Clamped into the list: position 7 with 5 beans becomes 4, and an empty list gives
        // coerceIn(0, 0), so 0.
        val position = (page?.position ?: 0).coerceIn(0, maxOf(beans.size - 1, 0))
        val first = beans.getOrNull(position)
        val pageTag = intent.getSerializableExtra(EXTRA_PAGE_TAG) as? PageTag ?: PageTag.UNKNOWN
        val scene = intent.getSerializableExtra(EXTRA_TARGET_SCENE) as? DetailPresenter.TargetScene
        val type = intent.getIntExtra(EXTRA_WALLPAPER_TYPE, -1)
        // An explicit type extra wins, where 1 means picture and any other value of 0 or above
        // means video. Without it the first bean decides: a bean with no video url counts as a
        // picture, and so does a missing first bean, since null.isNullOrEmpty() is true.
        val picture = if (type >= 0) type == 1 else first?.videoUrl.isNullOrEmpty()
        val made = pageTag == PageTag.MAKE_FOR_MINE || first?.make == true
        // Checked top down. The guest adapter wins whenever privacy is not accepted, the charge
        // scene comes next, and only then do made and picture choose among the rest; for example,
        // a MAKE_FOR_MINE page with type extra 0 gets Detail4DynamicMakeAdapter.
        adapter = when {
            !AppEnvironment.isPrivacyAccepted() -> Detail4GuestAdapter(this, controller)
            scene == DetailPresenter.TargetScene.SET_CHARGE_ANIM -> Detail4ChargeAdapter(this, controller)
            made && picture -> Detail4StaticMakeAdapter(this, pageTag.des, controller)
            made -> Detail4DynamicMakeAdapter(this, pageTag.des, controller)
            picture -> Detail4StaticAdapter(this, pageTag.des, controller)
            else -> Detail4DynamicAdapter(this, pageTag.des, controller)
        }
        // The controller gets its context and adapter before the list and the pager are set up, so
        // it is ready by the time pages bind.
        controller.setContext(this)
        controller.setAdapter(adapter)
        adapter.setList(beans)
        val pager = findViewById<ViewPager2>(R.id.vpDetail)
        pager.orientation = ViewPager2.ORIENTATION_VERTICAL
        pager.adapter = adapter
        // Jumps to the start page without animation; this comes after the adapter is set, because
        // the pager has no items before that.
        pager.setCurrentItem(position, false)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // The adapter hears the new position before the controller starts playing it.
            override fun onPageSelected(position: Int) {
                adapter.onPositionChanged(position)
                controller.startPlay(position)
            }

            // The pager's first child is its inner RecyclerView, which is passed on; adapters that
            // do not implement ItemBindListener are skipped.
            override fun onPageScrollStateChanged(state: Int) {
                (adapter as? ItemBindListener)?.onScrollStateChanged(pager.getChildAt(0) as RecyclerView, state)
            }
        })
    }

    /** The live-wallpaper chooser's answer: the video set there is a successful set, as the other set screens take it. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Success is judged by the video wallpaper being active on return, not by resultCode; the
        // bean reported is the one loadLastWallpaper returns.
        if (requestCode == BaseDetailAdapter.REQUEST_SET_VIDEO && WallPaperModuleHelper.isVideoWallpaperActive(this)) {
            val pageTag = intent.getSerializableExtra(EXTRA_PAGE_TAG) as? PageTag ?: PageTag.UNKNOWN
            WallPaperModuleHelper.handleSetSuccessful(this, SetSuccessScene.DYNAMIC_WALLPAPER, WallPaperModuleHelper.loadLastWallpaper(), pageTag)
        }
    }

    override fun onPause() {
        super.onPause()
        controller.pause()
    }

    override fun onResume() {
        super.onResume()
        controller.play()
    }

    override fun onDestroy() {
        openCount--
        controller.release()
        // adapter is assigned only in initView; this check keeps onDestroy from throwing when it
        // was never set.
        if (::adapter.isInitialized) adapter.onRecycle()
        super.onDestroy()
    }
}
