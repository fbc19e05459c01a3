/*
 * A card that shows a bound QuickStartAppBean as a background image with an optional icon on top,
 * clips all its drawing to a rounded rectangle and outlines that rectangle in black while
 * selected. The corner radius and direction come from XML attributes. onSizeChanged rebuilds the
 * clip path that dispatchDraw uses for both clipping and the border. measureChildWithMargins
 * forces the icon into a centred-size square, and bindBean chooses the content by which bean field
 * is set. The direction must be set before bindBean, because it is read only there.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.palette.graphics.Palette

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimension
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean

import unnamed.ShortcutWidgetHelper

class QuickStartAppBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = -1) :
    FrameLayout(context, attrs, defStyle) {

    /**
     * Stroke width comes from the pipi_dp_4 dimension; because the stroke is centred on the same
     * path the canvas is clipped to, only its inner half is visible.
     */
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = getDimension(context, R.dimen.pipi_dp_4)
    }
    private val clipPath = Path()
    /**
     * Pixel radius read from styleable index 0; it stays 0 when no attrs are given, which gives
     * square corners.
     */
    private var cornerRadius = 0

    private val bgImageView: ImageView
    private val iconImageView: ImageView

    /**
     * 方向：0 竖向，1 横向
     */
    var direction: Int = 0
        /**
         * Read only inside bindBean, so changing it does not redraw an already bound bean until
         * bindBean runs again.
         */
        private set

    var quickStartAppBean: QuickStartAppBean? = null
        private set

    init {
        // Inflating with this as root makes ivBg and ivIcon direct children, so their measurement
        // passes through measureChildWithMargins below.
        LayoutInflater.from(context).inflate(R.layout.layout_quick_start_app_bar, this)
        bgImageView = findViewById(com.norvomex.qtbz.R.id.ivBg)
        iconImageView = findViewById(com.norvomex.qtbz.R.id.ivIcon)
        attrs?.run {
            // Values are read by styleable index, 0 for the corner radius and 1 for the direction,
            // so the attribute order in the styleable must match.
            val a = context.obtainStyledAttributes(attrs, R.styleable.QuickStartAppBar)
            cornerRadius = a.getDimensionPixelOffset(0, 0)
            direction = a.getInt(1, 0)
            a.recycle()
        }
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // Clipping before the children draw keeps the background and icon inside the rounded
        // corners.
        canvas?.clipPath(clipPath)

        super.dispatchDraw(canvas)

        if (isSelected) {
            // Drawn after the children so the outline sits on top of the images.
            canvas?.drawPath(clipPath, borderPaint)
        }
    }

    override fun measureChildWithMargins(
        child: View?,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ) {
        // Every child except the icon gets the normal FrameLayout measurement.
        if (child?.id != iconImageView.id) {
            super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed)
        } else {
            val specWidth = MeasureSpec.getSize(parentWidthMeasureSpec)
            val specHeight = MeasureSpec.getSize(parentHeightMeasureSpec)

            // The icon is an exact square of 60% of the shorter spec side, regardless of spec
            // mode; for example, a 200x100 spec gives newSize 60, so the icon is 60x60.
            if (specWidth > specHeight) {
                val newSize = (specHeight * 0.6).toInt()

                super.measureChildWithMargins(
                    child,
                    MeasureSpec.makeMeasureSpec(newSize, MeasureSpec.EXACTLY),
                    widthUsed,
                    MeasureSpec.makeMeasureSpec(newSize, MeasureSpec.EXACTLY),
                    heightUsed,
                )
            } else {
                val newSize = (specWidth * 0.6).toInt()

                super.measureChildWithMargins(
                    child,
                    MeasureSpec.makeMeasureSpec(newSize, MeasureSpec.EXACTLY),
                    widthUsed,
                    MeasureSpec.makeMeasureSpec(newSize, MeasureSpec.EXACTLY),
                    heightUsed,
                )
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        // The rectangle spans the full new bounds, so the clip and border track every resize.
        clipPath.addRoundRect(RectF(0F, 0F, w * 1.0F, h * 1.0F), cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW)
    }

    /**
     * 绑定
     */
    fun bindBean(data: QuickStartAppBean) {
        // Stored even when no branch below finds content to show.
        this.quickStartAppBean = data

        // Priority is fileUrl, then resId, then bitmap; when none is set, both images are cleared.
        if (data.fileUrl.isNotEmpty()) {
            ShortcutWidgetHelper.loadImageInto(data.fileUrl, bgImageView)
            iconImageView.setImageDrawable(null)
        } else if (data.resId != 0) {
            // resId only gates this branch: direction 0 uses verticalResId, direction 1 uses
            // horizontalResId, and resId itself is shown only for any other direction value.
            when (direction) {
                0 -> {
                    bgImageView.setImageResource(data.verticalResId)
                }
                1 -> {
                    bgImageView.setImageResource(data.horizontalResId)
                }
                else -> {
                    bgImageView.setImageResource(data.resId)
                }
            }
            iconImageView.setImageDrawable(null)
        } else if (data.bitmap != null) {
            // 获取bitmap的颜色作为层背景色
            Palette.from(data.bitmap!!).generate().run {
                val color = getDominantColor(Color.BLACK)
                bgImageView.setImageDrawable(ColorDrawable(color))
            }
            // Only this branch shows an icon; the bitmap sits over its own dominant colour.
            iconImageView.setImageBitmap(data.bitmap)
        } else {
            bgImageView.setImageDrawable(null)
            iconImageView.setImageDrawable(null)
        }
    }

    /**
     * 设置方向为：横向
     */
    fun setHorizontal() {
        // Does not rebind; call bindBean afterwards to swap the background resource.
        direction = 1
    }

    /**
     * 设置方向为：竖向
     */
    fun setVertical() {
        direction = 0
    }

    /**
     * Views are cached by id and kept until clearViewCache, even if they are later removed from
     * the hierarchy.
     */
    private val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findViewCached(id: Int): View? {
        // A failed lookup returns null without being cached, so absent ids are searched again on
        // each call.
        return viewCache[id] ?: findViewById<View>(id)?.apply {
            viewCache[id] = this
        }
    }

}
