package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.assorted.AssortedSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** The assorted page's charging step: the wallpaper becomes the charging animation, then the success dialog shows. */
class WallpaperSetter(private val context: Activity) {

    fun setWallpaper(bean: WallPaperBean?) {
        if (bean == null) return
        ChargeManager.applyWallPaper(bean)
        DialogHelper.DialogBuilder(context)
            .setCancelable(false)
            .asCustom(AssortedSettingSuccessfulDialog(context, StringDecoder.decode("")))
            .show()
    }
}
