/*
 * Declares the calls an editor view of a wallpaper widget can receive: visibility, grid size,
 * apps, colors, spacing, labels, icon corners, animation, locking, background, title and progress.
 * Every member has a default body that does nothing, so an implementer overrides only what it
 * supports.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

interface WallpaperEditorView {

    fun setVisible(visible: Boolean) {}
    fun refresh() {}
    fun clearAll() {}

    fun setColumnCount(count: Int) {}
    fun setRowCount(count: Int) {}
    fun setIconColumns(columns: IconColumnNumBean) {}

    fun addApp(app: QuickStartAppBean) {}
    /**
     * By default this returns null rather than an empty list, so callers must handle null.
     */
    fun getApps(): ArrayList<QuickStartAppBean>? = null
    fun clearSelection() {}

    fun setColor(color: ColorBean) {}
    /**
     * Horizontal and vertical spacing are set together in one call.
     */
    fun setSpacing(horizontalSpacing: Int, verticalSpacing: Int) {}
    fun showDialog() {}
    fun setCallback(callback: QuickStartAppListener) {}
    fun setLabel(label: String) {}
    fun setIconCorner(cornerType: EditConfig.IconCorner) {}

    fun setAnimated(isAnim: Boolean) {}

    fun finishEditing() {}
    fun dismissEditor() {}
    fun setLocked(isLocked: Boolean) {}

    fun setBackgroundChoose(colorChoose: BackgroundColorChoose) {}

    fun setTitle(text: String) {}
    fun setProgress(progress: Int) {}
}
