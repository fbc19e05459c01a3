/*
 * Turns ad events into presenter actions. A reward or a skip unlocks the chosen target type
 * through notifyCallbacks, and a close or a skip dismisses the progress bar that showAdThenNotify
 * displayed.
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.AppManager

class WidgetAdListener(
    private val activity: Activity,
    private val presenter: WidgetPresenter2,
    private val type: Int
) : AdControllerListener() {

    override fun onAdRewarded(ad: AdController) {
        WidgetPresenter2.notifyCallbacks(presenter, type)
    }

    /**
     * A close triggers no notification, so closing without a reward leaves the item locked.
     */
    override fun onAdClosed(ad: AdController) {
        AppManager.dismissProgressBar(activity)
    }

    override fun onAdSkipped(ad: AdController) {
        AppManager.dismissProgressBar(activity)
        WidgetPresenter2.notifyCallbacks(presenter, type)
    }
}
