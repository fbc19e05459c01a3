/*
 * Contract for helpers bound to an AppCompatActivity, given a callback and driven by lifecycle
 * events.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity

interface ActivityLifecycleHelper {

    fun attachActivity(activity: AppCompatActivity)

    fun setCallback(callback: LifecycleCallback)

    fun onStart()

    fun onResume()

    fun onStop()

    fun onDestroy()
}
