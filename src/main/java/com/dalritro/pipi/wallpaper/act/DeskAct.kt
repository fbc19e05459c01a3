/*
 * Hosts a screen whose web view gets a callback that opens the launcher activity or the VIP page.
 * initView posts the binding to the web view, so bindWebView runs after the view has been laid
 * out.
 */
package com.dalritro.pipi.wallpaper.act

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.mine.desk.DeskWebView
import unnamed.DeskWebCallback
import unnamed.VipRouter

class DeskAct : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_desk

    companion object Launcher {
        /**
         * Starts this activity with an explicit intent from the caller's context.
         */
        fun start(context: Context) {
            val intent = Intent(context, DeskAct::class.java)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        super.initView()
        // Inside this lambda, this is the activity, which is passed on as the owner for both
        // callback actions.
        findViewById<DeskWebView>(R.id.mWebView).post {
            bindWebView(this)
        }
    }

    private fun bindWebView(activity: DeskAct) {
        val deskWebView = findViewById<DeskWebView>(R.id.mWebView)
        deskWebView.initWebView(object : DeskWebCallback {
            override fun onLaunch() {
                activity.startActivity(Intent(activity, MyLauncherActivity::class.java))
            }

            override fun onOpenVip() {
                VipRouter.openVipPage(activity, EventHelper())
            }
        })
    }

}
