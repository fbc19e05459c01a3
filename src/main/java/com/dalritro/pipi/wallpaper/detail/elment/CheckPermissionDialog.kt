/*
 * Shows a centered permission prompt whose hint depends on style and reports the user's answer to
 * an optional listener. Attach the listener with withCallBack before the popup is created.
 * onCreate then builds the hint and wires the buttons, and each answer passes style plus 0 for
 * refuse or 1 for agree before dismissing.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.layout_check_permission_dialog.view.*
import unnamed.StringDecoder

class CheckPermissionDialog(
    var activity: Activity,
    var style: Int = 0
) : BaseCenterPopupView(activity) {

    /*监听点击*/
    var callBack: OptionListener? = null

    /**
     * Returns this so the call can be chained. With no listener, or when the user closes through
     * imgClose, the dialog only dismisses and reports nothing.
     */
    fun withCallBack(callBack: OptionListener?): CheckPermissionDialog {
        this.callBack = callBack
        return this
    }

    /*弹框点击监听*/
    interface OptionListener {
        fun onOptionSelected(type: Int, selectParent: Int)
    }

    override fun getMaxWidth(): Int {
        // Leaves 32dp on each side, so a 1080px screen at density 3 gives 1080 - 192 = 888px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()
        //设置提示文本
        val hintString: String = when (style) {
            1 -> {
                StringDecoder.decode("")
            }
            2 -> {
                StringDecoder.decode("")
            }
            else -> {
                ""
            }
        }
        val contentHintText = StringDecoder.decode("") + hintString + StringDecoder.decode("")
        tvHintInfo.text = contentHintText

        //关闭弹框
        contentView.imgClose.setOnClickListener {
            dismiss()
        }
        tvNoOpened.setOnClickListener {
            //拒绝
            callBack?.onOptionSelected(style, 0)
            dismiss()
        }
        tvOpened.setOnClickListener {
            //同意
            callBack?.onOptionSelected(style, 1)
            dismiss()
        }
    }

    override fun getImplLayoutId() = R.layout.layout_check_permission_dialog
}
