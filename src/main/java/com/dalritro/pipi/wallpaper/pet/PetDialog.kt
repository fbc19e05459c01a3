/*
 * Shows a full-screen overlay window, inflated from layout_pet_dialog, with close buttons, a
 * wallpaper button, a voice checkbox and a drag slider for a level value. The constructor binds
 * all listeners, show adds the view to the window manager and then loads the checkbox and slider
 * state, and dismiss saves the slider level and removes the view. Moving the slider only updates
 * pendingProgress. On dismiss it is compared with the value loaded at show time to decide whether
 * to log an event, then written through DecorateManager.setLevel. The top-level handlers log an
 * event and call dismiss, so dismiss must follow a successful show, since it always calls
 * removeView.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.AppLifecycleTracker
import unnamed.DecorateManager
import unnamed.EventTracker3 as EventTracker
import unnamed.PetRepository
import unnamed.StringDecoder

class PetDialog(var context: Context) {

    private val windowManager by lazy { context.getSystemService(StringDecoder.decode("")) as WindowManager }
    private val layoutParams by lazy { buildLayoutParams() }
    /**
     * Both start at 50 until refreshViews loads the stored level. They stay equal unless the
     * slider reports a new value.
     */
    private var internalProgress = 50
    private var pendingProgress = 50
    private val rootView = LayoutInflater.from(context).inflate(R.layout.layout_pet_dialog, null) as ViewGroup
    private fun buildLayoutParams(): WindowManager.LayoutParams {
        return WindowManager.LayoutParams().apply {
            // API 26 and later require TYPE_APPLICATION_OVERLAY for windows drawn over other apps.
            // Older versions use TYPE_PHONE.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
            flags = 2951080
            format = PixelFormat.RGBA_8888
            alpha = 1.0f
            // Width, height, top-start gravity and a 0,0 offset make the window cover the whole
            // screen.
            width = ScreenUtils.getScreenWidth()
            height = ScreenUtils.getScreenHeight()
            gravity = Gravity.START or Gravity.TOP
            this.x = 0
            this.y = 0
        }
    }

    private fun refreshViews() {
        // The checkbox is the inverse of the stored setting: checked means the setting is off.
        // onVoiceToggled saves the negation of isChecked, which keeps this mapping consistent.
        rootView.findViewById<CheckBox>(R.id.cbWallpaperVoice).isChecked = !WallPaperModuleHelper.isSettingEnabled()
        internalProgress = DecorateManager.getLevel()
        pendingProgress = internalProgress
        // The slider takes a fraction, so a stored level of 75 becomes 0.75f.
        rootView.findViewById<DragProgressBar>(R.id.dragProgress).progress = internalProgress.toFloat() / 100
    }

    init {
        init()
    }
    private fun init() {
        bindListeners()
    }

    /**
     * Listeners are bound before show, so the checkbox assignment in refreshViews can trigger
     * onVoiceToggled when it changes the checked state.
     */
    private fun bindListeners() {
        val dialog = this
        rootView.findViewById<ImageView>(R.id.imgPetDialogClose).setOnClickListener {
            onCloseClicked(dialog, it)
        }

        rootView.findViewById<ImageView>(R.id.imgPetDialogWallpaper).setOnClickListener {
            onWallpaperClicked(dialog, it)
        }


        rootView.findViewById<ImageView>(R.id.imgPetDialogClosePet).setOnClickListener {
            onClosePetClicked(dialog, it)
        }
        rootView.findViewById<CheckBox>(R.id.cbWallpaperVoice)
            .setOnCheckedChangeListener { buttonView, isChecked ->
            onVoiceToggled(dialog, buttonView, isChecked)
            }
        rootView.findViewById<DragProgressBar>(R.id.dragProgress).setProgressCallBack(object : DragProgressBar.ProgressCallback{
            override fun onProgress(i: Int) {
                // Only remembered here; saved when the dialog is dismissed
                pendingProgress = i
            }

        })
    }

    fun dismiss() {
        // Logs an event only when the slider moved away from the loaded level. For example, loaded
        // 50 and slid to 70 logs, while slid back to 50 does not.
        if (internalProgress != pendingProgress) {
            EventTracker.track(StringDecoder.decode(""),
                EventTracker.createEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                )
            )
        }
        // Always writes the level, even when it is unchanged.
        DecorateManager.setLevel(pendingProgress)
        windowManager.removeView(rootView)
    }

    fun show(bean: PetBean): PetDialog {
        EventTracker.track(StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionName = StringDecoder.decode(""),
                content = bean.wallpaperName ?: ""
            )
        )
        // If addView throws, refreshViews is skipped and the exception is dropped, but the dialog
        // is still returned.
        try {
            windowManager.addView(rootView, layoutParams)
            refreshViews()
        } catch (e: Exception) {
        }
        return this
    }

}

/**
 * Checked saves false and unchecked saves true. When the app is in the background, checked starts
 * the background wallpaper path and unchecked starts the video wallpaper service.
 */
private fun onVoiceToggled(
    dialog: PetDialog,
    buttonView: CompoundButton,
    isChecked: Boolean
) {
    EventTracker.track(StringDecoder.decode(""),
        EventTracker.createEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
        )
    )
    if (isChecked) {
        WallPaperModuleHelper.saveBooleanSetting(false)
        if (AppLifecycleTracker.inBackground) {
            WallPaperModuleHelper.startVideoWallpaperBackground(dialog.context)
        }
    } else {
        WallPaperModuleHelper.saveBooleanSetting(true)
        if (AppLifecycleTracker.inBackground) {
            WallPaperModuleHelper.startVideoWallpaperService(dialog.context)
        }
    }
}

private fun onWallpaperClicked(dialog: PetDialog, it: View?) {
    EventTracker.track(StringDecoder.decode(""),
        EventTracker.createEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
        )
    )
    // Dismisses first, so the slider level is saved and the overlay is removed before MainActivity
    // opens.
    dialog.dismiss()
    PetRepository.markPetClosed()
    val intent = Intent(dialog.context, MainActivity::class.java)
    // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a context that is not
    // an Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    dialog.context.startActivity(intent)
}

/**
 * Unlike the close and wallpaper handlers, this one does not call PetRepository.markPetClosed.
 */
private fun onClosePetClicked(dialog: PetDialog, it: View?) {
    EventTracker.track(StringDecoder.decode(""),
        EventTracker.createEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
        )
    )
    dialog.dismiss()
}

private fun onCloseClicked(dialog: PetDialog, view: View) {
    EventTracker.track(StringDecoder.decode(""),
        EventTracker.createEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
        )
    )
    dialog.dismiss()
    PetRepository.markPetClosed()
}
