/*
 * Draws one lock cell as a circle at the cell's centre and radius: a ring for the NORMAL style
 * code, a filled disc for the RESET code, and nothing for any other code. One lazily built Paint
 * is shared, so each draw path sets the style and colour it needs itself.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockStyle

import unnamed.CellRenderer
import unnamed.LockCell
import unnamed.LockStyleConfig
import unnamed.StringDecoder

open class DefaultLockerNormalCellView(val style: LockStyleConfig) : CellRenderer {

    // 懒加载画笔
    private val paintLazy = lazy {
        Paint().apply {
            isDither = true
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            color = Color.parseColor(StringDecoder.decode(""))
        }
    }

    /**
     * Delegates to the lazy holder, so the Paint is built on first read and the same instance is
     * returned afterwards.
     */
    private val getPaint by paintLazy

    init {
        // Reading the property here builds the Paint when the renderer is constructed rather than
        // on the first draw.
        getPaint.style = Paint.Style.FILL
    }

    private fun drawFilledCell(canvas: Canvas, cell: LockCell, mode: LockViewMode?) {
        getPaint.style = Paint.Style.FILL
        getPaint.color = Color.parseColor(StringDecoder.decode(""))
        canvas.drawCircle(cell.centerX,
                cell.centerY, cell.radius, getPaint)
    }

    private fun drawStrokeCell(canvas: Canvas, cell: LockCell, mode: LockViewMode?) {
        getPaint.style = Paint.Style.STROKE
        // The 4dp ring thickness is converted to pixels so it scales with screen density.
        getPaint.strokeWidth = ConvertUtils.dp2px(4f).toFloat()
        getPaint.color = Color.parseColor(StringDecoder.decode(""))
        canvas.drawCircle(cell.centerX,
                cell.centerY, cell.radius, getPaint)
    }

    override fun drawCell(canvas: Canvas, cell: LockCell, mode: LockViewMode, code: Int) {
        // Restoring to this saved count undoes any canvas state changes made while drawing this
        // cell.
        val save = canvas.save()
        if (code == TextLockStyle.NORMAL.code) {
            drawStrokeCell(canvas, cell, mode)
        } else if (code == TextLockStyle.RESET.code) {
            drawFilledCell(canvas, cell, mode)
        }
        canvas.restoreToCount(save)
    }
}
