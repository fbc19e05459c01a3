/*
 * Takes the serialized list and start index from the launching Intent, fills the adapter, and
 * opens the pager on that index. Each page change records the shown position and tells the adapter
 * to select that item. The companion starts the screen and also remembers the page tag of the
 * preview created last, which create() returns. When a result with request code 200 returns and
 * RewardChecker allows it, set success is reported in the 3D scene for the wallpaper being shown.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.expand.showPreviewPages
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.PageTagHelper
import unnamed.RewardChecker

/** Pages through gravity (3D) wallpapers, opening on the one tapped; the shown one is previewed live. */
class GravityPreviewActivity : BaseActivity() {

    companion object Launcher {
        private const val LIST_KEY = "gravity_bean_list"

        /** The launcher as its callers reach it under this name */
        val launcher: Launcher get() = this

        /**
         * Written in initView, so it still holds the last preview's tag after that screen closes.
         */
        private var currentPageTag = PageTag.UNKNOWN

        /** The page tag of the preview opened last */
        fun create(): PageTag = currentPageTag

        fun launch(context: Context, list: GravityBeanList) = start(context, list)

        fun start(context: Context, list: GravityBeanList, pageTag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, GravityPreviewActivity::class.java)
            intent.putExtra(LIST_KEY, list)
            PageTagHelper.putPageTag(intent, pageTag)
            context.startActivity(intent)
        }
    }

    val beans = ArrayList<GravityBean>()
    val adapter = GravityPreviewAdapter()
    /**
     * Updated on every page change; onActivityResult reads it to pick the wallpaper that was set.
     */
    private var shownPosition = 0

    override fun getLayoutId(): Int = R.layout.activity_gravity_preview

    override fun initView() {
        currentPageTag = getPageTag()
        // A missing or wrongly typed extra leaves the list empty and the pager on index 0.
        val list = intent.getSerializableExtra(LIST_KEY) as? GravityBeanList
        list?.listData?.let { beans.addAll(it) }
        // The activity and the container go to the adapter before its data and before the pager
        // starts reporting pages.
        adapter.setPreviewActivity(this)
        adapter.setPreviewContainer(findViewById<FrameLayout>(R.id.gravityPreviewContainer))
        adapter.setList(beans)
        findViewById<ViewPager2>(R.id.gravityPreviewPager).showPreviewPages(adapter, list?.position ?: 0) {
            shownPosition = it
            adapter.selectItem(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 200 && RewardChecker.isEnabledFor(this)) {
            WallPaperModuleHelper.callBySetSuccessful(this, SetSuccessScene.WALLPAPER_3D, beans[shownPosition], getPageTag())
        }
    }

    override fun onDestroy() {
        // The GL surface is released before the activity's own teardown runs.
        adapter.releaseGlSurface()
        super.onDestroy()
    }
}
