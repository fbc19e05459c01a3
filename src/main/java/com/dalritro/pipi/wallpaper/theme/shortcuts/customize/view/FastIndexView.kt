/*
 * Draws 27 index letters in equal vertical cells and maps the finger's height to one of them. It
 * calls the listener only when the touched letter changes. lastIndex is reset when the gesture
 * ends, so the next touch reports again.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** The letter index beside the app list: the letters A to Z and #, top to bottom; touching one hands it on. */
class FastIndexView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val letters = ('A'..'Z').map { it.toString() } + "#"
    private var listener: (String) -> Unit = {}
    /**
     * -1 means no gesture is in progress, so the first DOWN always reports its letter.
     */
    private var lastIndex = -1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textAlign = Paint.Align.CENTER
    }

    fun setListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cell = height.toFloat() / letters.size
        paint.textSize = cell * 0.8f
        // The baseline sits at 0.8 of each cell. For example, height 540 gives cells of 20, so 'A'
        // is drawn at y 16 and '#' at y 536.
        letters.forEachIndexed { i, letter -> canvas.drawText(letter, width / 2f, cell * (i + 0.8f), paint) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // y is scaled to a cell and clamped, so a drag above or below the view reports 'A'
                // or '#'. With height 540, y 205 gives 10.25, which truncates to index 10, 'K'.
                val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
                if (index != lastIndex) {
                    lastIndex = index
                    listener(letters[index])
                }
            }
            else -> lastIndex = -1
        }
        // Consuming every event keeps the MOVE and UP events coming to this view.
        return true
    }
}
