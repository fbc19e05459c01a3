/*
 * Pages through landing wallpapers handed over in the launching intent. start packs the list, an
 * optional category and a page tag into the intent. initView reads them back, fills the adapter
 * and opens the pager on the list's own position, with a callback that passes to
 * adapter.selectItem. The category also lands in the companion for other code to read. When
 * request 400 returns while the landing wallpaper is active, the pending path and bean are saved.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.content.Context
import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.expand.showPreviewPages
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import unnamed.LandingWallpaperConfig
import unnamed.PageTagHelper

/** Pages through landing wallpapers of one category, opening on the one tapped; the shown one is previewed live. */
class LandingPreviewActivity : BaseActivity() {

    companion object Launcher {
        private const val LIST_KEY = "landing_bean_list"
        private const val CATEGORY_KEY = "landing_category"

        /** The launcher as its callers reach it under this name */
        val launcher: Launcher get() = this

        /** The category of the preview opened last */
        var category: CategoryBean? = null
            /**
             * Only this class writes it, in initView. It therefore holds the category of the last
             * opened preview, or null when none was passed.
             */
            private set

        fun getCurrentCategory(): CategoryBean? = category

        fun start(
            context: Context, list: LandingBeanList, category: CategoryBean? = null, pageTag: PageTag = PageTag.UNKNOWN
        ) {
            val intent = Intent(context, LandingPreviewActivity::class.java)
            // The list and category travel as serialized extras and are read back under the same
            // keys in initView.
            intent.putExtra(LIST_KEY, list)
            intent.putExtra(CATEGORY_KEY, category)
            PageTagHelper.putPageTag(intent, pageTag)
            context.startActivity(intent)
        }
    }

    val beans = ArrayList<LandingBean>()
    val adapter = LandingPreviewAdapter()

    override fun getLayoutId(): Int = R.layout.activity_landing_preview

    override fun initView() {
        category = intent.getSerializableExtra(CATEGORY_KEY) as? CategoryBean
        val list = intent.getSerializableExtra(LIST_KEY) as? LandingBeanList
        // If the list extra is missing or not a LandingBeanList, the pager stays empty and opens
        // on position 0.
        list?.getListData()?.let { beans.addAll(it) }
        adapter.setActivity(this)
        adapter.setCategory(category)
        adapter.setList(beans)
        findViewById<ViewPager2>(R.id.landingPreviewPager).showPreviewPages(adapter, list?.position ?: 0) { adapter.selectItem(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Nothing is saved unless the landing wallpaper is active when request 400 returns.
        if (requestCode == 400 && LandingWallpaperConfig.isWallpaperActive(this)) {
            LandingWallpaperConfig.savePendingPath()
            LandingWallpaperConfig.saveBean()
        }
    }
}
