package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/** In a debug build, a list cell shows its wallpaper's feed figures (labels, exposure, intention and set rates). */
object DebugPanel {
    fun showDebugInfo(root: LinearLayout?, bean: BaseBean) {
        root ?: return
        root.removeAllViews()
        if (!AppConfig.isDebug) {
            root.visibility = View.GONE
            return
        }
        root.visibility = View.VISIBLE
        listOf(bean.primaryLabel, bean.secondaryLabel, bean.wallpaperExposure, bean.wallpaperIntentionPercent,
            bean.totalWpShowCntStd, bean.totalSetWpInteRate).filter { !it.isNullOrEmpty() }.forEach {
            root.addView(TextView(root.context).apply { text = it })
        }
    }
}
