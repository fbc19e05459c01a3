/*
 * A centered popup lets the user edit an app name, starting with the given appName. onCreate fills
 * the EditText, puts the cursor at the end and wires the three buttons. Cancel and close only
 * dismiss the popup. Confirm reads the text and shows a short toast for an empty or too-long name.
 * A valid name goes to callback together with layoutPosition before the popup dismisses, so the
 * caller learns which item changed.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker3
import unnamed.StringDecoder

/**
 * 桌面速捷方式 编辑为 APP 使用的名称
 */
class EditAppNameDialog(
    val activity: Activity,
    val layoutPosition: Int,
    val appName: String,
    val callback: AppNameCallback
) : BaseCenterPopupView(activity) {
    /**
     * 名称确认后回调，携带位置与新名称
     */
    fun interface AppNameCallback {
        fun onAppNameChanged(position: Int, name: String)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_edit_app_name
    }

    override fun onCreate() {
        super.onCreate()
        // EventTracker3.track runs on every creation, before any user input.
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // 使用传入的初始 APP 名称
        findViewById<EditText>(R.id.editAppNameEditText).setText(appName)
        // Moves the cursor to the end of the filled text, after the 6th character for "Camera", so
        // typing appends rather than inserting at the start.
        findViewById<EditText>(R.id.editAppNameEditText).setSelection(
            findViewById<EditText>(R.id.editAppNameEditText).text.toString().length
        )
        findViewById<TextView>(R.id.editAppNameCancel).setOnClickListener(this::onCancelClick)
        findViewById<ImageView>(R.id.editAppNameClose).setOnClickListener(this::onCloseClick)
        findViewById<TextView>(R.id.editAppNameSure).setOnClickListener(this::onSureClick)
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onSureClick(view: View) {
        confirmAppName()
    }

    /**
     * 确认 APP 名称设置
     */
    private fun confirmAppName() {
        val name = findViewById<EditText>(R.id.editAppNameEditText).text.toString()
        // Only zero-length text is refused here, so a name made only of spaces passes this check.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        // Allows at most 9 characters: "Calculator" (10) is refused and "Camera" (6) passes.
        if (name.length >= 10) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        // Reached only after both checks pass, so track is not called for refused names.
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // The callback runs before dismiss and receives the position given at construction,
        // unchanged.
        callback?.onAppNameChanged(layoutPosition, name)
        dismiss()
    }


}
