/*
 * Receives a broadcast that carries an integer request code. When the code matches one of four
 * AddWidgetRequestCode entries, it reports that entry's des value as an analytics event. The code
 * is always logged first, so codes that match nothing are logged but never reported.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.EventTracker3
import unnamed.StringDecoder

class AddWidgetReceiver : BroadcastReceiver() {

    companion object {
        @JvmField
        val EXTRA_CODE = StringDecoder.decode("")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent gives a null code and a missing extra gives 0. Either one falls through
        // the when below without a report, unless some entry's code equals 0.
        val code: Int? = intent?.getIntExtra(EXTRA_CODE, 0)
        Tag.log(StringDecoder.decode("") + code)
        when (code) {
            AddWidgetRequestCode.PUSH.code -> {
                reportCode(AddWidgetRequestCode.PUSH)
            }
            AddWidgetRequestCode.QUICK_ENTRY.code -> {
                reportCode(AddWidgetRequestCode.QUICK_ENTRY)
            }
            AddWidgetRequestCode.WEEK.code -> {
                reportCode(AddWidgetRequestCode.WEEK)
            }
            AddWidgetRequestCode.ICON.code -> {
                reportCode(AddWidgetRequestCode.ICON)
            }
        }
    }

    /**
     * Every source shares the same event and leading parameters, so des as the last parameter is
     * what tells them apart.
     */
    private fun reportCode(code: AddWidgetRequestCode) {
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                code.des
            )
        )
    }
}
