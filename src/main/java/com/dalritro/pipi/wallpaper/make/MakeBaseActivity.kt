/*
 * Base screen for previewing and applying one wallpaper whose parameters arrive in the launching
 * intent. Subclasses supply the type, storage folder, file prefix, size limit and tracking names.
 * The set button checks a usage cap and the size limit. It then shows the loading view and hands
 * the file path and parameters to the presenter. reset and release2 both hide the loading view
 * again, and release2 then calls loadContent.
 */
package com.dalritro.pipi.wallpaper.make

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import java.io.IOException
import unnamed.EventTracker3 as EventTracker
import unnamed.LandingRepository
import unnamed.Releasable
import unnamed.StringDecoder
import unnamed.WallpaperPresenter
import unnamed.WallpaperFileHelper

abstract class MakeBaseActivity : BaseActivity(),  Releasable {

    /**
     * This is built during construction, so subclass getWallpaperType and getStorageDir run before
     * subclass properties are initialized and must not rely on them.
     */
    private val presenter = WallpaperPresenter(getWallpaperType(), getStorageDir(), this)
    var wallpaperParameters: MakeWallpaperParameters? = null //壁纸参数

    /**
     * Both counts are read once when the activity is created and are not refreshed while it stays
     * open.
     */
    val paidCount = LandingRepository.getPreferences().getInt(StringDecoder.decode(""), 0)
    val freeCount = LandingRepository.getPreferences().getInt(StringDecoder.decode(""), 0)

    abstract fun getPageName(): String
    abstract fun getEventName(): String
    abstract fun getWallpaperType(): Int
    abstract fun getWallpaperCategory(): String
    abstract fun getFilePrefix(): String
    abstract fun getMaxSize(): Long
    abstract fun getStorageDir(): String


    @Throws(IOException::class)
    abstract fun loadContent()

    override fun initView() {
        findViewById<View>(R.id.loadingView).findViewById<TextView>(R.id.loadingName)
            .setText(StringDecoder.decode(""))

        findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            // Types 1, 3 and 4 are capped by paidCount, and type 0 by freeCount, each at 50. Any
            // other type, such as 2, has no count cap.
            if (isTypeRestricted() && paidCount >= 50) {
                ToastUtils.showShort(StringDecoder.decode(""))
            } else if (getWallpaperType() == 0 && freeCount >= 50) { //免费壁纸50上限
                ToastUtils.showShort(StringDecoder.decode(""))
            } else {
                EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), getPageName(), StringDecoder.decode(""), StringDecoder.decode(""), null, null, 0, null, getEventName()))
                // A size equal to getMaxSize still passes; only a strictly larger one is rejected
                // with a toast.
                if ((wallpaperParameters?.size!!) > getMaxSize()) {
                    Toast.makeText(
                        this,
                        StringDecoder.decode(""),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
                submitWallpaper()
            }
        }
        initPlayer()

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""),EventTracker.buildParams(StringDecoder.decode(""),getPageName(),StringDecoder.decode(""),StringDecoder.decode("")))
            finish()
        }
    }


    override fun initBeforeView() {
        WallpaperFileHelper.initialize(applicationContext)
        wallpaperParameters =
            intent.getSerializableExtra(StringDecoder.decode("")) as? MakeWallpaperParameters
    }


    override fun reset() {
        // This is posted to the UI thread, so it can be called from a background thread.
        runOnUiThread {
            findViewById<View>(R.id.loadingView).visibility = View.GONE
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Unlike reset, this touches views directly, so callers must be on the main thread. An
     * IOException from loadContent propagates to the caller.
     */
    @Throws(IOException::class)
    override fun release2() {
        EventTracker.track(StringDecoder.decode(""),EventTracker.buildParams(StringDecoder.decode(""),getPageName(),StringDecoder.decode(""),StringDecoder.decode(""), null, null, 0, null, getEventName()))
        findViewById<View>(R.id.loadingView).visibility = View.GONE
        loadContent()
    }

    /**
     * 是否限制次数的类型
     */
    private fun isTypeRestricted(): Boolean {
        if (getWallpaperType() == 1 || getWallpaperType() == 3 || getWallpaperType() == 4) {
            return true
        }
        return false
    }

    open fun initPlayer() {}

    open fun findViewCached(id: Int): View? = findCachedView(id)

    open fun submitWallpaper() {
        findViewById<View>(R.id.loadingView).visibility = View.VISIBLE
        val videoPath = WallpaperFileHelper.getFilePath(
            getStorageDir(),
            this,
            getFilePrefix() + wallpaperParameters?.name
        )
        presenter.setWallpaper(videoPath, wallpaperParameters)
    }

    override fun onStart() {
        super.onStart()
        // This runs each time the activity becomes visible, so coming back from the background
        // logs the event again.
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), getPageName(), null, StringDecoder.decode(""), null, null, 0, null, getEventName()))
    }


}
