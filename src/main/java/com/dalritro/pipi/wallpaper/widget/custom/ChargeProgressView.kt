/*
 * Draws a horizontal charge meter of ten equal cells separated by gaps, lighting cells from the
 * left in the progress color over the background color. Both colors are read once from styled
 * attributes through initAttributes, which also creates the shared Paint, so it must run before
 * onDraw. Setting progress scales the value down and redraws.
 */
package com.dalritro.pipi.wallpaper.widget.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

class ChargeProgressView : FrameLayout {

  private lateinit var context: Context

  private var backgroundColor = 0
  private var progressColor = 0
  var progress: Int = 0
    set(value) {
      // Integer division by ten turns a 0–100 value into a count of lit cells, so 57 lights 5
      // cells and 9 lights none.
      field = value / 10
      this.invalidate()
    }
  private var barPaint: Paint? = null

  @JvmOverloads
  constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
      super(context, attrs, defStyleAttr) {
    this.context = context
    initAttributes(attrs)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
      super(context, attrs, defStyleAttr, defStyleRes) {
    this.context = context
    initAttributes(attrs)
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    // 10格，格间距为格宽的三分之一
    val fWidth = width / 13f
    // Ten cells plus nine gaps of a third of a cell each add up to 13 cell widths, so the tenth
    // cell ends exactly at the right edge.
    val space = fWidth / 3
    barPaint!!.color = backgroundColor
    barPaint!!.isAntiAlias = true
    for (i in 0..9) {
      canvas.drawRect(
          i * fWidth + i * space, 0f,
          (i + 1) * fWidth + i * space, height.toFloat(),
          barPaint!!
      )
    }
    barPaint!!.color = progressColor
    // Lit cells reuse the background cells' geometry, so the progress color covers the first cells
    // completely.
    for (i in 0 until progress) {
      canvas.drawRect(
          i * fWidth + i * space, 0f,
          (i + 1) * fWidth + i * space, height.toFloat(),
          barPaint!!
      )
    }
  }

  fun initAttributes(attrs: AttributeSet?) {
    barPaint = Paint()
    val ta = context.obtainStyledAttributes(attrs, R.styleable.ChargeProgressView)
    // Index 0 is the background color and index 1 is the progress color, and each falls back to a
    // parsed default when the attribute is unset.
    backgroundColor = ta.getColor(0,
        Color.parseColor(StringDecoder.decode("")))
    progressColor = ta.getColor(1,
        Color.parseColor(StringDecoder.decode("")))
  }
}
