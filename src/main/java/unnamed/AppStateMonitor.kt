/*
 * Counts started activities through the application's lifecycle callbacks and tells the registered
 * listeners only on the edges: the count rising from zero means foreground, and falling back to
 * zero means background. init must run before the count means anything, and later calls do
 * nothing. A listener added later hears only later transitions.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Tells the push SDK when the app goes to the background (no activity started) and comes back. */
object AppStateMonitor {

    interface AppStateListener {
        fun onAppBackground()
        fun onAppForeground()
    }

    /**
     * A LinkedHashSet calls listeners in the order they were added and drops duplicates, so a
     * listener added twice is called once.
     */
    private val listeners = LinkedHashSet<AppStateListener>()
    private var started = 0
    private var initialized = false

    fun init(application: Application) {
        if (initialized) return
        initialized = true
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                // The post-increment compares the old value, so only 0 to 1 fires foreground and 1
                // to 2 fires nothing. Iterating a copy lets a listener remove itself during the
                // loop.
                if (started++ == 0) listeners.toList().forEach { it.onAppForeground() }
            }

            override fun onActivityStopped(activity: Activity) {
                // The guard keeps the count at zero if a stop arrives without a matching start.
                if (started > 0 && --started == 0) listeners.toList().forEach { it.onAppBackground() }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    fun isInForeground(): Boolean = started > 0

    fun addListener(listener: AppStateListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: AppStateListener) {
        listeners.remove(listener)
    }
}
