package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.Settings

/** Opens a system settings page after a short delay (the tap's own feedback shows first). */
object DelayHelper {
    fun openBluetoothSettings(context: Context, delayMillis: Long) {
        Handler(Looper.getMainLooper()).postDelayed({
            val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }, delayMillis)
    }
}
