/*
 * Shows a centered popup whose left button only closes it and whose right button starts an
 * activity from the dialog's context, then closes. The intent takes its action, data or extras
 * from decoded strings plus the app's package name. Views looked up by id are cached in a map
 * until onDestroy empties it.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.DialogCallback
import unnamed.StringDecoder

class RequestPermissionDialog(var myContext: Context) : BaseCenterPopupView(myContext){

    var views: MutableMap<Int, View> = mutableMapOf()

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_request_permission
    }

    override fun onCreate() {
        super.onCreate()

        contentView.findViewById<TextView>(R.id.tvLeft).setOnClickListener {
            dismiss()
        }

        contentView.findViewById<TextView>(R.id.tvRight).setOnClickListener {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) // 从非Activity的Context中启动Activity时需要FLAG_ACTIVITY_NEW_TASK
            // The two branches together cover every SDK level, so the intent always has an action
            // before startActivity. The older branch names a target class and passes the package
            // name as an extra rather than as URI data.
            if (Build.VERSION.SDK_INT >= 9) {
                intent.action = StringDecoder.decode("")
                intent.data = Uri.fromParts(StringDecoder.decode(""), myContext.packageName, null)
            } else if (Build.VERSION.SDK_INT <= 8) {
                intent.action = StringDecoder.decode("")
                intent.setClassName(StringDecoder.decode(""), StringDecoder.decode(""))
                intent.putExtra(StringDecoder.decode(""), myContext.packageName)
            }
            myContext.startActivity(intent)
            dismiss()
        }
    }

    var dialogCallBack :DialogCallback<String>? = null

    /**
     * Returns this, so the callback can be set in the same expression that creates the dialog.
     */
    fun withCallback(callback : DialogCallback<String>?):RequestPermissionDialog{
        this.dialogCallBack = callback
        return this
    }

    override fun onDestroy() {
        views.clear()
    }

    /**
     * When findViewById gives null, the non-local return exits the method before getOrPut stores
     * anything, so a missing id is looked up again on every call. Found views stay cached until
     * onDestroy.
     */
    fun getCachedView(viewId: Int): View? {
        return views.getOrPut(viewId) {
            findViewById<View?>(viewId) ?: return null
        }
    }
}
