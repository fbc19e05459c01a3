/*
 * Draws a horizontal slider whose track is a straight line along the vertical centre, with a
 * progress segment over it and a round thumb, and lets the user drag the thumb to change progress,
 * a fraction from 0 to 1. onSizeChanged builds trackPath and hands it to trackMeasure. onDraw then
 * uses the measured length to cut the progress segment and place the thumb, and reports the
 * floored percent to the registered ProgressCallback on every draw. onTouchEvent checks touches
 * against the thumbRect saved by the last draw, turns finger movement into a new progress and
 * redraws. Paints and paths are created once from init, and the many !! accesses depend on that.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import unnamed.StringDecoder
import kotlin.math.floor

class DragProgressBar @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var strokePaint: Paint? = null
    private var thumbPaint: Paint? = null
    private var trackPath: Path? = null
    private var segmentPath: Path? = null

    /**
     * Path 度量器：用来生成 Path 子片段
     */
    private var trackMeasure: PathMeasure? = null

    /**
     * 线条宽度
     */
    private val strokeWidth: Float

    /**
     * 圆形滑块大小（直径）
     */
    private val thumbSize: Float

    /**
     * 轨道颜色
     */
    private val trackColor: Int

    /**
     * 进度条颜色
     */
    private val progressColor: Int

    /**
     * 滑块颜色
     */
    private val thumbColor: Int

    /**
     * 滑块内部点的颜色
     */
    private val thumbInnerColor: Int

    /**
     * 滑块内部点的画笔
     */
    private var thumbInnerPaint: Paint? = null

    /**
     * 滑块的范围
     */
    private var thumbRect: RectF? = null
    /**
     * This is the finger x at the previous event. Moves are applied as deltas from it, so the
     * thumb follows the finger's travel instead of jumping to the touch point.
     */
    private var lastTouchX // 上一个位置
            = 0f
    /**
     * This is true only from an ACTION_DOWN inside thumbRect until the next ACTION_UP, and
     * onTouchEvent returns it.
     */
    private var dragging = false


    // 进度百分比
    var progress = 0.5f
        set(value) {
            field = value
            // Any value is stored as given, because only the drag code clamps to 0..1. The redraw
            // this schedules also reports the new percent to the callback.
            invalidate()
        }

    // 字体大小
    private val textSize: Float

    // 字体颜色
    private val textColor: Int

    // 文本到进度条的间距
    private val spacing: Float

    // 默认高度
    private val defaultHeight: Float

    // 内边距
    private val padding: Float

    //进度文字画笔
    private var textPaint: Paint? = null

    // 文本度量信息（基线、高度等）
    private var fontMetrics: Paint.FontMetricsInt? = null
    private val logTag: String = StringDecoder.decode(
        "",
    )

    /**
     * The value is the progress as a whole percent, rounded down, so 0.257 arrives as 25.
     */
    interface ProgressCallback {
        fun onProgress(per: Int)
    }

    private var viewCache: MutableMap<Int, View?> = mutableMapOf()

    private var callback: ProgressCallback? = null

    init {
        // Sizes are converted once from dp to px. At density 3 the stroke is 12 px and the thumb
        // is 48 px across.
        strokeWidth = ConvertUtils.dp2px(4f).toFloat()
        thumbSize = ConvertUtils.dp2px(16f).toFloat()
        trackColor = Color.parseColor(StringDecoder.decode(""))
        progressColor = Color.parseColor(StringDecoder.decode(""))
        thumbColor = Color.parseColor(StringDecoder.decode(""))
        thumbInnerColor = Color.WHITE
        // 初始化其他属性
        textSize = 30f
        textColor = Color.WHITE
        spacing = 10f
        defaultHeight = 20f
        padding = 10f

        initPaints()
    }

    fun setProgressCallBack(callback: ProgressCallback) {
        this.callback = callback
    }

    private fun initPaints() {
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        // 轨道 / 进度条画笔
        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        strokePaint!!.strokeCap = Paint.Cap.ROUND
        strokePaint!!.style = Paint.Style.STROKE
        strokePaint!!.strokeJoin = Paint.Join.ROUND
        strokePaint!!.strokeWidth = strokeWidth

        // 滑块画笔
        thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        thumbPaint!!.style = Paint.Style.FILL
        thumbPaint!!.setColor(thumbColor)


        //滑块内部白点
        thumbInnerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        thumbInnerPaint!!.style = Paint.Style.FILL
        thumbInnerPaint!!.setColor(thumbInnerColor)

        // 文字画笔
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint!!.strokeWidth = 1f
        textPaint!!.style = Paint.Style.FILL
        textPaint!!.setColor(textColor)
        textPaint!!.textSize = textSize
        textPaint!!.textAlign = Paint.Align.CENTER
        fontMetrics = textPaint!!.fontMetricsInt

        // Path 相关初始化
        trackPath = Path()
        segmentPath = Path()
        trackMeasure = PathMeasure()
    }

    private fun notifyProgress(canvas: Canvas) {
        // floor truncates, so 1.0 reports 100 and anything just below it reports 99.
        val percent = floor((100 * progress).toDouble()).toInt()
        callback?.onProgress(percent)
    }

    private fun measureWidth(widthMeasureSpec: Int): Int {
        val mode = MeasureSpec.getMode(widthMeasureSpec)
        val size = MeasureSpec.getSize(widthMeasureSpec)
        // EXACTLY uses the given size. Otherwise the width is 200 px, or less if the offered size
        // is smaller.
        return if (mode == MeasureSpec.EXACTLY) size else 200.coerceAtMost(size)
    }

    private fun drawProgress(canvas: Canvas) {
        segmentPath!!.reset()

        strokePaint!!.color = trackColor
        canvas.drawPath(trackPath!!, strokePaint!!)

        // Progress maps linearly onto the track length. With length 352 and progress 0.5, the
        // segment runs from 0 to 176 along the path.
        val value = trackMeasure!!.length * progress

        // segmentPath was reset above, so segments do not pile up across draws. startWithMoveTo
        // true starts the segment at the track's left end.
        trackMeasure!!.getSegment(0f, value, segmentPath!!, true)
        strokePaint!!.color = progressColor
        canvas.drawPath(segmentPath!!, strokePaint!!)
    }

    private fun measureHeight(heightMeasureSpec: Int): Int {
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        val size = MeasureSpec.getSize(heightMeasureSpec)
        // Without an exact height, the view is only as tall as the thumb diameter.
        return if (mode == MeasureSpec.EXACTLY) size else thumbSize.toInt()
    }

    private fun drawThumb(canvas: Canvas) {
        // The track starts at thumbSize/2, so this offset puts the thumb centre on the progress
        // point. Length 352, progress 0.5 and thumbSize 48 give cx 200.
        val cx = trackMeasure!!.length * progress + thumbSize / 2
        val cy = height / 2.0f
        val half = thumbSize / 2.0f
        // onTouchEvent reads this square to decide whether an ACTION_DOWN starts a drag.
        thumbRect = RectF(cx - half, cy - half, cx + half, cy + half)

        // 画滑块背景圆
        canvas.drawCircle(
            thumbRect!!.centerX(),
            thumbRect!!.centerY(),
            thumbSize / 2,
            thumbPaint!!
        )
        // 画滑块内部点
        canvas.drawCircle(
            thumbRect!!.centerX(),
            thumbRect!!.centerY(),
            (thumbSize / 2) - ConvertUtils.dp2px(4f),
            thumbInnerPaint!!
        )
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // The parent is asked not to intercept each event, so a scrolling container does not take
        // over a horizontal drag.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The track and segment are drawn first and the thumb over them. The callback then runs on
        // every redraw, so it can receive the same percent many times.
        drawProgress(canvas)
        drawThumb(canvas)
        notifyProgress(canvas)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = measureWidth(widthMeasureSpec)
        val height = measureHeight(heightMeasureSpec)

        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // 重新构建轨道 Path（水平中心线）
        trackPath!!.reset()
        // The line is inset by half the thumb at each end, so the thumb stays inside the view.
        // Width 400 and thumbSize 48 give a line from 24 to 376, of length 352.
        trackPath!!.moveTo(thumbSize / 2, h / 2.0f)
        trackPath!!.lineTo(w.toFloat() - thumbSize / 2, h / 2.0f)

        // 设置 PathMeasure
        trackMeasure!!.setPath(trackPath, false)
        // 由于path长度变化,progress值对应的位置就会变化,需要重绘
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // A down outside thumbRect leaves dragging false. The method then returns false, and
            // the view gets no more events from that gesture.
            MotionEvent.ACTION_DOWN -> if (thumbRect != null && thumbRect!!.contains(
                    event.x, event.y
                )
            ) {
                lastTouchX = event.x
                dragging = true
            }

            MotionEvent.ACTION_MOVE -> if (dragging) {
                // The new position is the current progress position plus the finger delta. Length
                // 352, progress 0.5 and delta +35.2 give 211.2, which is clamped to 0..352, so
                // progress becomes 0.6.
                var target =
                    trackMeasure!!.length * progress + (event.x - lastTouchX)
                //处理边界情况
                if (target < 0) target = 0f else if (target > trackMeasure!!.length) target =
                    trackMeasure!!.length

                // The progress setter also invalidates, so the call below repeats the redraw
                // request.
                progress = target / trackMeasure!!.length

                invalidate()

                lastTouchX = event.x
            }

            MotionEvent.ACTION_UP -> {
                dragging = false
            }
        }
        // The gesture stays with this view only while a drag is active, and ACTION_UP returns
        // false.
        return dragging
    }


    /**
     * 清除视图缓存。
     */
    fun clearViewCache() {
        // Later findViewCached calls search the hierarchy again.
        viewCache.clear()
    }

    /**
     * 查找指定 id 的视图，并对结果进行缓存。
     * @param id 要查找的视图的 id。
     * @return 找到的视图，如果未找到则返回 null。
     */
    fun findViewCached(id: Int): View? {
        // A missing id caches nothing and returns null, and a found view is reused until the cache
        // is cleared.
        if (viewCache[id] == null) {
            findViewById<View>(id).also {
                if (it == null) {
                    return null
                }
                viewCache[id] = it
            }
        }
        return viewCache[id]
    }
}
