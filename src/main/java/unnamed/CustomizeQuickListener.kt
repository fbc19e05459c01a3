package unnamed

import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean

/** The custom-icon page's rows, as its list adapter changes them. */
interface CustomizeQuickListener {
    fun addItem()

    fun clearItem(pos: Int)

    fun updateItem(pos: Int, item: CustomizeQuickBean)
}
