/*
 * Shows a bottom popup with two share buttons and a cancel button. Each share button calls
 * ShareManager.shareWebpage with its own channel index, and the popup stays open afterwards. Only
 * cancel closes it.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.ShareManager
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class ShareDialog(
    var mContext: Context,
    var belongType: Int = 0,
    var wallPaperBean: WallPaperBean? = null
) : BaseBottomPopupView(mContext) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_share
    }

    override fun onCreate() {
        super.onCreate()


        findViewById<ImageView>(R.id.imgShareWxChat).setOnClickListener {
            // Channel index 0 goes with the imgShareWxChat button.
            ShareManager.shareWebpage(mContext, 0)

        }
        findViewById<ImageView>(R.id.imgShareWxFriends).setOnClickListener {
            // Channel index 1 goes with the imgShareWxFriends button.
            ShareManager.shareWebpage(mContext, 1)

        }

        //点击"取消"
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }

    override fun dismiss() {
        // Only delegates to the base popup; it is a hook for adding close-time work.
        super.dismiss()
    }

    override fun onDismiss() {
        super.onDismiss()
    }


}
