/*
 * Draws the clock text twice: first as a stroked outline in strokeColor, then filled in the normal
 * text colour on top, which gives outlined digits. The stroke colour and width come from XML
 * attributes when present, otherwise black and a 2 dp dimension.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.dimenToPx

class WidgetStrokeTextClock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : WidgetTextClock(
    context,
    attrs,
    defStyle
) {
    private var strokeColor = Color.BLACK
    private var strokeWidth = dimenToPx(context, R.dimen.pipi_dp_2)

    init {
        if (attrs != null) {
            //加载所有属性值
            val array: TypedArray = context.obtainStyledAttributes(
                attrs, R.styleable.WidgetStrokeTextClock
            )
            // Indexes 0 and 1 are positions in the WidgetStrokeTextClock styleable array, so
            // reordering its attributes changes which value is read.
            strokeColor = array.getColor(0, Color.BLACK)
            strokeWidth = array.getDimensionPixelOffset(
                1, dimenToPx(context, R.dimen.pipi_dp_2)
            )
            array.recycle()
        }

    }


    override fun onDraw(canvas: Canvas?) {
        val paint = this.paint
        // Saved so the fill pass can restore the colour that the stroke pass overwrites.
        val originalTextColor = currentTextColor

        // 设置描边效果
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth.toFloat()
        setTextColor(strokeColor)

        // 调用 super.onDraw 绘制描边
        super.onDraw(canvas)

        // 恢复填充效果
        paint.style = Paint.Style.FILL
        // The outline is drawn first so the fill, drawn second, covers the inner half of the
        // stroke.
        setTextColor(originalTextColor)

        // 调用 super.onDraw 绘制填充文字
        super.onDraw(canvas)
    }
}
