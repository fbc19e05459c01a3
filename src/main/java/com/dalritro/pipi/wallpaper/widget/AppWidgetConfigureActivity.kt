/*
 * Activity that returns a result for a widget id to its caller. onCreate first records
 * RESULT_CANCELED, so backing out leaves the request cancelled. The click listener later replaces
 * that result with RESULT_OK carrying appWidgetId and then finishes the activity.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.dalritro.pipi.wallpaper.databinding.AppWidget1ConfigureBinding
import unnamed.StringDecoder

/**
 * 配置activity供用户输入
 */
class AppWidgetConfigureActivity : Activity() {
    private lateinit var nameInput: EditText
    private lateinit var binding: AppWidget1ConfigureBinding
    /**
     * This field's value is what the OK result carries back.
     */
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    public override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        // 设置默认结果为取消
        setResult(RESULT_CANCELED)
    }

    private val clickListener: View.OnClickListener = View.OnClickListener {
        val username = nameInput.text.toString()
        val appWidgetManager = AppWidgetManager.getInstance(this)

        // 返回配置成功的结果
        val resultValue = Intent().apply {
            putExtra(StringDecoder.decode(""), appWidgetId)
        }
        // Replaces the RESULT_CANCELED default set in onCreate, and finish must follow so the
        // caller receives it.
        setResult(RESULT_OK, resultValue)
        finish()
    }
}
