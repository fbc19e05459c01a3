package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView

class PwdForgetDialog(context: Context, var setCallback: (Int) -> Unit) : BaseFullScreenPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pwd_forget
    }

    override fun onCreate() {
        super.onCreate()
        bindProtectionListener()
    }

    private fun bindProtectionListener() {
        findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView).setSecretProtectionListener(
            object : TextLockSecretProtectionView.SecretProtectionListener {
                override fun onVerified() {
                    setCallback.invoke(1)
                    dismiss()
                }

                override fun onClose() {
                    dismiss()
                }
            })
    }

    override fun isDismissOnBackPressed(): Boolean {
        return false
    }

}
