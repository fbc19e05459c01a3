/*
 * Holds one cell shape for all attached avatar list pages and pushes each change to every page. On
 * a tap, it decides whether the download runs at once, opens the VIP page, or waits for a reward
 * video. The download loads the preview through Glide as a bitmap, saves it to the album as PNG,
 * and replaces the download dialog with the success dialog.
 */
package unnamed

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadDialog
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadSuccessDialog
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag

/**
 * Shared by the avatar list pages of one screen: the cell shape they show (0 square, 1 round) and the download of a
 * chosen avatar, free for paid users, behind the VIP page for a VIP avatar, behind a reward video otherwise.
 */
class AvatarCallback {
    /**
     * Starts at 0 (square). A page attached later is not pushed the current mode, so it has to
     * read getLayoutMode itself.
     */
    private var layoutMode = 0
    private val views = ArrayList<AvatarListView>()

    fun getLayoutMode(): Int = layoutMode

    fun setMode(mode: Int) {
        layoutMode = mode
        views.forEach { it.setCount(mode) }
    }

    fun update(mode: Int) = setMode(mode)

    fun attach(view: AvatarListView) {
        // The contains check keeps a page from receiving setCount twice for one change.
        if (!views.contains(view)) views.add(view)
    }

    fun detach(view: AvatarListView) {
        views.remove(view)
    }

    fun onAvatarClick(activity: Activity, bean: AvatarBean, helper: EventHelper) {
        when {
            // Order matters: paid access is checked before the VIP flag, so a paid user downloads
            // a VIP avatar directly. Only an unpaid user with execVipFeatures 1 is sent to the VIP
            // page.
            AppManager.hasAnyPaidAccess() -> download(activity, bean, helper)
            bean.execVipFeatures == 1 -> VipRouter.openVipPage(activity, helper)
            else -> AdLoader.Builder(AdTag.AD_44033).rewardVideo()
                .setPolicy(RewardAdPolicy())
                .setCallback { download(activity, bean, helper) }
                .build()
                .show(activity)
        }
    }

    private fun download(activity: Activity, bean: AvatarBean, helper: EventHelper) {
        Glide.with(activity).asBitmap().load(bean.previewImage).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // If the album save returns null or the activity is finishing, the method returns
                // with no dialog dismissed or shown.
                if (ImageUtils.save2Album(resource, Bitmap.CompressFormat.PNG) == null || activity.isFinishing) return
                AvatarDownloadDialog.dismissInstance()
                DialogHelper.DialogBuilder(activity).asCustom(AvatarDownloadSuccessDialog(activity, helper)).show()
            }

            // The bitmap is not kept past onResourceReady, so there is nothing to release here.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}
