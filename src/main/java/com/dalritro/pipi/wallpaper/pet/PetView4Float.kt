/*
 * Shows a pet as a draggable overlay window with a Lottie animation. The constructor inflates the
 * layout, creates a PetAnimHelper bound to this view and installs the touch listener. Nothing is
 * on screen until startAnimation adds the window. hideAndReleaseWithHost cancels the animator and
 * removes the window. Window parameters are built lazily on first read, and that read also sets
 * PetRepository.currentPet, whose size and margins the drag bounds use.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import unnamed.PetAnimHelper
import unnamed.PetRepository
import unnamed.PetView
import unnamed.StringDecoder

/**
 * 悬浮窗形式的桌宠视图。
 */
class PetView4Float(
    var context: Context,
    var pet: PetBean
) : PetView {

    var rootView: ViewGroup
    private val windowManagerLazy = lazy {
        context.getSystemService(StringDecoder.decode("")) as WindowManager
    }
    private val windowManager by windowManagerLazy

    /**
     * Because this is lazy, PetRepository.currentPet is only assigned when the params are first
     * read: by startAnimation, a drag, or a PetView property such as curX.
     */
    private val layoutParamsLazy = lazy { buildLayoutParams() }
    private val layoutParams by layoutParamsLazy

    private val animationController: PetAnimHelper
    var lastTouchTime = 0L

    init {
        rootView = LayoutInflater.from(context)
            .inflate(
                com.dalritro.pipi.wallpaper.R.layout.layout_pet_view_window,
                null
            ) as ViewGroup
        animationController = PetAnimHelper(this)
        setupTouchListener()
    }

    private fun buildLayoutParams(): WindowManager.LayoutParams {
        // Drag clamping reads PetRepository.currentPet rather than pet. This assignment ties those
        // bounds to this view's pet, and another instance building its params later replaces it.
        PetRepository.currentPet = pet
        return WindowManager.LayoutParams().apply {
            // Uses TYPE_APPLICATION_OVERLAY on Android O and above, and TYPE_PHONE before that.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            }
            // Not focusable and not touch modal, so touches outside the pet window still reach
            // whatever lies beneath it.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                    WindowManager.LayoutParams.FLAG_FULLSCREEN or
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            format = PixelFormat.RGBA_8888
            alpha = 1f
            width = PetRepository.currentPet.width
            height = PetRepository.currentPet.height
            gravity = Gravity.TOP or Gravity.START
            // With gravity TOP|START, x and y place the window's top-left corner. For example, a
            // 1080x1920 screen and a 300x400 pet give x=390 and y=760, which centres the pet.
            x = ScreenUtils.getScreenWidth() / 2 - PetRepository.currentPet.width / 2
            y = ScreenUtils.getScreenHeight() / 2 - PetRepository.currentPet.height / 2
        }
    }

    fun startAnimation(): PetView4Float {
        try {
            // Any exception from adding the window or refreshing the animation is dropped, and
            // this is still returned so calls can chain.
            windowManager.addView(rootView, layoutParams)
            animationController.refresh()
        } catch (_: Exception) {}
        return this
    }

    fun hideAndReleaseWithHost() {
        try {
            // The animator is cancelled before the window is removed.
            animationController.getAnimator()?.cancel()
            windowManager.removeView(rootView)
        } catch (_: Exception) {}
    }

    private fun setupTouchListener() {
        rootView.setOnTouchListener(object : View.OnTouchListener {
            // Raw coordinates are relative to the screen, so the deltas stay correct while the
            // window moves under the finger.
            private var lastRawX = 0f
            private var lastRawY = 0f

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // The press time is kept for tap detection, and the running animator stops
                        // while the finger is down.
                        lastTouchTime = System.currentTimeMillis()
                        animationController.getAnimator()?.cancel()
                        lastRawX = event.rawX
                        lastRawY = event.rawY
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val xInScreen = event.rawX
                        val yInScreen = event.rawY
                        val dx = xInScreen - lastRawX
                        val dy = yInScreen - lastRawY
                        lastRawX = xInScreen
                        lastRawY = yInScreen
                        var curX = layoutParams.x + dx.toInt()
                        var curY = layoutParams.y + dy.toInt()
                        // Keeps the pet fully on screen horizontally. With a 1080 width and a 300
                        // pet, x stays within 0..780.
                        if (curX < 0) {
                            curX = 0
                        } else if (curX > ScreenUtils.getScreenWidth() - PetRepository.currentPet.width) {
                            curX = ScreenUtils.getScreenWidth() - PetRepository.currentPet.width
                        }
                        // Vertically, the pet stays between topMargin and the screen height minus
                        // the pet height minus bottomMargin.
                        if (curY < PetRepository.currentPet.topMargin) {
                            curY = PetRepository.currentPet.topMargin
                        } else if (curY > ScreenUtils.getScreenHeight() - PetRepository.currentPet.height - PetRepository.currentPet.bottomMargin) {
                            curY = ScreenUtils.getScreenHeight() - PetRepository.currentPet.height - PetRepository.currentPet.bottomMargin
                        }
                        layoutParams.x = curX
                        layoutParams.y = curY
                        windowManager.updateViewLayout(rootView, layoutParams)
                    }
                    MotionEvent.ACTION_UP -> {
                        val now = System.currentTimeMillis()
                        // 按下到抬起不足 200ms 视为点击
                        if (now - lastTouchTime < 200) {
                            // A press shorter than 200ms opens the pet dialog; a longer press ends
                            // a drag and restarts the animation.
                            bindToService()
                        } else {
                            animationController.refresh()
                        }
                    }
                }
                // Every event is consumed, so the whole gesture keeps reaching this listener.
                return true
            }
        })
    }

    private fun bindToService() {
        PetRepository.prepare()
        // Returns without doing anything if no binder is held after prepare.
        val binder = PetRepository.binderReference?.get() ?: return
        binder.showDialog(pet)
    }

    // ---- PetView 接口实现 ----

    override val curX: Int get() = layoutParams.x

    override val curY: Int get() = layoutParams.y

    /**
     * Sets the position directly, without the clamping that dragging applies.
     */
    override fun moveTo(x: Int, y: Int) {
        layoutParams.x = x
        layoutParams.y = y
        windowManager.updateViewLayout(rootView, layoutParams)
    }

    /**
     * The border is the full screen size and ignores the top and bottom margins used while
     * dragging.
     */
    override val borderWidth: Int get() = ScreenUtils.getScreenWidth()

    override val borderHeight: Int get() = ScreenUtils.getScreenHeight()

    override val petWidth: Int get() = layoutParams.width

    override val petHeight: Int get() = layoutParams.height

    /**
     * The view is looked up again on each access.
     */
    override val lottieView: LottieAnimationView
        get() = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.lottiePet)

    /**
     * The Lottie path is the pet directory joined directly to the file name, so any separator must
     * come from one of the two parts.
     */
    override fun buildLottieText(lottie: PetAnimLottie): String =
        PetRepository.getPetDir(pet) + PetRepository.getLottieName(lottie)
}
