/*
 * Fills a centred popup from dialog_custom and reports which of its two buttons was tapped.
 * BaseCenterPopupView.onCreate runs initViews and then bindListeners, so the texts are set before
 * any tap can arrive. Both buttons go through answer, which closes the popup and then passes on
 * the choice.
 */
package com.dalritro.pipi.wallpaper.base.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback3

/**
 * A question with two answers: [firstText] answers 0 to [callback], [secondText] answers 1; either closes it.
 * An empty text keeps the layout's own word.
 */
@SuppressLint("ViewConstructor")
class CustomDialog(
    context: Context,
    private val title: String,
    private val content: String,
    private val firstText: String,
    private val secondText: String,
    private val callback: Callback3<Int>
) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_custom

    override fun initViews() {
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvContent).text = content
        if (firstText.isNotEmpty()) findViewById<TextView>(R.id.tvFirst).text = firstText
        if (secondText.isNotEmpty()) findViewById<TextView>(R.id.tvSecond).text = secondText
    }

    override fun bindListeners() {
        findViewById<TextView>(R.id.tvFirst).setOnClickListener { answer(0) }
        findViewById<TextView>(R.id.tvSecond).setOnClickListener { answer(1) }
    }

    /**
     * The popup is dismissed before the callback runs, so the callback acts with this dialog
     * already closing; a second tap cannot hand over a second answer first.
     */
    private fun answer(choice: Int) {
        dismiss()
        callback.call(choice)
    }
}
