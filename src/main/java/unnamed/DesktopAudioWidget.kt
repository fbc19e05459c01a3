/*
 * Shows two kinds of overlay window and keeps a per-day counter. The audio path asks for
 * draw-over-other-apps permission on API 23 and above. It then inflates a banner with an avatar
 * and two texts, adds it through WindowManager and removes it 3000 ms later on the main thread.
 * The effect path finds a SpecialEffects by effectName, adds a full-screen window, loads the
 * Lottie composition from assets and removes the window when the animation ends; showEffectOnView
 * plays the same animation inside a given view instead. The counter is one string in LandingKV
 * under countKey, read by getTodayCount and rewritten by incrementTodayCount.
 */
package unnamed

import android.animation.Animator
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.base.expand.dimenToPx
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.DesktopAudioAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

object DesktopAudioWidget {
    /**
     * Store key shared by getTodayCount and incrementTodayCount, so both always address the same
     * entry.
     */
    @JvmField
    val countKey: String = StringDecoder.decode("")

    /**
     * Linear search over every CustomAvatarEnum entry; returns the first whose resName equals the
     * argument, or null when none matches.
     */
    fun findCustomAvatarByResName(resName: String): CustomAvatarEnum? {
        return CustomAvatarEnum.entries.find { it.resName == resName }
    }

    /**
     * Same lookup over DesktopAudioAvatarEnum; loadAvatar uses the matched entry's resId.
     */
    fun findAvatarByResName(resName: String): DesktopAudioAvatarEnum? {
        return DesktopAudioAvatarEnum.entries.find { it.resName == resName }
    }

    /**
     * Builds a new read-only three-item list on each call.
     */
    fun getPresetEffects(): List<SpecialEffects> {
        return listOf(
            SpecialEffects.Buddha,
            SpecialEffects.Knock_Woodenfish,
            SpecialEffects.Purse
        )
    }

    /**
     * A non-empty filePath wins over resName. With only resName set, an unknown name skips the let
     * block, so the view keeps whatever image it already had.
     */
    fun loadAvatar(target: ImageView, s: DesktopAudioAvatarBean) {
        when {
            s.filePath.isNotEmpty() -> {
                ShortcutWidgetHelper.loadImageInto(s.filePath, target)
            }
            s.resName.isNotEmpty() -> {
                DesktopAudioWidget.findAvatarByResName(s.resName)?.let {
                    target.setImageResource(it.resId)
                }
            }
            else -> {
                // Neither source is set, so any image already in the view is cleared.
                target.setImageDrawable(null)
            }
        }
    }

    /**
     * On API 23 and above the window is created only from onGranted, after the permission result
     * arrives. Below 23 it is shown at once with no check.
     */
    fun requestOverlayThenShowAudio(context: Context, s: EditConfig.DesktopAudioSetting) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    showAudioWindow(context, s)
                }

                override fun onDenied() {
                    // Denial only shows a short toast; no window is created.
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
        } else {
            showAudioWindow(context, s)
        }
    }

    /**
     * Same permission gate as requestOverlayThenShowAudio, but it leads to the full-screen effect
     * window.
     */
    fun requestOverlayThenShowEffect(context: Context, name: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    showEffectByName(context, name)
                }

                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
        } else {
            showEffectByName(context, name)
        }
    }

    // The stored value holds the count and the time it was saved; counts from earlier days read as 0.
    fun getTodayCount(): Int {
        val s = LandingKV.getStore().getString(countKey)
        val parts = s.split(StringDecoder.decode(""))
        // Any stored value that splits into fewer than two parts falls through to 0.
        if (parts.size >= 2) {
            val cnt = parts[0].toIntOrNull()
            val ts = parts[1].toLongOrNull()
            // For example, a count of 4 saved earlier today returns 4, and the same value read on
            // a later day returns 0. A today timestamp with a non-numeric count also returns 0
            // through the elvis.
            if (ts != null && TimeUtils.isToday(ts)) return cnt ?: 0
        }
        return 0
    }

    /**
     * Builds on getTodayCount, so the first increment on a new day stores 1 whatever yesterday's
     * count was. The value is written as the count, "-", then the current epoch millis.
     */
    fun incrementTodayCount(): Int {
        val current = getTodayCount()
        val next = current + 1
        LandingKV.getStore().put(countKey, next.toString() + "-" + System.currentTimeMillis())
        return next
    }

    /**
     * Sets the image folder for the effect before the composition, then rewinds and plays.
     * showEffectByName is its only caller.
     */
    private fun showEffectCopy(lottieView: LottieAnimationView, s: SpecialEffects, composition: LottieComposition) {
        lottieView.setImageAssetsFolder(StringDecoder.decode("") + s.folderName + StringDecoder.decode(""))
        lottieView.setComposition(composition)
        // Rewinding makes every play start from the first frame.
        lottieView.progress = 0f
        lottieView.playAnimation()
    }

    private fun showAudioWindow(context: Context, s: EditConfig.DesktopAudioSetting) {
        val windowManager = context.getSystemService(StringDecoder.decode("")) as WindowManager
        val layoutParams = WindowManager.LayoutParams()
        // API 26 and above requires TYPE_APPLICATION_OVERLAY for app overlays; older releases use
        // TYPE_PHONE.
        layoutParams.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
        layoutParams.flags = 2951080
        layoutParams.windowAnimations = android.R.style.Animation_Translucent
        layoutParams.format = PixelFormat.RGBA_8888
        layoutParams.width = ScreenUtils.getScreenWidth()
        layoutParams.height = dimenToPx(context, R.dimen.rwzh6_)
        // With START|TOP gravity, x and y are offsets from the top-left corner, so y moves the
        // banner down by the yg8r dimension.
        layoutParams.gravity = Gravity.START or Gravity.TOP
        layoutParams.x = 0
        layoutParams.y = dimenToPx(context, R.dimen.yg8r)

        // Inflated with no parent because the window manager hosts it; its size comes from
        // layoutParams.
        val root = LayoutInflater.from(context).inflate(R.layout.layout_widget_desktop_audio_message, null)
        val iv = root.findViewById<ImageView>(R.id.ivAvatar)
        val tvComponent = root.findViewById<TextView>(R.id.tvComponentText)
        val tvMessage = root.findViewById<TextView>(R.id.tvMessageText)

        loadAvatar(iv, s.avatar)
        tvComponent.text = s.componentText
        tvMessage.text = s.messageText

        // Each call adds a separate banner that has its own timed removal.
        windowManager.addView(root, layoutParams)

        val handler = Handler(Looper.getMainLooper())
        // Removal is posted to the main looper, whatever thread called this method.
        handler.postDelayed({
            removeWindowView(windowManager, root)
        }, 3000)
    }

    private fun showEffectByName(context: Context, name: String) {
        // An unknown name returns before any view is inflated or window added.
        val s = SpecialEffects.values().find { it.effectName == name } ?: return
        val windowManager = context.getSystemService(StringDecoder.decode("")) as WindowManager
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
        layoutParams.flags = 2951080
        layoutParams.format = PixelFormat.RGBA_8888
        layoutParams.width = ScreenUtils.getScreenWidth()
        // Covers the whole screen, unlike the audio banner.
        layoutParams.height = ScreenUtils.getScreenHeight()
        layoutParams.gravity = Gravity.START or Gravity.TOP
        layoutParams.x = 0
        layoutParams.y = 0

        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_widget_special_effects, null)
        val lottieView = rootView.findViewById<LottieAnimationView>(R.id.animationView)

        // Playback starts in this listener once the composition is ready, which can be after the
        // window below is added.
        LottieCompositionFactory.fromAsset(context, StringDecoder.decode("") + s.folderName + StringDecoder.decode("")).addListener { composition ->
            showEffectCopy(lottieView, s, composition)
        }

        // Window removal is tied to the end of the animation, not to a timer as in
        // showAudioWindow.
        lottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                rootView.setVisibility(View.GONE)
                windowManager.removeView(rootView)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })

        windowManager.addView(rootView, layoutParams)
    }

    /**
     * Same steps as showEffectCopy; showEffectOnView is its only caller.
     */
    private fun showLottieEffect(lottieView: LottieAnimationView, s: SpecialEffects, composition: LottieComposition) {
        lottieView.setImageAssetsFolder(StringDecoder.decode("") + s.folderName + StringDecoder.decode(""))
        lottieView.setComposition(composition)
        lottieView.progress = 0f
        lottieView.playAnimation()
    }

    /**
     * Plays inside an existing view rather than a window, so no overlay permission is involved.
     * targetView must contain a LottieAnimationView with id animationView.
     */
    fun showEffectOnView(context: Context, targetView: View, name: String) {
        val s = SpecialEffects.values().find { it.effectName == name } ?: return
        // The view is shown before loading and hidden at animation end, so it acts as a temporary
        // container.
        targetView.setVisibility(View.VISIBLE)
        val lottieView = targetView.findViewById<LottieAnimationView>(R.id.animationView)
        LottieCompositionFactory.fromAsset(context, StringDecoder.decode("") + s.folderName + StringDecoder.decode("")).addListener { composition ->
            showLottieEffect(lottieView, s, composition)
        }
        lottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                // The view is only hidden; it stays attached to its parent.
                targetView.setVisibility(View.GONE)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
    }

    /**
     * Must receive the same WindowManager and view that were passed to addView.
     */
    private fun removeWindowView(windowManager: WindowManager, root: View) {
        windowManager.removeView(root)
    }
}
