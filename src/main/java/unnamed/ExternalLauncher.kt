package unnamed

import android.app.Activity
import android.content.Intent
import com.dalritro.pipi.wallpaper.main.MainActivity

/**
 * A launch from outside the app's own pages: a home-screen widget's tap (MyAppWidgetHelper.setClickIntent puts the
 * widget's id under this key). It opens the main screen with the widget's extras handed on.
 */
object ExternalLauncher {
    private val KEY_WIDGET_ID = StringDecoder.decode("")

    fun isExternalIntent(intent: Intent?): Boolean = (intent?.getIntExtra(KEY_WIDGET_ID, 0) ?: 0) != 0

    fun startActivity(activity: Activity, intent: Intent) {
        activity.startActivity(Intent(activity, MainActivity::class.java).putExtras(intent))
    }
}
