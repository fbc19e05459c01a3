/*
 * Sizes itself to its first laid-out size times scaleFactor, and rescales each child's fixed width
 * and height, margins, match-constraint bounds and TextView text size by the same factor.
 * onSizeChanged keeps the first size with both dimensions nonzero as the baseline. Until that
 * baseline exists, onMeasure measures normally. Setting scaleFactor requests a layout. The next
 * onMeasure then multiplies child values by scaleFactor/lastScaleFactor and records the new
 * factor, so children are adjusted step by step from their current values, not rebuilt from stored
 * originals.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import unnamed.Logger2
import unnamed.StringDecoder

/**
 * 按缩放比例调整自身尺寸及子视图布局的ConstraintLayout
 */
class ScalableConstraintLayout : ConstraintLayout {

    private val tag = StringDecoder.decode("")

    //缩放比例
    var scaleFactor = 1.0f
        set(value) {
            // The custom setter calls requestLayout so onMeasure applies the new factor.
            field = value
            requestLayout()
        }

    /**
     * The factor the children currently reflect. Changing it from outside changes the ratio used
     * on the next pass.
     */
    var lastScaleFactor = 1.0f

    /**
     * Zero means no baseline has been captured yet.
     */
    private var baseWidth = 0
    private var baseHeight = 0

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)


    /**
     * 缩放布局
     */
    private fun scaleChildLayout(childView: View) {
        // onMeasure can run several times for one factor; this check keeps children from being
        // scaled twice.
        if (lastScaleFactor == scaleFactor) return //相同倍率不再调整
        //子视图已按上次倍率缩放，只按两次倍率之比调整
        val ratio = scaleFactor / lastScaleFactor
        // The cast throws ClassCastException for any child whose params are not
        // ConstraintLayout.LayoutParams.
        val scaleParams = childView.layoutParams as ConstraintLayout.LayoutParams
        //缩放宽度（设置成MATCH_PARENT或WRAP_CONTENT的视图不进行调整）
        scaleParams.width = if (scaleParams.width > 0) {
            (scaleParams.width * ratio).toInt()
        } else {
            // Negative sizes (MATCH_PARENT, WRAP_CONTENT) are kept as is; a size of 0 is also
            // kept.
            scaleParams.width
        }

        //缩放高度
        scaleParams.height = if (scaleParams.height > 0) {
            (scaleParams.height * ratio).toInt()
        } else {
            scaleParams.height
        }

        //缩放边距
        scaleParams.leftMargin = (scaleParams.leftMargin * ratio).toInt()
        scaleParams.topMargin = (scaleParams.topMargin * ratio).toInt()
        scaleParams.rightMargin = (scaleParams.rightMargin * ratio).toInt()
        scaleParams.bottomMargin = (scaleParams.bottomMargin * ratio).toInt()

        //缩放约束范围
        scaleParams.matchConstraintMaxWidth =
            (scaleParams.matchConstraintMaxWidth * ratio).toInt()
        scaleParams.matchConstraintMaxHeight =
            (scaleParams.matchConstraintMaxHeight * ratio).toInt()

        scaleParams.matchConstraintMinWidth =
            (scaleParams.matchConstraintMinWidth * ratio).toInt()
        scaleParams.matchConstraintMinHeight =
            (scaleParams.matchConstraintMinHeight * ratio).toInt()
        //更新布局参数
        childView.layoutParams = scaleParams
        //缩放文字布局
        if (childView is TextView) {
            val text = childView.text
            Logger2.log(
                tag,
                StringDecoder.decode("") + text +
                    StringDecoder.decode("") + scaleParams.width +
                    StringDecoder.decode("") + scaleParams.height
            )
            // textSize is reported in pixels, so the size is written back in pixel units. Using sp
            // here would apply the density again.
            childView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                (childView.textSize * ratio)
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (baseWidth > 0 && baseHeight > 0) {
            //根据缩放比例重新设置宽度和高度
            val updateWidth = (baseWidth * scaleFactor).toInt()
            val updateHeight = (baseHeight * scaleFactor).toInt()

            // EXACTLY overrides the parent's specs. Example: a 300×400 baseline at factor 0.5 is
            // measured as 150×200.
            val updateWidthSpec = MeasureSpec.makeMeasureSpec(updateWidth, MeasureSpec.EXACTLY)
            val updateHeightSpec = MeasureSpec.makeMeasureSpec(updateHeight, MeasureSpec.EXACTLY)
            //缩放子视图布局
            val childCount = childCount
            for (i in 0 until childCount) {
                val childView = getChildAt(i)
                scaleChildLayout(childView)
            }
            //应用测量结果
            lastScaleFactor = scaleFactor
            super.onMeasure(updateWidthSpec, updateHeightSpec)

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        //没有缓存有效布局的基准尺寸
        if (baseWidth == 0 || baseHeight == 0) {
            baseWidth = w
            baseHeight = h
        }
    }
}
