/*
 * Scales each child of this RecyclerView while it is drawn, so an item is largest near the centre
 * and shrinks toward minScale as it moves to either edge. drawChild works out the scale from the
 * child's left position on every draw, so scrolling updates it with no other hook. A separate map
 * caches views looked up by id until clearCache empties it.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import unnamed.StringDecoder

class GalleryRecyclerView : RecyclerView {
    /**
     * Smallest scale, reached when a child lies fully outside either edge.
     */
    private val minScale = 0.5f

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        // 图片的实际宽高要去掉padding
        val width: Int = child.width - child.paddingLeft - child.paddingRight
        val height: Int = child.height - child.paddingTop - child.paddingBottom
        val rvWidth = getWidth()
        // When the list is no wider than the child, the scale step is skipped and the child keeps
        // whatever scale it last had.
        if(rvWidth <= child.width) {
            return super.drawChild(canvas, child, drawingTime)
        }
        // 线性计算缩放比例
        val middle: Int = (rvWidth - width) / 2// 中间位置的x坐标
        val left: Int = child.left// 根据view左侧的位置对子view各自进行缩放
        Log.d(StringDecoder.decode(""), StringDecoder.decode("") + child.hashCode() + StringDecoder.decode("") + left)
        abs(left - middle)
        // Scale rises linearly from minScale to 1 at middle, then falls again; e.g. rvWidth 1000
        // and width 200 give middle 400, so left 400 gives 1.0, and left -200 or 1000 gives 0.5.
        val scale: Float = if (left <= middle) {
            minScale + 2 * (1 - minScale) * (width + left) / (rvWidth + width)// v左移的时候
        } else {
            minScale + 2 * (1 - minScale) * (rvWidth - left) / (rvWidth + width)// v右移的时候
        }

        // Pivot at half the content size, so the child shrinks around its own centre rather than
        // its corner.
        child.pivotX = (width / 2).toFloat()
        child.pivotY = (height / 2).toFloat()
        child.scaleX = scale
        child.scaleY = scale

        return super.drawChild(canvas, child, drawingTime)
    }

    /**
     * A failed lookup returns null without storing anything, so a later call tries again; a found
     * view stays cached until clearCache.
     */
    fun findCachedViewById(id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }

    fun clearCache() {
        viewCache.clear()
    }


}
