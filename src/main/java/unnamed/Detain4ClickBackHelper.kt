package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene

/** The back press on a pay page: tells the page how to end ([Detain4ClickBackScene]). */
class Detain4ClickBackHelper(val activity: Activity) {

    /** The user tapped pay on this page. */
    fun recordPayClick() {
    }

    fun handleBackPressed(helper: EventHelper?, callback: (Detain4ClickBackScene) -> Unit) {
        callback(Detain4ClickBackScene.CLOSE)
    }
}
