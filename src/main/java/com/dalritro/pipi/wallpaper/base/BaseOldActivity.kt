package com.dalritro.pipi.wallpaper.base

import android.view.WindowManager

/**
 * Base of the launch screen: can hide the status bar, and starts the launch progress once the layout is set.
 */
abstract class BaseOldActivity : BaseActivity() {

    open fun shouldHideStatusBar(): Boolean = true

    open fun startLaunchProgress() {}

    override fun initBeforeView() {
        super.initBeforeView()
        if (shouldHideStatusBar()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    override fun initView() {
        super.initView()
        startLaunchProgress()
    }
}
