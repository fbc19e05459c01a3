/*
 * Sets a decoded title text and places a LandingWallpaperFragment in landingContainer when the
 * activity's view is initialized.
 */
package com.dalritro.pipi.wallpaper.landing

import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.StringDecoder

class LandingActivity : BaseActivity() {

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
        // Uses add rather than replace, so a second initView call would stack another fragment in
        // the container.
        supportFragmentManager
            .beginTransaction()
            .add(R.id.landingContainer, LandingWallpaperFragment())
            .commit()
    }

    override fun getLayoutId() = R.layout.activity_landing
}
