/*
 * Bottom popup that collects a lock password. Tapping tvLockDialog and pressing the keyboard's
 * Done action both call submit. submit passes trimmed, non-empty input to callBack and closes the
 * popup, or shows a short toast and keeps it open when the input is blank.
 */
package com.dalritro.pipi.wallpaper.textlock.dialog

import android.content.Context
import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.textlock.R

import unnamed.StringDecoder

class EditText4LockDialog(context: Context, var callBack: ((passwd: String) -> Unit)) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_edittext_for_lock
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvLockDialog).setOnClickListener { submit() }

        // Returning true marks Done as handled, while any other editor action returns false and
        // keeps its default handling.
        findViewById<EditText>(R.id.edtLockDialog).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submit()
                true
            } else {
                false
            }
        }

    }

    private fun submit() {
        // Trimming makes whitespace-only input count as empty.
        val passwd = findViewById<EditText>(R.id.edtLockDialog).text.toString().trim()
        if (!TextUtils.isEmpty(passwd)) {
            callBack.invoke(passwd)
            dismiss()
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

}
