/*
 * Shows a full-screen first-use guide that leads the user from setting a wallpaper to setting a
 * skin, or straight to the skin step. A companion flag, shared by every instance, records that the
 * wallpaper step has been passed, and show() will not open the dialog once that flag is set.
 * onCreate picks the starting step from showType, then wires three taps. A tap on the blank area
 * moves from the wallpaper step to the skin step, and a second tap closes the dialog. Each of the
 * two buttons closes the dialog and hands off to the listener.
 */
package com.dalritro.pipi.wallpaper.bootstrap

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

import unnamed.EventTracker3
import unnamed.DialogHelper
import unnamed.StringDecoder

/**
 * A showType of 1 starts at the skin step. Any other value keeps the wallpaper step from the
 * layout, although onCreate reports any non-zero value the same way as 1. listener may be null,
 * and then a button tap only closes the dialog.
 */
class AttributionNewbieBootstrapDialog(
    context: Context,
    val wallpaperId: Int,
    val listener: ResponseListener?,
    var showType: Int = 0 // 0 - 从设置壁纸开始引导，1 - 直接引导设置皮肤
) : BaseFullScreenPopupView(context) {

    /**
     * Both callbacks run right after dismiss() is requested, so an implementation should open the
     * next screen rather than update this one.
     */
    interface ResponseListener {
        fun onWallpaperSet()
        fun onSkinSet()
    }

    companion object {
        /**
         * The flag lives in the companion, so all instances share it, and it is kept only in
         * memory. Nothing here sets it back to false except setWallpaperSet.
         */
        private var wallpaperSet = false

        fun isWallpaperSet() = wallpaperSet

        fun setWallpaperSet(value: Boolean) {
            wallpaperSet = value
        }

        /**
         * Returns without showing anything once wallpaperSet is true, for example after the user
         * tapped past the wallpaper step in an earlier instance. Touching outside the dialog is
         * disabled, so only the blank area and the buttons move the guide forward.
         */
        fun show(activity: Activity, wallpaperId: Int, listener: ResponseListener, showType: Int = 0) {
            if (AttributionNewbieBootstrapDialog.isWallpaperSet()) return
            DialogHelper.DialogBuilder(activity)
                .dismissOnTouchOutside(false)
                .asCustom(AttributionNewbieBootstrapDialog(activity, wallpaperId, listener, showType))
                .show()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_attribution_newbie_bootstrap
    }

    /**
     * Views are looked up each time they are used, so the visibility checks below always read the
     * current step.
     */
    override fun onCreate() {
        // These branches only choose which event to report. The step switch happens in the
        // separate check below.
        if (showType == 0) {
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.gen(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    wallpaperId = this.wallpaperId.toString()
                )
            )
        } else {
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.gen(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    wallpaperId = this.wallpaperId.toString()
                )
            )
        }
        // The flag is set here too, so later show() calls are skipped even if the user never taps
        // the blank area.
        if (showType == 1) {
            // 已设置过壁纸，直接开始引导设置皮肤
            wallpaperSet = true
            findViewById<TextView>(R.id.setWallpaper).visibility = View.GONE
            findViewById<ImageView>(R.id.setWallpaperHint).visibility = View.GONE
            findViewById<TextView>(R.id.setSkin).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.setSkinHint).visibility = View.VISIBLE
        }
        // The visibility of setWallpaper holds the step state. While it is visible, a tap advances
        // to the skin step and sets the flag. While it is hidden, a tap closes the dialog, so with
        // showType 1 a single tap closes it.
        findViewById<LinearLayout>(R.id.blank).setOnClickListener {
            if (findViewById<TextView>(R.id.setWallpaper).visibility == View.VISIBLE) {
                findViewById<TextView>(R.id.setWallpaper).visibility = View.GONE
                findViewById<ImageView>(R.id.setWallpaperHint).visibility = View.GONE
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.gen(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        wallpaperId = this.wallpaperId.toString()
                    )
                )
                // This single transition reports two events, and both carry the wallpaper id.
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.gen(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        wallpaperId = this.wallpaperId.toString()
                    )
                )
                findViewById<TextView>(R.id.setSkin).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.setSkinHint).visibility = View.VISIBLE
                wallpaperSet = true
            } else {
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.gen(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        wallpaperId = this.wallpaperId.toString()
                    )
                )
                dismiss()
            }
        }
        // This tap does not set wallpaperSet, so show() can still open the dialog later.
        findViewById<TextView>(R.id.setWallpaper).setOnClickListener {
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.gen(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    wallpaperId = this.wallpaperId.toString()
                )
            )
            dismiss()
            listener?.onWallpaperSet()
        }
        findViewById<TextView>(R.id.setSkin).setOnClickListener {
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.gen(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    wallpaperId = this.wallpaperId.toString()
                )
            )
            dismiss()
            listener?.onSkinSet()
        }
    }
}
