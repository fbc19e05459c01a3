/*
 * Hosts AvatarFragment in a bare activity: start launches it from any context, and initView, after
 * the base setup, adds the fragment to the container view, committing even if state was already
 * saved.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity

class AvatarAct : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AvatarAct::class.java))
        }
    }

    override fun initView() {
        super.initView()
        supportFragmentManager.beginTransaction()
            .add(R.id.container, AvatarFragment())
            .commitAllowingStateLoss()
    }

    override fun getLayoutId(): Int = R.layout.activity_avatar_personalized
}
