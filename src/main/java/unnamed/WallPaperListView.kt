/*
 * Callback a screen implements to receive a loaded list of wallpaper beans.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.util.ArrayList

interface WallPaperListView : BaseCallback {
    fun showWallPapers(list: ArrayList<WallPaperBean>)
}
