/*
 * Resets a text-based lock: the lock view starts in text input mode and switches to line drawing
 * once a confirmation dialog reports choice 1. The step field (0, 1, 2) tracks progress.
 * applyStepTo sets it and records a tracking event with that step's hint, and onStart sends the
 * current step again. The lock view's state listener moves to step 2 after the first drawing,
 * shows a toast and leaves after a matching second drawing, and recolors the hint after a
 * mismatch.
 */
package com.dalritro.pipi.wallpaper.lock

import android.content.Context
import android.content.Intent
import android.graphics.Color

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.lock.dialog.PwdForgetDialog
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import kotlinx.android.synthetic.main.activity_text_lock_reset.*

import unnamed.DialogHelper.DialogBuilder
import unnamed.EventTracker3 as EventTracker
import unnamed.StringDecoder

/**
 * 文本解锁视图重新设置界面
 */
class TextLockResetAct : BaseActivity() {
    //当前所处的步骤
    var step = 0

    /**
     * Maps the step to the hint sent with tracking events; any value outside 0 to 2 gives an empty
     * string.
     */
    private fun getStepHint(): String = when (step) {
        0 -> StringDecoder.decode("")
        1 -> StringDecoder.decode("")
        2 -> StringDecoder.decode("")
        else -> ""
    }

    /**
     * Step is assigned before tracking so getStepHint reads the new value.
     */
    private fun applyStepTo(i: Int) { step = i; EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), null, StringDecoder.decode(""), getStepHint())) }

    override fun initView() {
        super.initView()
        textLockView.setMode(LockViewMode.INPUT_TEXT)
    }

    override fun onStart() {
        super.onStart()
        // Re-records the current step each time the activity becomes visible, without changing it.
        applyStepTo(step)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_text_lock_reset
    }

    override fun initEvent() {
        super.initEvent()
        imgClose.setOnClickListener { onBackPressed() }
        // Runs only after the dialog reports 1; disabling the button stops the switch to drawing
        // from being repeated.
        tvNextSet.setOnClickListener { showPwdForgetDialog { applyStepTo(1); EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))); textLockView.setMode(LockViewMode.DRAW_LINE); tvHintInfo.text = StringDecoder.decode(""); tvNextSet.isClickable = false } }
        textLockView.setLockViewStateChangeListener { state ->
            when (state) {
                // The view checks the second drawing against this first one.
                LockViewState.FINISH_DRAW_LINE_FOR_FIRST -> applyStepTo(2)
                LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> { EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))); ToastUtils.showShort(StringDecoder.decode("")); onBackPressed() }
                // The screen stays open after a mismatch so the user can draw again.
                LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> { EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))); tvHintInfo.text = StringDecoder.decode(""); tvHintInfo.setTextColor(Color.parseColor(StringDecoder.decode(""))) }
                LockViewState.CLICK_TEXT_CELL -> EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                else -> {}
            }
        }
    }

    /**
     * Any dialog result other than 1 drops the callback, so the step stays unchanged.
     */
    private fun showPwdForgetDialog(callBack: () -> Unit) { DialogBuilder(this).setDialog(PwdForgetDialog(this) { if (it == 1) callBack() }).show() }

    companion object Launcher {
        /**
         * No extras are passed, and a new instance begins with step 0.
         */
        fun start(context: Context) { context.startActivity(Intent(context, TextLockResetAct::class.java)) }
    }
}
