/*
 * Shows a full-screen password-protection popup that taps outside cannot close. It wires the
 * listener of the embedded TextLockSecretProtectionView when the popup is created. A successful
 * verification passes 1 to the caller's callback and then dismisses the popup. Closing the view
 * only dismisses it, without calling the callback. Views are looked up through a per-dialog id
 * cache, which is cleared on destroy.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import android.view.View

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView

class PwdProtectDialog(mContext: Context,
    setCallback: (Int) -> Unit)  : BaseFullScreenPopupView(mContext) {

    /**
     * The callback is read at the moment verification succeeds, so a callback swapped in through
     * the setter after construction is the one that fires.
     */
    private var callback: (Int) -> Unit = setCallback

    /**
     * 对外回调接口
     */
    fun getSetCallback() = callback
    fun setSetCallback(callback: (Int) -> Unit){
        this.callback=callback
    }
    private fun setupSecretListener() {
        val secretView = getCachedView(R.id.pwdProtectView) as TextLockSecretProtectionView
        secretView.setSecretProtectionListener(object : TextLockSecretProtectionView.SecretProtectionListener {
            override fun onVerified() {
                // Only the verified path reports back, always with the value 1.
                getSetCallback().invoke(1)
                dismiss()
            }
            override fun onClose() {
                dismiss()
            }

        })
    }

    override fun onCreate() {
        super.onCreate()
        setupSecretListener()
    }

    /**
     * Only verification or the view's close action can end the popup.
     */
    override fun isDismissOnTouchOutside(): Boolean = false
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pwd_protect
    }

    private val viewCache = mutableMapOf<Int, View>()

    override fun onDestroy() {
        viewCache.clear()
    }

    /**
     * Memoizes findViewById by id. A lookup that returns null is not stored, so it is tried again
     * on the next call.
     */
    fun getCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }
}
