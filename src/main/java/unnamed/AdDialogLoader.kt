/*
 * Shows an ad inside a popup dialog that the ad's own events close. loadAd makes the container
 * dialog first, then builds a show-on-load controller; its listener attaches the controller to the
 * dialog and pops it up once the ad loads, and dismisses the dialog if the ad fails or is
 * dismissed.
 */
package unnamed

import android.app.Activity
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.base.ad.AdContainerDialog
import com.dalritro.pipi.wallpaper.base.ad.AdTag

object AdDialogLoader {

    /**
     * Back press and outside touch are turned off, so only the listener's dismiss calls close this
     * popup.
     */
    private fun buildPopup(act: Activity, dialog: AdContainerDialog) {
        DialogHelper.DialogBuilder(act)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .setDialog(dialog)
            .show()
    }

    fun loadAd(act: Activity, tag: AdTag) {
        val dialog = AdContainerDialog(act)
        AdController.AdControllerBuilder(tag).enableShowOnLoad()
            .setListener(object : AdControllerListener() {
                override fun onAdFailed(ad: AdController) {
                    super.onAdFailed(ad)
                    dialog.dismiss()
                }

                override fun onAdDismissed(ad: AdController) {
                    super.onAdDismissed(ad)
                    dialog.dismiss()
                }

                override fun onAdLoaded(ad: AdController) {
                    super.onAdLoaded(ad)
                    dialog.setAdLoaderNotNull(ad)
                    buildPopup(act, dialog)
                }
            }).build().loadAd(act)
    }
}
