package unnamed

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject

/** What a gravity renderer draws and tells about. */
object RendererEvents {
    /** The scene a renderer is made for: the wallpaper's render settings and its layer files */
    interface Listener {
        val renderObject: RenderObject
        val theme: ThemesListObject
    }
}
