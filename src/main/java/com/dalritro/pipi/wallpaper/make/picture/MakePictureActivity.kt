/*
 * Screen that turns a selected picture into a wallpaper. Its overrides give the shared make flow
 * its page, storage, naming and limit values. initView shows the picture over a blurred square
 * backdrop, and loadContent passes the picture path to WallPaperModuleHelper.
 */
package com.dalritro.pipi.wallpaper.make.picture

import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import java.io.IOException
import unnamed.LandingRepository
import unnamed.StringDecoder

/**
 * 制作页面
 */
class MakePictureActivity : MakeBaseActivity() {
    /**
     * 视图缓存
     */
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun getStorageDir(): String = StringDecoder.decode("")

    override fun getPageName(): String = StringDecoder.decode("")

    override fun getFilePrefix(): String = StringDecoder.decode("")

    /**
     * 文件最大值 默认10MB
     */
    override fun getMaxSize(): Long = 10L * 1024 * 1024

    override fun getEventName(): String = StringDecoder.decode("")

    override fun getWallpaperCategory(): String = StringDecoder.decode("")

    /**
     * Picture screens report type 1; the video screen reports 0.
     */
    override fun getWallpaperType(): Int = 1

    @Throws(IOException::class)
    override fun loadContent() {
        WallPaperModuleHelper.shared.applyMakeWallpaper(this, wallpaperParameters?.path)
    }


    override fun initView() {
        super.initView()
        val bitmap = LandingRepository.loadBitmap(wallpaperParameters?.path)
        // If the picture fails to load, the image view is left unchanged.
        if (bitmap != null) {
            // The square side is the longer edge. For example, a 1080x1920 picture gives 1920, so
            // the copy is scaled to 1920x1920, blurred, and merged with the untouched original.
            val size = if (bitmap.width > bitmap.height) {
                bitmap.width
            } else bitmap.height
            val transform = LandingRepository.scaleBitmap(bitmap, size, size)
            val blurBitmap = LandingRepository.blurBitmap(this, transform, 20)
            val resultBitmap = LandingRepository.mergeBitmap(blurBitmap, bitmap)
            (findViewCached(R.id.ivDetail) as ImageView).setImageBitmap(resultBitmap)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_make_picture

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        // Only views that are found get cached, so an id missing from the layout is looked up
        // again on every call until clearViewCache empties the map.
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

}
