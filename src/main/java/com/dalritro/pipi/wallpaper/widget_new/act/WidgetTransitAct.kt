/*
 * Works as a pass-through activity for widget launches: createIntent packs a widget id and a type
 * into a new-task intent, and onCreate and onNewIntent both send the intent they receive through
 * handleIntent. That method either forwards to WidgetDetailAct or restarts MyLauncherActivity, and
 * in both cases it finishes itself with no transition animation.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.StringDecoder
import unnamed.WidgetInfo

class WidgetTransitAct : Activity() {

    companion object {
        fun createIntent(context: Context, type: Int, info: WidgetInfo): Intent {
            return Intent(context, WidgetTransitAct::class.java).apply {
                putExtra(StringDecoder.decode(""), info.id)
                putExtra(StringDecoder.decode(""), type)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }

    // Opens the widget detail while the main screen is alive, otherwise restarts the launcher
    private fun handleIntent(intent: Intent?) {
        // A null intent is ignored, and the activity stays open.
        intent ?: return
        val view = window.decorView
        // Posting to the decor view runs the routing once the window is attached, not inside
        // onCreate.
        view.post {
            if (MainActivity.isRunning()) {
                // Both ids fall back to -1 when the extra is missing.
                val defaultWidgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
                val widgetId = intent.getIntExtra(StringDecoder.decode(""), -1)

                Intent(this, WidgetDetailAct::class.java).apply {
                    putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                    putExtra(StringDecoder.decode(""), defaultWidgetId)
                    putExtra(StringDecoder.decode(""), widgetId)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }.let { detailIntent ->
                    ActivityUtils.finishActivity(WidgetDetailAct::class.java, false)
                    startActivity(detailIntent)
                    overridePendingTransition(0, 0)
                    finish()
                }
            } else {
                Intent(this, MyLauncherActivity::class.java).apply {
                    // CLEAR_TASK together with NEW_TASK clears the existing task, so the launcher
                    // starts on a fresh stack.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }.let { detailIntent ->
                    startActivity(detailIntent)
                    overridePendingTransition(0, 0)
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_null_icon)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }
}
