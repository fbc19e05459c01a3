package unnamed

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject

/** Makes the scene a gravity preview's renderer draws. (Not ExoPlayer's renderers factory, RendererFactory.java.) */
object RendererFactory {
    fun create(renderObject: RenderObject, theme: ThemesListObject): RendererEvents.Listener =
        object : RendererEvents.Listener {
            override val renderObject = renderObject
            override val theme = theme
        }
}
