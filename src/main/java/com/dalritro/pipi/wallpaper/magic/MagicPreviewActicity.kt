package com.dalritro.pipi.wallpaper.magic

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import unnamed.ImageLoader2
import unnamed.MagicNavigator
import unnamed.PageTagHelper
import unnamed.StringDecoder

/** Previews one magic wallpaper, opened from the magic lists; its button sets it as the live wallpaper (MagicService). */
class MagicPreviewActicity : BaseActivity() {

    companion object Launcher {
        /** The key the lists put the bean under when they open this screen with their own intent */
        private val BEAN_KEY = StringDecoder.decode("")
        private const val CATEGORY_KEY = "magic_category"

        /** The launcher as its callers reach it under this name */
        val launcher: Launcher get() = this

        /** The category of the preview opened last */
        var category: CategoryBean? = null
            private set

        fun launch(context: Context, bean: MagicBean, category: CategoryBean? = null, pageTag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, MagicPreviewActicity::class.java)
            PageTagHelper.putPageTag(intent, pageTag) // first: its hidden key may be the bean's, and the bean must stay
            intent.putExtra(BEAN_KEY, bean)
            intent.putExtra(CATEGORY_KEY, category)
            context.startActivity(intent)
        }
    }

    var bean: MagicBean? = null

    override fun getLayoutId(): Int = R.layout.activity_magic_preview

    override fun initView() {
        category = intent.getSerializableExtra(CATEGORY_KEY) as? CategoryBean
        bean = intent.getSerializableExtra(BEAN_KEY) as? MagicBean
        ImageLoader2.with(this).load(bean?.previewImage).into(findViewById<ImageView>(R.id.magicPreviewImage))
        findViewById<View>(R.id.magicSetWallpaper).setOnClickListener { bean?.let { MagicNavigator.start(this, it) } }
    }
}
