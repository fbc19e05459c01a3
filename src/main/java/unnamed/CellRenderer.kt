package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

/** Draws one cell of the text lock; code is a [com.dalritro.pipi.wallpaper.textlock.widget.TextLockStyle] code. */
interface CellRenderer {
    fun drawCell(canvas: Canvas, cell: LockCell, mode: LockViewMode, code: Int)
}
