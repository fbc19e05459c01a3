/*
 * Shows the text-lock settings by making a newly built TextLockParameterView the whole content in
 * initView. The companion's startActivity is the entry point and passes no extras.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.BaseActivity

/** The text-lock settings screen: hosts [TextLockParameterView]. */
class TextLockParameterActivity : BaseActivity() {

    override fun initView() {
        setContentView(TextLockParameterView(this))
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, TextLockParameterActivity::class.java))
        }
    }
}
