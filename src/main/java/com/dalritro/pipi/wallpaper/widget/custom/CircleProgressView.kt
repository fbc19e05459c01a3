/*
 * Draws a circular progress ring: a full background circle, an arc that starts at the top and
 * follows progress clockwise, a filled dot that caps the arc's end, and optional centered text.
 * initAttributes reads colors, stroke width and boldness, and creates the single Paint that onDraw
 * reuses, so it must run first. Setting progress or text stores the value and invalidates the
 * view. The center uses half the width for both axes, so the view is expected to be square.
 */
package com.dalritro.pipi.wallpaper.widget.custom

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

class CircleProgressView : FrameLayout {

  companion object {
    private const val MAX_PROGRESS = 100
  }

  private lateinit var context: Context

  private var productName = 0
  private var progressColor = 0
  var progress: Int = 0
    set(value) {
      // Values above MAX_PROGRESS are stored as 100 and given a full 360-degree sweep.
      if (value > MAX_PROGRESS) {
        field = MAX_PROGRESS
        this.sweepAngle = 360
      } else {
        field = value
        // Integer math maps progress to degrees, so 25 gives 25*360/100 = 90.
        this.sweepAngle = value * 360 / MAX_PROGRESS
      }
      this.invalidate()
    }
  var text: String? = null
    set(mText) {
      field = mText
      this.invalidate()
    }
  private var sweepAngle: Int = 0
  private var paint: Paint? = null
  @ColorInt
  private var routeText = 0
  @ColorInt
  private var textColor = 0
  @ColorInt
  private var hintColor = 0
  private var textSize = 0f
  private var textBold = false

  private var strokeWidth: Int = 0

  @JvmOverloads
  constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
      super(context, attrs, defStyleAttr) {
    this.context = context
    initAttributes(attrs)
  }

  @TargetApi(21)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
      super(context, attrs, defStyleAttr, defStyleRes) {
    this.context = context
    initAttributes(attrs)
  }

  @SuppressLint("DrawAllocation")
  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    val halfWidth = width / 2
    // Insetting the radius by half the stroke keeps the stroked ring inside the view: with a width
    // of 200 and a stroke of 10, the radius is 95.
    val radius = halfWidth - strokeWidth / 2

    paint!!.color = productName//底色
    paint!!.strokeWidth = strokeWidth.toFloat()
    paint!!.style = Paint.Style.STROKE
    paint!!.isAntiAlias = true
    canvas.drawCircle(
        halfWidth.toFloat(),//中心点x
        halfWidth.toFloat(),//中心点y
        radius.toFloat(),//半径
        paint!!
    )

    paint!!.color = progressColor//当前进度
    val oval = RectF(
        (halfWidth - radius).toFloat(),
        (halfWidth - radius).toFloat(),
        (halfWidth + radius).toFloat(),
        (halfWidth + radius).toFloat()
    )
    // A start angle of -90 puts the arc's start at twelve o'clock, and positive sweeps run
    // clockwise.
    canvas.drawArc(
        oval,
        -90f,
        sweepAngle.toFloat(),
        false,
        paint!!
    )          // 根据进度画圆弧
    // save and restore limit the rotation and offset to the end dot, so the text below is drawn on
    // an unrotated canvas.
    canvas.save()
    // 线头的小圆点
    paint!!.style = Paint.Style.FILL
    canvas.translate(halfWidth.toFloat(), halfWidth.toFloat())
    // Rotating to the arc's end angle and then moving out by the radius places the dot exactly
    // where the arc stops.
    canvas.rotate((-90 + sweepAngle).toFloat())
    canvas.translate(radius.toFloat(), 0f)
    canvas.drawCircle(0f, 0f, strokeWidth / 2.toFloat(), paint!!)  // 小圆直径等于圆弧的线条宽度
    canvas.restore()

    canvas.translate(halfWidth.toFloat(), halfWidth.toFloat())

    paint!!.strokeWidth = 0f
    paint!!.color = textColor
    if (textBold) {//设置字体是粗体还是正常
      paint!!.typeface = Typeface.DEFAULT_BOLD
    }
    if (!TextUtils.isEmpty(text)) {
      // The font shrinks as the text grows longer: a radius of 60 with three characters gives a
      // size of 20 pixels.
      textSize = radius / text!!.length.toFloat()
      paint!!.textSize = textSize//设置字体大小
      val textWidth = paint!!.measureText(text)
      // Starting at minus half the measured width centers the text horizontally on the ring's
      // center, and a baseline at half the text size moves it toward the vertical middle.
      canvas.drawText(
          text!!,
          -textWidth / 2,
          textSize / 2,
          paint!!
      )
    }


  }

  fun initAttributes(attrs: AttributeSet?) {
    paint = Paint()
    val ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar)

    productName = ta.getColor(2,
        Color.parseColor(StringDecoder.decode("")))

    routeText = ta.getColor(
        0,
        resources.getColor(R.color.blue)
    )

    progressColor = ta.getColor(
        3,
        Color.parseColor(StringDecoder.decode(""))
    )

    textBold = ta.getBoolean(4, false)
    textColor = ta.getColor(5, Color.BLACK)
    // When the attribute is unset, the stroke defaults to 4dp converted to pixels.
    strokeWidth =
        ta.getDimensionPixelOffset(1, ConvertUtils.dp2px(4f))
    ta.recycle()
  }

}
