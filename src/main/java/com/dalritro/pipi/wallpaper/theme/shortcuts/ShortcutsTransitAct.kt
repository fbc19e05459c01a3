/*
 * Acts as a pass-through between a pinned shortcut and the app it opens. On create or on a new
 * intent it posts the launch to the decor view, so it runs after the current main-thread work. It
 * reads two string extras as package and activity name, starts that component in a new task
 * without a transition animation, and finishes itself. If either extra is missing it only
 * finishes.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.StringDecoder

class ShortcutsTransitAct : Activity() {

    private fun launchTarget(intent: Intent?, act: Activity) {
        Tag.log(StringDecoder.decode(""))

        val pkg = intent?.getStringExtra(StringDecoder.decode(""))
        val act2 = intent?.getStringExtra(StringDecoder.decode(""))
        if (pkg != null && act2 != null) {
            val intent2 = Intent(StringDecoder.decode(""))
            intent2.addCategory(StringDecoder.decode(""))
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent2.setComponent(ComponentName(pkg, act2))

            Tag.log(StringDecoder.decode(""))
            act.startActivity(intent2)
            act.overridePendingTransition(0, 0)
            Tag.log(StringDecoder.decode(""))
        }
        // Finishing happens on every path, so the activity does not stay open after handing off.
        act.finish()
    }

    private fun dispatchIntent(intent: Intent?) {
        val act = this
        window.decorView.post {
            launchTarget(intent, act)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_null_icon)
        dispatchIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        dispatchIntent(intent)
    }
}
