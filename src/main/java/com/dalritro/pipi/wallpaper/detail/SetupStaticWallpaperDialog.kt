/*
 * Sets the downloaded picture of a bean as wallpaper for the chosen screens. Each button calls
 * setWallpaper with its type. The file path is worked out on the main thread, the set runs on an
 * IO thread, and the result comes back on the main thread, where the dialog closes and either the
 * success handling or a failure toast follows.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.StringDecoder

/** The chooser of where a downloaded picture goes: lock screen, desktop or both; sets it off the main thread. */
class SetupStaticWallpaperDialog(private val activity: Activity, private val bean: WallPaperBean) : BaseBottomPopupView(activity) {

    enum class StaticWallpaperType { LOCK, DESKTOP, ALL }

    override fun getImplLayoutId(): Int = R.layout.dialog_setup_static_wallpaper

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
        findViewById<ImageView>(R.id.lock).setOnClickListener { setWallpaper(StaticWallpaperType.LOCK) }
        findViewById<ImageView>(R.id.desktop).setOnClickListener { setWallpaper(StaticWallpaperType.DESKTOP) }
        findViewById<ImageView>(R.id.allSetup).setOnClickListener { setWallpaper(StaticWallpaperType.ALL) }
    }

    /**
     * The progress view stays visible until onSuccess hides it.
     */
    private fun setWallpaper(type: StaticWallpaperType) {
        findViewById<View>(R.id.progress).visibility = View.VISIBLE
        val path = WallPaperModuleHelper.getWallpaperFilePath(activity, bean)
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Boolean>() {
            // The returned Boolean decides between the success handling and the toast; the path
            // was computed beforehand, so the worker only reads the file.
            override fun doInBackground(): Boolean = WallPaperModuleHelper.setStaticWallpaper(activity, path, type)

            // ThreadUtils delivers onSuccess on the main thread, so views can be changed here.
            override fun onSuccess(result: Boolean) {
                findViewById<View>(R.id.progress).visibility = View.GONE
                dismiss()
                // Success handling runs after dismiss, with the static wallpaper scene and the
                // bean.
                if (result) {
                    WallPaperModuleHelper.handleSetSuccessful(activity, SetSuccessScene.STATIC_WALLPAPER, bean)
                } else {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }
        })
    }
}
