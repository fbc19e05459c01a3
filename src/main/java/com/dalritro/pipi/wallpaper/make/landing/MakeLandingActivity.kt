/*
 * Builds a landing live wallpaper from a user's picture. The picture is loaded and saved to the
 * wallpaper cache, the landing page data is fetched through HomePresenter, and its element groups
 * fill a horizontal list. Choosing a group loads it with ElementLoader, records the pending path
 * and current group in LandingWallpaperConfig, and shows a GL preview drawn by SensorGLRenderer.
 * loadContent opens the system wallpaper picker, and onActivityResult persists the pending
 * settings once the wallpaper is active.
 */
package com.dalritro.pipi.wallpaper.make.landing

import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.preview.ElementGroupAdapter
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import unnamed.ElementLoader
import unnamed.LandingCallback
import unnamed.LandingRepository
import unnamed.LandingWallpaperConfig
import unnamed.LoadCallback
import unnamed.DialogHelper
import unnamed.SensorGLRenderer
import unnamed.StartupHelper
import unnamed.StringDecoder

class MakeLandingActivity : MakeBaseActivity(), LandingCallback {
    private val cacheDir = WallPaperModuleHelper.getWallpaperCacheDir()
    private val homePresenter = HomePresenter()
    /**
     * Set only by onLandingLoaded; while it is null, submitWallpaper does nothing.
     */
    private var landingBean: LandingBean? = null
    private var previewBitmap: Bitmap? = null
    private val elementAdapter = ElementGroupAdapter()
    private var glSurfaceView: GLSurfaceView? = null
    private var renderer: SensorGLRenderer? = null

    override fun getPageName(): String = StringDecoder.decode("")

    override fun getEventName(): String = StringDecoder.decode("")

    override fun getStorageDir(): String = StringDecoder.decode("")

    override fun getWallpaperType(): Int = 4

    override fun getWallpaperCategory(): String = StringDecoder.decode("")

    override fun getFilePrefix(): String = StringDecoder.decode("")

    /**
     * 1024 * 1024 * 10 = 10,485,760, computed as Int and then widened to Long.
     */
    override fun getMaxSize(): Long = (1024 * 1024 * 10).toLong()

    override fun getLayoutId(): Int = R.layout.activity_make_landing

    override fun initData() {
        super.initData()
        // A null result is kept; loadData then skips saving and fetching, and submitWallpaper
        // refuses to run.
        previewBitmap = LandingRepository.loadBitmap(this, wallpaperParameters?.path)
        if (previewBitmap == null) {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
        // Registers this activity so onLandingLoaded and onLoadError receive the result of
        // loadLandingPage.
        homePresenter.bindLandingCallback(this)
    }

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.makeLandingImage).setImageBitmap(previewBitmap)
        findViewById<View>(R.id.makeLandingInclude).findViewById<ImageView>(R.id.labelVip).visibility = View.INVISIBLE
        // The element list starts hidden with a horizontal layout; updateLandingUi reveals it
        // after a group finishes loading.
        findViewById<View>(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<View>(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.visibility = View.INVISIBLE

        initGlView()
    }

    override fun initListener() {
        elementAdapter.setOnItemClickListener { adapter, view, position ->
            if (elementAdapter.getSelectedPosition() == position) return@setOnItemClickListener
            elementAdapter.setSelectedPosition(position)
            loadElementGroup(elementAdapter.data[position], false)
        }
    }

    override fun loadData() {
        previewBitmap ?: return
        // The landing page is requested only when the bitmap is written to the cache directory
        // under a name built from the wallpaper id; a failed save shows a toast and stops here.
        if (LandingRepository.saveBitmap(previewBitmap!!, cacheDir, wallpaperParameters?.id.toString() + StringDecoder.decode(""))) {
            AppManager.showProgressBar(StringDecoder.decode(""), 1)
            homePresenter.loadLandingPage()
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    override fun onLandingLoaded(bean: LandingBean) {
        landingBean = bean
        // Marks the bean as user-made, then selects and lists the groups; index 0 is read
        // directly, so the bean is expected to carry at least one group.
        bean.userMake = true
        elementAdapter.setSelectedPosition(0)
        elementAdapter.setList(landingBean!!.elementGroup)
        findViewById<View>(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.adapter = elementAdapter
        AppManager.dismissProgressBar()
        // The first group loads with isTransition true, so the static picture fades out once the
        // GL preview starts.
        loadElementGroup(landingBean!!.elementGroup[0], true)
    }

    override fun onLoadError(sourceType: Int) {
        AppManager.dismissProgressBar()
        ToastUtils.showShort(StringDecoder.decode(""))
    }

    override fun submitWallpaper() {
        if (previewBitmap == null || landingBean == null) return
        // Before the base class submits, the path is rewritten to a file in the wallpaper cache
        // directory named from the id.
        wallpaperParameters?.path = cacheDir + wallpaperParameters?.id + StringDecoder.decode("")
        super.submitWallpaper()
    }

    override fun loadContent() {
        // Config is reset when the landing wallpaper is not active, then the system wallpaper
        // picker is started.
        LandingWallpaperConfig.resetIfInactive(this)
        StartupHelper.startWallpaperPicker(this)
    }

    private fun initGlView() {
        if (glSurfaceView == null) {
            // Requests an OpenGL ES 2.0 context; the view is made once and added to the layout
            // only by setupRenderer.
            glSurfaceView = GLSurfaceView(this).apply { setEGLContextClientVersion(2) }
        }
    }

    private fun setupRenderer() {
        // The first call attaches the renderer and adds the GL view to makeLandingView, relying on
        // initGlView having created it. Later calls pause and resume the view instead, since a
        // GLSurfaceView accepts setRenderer only once.
        if (renderer == null) {
            renderer = SensorGLRenderer(this)
            glSurfaceView!!.setRenderer(renderer!!)
            (findViewById<FrameLayout>(R.id.makeLandingView))?.addView(glSurfaceView)
        } else {
            glSurfaceView?.onPause()
            glSurfaceView?.onResume()
        }
    }

    private fun loadElementGroup(elementGroup: LandingElementGroupBean, isTransition: Boolean) {
        AppManager.showProgressBar(StringDecoder.decode(""), 1)
        // Both outcomes dismiss the progress bar shown above; only success updates the UI.
        ElementLoader(10, object : LoadCallback {
            override fun onLoaded(code: Int) {
                AppManager.dismissProgressBar()
                updateLandingUi(isTransition)
            }

            override fun onLoadFailed(errorCode: Int) {
                AppManager.dismissProgressBar()
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }).load(elementGroup)
    }

    private fun updateLandingUi(isTransition: Boolean) {
        // Posted to the UI thread so the view and config updates happen there, whatever thread the
        // loader callback uses.
        runOnUiThread {
            LandingWallpaperConfig.setPendingPath(
                wallpaperParameters?.id.toString() + StringDecoder.decode("")
            )

            // The stored group comes from the adapter's selected position, which initListener and
            // onLandingLoaded set before loading.
            LandingWallpaperConfig.setCurrentBean(landingBean!!.elementGroup[elementAdapter.getSelectedPosition()])
            
            setupRenderer()
            // Only the first load hides the static picture, with a duration argument of 1200.
            if (isTransition) AnimationUtils.animate(
                findViewById<ImageView>(R.id.makeLandingImage),
                AnimationUtils.AnimationState.STATE_HIDDEN,
                1200
            )
            findViewById<View>(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 400) {
            // Pending path and group are saved and the success dialog shown only if the landing
            // wallpaper became active; otherwise the result is ignored.
            if (LandingWallpaperConfig.isWallpaperActive(this)) {
                LandingWallpaperConfig.savePendingPath()
                LandingWallpaperConfig.saveBean()
                DialogHelper.DialogBuilder(this@MakeLandingActivity).dismissOnTouchOutside(false)
                    .asCustom(
                        MakeWallpaperSetUpDialog(
                            this@MakeLandingActivity,
                            SetUpDialogType.success,
                            null,
                            getEventName()
                        )
                    ).show()
            }
        }
    }

    /**
     * Caches lookups from the activity's window by id; a missing id returns null without storing
     * anything, so it is searched again next time.
     */
    private val viewCache11: MutableMap<Int, View> = mutableMapOf()
    override fun clearViewCache() {
        viewCache11.clear()
    }
    override fun findCachedView(id: Int): View? {
        return viewCache11.getOrPut(id) { findViewById(id) ?: return null }
    }
}
