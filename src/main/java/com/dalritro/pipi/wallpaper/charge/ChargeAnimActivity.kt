/*
 * Shows a screen with the activity_charge_anim layout, set as its content on creation, and has no
 * other logic.
 */
package com.dalritro.pipi.wallpaper.charge

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R

class ChargeAnimActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_charge_anim)
    }
}
