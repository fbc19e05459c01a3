/*
 * Shows the about screen, with a title, the app name and a version string, plus rows that open the
 * disclaimer web page, the user agreement and the policy page. Logo taps are counted only when
 * debug is enabled and the device id view is hidden. A main-thread handler resets the count once
 * the taps stop.
 */
package com.dalritro.pipi.wallpaper.mine

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_about.*
import unnamed.ActivityLauncher
import unnamed.AppConfig
import unnamed.StringDecoder

class AboutAct : BaseActivity() {

    /**
     * Number of logo taps in the current burst; the handler sets it back to 0.
     */
    var clickCount = 0

    // 最后一次点击 500ms 后清零点击次数
    var handler: Handler = object : Handler(Looper.getMainLooper()) {
        // It runs on the main looper, the same thread as the click listeners, so the reset and
        // clickCount++ never race. Any message clears the count, whatever its what value.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            clickCount = 0
        }
    }

    override fun getLayoutId() = R.layout.activity_about

    override fun initView() {
        super.initView()
        tvTitle.text = StringDecoder.decode("")
        val version = StringDecoder.decode("") + AppUtils.getAppVersionName()
        tvAboutVersion.text = version
        tvAboutName.text = getString(R.string.app_name)
    }

    override fun initListeners() {
        super.initListeners()
        rlAboutDisclaimer.setOnClickListener {
            val title = StringDecoder.decode("")
            val url = AppManager.disclaimerUrl
            // The disclaimer URL and the title are joined into a single string with decoded pieces
            // around them, and that one string is passed to openWebPage.
            ActivityLauncher.openWebPage(this,
                    StringDecoder.decode("") + url + StringDecoder.decode("") + title + StringDecoder.decode(""))
        }

        rlAboutUserAgreement.setOnClickListener {
            ActivityLauncher.openAgreement(this)
        }

        rlAboutPolicy.setOnClickListener {
            ActivityLauncher.openPolicyPage(this)
        }

        imgAboutLogo.setOnClickListener {
            if (!AppConfig.isDebugEnabled()) {
                return@setOnClickListener
            }
            if (tvDevicesId.visibility == View.VISIBLE) {
                return@setOnClickListener
            }
            handler.removeCallbacksAndMessages(null) // 移除队列中的全部消息
            // Each tap cancels the pending reset and schedules a new one, so the count survives
            // only gaps under 500 ms. For example, taps at 0, 300 and 700 ms give 3, and the count
            // resets at 1200 ms.
            clickCount++
            handler.sendEmptyMessageDelayed(4096, 500)
        }
    }
}
