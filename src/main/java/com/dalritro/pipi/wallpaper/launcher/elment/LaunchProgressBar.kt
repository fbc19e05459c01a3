/*
 * Custom view that draws a pill-shaped background and a progress pill whose right end moves with
 * progressOffset. startProgress animates to 95 over 1.5 s, and completeProgress continues from the
 * last value to 100 over 0.3 s. Each can notify an OnCompleteListener when it reaches its end
 * value. Progress is drawn in a solid colour, or with a LinearGradient once two or more colours
 * are set; onDraw rebuilds that gradient only after the colours or the measured size change.
 */
package com.dalritro.pipi.wallpaper.launcher.elment

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.ColorUtils.getColor
import com.blankj.utilcode.util.ConvertUtils.dp2px
import com.dalritro.pipi.wallpaper.R

class LaunchProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val bgPaint = Paint().apply {
        isAntiAlias = true
        color = getColor(R.color.launch_progress_bar_bg)
    }
    private val progressPaint = Paint().apply {
        isAntiAlias = true
        color = getColor(R.color.launch_progress_bar_progress)
    }

    private var hasGradient = false // 是否有可用渐变
    private var gradientColors: IntArray? = null // 渐变色
    /**
     * Inside this class these replace View's width and height; they start at 218 dp by 10 dp and
     * are overwritten by onMeasure.
     */
    private var width = dp2px(218F)
    private var height = dp2px(10F)
    private var progressOffset = 0f
    private var animator: ValueAnimator? = null
    private var currentProgress = 0f

    // 标记shader是否需要更新（仅颜色变/尺寸变时置true）
    private var shaderDirty = false

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The shader is rebuilt only after setGradientColors or a size change sets shaderDirty;
        // clearing the flag lets later frames reuse it.
        if (hasGradient && shaderDirty && gradientColors != null) {
            val baseColors = gradientColors!!
            // The gradient spans the two cap centres, from x = height/2 to x = width - height/2,
            // and CLAMP extends the end colours over the caps.
            val rect = this.width - this.height.toFloat() / 2
            progressPaint.shader = LinearGradient(
                this.height.toFloat() / 2, 0F,
                rect, 0f,
                baseColors,
                null,
                Shader.TileMode.CLAMP
            )
            shaderDirty = false
        }

        // 进度条背景
        canvas?.drawCircle(
            height.toFloat() / 2,
            height.toFloat() / 2,
            height.toFloat() / 2,
            bgPaint
        )
        canvas?.drawRect(
            height.toFloat() / 2,
            0F,
            width.toFloat() - height / 2,
            height.toFloat(),
            bgPaint
        )
        canvas?.drawCircle(
            width.toFloat() - height.toFloat() / 2,
            height.toFloat() / 2,
            height.toFloat() / 2,
            bgPaint
        )

        // 进度条部分：有渐变用渐变，无则纯色进度
        canvas?.drawCircle(
            height.toFloat() / 2,
            height.toFloat() / 2,
            height.toFloat() / 2,
            progressPaint
        )
        // The progress rectangle and right cap end at height/2 + progressOffset, so at offset 0
        // only one circle of diameter height shows.
        canvas?.drawRect(
            height.toFloat() / 2,
            0F,
            height.toFloat() / 2 + progressOffset,
            height.toFloat(),
            progressPaint
        )
        canvas?.drawCircle(
            height.toFloat() / 2 + progressOffset,
            height.toFloat() / 2,
            height.toFloat() / 2,
            progressPaint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // Spec sizes are taken whatever the measure mode, and a changed size marks the shader
        // dirty only while a gradient is in use.
        if (widthSize != width || heightSize != height) {
            width = widthSize
            height = heightSize
            if (hasGradient) shaderDirty = true // 尺寸变，标记shader需更新
        }
        setMeasuredDimension(width, height)
    }

    fun setCurProgress(progress: Float) {
        // Maps 0..100 onto the width - height px that the cap centre travels; for example, width
        // 220, height 10 and progress 50 give offset 105, so the centre sits at x 110.
        progressOffset = (this.width - this.height) * (progress / 100f)
        invalidate()
    }

    fun setGradientColorRes(vararg colorResIds: Int) {
        // Fewer than two ids leave the current gradient as it is, unlike setGradientColors, which
        // clears it.
        if (colorResIds.size < 2) return
        setGradientColors(colorResIds.map { getColor(it) }.toIntArray())
    }

    fun setGradientColors(colors: IntArray?) {
        // Null or a single colour switches the gradient off and restores the solid colour.
        if (colors == null || colors.size < 2) {
            gradientColors = null
            hasGradient = false
            shaderDirty = false // 清空渐变，无需更新shader
            progressPaint.shader = null
            progressPaint.color = getColor(R.color.launch_progress_bar_progress)
        } else {
            gradientColors = colors
            hasGradient = true
            shaderDirty = true // 渐变颜色变，标记shader需更新
        }
        invalidate()
    }

    /**
     * 程序启动阶段进度动画
     */
    fun startProgress(onCompleteListener: OnCompleteListener? = null) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 95f)
        animator?.addUpdateListener {
            currentProgress = it?.animatedValue as Float
            setCurProgress(currentProgress)

            // The animator's final frame gives exactly 95, so onComplete fires when the animation
            // ends.
            if (currentProgress == 95F) {
                onCompleteListener?.onComplete()
            }
        }
        animator?.duration = 1500
        animator?.start()
    }

    /**
     * 程序启动完成动画
     */
    fun completeProgress(onCompleteListener: OnCompleteListener? = null) {
        animator?.cancel()
        // Starting from currentProgress lets this resume wherever startProgress stopped, for
        // example at 60.
        animator = ValueAnimator.ofFloat(currentProgress, 100f)
        animator?.addUpdateListener {
            currentProgress = it?.animatedValue as Float
            setCurProgress(currentProgress)

            if (currentProgress == 100F) {
                onCompleteListener?.onComplete()
            }
        }
        animator?.duration = 300
        animator?.start()
    }

    // 过程结束回调监听
    interface OnCompleteListener {
        fun onComplete()

    }
}
