package unnamed

import android.content.Context

/** The SDK facade's context access (only what the event client calls); the context is the app's. */
object AppSdk {
    @JvmStatic
    fun getApplicationContext(): Context = AppConfig.getAppContext()
}
