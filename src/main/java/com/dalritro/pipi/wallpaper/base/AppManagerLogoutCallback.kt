/*
 * After a successful logout, closes the open activities and starts MyLauncherActivity again from
 * the given activity, so the app restarts at its launcher.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import unnamed.LogoutCallback

class AppManagerLogoutCallback constructor(private val activity: Activity) : LogoutCallback {
    override fun onSuccess() {
        ActivityUtils.finishAllActivities()
        activity.startActivity(Intent(activity, MyLauncherActivity::class.java))
    }

    override fun onError(code: Int) {
    }
}
