/*
 * Shows a centered popup built from dialog_loading; a non-empty text passed to the constructor
 * replaces the progress label in onCreate, otherwise the layout's own text stays.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.text.TextUtils
import com.dalritro.pipi.wallpaper.R
import kotlinx.android.synthetic.main.dialog_loading.view.*

class LoadingDialog(
    var activity: Activity, private var textStr: String = ""
) : BaseCenterPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_loading
    }

    override fun onCreate() {
        super.onCreate()
        if (!TextUtils.isEmpty(textStr)) {
            tvProgress.setText(textStr)
        }
    }
}
