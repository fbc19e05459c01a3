/*
 * Builds a user-made magic wallpaper from a picture and shows it as a live OpenGL preview.
 * initData loads the preview bitmap and binds the magic-detail callback. loadData then saves that
 * bitmap under the make-wallpaper directory and asks HomePresenter for a magic bean.
 * showMagicDetail marks and stores the bean, and the load callbacks either build the GL scene
 * through setupGlView or report failure. Touches on the GL view are forwarded to the renderer on
 * the GL thread, and a FullAdEvent may trigger an interstitial ad by chance.
 */
package com.dalritro.pipi.wallpaper.make.magic

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdController
import unnamed.FullAdEvent
import unnamed.AdRequestConfig
import unnamed.DialogHelper
import unnamed.LandingRepository
import unnamed.LoadCallback
import unnamed.MagicBeanPresenter
import unnamed.MagicDetailCallback
import unnamed.MagicEffectController
import unnamed.MagicNavigator
import unnamed.SceneRenderer
import unnamed.ShaderSource
import unnamed.StringDecoder

/**
 * 制作魔法壁纸
 */
class MakeMagicActivity : MakeBaseActivity(), MagicDetailCallback, LoadCallback {

    /**
     * Set by showMagicDetail; setupGlView, loadContent and submitWallpaper all need it to be
     * non-null.
     */
    private var magicBean: MagicBean? = null
    /**
     * Created fresh in setupGlView; the touch handlers dereference it with !!, so they rely on it
     * existing first.
     */
    private var glSurfaceView: GLSurfaceView? = null
    /**
     * Built only on the first setupGlView call, even if the GL view is created again.
     */
    private var effectController: MagicEffectController? = null
    private var renderer: SceneRenderer? = null

    /**
     * Stays null when loading from wallpaperParameters.path fails, which makes loadData return
     * early and submitWallpaper do nothing.
     */
    private var previewBitmap: Bitmap? = null

    private val basePath: String = WallPaperModuleHelper.getMakeWallpaperDir()

    //魔法信息接口
    private var homePresenter = HomePresenter()
    private var magicBeanPresenter = MagicBeanPresenter(this)

    override fun getLayoutId() = R.layout.activity_make_magic

    override fun initView() {
        super.initView()
        (findViewCached(R.id.makeMagicImage) as ImageView).setImageBitmap(previewBitmap)
    }

    override fun initData() {
        super.initData()
        // Called after super.initData, so wallpaperParameters is expected to be populated by then.
        previewBitmap = LandingRepository.loadBitmap(this, wallpaperParameters?.path)
        if (previewBitmap == null) ToastUtils.showShort(StringDecoder.decode(""))

        // Pairs with the unregister in onDestroy; onMessageEvent only receives events between the
        // two.
        EventBus.getDefault().register(this)

        //请求魔法信息
        homePresenter.bindMagicDetailCallback(this)
    }


    override fun getWallpaperType() = 3

    override fun showMagicDetail(magicBean: MagicBean?) {
        this.magicBean = magicBean
        // Flags the bean as user-made before it is persisted below.
        magicBean?.userMake = true

        magicBeanPresenter.saveMagicBean(magicBean!!)
    }

    override fun loadContent() {
        ShaderSource.loadElements(this)
        MagicNavigator.start(this, magicBean!!)
    }


    override fun onLoadFailed(id: Int) {
        // Switched to the UI thread since showLoadFailed dismisses the progress bar and shows a
        // Toast.
        runOnUiThread {
            showLoadFailed(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FullAdEvent) {
        //随机插屏
        val randomConfig = AdManager.adConfig
        // A probability in percent; when no ad config is loaded, 30 is used.
        val configRandom = randomConfig?.closedInsetScreensProbability ?: 30
        // Math.random() lies in [0, 1), so this yields 0 to 99; with probability 30, draws 0 to 29
        // show the ad, which is 30 of the 100 values.
        val localRandom = (Math.random() * 100).toInt()
        Tag.log(StringDecoder.decode("") + localRandom + StringDecoder.decode("") + configRandom)
        if (localRandom < configRandom) {
            // 请求插屏广告
            val adBuilder = AdController.AdControllerBuilder(
                StringDecoder.decode(""), StringDecoder.decode(""), AdType.INSERT
            )
                .enableForceShow().enableShowOnLoad()
            val adRequestConfig = AdRequestConfig()
            // The interstitial controller gets the flLoadDetailAd2 layout as its container.
            adRequestConfig.setBannerContainer(findViewCached(R.id.flLoadDetailAd2) as RelativeLayout?)
            val adController = adBuilder.setContainer(adRequestConfig)
                .build()
            adController.loadAd(this)
        }
    }

    override fun getFilePrefix(): String = StringDecoder.decode("")

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    override fun getMaxSize() = 10L * 1024 * 1024

    override fun getStorageDir(): String = StringDecoder.decode("")

    override fun loadData() {
        // Without a preview bitmap there is nothing to save, so no magic bean is requested.
        previewBitmap ?: return

        // Writes the bitmap into basePath under a name built from the wallpaper id; only a
        // successful write leads to the progress bar and the bean request.
        if (LandingRepository.saveBitmap(previewBitmap!!, basePath, wallpaperParameters?.id + StringDecoder.decode(""))) {
            AppManager.showProgressBar(StringDecoder.decode(""), 1)

            homePresenter.loadMagicBean()
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    override fun onLoadError(src: Int) {
        // Clears the progress bar shown by loadData before the message.
        AppManager.dismissProgressBar()
        ToastUtils.showShort(StringDecoder.decode(""))
    }

    override fun getEventName(): String = StringDecoder.decode("")

    override fun getPageName(): String = StringDecoder.decode("")

    override fun getWallpaperCategory(): String = StringDecoder.decode("")

    override fun onLoaded(id: Int) {
        // Building the GL view changes the view tree, so it is posted to the UI thread.
        runOnUiThread {
            startGlView(this)
        }
    }

    override fun submitWallpaper() {
        // Both the preview bitmap and the bean are required; otherwise the base submission never
        // runs.
        if (previewBitmap != null && magicBean != null) {
            // Replaces the original picture path with the file in basePath named from the
            // wallpaper id before the base class submits.
            wallpaperParameters?.path = "$basePath${wallpaperParameters?.id}${StringDecoder.decode("")}"
            super.submitWallpaper()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 300 is handled; the result code is not checked.
        if (requestCode == 300) {
            val result = ShaderSource.isElementReady(this)
            // Once ShaderSource reports the elements ready, element loading is initialised and a
            // success dialog is shown that a tap outside cannot dismiss.
            if (result) {
                //初始化元素加载
                ShaderSource.initElementLoad()
                DialogHelper.DialogBuilder(this)
                    .dismissOnTouchOutside(false)
                    .asCustom(
                        MakeWallpaperSetUpDialog(
                            this,
                            SetUpDialogType.success,
                            null,
                            getEventName()
                        )
                    )
                    .show()
            }
        }
    }


    /**
     * Only non-null lookups are stored, so an id that is not found is searched again on every
     * call.
     */
    var viewCache12: MutableMap<Int, View?> = mutableMapOf()
    override fun clearViewCache() {
        viewCache12.clear()
    }

    override fun findViewCached(viewId: Int): View? {
        var view = viewCache12[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) viewCache12[viewId] = view
        }
        return view
    }

    companion object {
        private fun handleTouchMove(
            activity: MakeMagicActivity,
            event: MotionEvent
        ) {
            activity.renderer?.onTouch(
                event.x,
                event.y
            )
        }

        // 触摸事件交给GL线程处理
        private fun handleTouch(
            activity: MakeMagicActivity,
            view: View,
            event: MotionEvent
        ): Boolean {
            // DOWN and MOVE both send the current point to the renderer, UP clears it, and any
            // other action returns false so the event stays unhandled.
            return if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                // queueEvent runs the block on the GL thread, so the renderer is only used from
                // the thread that draws with it.
                activity.glSurfaceView!!.queueEvent {
                    handleTouchMove(
                        activity,
                        event
                    )
                }
                true
            } else if (event.action == MotionEvent.ACTION_UP) {
                activity.glSurfaceView!!.queueEvent {
                    handleTouchUp(activity)
                }
                true
            } else {
                false
            }
        }

        private fun startGlView(activity: MakeMagicActivity) {
            // Gives the companion's callback path access to the private setup method.
            activity.setupGlView()
        }

        private fun handleTouchUp(activity: MakeMagicActivity) {
            activity.renderer?.clearTouch()
        }

        private fun showLoadFailed(activity: MakeMagicActivity) {
            AppManager.dismissProgressBar()
            Toast.makeText(activity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupGlView() {
        // Ends the progress shown by loadData now that loading has finished.
        AppManager.dismissProgressBar()
        // Only the first element group's material number is used to prepare the element.
        ShaderSource.prepareElement(wallpaperParameters?.id + StringDecoder.decode(""), magicBean!!.elementGroup[0].materialNo!!)
        glSurfaceView = GLSurfaceView(this)
        // Requests an OpenGL ES 2.0 context, which must be set before setRenderer.
        glSurfaceView!!.setEGLContextClientVersion(2)

        renderer = SceneRenderer(this)
        // setRenderer starts the GL thread, after which queued touch events can run.
        glSurfaceView!!.setRenderer(renderer)

        (findViewCached(R.id.makeMagicView) as FrameLayout).removeView(glSurfaceView)
        (findViewCached(R.id.makeMagicView) as FrameLayout).addView(glSurfaceView)
        glSurfaceView!!.setOnTouchListener { view, event ->
            return@setOnTouchListener handleTouch(
                this,
                view,
                event
            )
        }

        // Keeps a single effect controller across repeated setups.
        if (effectController == null) {
            val magicInclude = findViewCached(R.id.makeMagicInclude)
            // Hides the VIP label inside the included magic panel.
            magicInclude!!.findViewById<ImageView>(R.id.labelVip).visibility = View.INVISIBLE
            effectController = MagicEffectController(
                magicInclude,
                magicBean?.elementGroup!!,
                glSurfaceView!!
            )
            effectController?.start()
        }
        val makeMagicImage = findViewCached(R.id.makeMagicImage) as ImageView
        // Moves the static preview image to its hidden state once the GL scene is in place.
        AnimationUtils.animate(makeMagicImage, AnimationUtils.AnimationState.STATE_HIDDEN, 1200)
    }

}
