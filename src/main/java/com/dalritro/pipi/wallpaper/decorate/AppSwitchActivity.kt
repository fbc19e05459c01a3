/*
 * Settings screen for the app's decoration and charging features. initListeners wires each control
 * so that a user action writes straight to ChargeManager, DecorateManager or
 * WallPaperModuleHelper. Each onResume reads those same stores back through refreshSwitches, so
 * the views always mirror persisted state when the screen returns. The drag bar keeps its value
 * only in the progress field, which is saved to DecorateManager in onPause. If the screen is never
 * paused, a drag is never stored.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.app.WallpaperManager
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.base.custom.HintDialog
import com.dalritro.pipi.wallpaper.base.custom.SelectTextView
import com.dalritro.pipi.wallpaper.base.utils.GeneralDialog
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import unnamed.AppEnvironment
import unnamed.AppSettings
import unnamed.Callback3
import unnamed.DecorateManager
import unnamed.DialogHelper
import unnamed.StringDecoder

class AppSwitchActivity : BaseActivity() {
    /**
     * Level as a whole percentage, 0 to 100. It starts at 50 until refreshSwitches loads the
     * stored level, and onPause writes it back.
     */
    private var progress = 50

    override fun initData() {
        super.initData()
    }

    override fun onPause() {
        super.onPause()
        DecorateManager.setLevel(progress)
    }

    override fun onResume() {
        super.onResume()
        // Posting to the root view defers the refresh until after the view is attached. The drag
        // bar then receives its fraction once it can render it.
        findViewById<ConstraintLayout>(R.id.clRoot).post {
            refreshSwitches()
        }
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }

        findViewById<CheckBox>(R.id.cbWallpaperVoice).setOnCheckedChangeListener { _, isChecked ->
            updateWallpaperVoice(isChecked)
        }
        findViewById<CheckBox>(R.id.cbChargeVoice).setOnCheckedChangeListener { _, isChecked ->
            updateChargeVoice(isChecked)
        }
        // The three SelectTextView toggles share one pattern. Turning a toggle on happens at once
        // with no prompt. Turning it off opens a HintDialog, and the switch flips only if the
        // callback reports 1; any other value leaves it on.
        findViewById<SelectTextView>(R.id.cbCharge).setOnClickListener {
            if (findViewById<SelectTextView>(R.id.cbCharge).isChecked()) {
                DialogHelper.DialogBuilder(this)
                    .setDialog(HintDialog(
                        this,
                        0,
                        object : Callback3<Int> {
                            override fun call(t: Int) {
                                when (t) {
                                    1 -> {
                                        findViewById<SelectTextView>(R.id.cbCharge).setCheck(false)
                                        ChargeManager.setEnabled(false)
                                    }
                                    else ->{}
                                }
                            }
                        }
                    ))
                    .show()
            } else {
                findViewById<SelectTextView>(R.id.cbCharge).setCheck(true)
                ChargeManager.setEnabled(true)
            }
        }
        findViewById<TextView>(R.id.btWallpaper).setOnClickListener {
            DialogHelper.DialogBuilder(this)
                .setDialog(GeneralDialog(this)
                    .withTitle(StringDecoder.decode(""))
                    .withContent(StringDecoder.decode(""))
                    .withListener(object: GeneralDialog.DialogActionListener{
                        override fun rightClick() {
                            // Clearing resets the system wallpaper to its default. This happens
                            // only after the dialog's right button is pressed; the left button
                            // closes the dialog with no effect.
                            WallpaperManager.getInstance(this@AppSwitchActivity).clear()
                            ToastUtils.showShort(StringDecoder.decode(""))
                        }

                        override fun leftClick() {
                        }

                    }))
                .show()
        }

        findViewById<SelectTextView>(R.id.cbWx).setOnClickListener {
            if (findViewById<SelectTextView>(R.id.cbWx).isChecked()) {
                DialogHelper.DialogBuilder(this)
                    .setDialog(HintDialog(
                        this,
                        1,
                        object : Callback3<Int> {
                            override fun call(t: Int) {
                                when (t) {
                                    1 -> {
                                        findViewById<SelectTextView>(R.id.cbWx).setCheck(false)
                                        DecorateManager.setDecorateEnabled(false)
                                    }
                                    else ->{}
                                }
                            }
                        }
                    ))
                    .show()
            } else {
                findViewById<SelectTextView>(R.id.cbWx).setCheck(true)
                DecorateManager.setDecorateEnabled(true)
            }
        }
        findViewById<SelectTextView>(R.id.cbQq).setOnClickListener {
            if (findViewById<SelectTextView>(R.id.cbQq).isChecked()) {
                DialogHelper.DialogBuilder(this)
                    .setDialog(HintDialog(
                        this,
                        2,
                        object : Callback3<Int> {
                            override fun call(t: Int) {
                                when (t) {
                                    1 -> {
                                        findViewById<SelectTextView>(R.id.cbQq).setCheck(false)
                                        DecorateManager.setLockScreenEnabled(false)
                                    }
                                    else ->{}
                                }
                            }
                        }
                    ))
                    .show()
            } else {
                // This branch runs only when the toggle is unchecked, so negating false gives
                // true. The result matches the other toggles' setCheck(true).
                findViewById<SelectTextView>(R.id.cbQq).setCheck(!findViewById<SelectTextView>(R.id.cbQq).isChecked())
                DecorateManager.setLockScreenEnabled(true)
            }
        }
        findViewById<DragProgressBar>(R.id.dragProgress).setProgressCallBack(object :DragProgressBar.ProgressCallback{
            override fun onProgress(percentage: Int) {
                // Kept unsaved here; onPause persists it. For example, a drag to 37 shows "37%"
                // and later stores 37.
                progress = percentage
                val text = "$percentage%"
                // runOnUiThread runs the update at once when already on the main thread and posts
                // it otherwise.
                runOnUiThread {
                    findViewById<TextView>(R.id.tvAlphaNum).text = text
                }
            }

        })
        // The cl3 section is hidden only when both conditions hold. It stays visible in every
        // other case.
        if (AppSettings.isPrivacyAgreed() && AppEnvironment.isDomestic()) {
            findViewById<ConstraintLayout>(R.id.cl3).visibility = View.GONE
        }
    }

    private fun refreshSwitches() {
        // The checkbox is the inverse of the stored setting: a stored true shows the box
        // unchecked. updateWallpaperVoice then saves the inverse of its argument, so the stored
        // value ends up unchanged.
        if (WallPaperModuleHelper.isSettingEnabled()) {
            findViewById<CheckBox>(R.id.cbWallpaperVoice).isChecked = false
            // This is called explicitly because the checkbox listener fires only when the checked
            // state actually changes. Without it, the label and background would not refresh when
            // the box already had this value.
            updateWallpaperVoice(false)
        } else {
            findViewById<CheckBox>(R.id.cbWallpaperVoice).isChecked = true
            updateWallpaperVoice(true)
        }
        // 充电动画开启
        val isChargingPlaying = ChargeManager.isPlaying()

        // The checkbox follows whether the charging animation is currently playing. The call below
        // re-applies that state by calling playAnimation or pauseAnimation again.
        findViewById<CheckBox>(R.id.cbChargeVoice).isChecked = isChargingPlaying
        // 设置充电动画初始状态
        updateChargeVoice(isChargingPlaying)

        findViewById<SelectTextView>(R.id.cbCharge).setCheck(ChargeManager.isEnabled())
        findViewById<SelectTextView>(R.id.cbWx).setCheck(DecorateManager.isDecorateEnabled())
        findViewById<SelectTextView>(R.id.cbQq).setCheck(DecorateManager.isLockScreenEnabled())
        progress = DecorateManager.getLevel()
        // The drag bar takes a fraction, so a stored level of 50 becomes 0.5f.
        findViewById<DragProgressBar>(R.id.dragProgress).progress = progress.toFloat() / 100
    }

    /**
     * Updates the label, the vBg1 background and the stored setting together. enabled=true stores
     * false and enabled=false stores true, which is the same inversion refreshSwitches reads back.
     */
    private fun updateWallpaperVoice(enabled: Boolean) {
        if (enabled) {
            findViewById<TextView>(R.id.tvWallVoiceInfo).text = StringDecoder.decode("")
            findViewById<View>(R.id.vBg1).setBackgroundResource(R.drawable.bg_e9fafa_circle)
            WallPaperModuleHelper.saveBooleanSetting(false)
        } else {
            findViewById<TextView>(R.id.tvWallVoiceInfo).text = StringDecoder.decode("")
            findViewById<View>(R.id.vBg1).setBackgroundResource(R.drawable.bg_f6f7f9_circle)
            WallPaperModuleHelper.saveBooleanSetting(true)
        }
    }

    /**
     * Shows the charging-sound state and drives the animation directly. true starts it with
     * playAnimation and false stops it with pauseAnimation, each time this is called.
     */
    private fun updateChargeVoice(enabled: Boolean) {
        if (enabled) {
            findViewById<TextView>(R.id.tvChargeVoice).text = StringDecoder.decode("")
            findViewById<View>(R.id.vBg2).setBackgroundResource(R.drawable.bg_e9fafa_circle)
            ChargeManager.playAnimation()
        } else {
            findViewById<TextView>(R.id.tvChargeVoice).text = StringDecoder.decode("")
            findViewById<View>(R.id.vBg2).setBackgroundResource(R.drawable.bg_f6f7f9_circle)
            ChargeManager.pauseAnimation()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_app_switch
    }
}
