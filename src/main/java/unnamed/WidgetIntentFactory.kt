package unnamed

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity

/** The intents a classic widget's tap starts: the app through its launcher, which opens the page the intent is tagged with. */
object WidgetIntentFactory {
    fun createLaunchIntent(context: Context): Intent =
        Intent(context, MyLauncherActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
