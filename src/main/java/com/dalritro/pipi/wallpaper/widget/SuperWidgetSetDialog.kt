/*
 * Bottom popup offering close, set-wallpaper and set-widget buttons, each forwarding a fixed code
 * to the caller's callback, which decides what follows. Creation runs argument parsing, data
 * preparation, listener binding and view setup in that order. disableSetButton can later restyle
 * the wallpaper button.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.Callback3
import unnamed.DialogLifecycle
import unnamed.StringDecoder

/**
 * Bottom dialog that reports the chosen action to [callback]:
 * 0 when closed, 100 for the wallpaper button, 200 for the widget button.
 */
@SuppressLint("ViewConstructor")
class SuperWidgetSetDialog(
    context: Context,
    private val callback: Callback3<Int>,
) : BaseBottomPopupView(context), DialogLifecycle {

    override fun onCreate() {
        super.onCreate()
        parseArguments()
        prepareData()
        bindListeners()
        setupViews()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_super_widget_set
    }

    override fun prepareData() {

    }

    override fun bindListeners() {
        // Only closing dismisses the popup; the two action buttons leave it open.
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            callback.call(0)
            dismiss()
        }
        findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener {
            callback.call(100)
        }
        findViewById<TextView>(R.id.tvSetWidget).setOnClickListener {
            callback.call(200)
        }
    }

    override fun parseArguments() {

    }

    override fun setupViews() {

    }

    fun disableSetButton() {
        // The safe call skips all restyling if the button is not found. Clearing isClickable stops
        // touches on the button from reaching the 100 callback.
        findViewById<TextView>(R.id.tvSetWallpaper)?.apply {
            isClickable = false
            text = StringDecoder.decode("")
            setBackgroundResource(R.drawable.bg_f4f5f6_c35)
            setTextColor(Color.parseColor(StringDecoder.decode("")))
        }
    }
}
