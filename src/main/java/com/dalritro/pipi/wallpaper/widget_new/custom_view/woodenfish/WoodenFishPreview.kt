/*
 * Renders an interactive wooden-fish preview inside a ConstraintLayout. Each tap, manual or from
 * the ticker, runs a text and a scale animation and bumps a counter whose setter refreshes the
 * count label. Auto-click mode swaps the manual tap listener for the ticker, and when the host is
 * a FragmentActivity the ticker follows resume and stop, with the player released on destroy. The
 * public setters are combined by applyConfig; views resolve lazily after the layout is inflated in
 * init.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WoodenFishTappingAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

import unnamed.BackgroundColorUpdater
import unnamed.StringDecoder
import unnamed.TextColorUpdater
import unnamed.Ticker
import unnamed.WoodenFishPlayer

/**
 * Subclasses supply only the layout, which must contain every view id looked up below.
 */
abstract class WoodenFishPreview @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Called from init, so it runs before the subclass's own properties are initialized and should
     * return a constant.
     */
    @LayoutRes
    abstract fun getLayoutRes(): Int

    /**
     * Every change, including each increment in applyTapEffects, immediately rewrites the count
     * label.
     */
    private var clickCount = 0
        set(value) {
            field = value
            updateClickCountText()
        }
    /**
     * Remembers the requested mode, so lifecycle callbacks can restart the ticker on resume after
     * it was stopped.
     */
    private var autoClick = false

    private var sound = WoodenFishSound.Crisp
    private var text = StringDecoder.decode("")

    // Fires a tap on every tick while auto-click is running
    private val ticker = Ticker { onAutoClickTick() }

    /**
     * Each lazy lookup happens on first access, which is after init has inflated the layout into
     * this view.
     */
    private val flWoodenFish by lazy { findViewById<FrameLayout>(com.norvomex.qtbz.R.id.flWoodenFish) }
    private val flWoodenFishText by lazy { findViewById<FrameLayout>(com.norvomex.qtbz.R.id.flWoodenFishText) }
    private val ivBg by lazy { findViewById<ImageView>(com.norvomex.qtbz.R.id.ivBg) }
    private val ivEnlarge by lazy { findViewById<ImageView>(R.id.ivEnlarge) }
    private val tvTodayClick by lazy { findViewById<TextView>(R.id.tvTodayClick) }
    private val tvWoodenFishText by lazy { findViewById<TextView>(R.id.tvWoodenFishText) }
    private val woodenFishPlayer by lazy { WoodenFishPlayer() }

    init {
        LayoutInflater.from(context).inflate(getLayoutRes(), this)

        // If any link of the widget-state chain is null, orEmpty passes an empty code instead of
        // failing.
        ivEnlarge.setOnClickListener {
            val sound = WidgetDetailAct.getCurrentWidgetState()?.weakAct?.get()?.resolveDisplayCode().orEmpty()
            WoodenFishTappingAct.start(context, sound, this.sound.soundName, text)
        }

        // Without a FragmentActivity context nothing stops the ticker or releases the player
        // automatically.
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {

                @Suppress("unused")
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    // Stops ticking before the player is released.
                    stopAutoClick()
                    woodenFishPlayer.release()
                }

                @Suppress("unused")
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume(owner: LifecycleOwner) {
                    if (autoClick) startAutoClick()
                }

                @Suppress("unused")
                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                fun onStop(owner: LifecycleOwner) {
                    // Stops ticking while hidden but leaves autoClick set, so ON_RESUME restarts
                    // it.
                    if (autoClick) stopAutoClick()
                }

            })
        }
    }

    private fun stopAutoClick() {
        ticker.stop()
    }

    /**
     * Auto ticks animate and count but play no sound, unlike a manual tap.
     */
    private fun onAutoClickTick() {
        applyTapEffects()
    }

    private fun applyTapEffects() {
        playTextAnimation()
        playScaleAnimation()
        clickCount++
    }

    private fun startAutoClick() {
        // Stops first so every start begins from a stopped ticker.
        stopAutoClick()
        ticker.start()
    }

    private fun playTextAnimation() {
        val amin = AnimationUtils.loadAnimation(
            context, R.anim.widget_creativity_wooden_fish_text
        )
        flWoodenFishText.startAnimation(amin)
    }

    private fun playScaleAnimation() {
        val amin = AnimationUtils.loadAnimation(
            context, R.anim.widget_creativity_wooden_fish_scale
        )
        flWoodenFish.startAnimation(amin)
    }

    private fun updateClickCountText() {
        tvTodayClick.text = StringDecoder.decode("") + clickCount + ""
    }

    fun setText(text: String) {
        this.text = text
        tvWoodenFishText.text = text
    }

    fun setSound(sound: String, isPlay: Boolean = true) {
        // An unknown name matches nothing and is ignored. Setting the current sound again neither
        // replays it nor changes state.
        val woodenFishSound = WoodenFishSound.values().find { it.soundName == sound }
        woodenFishSound?.let {
            if (it != this.sound) {
                // applyConfig passes false so loading a config stays silent.
                if (isPlay) {
                    woodenFishPlayer.play(context, it)
                }
                this.sound = it
            }
        }
    }

    fun setTextColors(bgChoose: ColorBean, textChoose: ColorBean) {
        // The lambda applies the second bean's color to the same view.
        TextColorUpdater.update(tvWoodenFishText, bgChoose) {
            tvWoodenFishText.setTextColor(textChoose.color)
        }
        TextColorUpdater.update(tvTodayClick, bgChoose) {
            tvTodayClick.setTextColor(textChoose.color)
        }
    }

    fun setAutoClick(autoClick: Boolean) {
        // Enabling removes the manual tap listener so taps don't add to the automatic count.
        // Disabling restores a listener that plays the current sound and then runs the tap
        // effects.
        if (autoClick) {
            startAutoClick()
            ivBg.setOnClickListener(null)
        } else {
            stopAutoClick()
            ivBg.setOnClickListener {
                woodenFishPlayer.play(context, sound)
                applyTapEffects()
            }
        }
        this.autoClick = autoClick
    }

    fun setBackgroundColors(bgChoose: BackgroundColorChoose, textChoose: BackgroundColorChoose) {
        BackgroundColorUpdater.update(context, ivBg, bgChoose) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            ivBg.setBackgroundColor(Color.parseColor(textChoose.color))
        }
    }

    /**
     * Auto-click and sound come only from the first config. The second supplies just the alternate
     * colors. Sound is applied last and without playback.
     */
    fun applyConfig(bg: WoodenFishConfig, text: WoodenFishConfig) {
        setTextColors(bg.textColor, text.textColor)
        setBackgroundColors(bg.backgroundColor, text.backgroundColor)
        updateClickCountText()
        setAutoClick(bg.autoClick.auto)
        setSound(bg.sound.soundName, false)
    }

    private val cachedViews = mutableMapOf<Int, View>()

    open fun findCachedView(@IdRes id: Int): View? {
        // The non-local return skips caching a missing id, so a later call looks it up again.
        return cachedViews.getOrPut(id) { findViewById(id) ?: return null }
    }

    /**
     * Cached views stay held until this clears them.
     */
    open fun clearCachedViews() {
        cachedViews.clear()
    }

}
