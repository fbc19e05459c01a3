/*
 * Runs a full-screen wooden fish tapping screen. readIntent picks the sound, the floating text
 * and, through updateBackground, the background colour and image from launch extras. Each tap on
 * flWoodenFish plays the chosen sound and runs a scale animation. It also adds a short-lived waves
 * view and a text view that each remove themselves when their animation ends, and it increments
 * tapCount. initData reports an opening event through EventTracker3, and onDestroy reports the
 * final tap count the same way.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.expand.dimenPx
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import kotlinx.android.synthetic.main.activity_woodenfish_tapping.*
import unnamed.EventTracker3
import unnamed.StringDecoder
import unnamed.WoodenFishPlayer

class WoodenFishTappingAct : BaseActivity() {
    /**
     * Starts at 0 and goes up once per click on flWoodenFish, never reset, so leaving without
     * tapping reports "0" from onDestroy.
     */
    private var tapCount = 0

    /**
     * One player instance is reused for every tap rather than created per click.
     */
    private val soundPlayer = WoodenFishPlayer()

    private var sourceValue: String = StringDecoder.decode("")
    private var widgetCode: String = ""
    /**
     * Default kept whenever the sound extra names no WoodenFishSound entry.
     */
    private var sound: WoodenFishSound = WoodenFishSound.Crisp
    private var tapText: String = StringDecoder.decode("")

    private fun updateBackground() {
        // Only these two widget codes select the second image; every other code, including an
        // empty one from a missing extra, takes the else branch.
        if (widgetCode == WidgetType.Creativity_WoodenFish2_22.code ||
            widgetCode == WidgetType.Creativity_WoodenFish2_42.code
        ) {
            container.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            ivWoodenFish.setImageResource(R.mipmap.img_widget_wooden_fish2_22_1)
        } else {
            container.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            ivWoodenFish.setImageResource(R.mipmap.img_widget_wooden_fish_22_1)
        }
    }

    private fun readIntent(intent: Intent) {
        // Both the elvis operator and orEmpty turn a missing extra into an empty string, so none
        // of these fields is ever null.
        sourceValue = intent.getStringExtra(EXTRA_SOURCE) ?: ""
        widgetCode = intent.getStringExtra(EXTRA_WIDGET_CODE).orEmpty()
        val soundName = intent.getStringExtra(EXTRA_SOUND).orEmpty()
        val tapTextValue = intent.getStringExtra(EXTRA_TEXT).orEmpty()

        // Scans the enum entries for an exact soundName match; a name matching no entry falls back
        // to Crisp.
        sound = WoodenFishSound.values().firstOrNull { it.soundName == soundName } ?: WoodenFishSound.Crisp
        tapText = tapTextValue

        // Must run after widgetCode is assigned above, since updateBackground branches on it.
        updateBackground()
    }

    /**
     * Each call creates a fresh view, so rapid taps stack several overlapping waves in
     * flWavesContainer at once.
     */
    private fun showWaves() {
        val wavesView = View(this)
        wavesView.setBackgroundResource(R.drawable.bg_woodenfish_tapping_waves)

        // The same dimension is used for width and height, giving a square view centred in the
        // container.
        val size = dimenPx(R.dimen.pipi_dp_460)
        val lp = FrameLayout.LayoutParams(size, size)
        lp.gravity = Gravity.CENTER
        wavesView.layoutParams = lp

        flWavesContainer.addView(wavesView)

        // The first two animators run from 0 to 1 and the third from 1 to 0, all on the same view.
        val scaleX = ObjectAnimator.ofFloat(wavesView, StringDecoder.decode(""), 0f, 1f)
        val scaleY = ObjectAnimator.ofFloat(wavesView, StringDecoder.decode(""), 0f, 1f)
        val alpha = ObjectAnimator.ofFloat(wavesView, StringDecoder.decode(""), 1f, 0f)

        val set = AnimatorSet()
        // Applies to all three animators played together, so the waves view lives for 300 ms.
        set.duration = 300
        set.interpolator = AccelerateDecelerateInterpolator()
        set.playTogether(scaleX, scaleY, alpha)
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                // Only the end callback removes the view; this keeps one leftover view per tap
                // from piling up in the container.
                flWavesContainer.removeView(wavesView)
            }
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
        set.start()
    }

    private fun showFloatingText() {
        val aliasText = AppCompatTextView(this)
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        aliasText.layoutParams = lp
        aliasText.text = tapText
        aliasText.setTextColor(Color.parseColor(StringDecoder.decode("")))
        aliasText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)

        flWoodenFishText.addView(aliasText)

        // The distance is the container's height at tap time, negated; for a 600 px tall container
        // the text moves from 0 to -600.
        val translateY = ObjectAnimator.ofFloat(aliasText, StringDecoder.decode(""), 0f, -flWoodenFishText.height * 1f)
        val alpha = ObjectAnimator.ofFloat(aliasText, StringDecoder.decode(""), 1f, 0f)

        val set = AnimatorSet()
        set.duration = 300
        // With the 150 ms delay and 300 ms duration, each text view is removed about 450 ms after
        // its tap.
        set.startDelay = 150
        set.interpolator = AccelerateDecelerateInterpolator()
        set.playTogether(translateY, alpha)
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                flWoodenFishText.removeView(aliasText)
            }
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
        set.start()
    }

    override fun initData() {
        readIntent(intent)

        // Reports the opening event once the extras are read, so sourceValue and widgetCode are
        // already filled.
        EventTracker3.trackEvent(
            StringDecoder.decode(""),
            EventTracker3.buildProperties(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                pageName = StringDecoder.decode(""),
                source = when (sourceValue) {
                    // Only the two companion source constants map to a value; any other
                    // sourceValue is reported as an empty string.
                    SOURCE_PRIMARY -> StringDecoder.decode("")
                    SOURCE_SECONDARY -> StringDecoder.decode("")
                    else -> ""
                },
                widgetName = widgetCode
            )
        )
    }

    override fun initView() {
        super.initView()
        ivClose.setOnClickListener { finish() }
        // Per tap: sound, scale animation, waves, floating text, then the counter.
        flWoodenFish.setOnClickListener {
            soundPlayer.play(this, sound)

            val animation =
                AnimationUtils.loadAnimation(this@WoodenFishTappingAct, R.anim.widget_creativity_wooden_fish_scale)
            flWoodenFish.startAnimation(animation)

            showWaves()
            showFloatingText()
            // Counted after the animations are started.
            tapCount++
        }
    }

    override fun onDestroy() {
        // 退出敲木鱼后，通过EventTracker3埋点流出用户点击木鱼的次数
        EventTracker3.trackEvent(
            StringDecoder.decode(""),
            EventTracker3.buildProperties(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                pageName = tapCount.toString(),
                source = when (sourceValue) {
                    SOURCE_PRIMARY -> StringDecoder.decode("")
                    SOURCE_SECONDARY -> StringDecoder.decode("")
                    else -> ""
                },
                widgetName = widgetCode
            )
        )

        // The report is built before calling super so the fields are still read from a live
        // activity.
        super.onDestroy()
    }

    override fun getLayoutId(): Int = R.layout.activity_woodenfish_tapping

    companion object {
        /**
         * Matched against sourceValue in the two source mappings and read by readIntent as extra
         * keys.
         */
        val SOURCE_PRIMARY: String = StringDecoder.decode("")
        val SOURCE_SECONDARY: String = StringDecoder.decode("")
        val EXTRA_SOURCE: String = StringDecoder.decode("")
        val EXTRA_WIDGET_CODE: String = StringDecoder.decode("")
        val EXTRA_SOUND: String = StringDecoder.decode("")
        val EXTRA_TEXT: String = StringDecoder.decode("")

        /**
         * Launches the screen directly from the caller's context.
         */
        fun start(context: Context, source: String, widgetCode: String, sound: String) {
            context.startActivity(
                Intent(context, WoodenFishTappingAct::class.java)
                    .putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                    .putExtra(StringDecoder.decode(""), source)
                    .putExtra(StringDecoder.decode(""), widgetCode)
                    .putExtra(StringDecoder.decode(""), sound)
            )
        }

        fun createIntent(
            context: Context,
            source: String,
            widgetCode: String,
            sound: String
        ): Intent {
            // Builds the same kind of intent as start but adds FLAG_ACTIVITY_NEW_TASK, which
            // Android requires when starting an activity from a context that is not an activity.
            return Intent(context, WoodenFishTappingAct::class.java)
                .putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                .putExtra(StringDecoder.decode(""), source)
                .putExtra(StringDecoder.decode(""), widgetCode)
                .putExtra(StringDecoder.decode(""), sound)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
}
