package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.AppManager
import unnamed.DialogHelper

/** At a normal launch, offers the dynamic-wallpaper widget once (the dialog marks itself shown). */
object WidgetPopHelper {

    fun show(activity: Activity) {
        if (!AppManager.isTokenSaved) {
            DialogHelper.DialogBuilder(activity).setDialog(AddDynamicWidgetDialog(activity)).show()
        }
    }
}
