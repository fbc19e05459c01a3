package com.dalritro.pipi.wallpaper.gravity.core3

import android.content.Context
import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.PageTagHelper

/** Pages through gravity (3D) wallpapers, opening on the one tapped; the shown one is previewed live. */
class GravityPreviewActivity : BaseActivity() {

    companion object Launcher {
        private const val LIST_KEY = "gravity_bean_list"

        /** The launcher as its callers reach it under this name */
        val launcher: Launcher get() = this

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

    override fun getLayoutId(): Int = R.layout.activity_gravity_preview

    override fun initView() {
        currentPageTag = getPageTag()
        val list = intent.getSerializableExtra(LIST_KEY) as? GravityBeanList
        list?.listData?.let { beans.addAll(it) }
        findViewById<ViewPager2>(R.id.gravityPreviewPager).orientation = ViewPager2.ORIENTATION_VERTICAL
    }
}
