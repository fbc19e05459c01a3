package unnamed

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import java.io.Serializable

/** The wallpapers a detail page pages through, and the one it opens on. */
class WallPaperPage(val list: List<BaseBean>, val position: Int) : Serializable
