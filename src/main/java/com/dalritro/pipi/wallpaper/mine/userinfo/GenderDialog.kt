/*
 * Bottom popup for picking a gender by tapping one of two images. A tap submits at once, with no
 * confirm step. onCreate stores a false flag through SPUtils, logs an event and marks the image
 * that matches the gender passed in. Each tap swaps both images, sets pendingGender to 1 or 2 and
 * calls submitGender, which posts the value through WallpaperJsBridge with this dialog as the
 * callback. The callbacks and onDismiss all read pendingGender to choose what to report and which
 * toast to show.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.content.Context
import android.widget.ImageView
import android.widget.Toast
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import org.json.JSONObject
import unnamed.EventTracker3 as EventTracker
import unnamed.GenderSelectListener
import unnamed.NetCallbacks
import unnamed.StringDecoder
import unnamed.WallpaperJsBridge

class GenderDialog(context: Context, var gender:Int=0,val listener: GenderSelectListener?=null) : BaseBottomPopupView(context), NetCallbacks.JsonCallback {
    var mContext: Context=context
    /**
     * pendingGender is 0 until a tap, 1 or 2 after a tap, and 3 after a failed request.
     */
    private var pendingGender = 0

    override fun onCreate() {
        super.onCreate()
        SPUtils.getInstance().put(StringDecoder.decode(""), false)
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
            eventName = StringDecoder.decode(""),
            pageId = StringDecoder.decode(""),
            action = StringDecoder.decode("")
        ))
        // Any other gender, such as the default 0, leaves both images as the layout sets them.
        if (gender == 1) {
            findViewById<ImageView>(R.id.boysImge).setImageResource(R.mipmap.bg_boy_checked)
        } else if (gender == 2) {
            findViewById<ImageView>(R.id.girlImge).setImageResource(R.mipmap.bg_girl_checked)
        }
        // 选择男
        findViewById<ImageView>(R.id.boysImge).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
                eventName = StringDecoder.decode(""),
                pageId = StringDecoder.decode(""),
                contentId = StringDecoder.decode(""),
                action = StringDecoder.decode("")
            ))
            // Both images are set, not only the tapped one, so switching from an earlier choice
            // clears its checked look.
            findViewById<ImageView>(R.id.girlImge).setImageResource(R.mipmap.bg_girl_unselected)
            findViewById<ImageView>(R.id.boysImge).setImageResource(R.mipmap.bg_boy_checked)
            pendingGender = 1
            // Each tap sends its own request. The callbacks read pendingGender when the reply
            // arrives, so they see the latest tap.
            submitGender()
        }
        // 选择女
        findViewById<ImageView>(R.id.girlImge).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
                eventName = StringDecoder.decode(""),
                pageId = StringDecoder.decode(""),
                contentId = StringDecoder.decode(""),
                action = StringDecoder.decode("")
            ))
            findViewById<ImageView>(R.id.boysImge).setImageResource(R.mipmap.bg_boy_unselected)
            findViewById<ImageView>(R.id.girlImge).setImageResource(R.mipmap.bg_girl_checked)
            pendingGender = 2
            submitGender()
        }
        //关闭按钮
        findViewById<ImageView>(R.id.close).setOnClickListener {
            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            // Closing leaves pendingGender unchanged, so onDismiss still picks its toast from the
            // last tap, or from the else branch if there was none.
            listener?.onResult(null)
            dismiss()
        }
    }

    fun submitGender() {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), pendingGender)
        WallpaperJsBridge().sendGender(params, this)
    }

    override fun onSuccess(json: JSONObject?) {
        AppManager.fetchAsync()
        // Only 1 selects the first string. Any other value, which after a successful tap is 2,
        // gets the second.
        if (pendingGender == 1) {
            listener?.onResult(StringDecoder.decode(""))
        } else {
            listener?.onResult(StringDecoder.decode(""))
        }
        dismiss()
    }

    override fun onFailure(json: JSONObject?) {
        // The value 3 marks failure, so the onDismiss triggered by the dismiss below shows its
        // failure toast instead of a choice toast.
        pendingGender = 3
        listener?.onResult(null)
        dismiss()
    }

    override fun onDismiss() {
        super.onDismiss()
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
            eventName = StringDecoder.decode(""),
            pageId = StringDecoder.decode(""),
            contentId = StringDecoder.decode(""),
            action = StringDecoder.decode("")
        ))
        // A value of 0 means the dialog closed without any tap, and it falls to the else branch.
        when (pendingGender) {
            1 -> Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            2 -> Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            3 -> Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            else -> Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_gender
    }
}
