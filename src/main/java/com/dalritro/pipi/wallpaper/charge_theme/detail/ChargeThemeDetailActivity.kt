/*
 * Shows the detail screen for a charging-animation theme. It reads a ChargeAnimBean from the
 * launching intent, loads the bean's background image and Lottie animation from URLs, and writes
 * the current battery percentage into a text layer of the animation. The first value comes from
 * ChargeManager once the composition loads; later values come from battery broadcasts. The text
 * delegate only exists after the composition loads, so broadcasts that arrive earlier are dropped.
 * The receiver registered in initViews is unregistered in onDestroy, which also stops the
 * animation and clears the held state.
 */
package com.dalritro.pipi.wallpaper.charge_theme.detail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.airbnb.lottie.FontAssetDelegate
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.TextDelegate
import com.noober.background.drawable.DrawableCreator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.charge_theme.ChargeAnimBean
import com.dalritro.pipi.wallpaper.databinding.ActivityChargeThemeDetailBinding
import java.util.Locale
import unnamed.AppEnvironment
import unnamed.AppSettings
import unnamed.DensityUtils
import unnamed.ImageLoader2
import unnamed.StringDecoder

class ChargeThemeDetailActivity : BaseVBActivity<ActivityChargeThemeDetailBinding, ChargeThemeDetailVM>() {

    private var textDelegate: TextDelegate? = null
    private var chargeBean: ChargeAnimBean? = null

    /**
     * Only intents whose action equals the decoded constant are forwarded. Every other broadcast
     * is ignored.
     */
    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == StringDecoder.decode("")) {
                handleBatteryIntent(intent)
            }
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // If the extra is missing, chargeBean stays null and no tracking or binding happens. The
        // click listeners and the battery receiver are still set up.
        intent.getParcelableExtra<ChargeAnimBean>(chargeBeanKey)?.let { bean ->
            chargeBean = bean
            viewModel.trackEvent("", StringDecoder.decode(""))
            viewModel.bind(bean)
        }

        loadMedia()
        applyBackgroundStyle()
        binding.ivBack.setOnClickListener { onCloseClick() }
        binding.tvSet.setOnClickListener { viewModel.onClickSet(this) }
        registerBatteryReceiver()
    }

    private fun loadMedia() {
        // With no bean, neither the image nor the animation is loaded.
        val bean = chargeBean ?: return
        bean.bgUrl?.takeIf { it.isNotEmpty() }?.let { url ->
            ImageLoader2.with(this).load(url).into(binding.ivBg)
        }
        bean.lottieJsonUrl?.takeIf { it.isNotEmpty() }?.let {
            loadLottieAnimation(it)
        }
    }

    //满足条件时按钮背景使用主题色
    private fun applyBackgroundStyle() {
        // The themed background is applied only when the environment check and the theme-style
        // check both pass. Otherwise the layout's own background stays.
        if (!AppEnvironment.isEnabled()) return
        if (AppSettings.getThemeStyle() == StringDecoder.decode("")) {
            binding.tvSet.background = DrawableCreator.Builder()
                .setCornersRadius(DensityUtils.dp2px(30, binding.tvSet.context).toFloat())
                .setSolidColor(
                    ContextCompat.getColor(
                        binding.tvSet.context,
                        R.color.theme_color_nature
                    )
                )
                .build()
        }
    }

    private fun loadLottieAnimation(url: String) {
        // The font delegate is set before loading so that text layers can resolve fonts. Names
        // containing the decoded substring, ignoring case, get an asset typeface; all others get
        // the default.
        binding.lottieView.setFontAssetDelegate(object : FontAssetDelegate() {
            override fun fetchFont(s: String): Typeface = if (s.contains(StringDecoder.decode(""), true)) {
                Typeface.createFromAsset(assets, StringDecoder.decode(""))
            } else {
                Typeface.DEFAULT
            }
        })

        LottieCompositionFactory.fromUrl(this, url)
            .addListener { composition ->
                binding.lottieView.setComposition(composition)
                // The delegate is created only after setComposition. That is what enables
                // updateChargeText. Calling refreshCharge next shows a level right away instead of
                // waiting for the next broadcast.
                textDelegate = TextDelegate(binding.lottieView)
                binding.lottieView.setTextDelegate(textDelegate)
                refreshCharge()
                binding.lottieView.playAnimation()
            }
            .addFailureListener { it.printStackTrace() }
    }

    private fun handleBatteryIntent(intent: Intent) {
        val level = intent.getIntExtra(StringDecoder.decode(""), -1)
        val scale = intent.getIntExtra(StringDecoder.decode(""), -1)
        // Converts the level to a 0–100 percentage. For example, level 45 with scale 50 gives
        // 45*100/50 = 90. A missing or non-positive scale gives 0.
        handleBatteryLevel(if (scale > 0) (level * 100 / scale.toFloat()).toInt() else 0)
    }

    private fun handleBatteryLevel(level: Int) {
        updateChargeText(level)
    }

    private fun updateChargeText(level: Int) {
        // Does nothing until the composition has loaded and the delegate exists.
        textDelegate?.let { delegate ->
            val percent = String.format(Locale.CHINA, StringDecoder.decode(""), level)
            // Replaces the layer text that matches the bean's chargeText, or the decoded fallback,
            // with the formatted percentage. Invalidating the view then forces a redraw.
            delegate.setText(chargeBean?.chargeText ?: StringDecoder.decode(""), percent)
            binding.lottieView.invalidate()
        }
    }

    private fun registerBatteryReceiver() {
        val filter = IntentFilter(StringDecoder.decode(""))
        registerReceiver(batteryReceiver, filter)
    }

    private fun refreshCharge() {
        handleBatteryLevel(ChargeManager.getBatteryLevel())
    }

    private fun onCloseClick() {
        viewModel.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // runCatching absorbs the exception that unregisterReceiver throws when the receiver is
        // not registered.
        runCatching { unregisterReceiver(batteryReceiver) }
        binding.lottieView.cancelAnimation()
        textDelegate = null
        chargeBean = null
    }

    companion object ChargeLauncher {
        private val chargeBeanKey = StringDecoder.decode("")
        fun start(context: android.content.Context, bean: ChargeAnimBean) {
            // Builds an explicit intent carrying the bean as a parcelable extra, then starts this
            // screen from the given context.
            val intent = Intent(context, ChargeThemeDetailActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), bean)
            context.startActivity(intent)
        }
    }
}
