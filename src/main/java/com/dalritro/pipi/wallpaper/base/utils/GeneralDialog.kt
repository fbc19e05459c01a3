package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/** A title, a message and two buttons: the left one cancels, the right one confirms; each closes the dialog. */
class GeneralDialog(context: Context) : BaseCenterPopupView(context) {

    /** How the message is laid out: [LEFT] aligns it to the start, otherwise it is centred */
    enum class Mode { LEFT }

    interface DialogActionListener {
        fun rightClick()

        fun leftClick()
    }

    private var title: String = ""
    private var content: String = ""
    private var mode: String = ""
    private var listener: DialogActionListener? = null

    fun withTitle(title: String) = apply { this.title = title }

    fun withContent(content: String) = apply { this.content = content }

    fun withMode(mode: String) = apply { this.mode = mode }

    fun withListener(listener: DialogActionListener) = apply { this.listener = listener }

    override fun getImplLayoutId(): Int = R.layout.dialog_general

    override fun initViews() {
        (findCachedView(R.id.tvTitle) as TextView).text = title
        (findCachedView(R.id.tvContent) as TextView).apply {
            text = content
            gravity = if (mode == Mode.LEFT.name) Gravity.START else Gravity.CENTER_HORIZONTAL
        }
    }

    override fun bindListeners() {
        findCachedView(R.id.tvLeft)?.setOnClickListener {
            dismiss()
            listener?.leftClick()
        }
        findCachedView(R.id.tvRight)?.setOnClickListener {
            dismiss()
            listener?.rightClick()
        }
    }
}
