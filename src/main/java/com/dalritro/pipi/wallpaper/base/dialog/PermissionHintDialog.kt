package com.dalritro.pipi.wallpaper.base.dialog

import android.content.Context
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

/**
 * Hint at the top of the screen that tells why a permission is asked, while the system asks for it.
 */
class PermissionHintDialog(context: Context, private val message: String) : BaseFullScreenPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_permission_hint

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvContent).text = message
    }
}
