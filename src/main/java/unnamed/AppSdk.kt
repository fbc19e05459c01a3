package unnamed

import android.content.Context

/** The SDK facade's context access (only what the event client calls); the context is the app's. */
object AppSdk {
    @JvmStatic
    fun getApplicationContext(): Context = AppConfig.getAppContext()

    private val services = HashMap<Class<*>, Any>()

    /** The SDK's service of that class (the pay gateway, the login, analytics), made on first use. */
    @JvmStatic
    fun <T : Any> get(cls: Class<T>): T = cls.cast(services.getOrPut(cls) { cls.getDeclaredConstructor().newInstance() })
}
