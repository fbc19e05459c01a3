/*
 * A centred popup offering three choices that reports the chosen SetType (cancel, watchAd or
 * vipUnlock) through onResult and then dismisses itself. Callers open it through the companion
 * show, which wraps a new instance in a DialogBuilder.
 */
package com.dalritro.pipi.wallpaper.charge_theme.dialog_set

import android.content.Context
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.databinding.DialogChargeThemeSetBinding
import unnamed.DialogHelper.DialogBuilder

class ChargeThemeSetDialog(
    context: Context,
    private val isSoundSet: Boolean = false,
    private val onResult: (setType: SetType) -> Unit,
) : BaseCenterPopupView(context) {

    companion object{
        fun show(context: Context, isSoundSet: Boolean, onResult: (setType: SetType) -> Unit) {
            DialogBuilder(context)
                .asCustom(ChargeThemeSetDialog(context, isSoundSet, onResult))
                .show()
        }
    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_charge_theme_set
    }

    /**
     * Together with getMaxWidth, this caps the popup at the full screen size.
     */
    override fun getMaxHeight(): Int {
        return ScreenUtils.getScreenHeight()
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun onCreate() {
        val binding = DialogChargeThemeSetBinding.bind(popupImplView)
        // When isSoundSet is true, the aliasText image is swapped for the sound-set background;
        // otherwise the layout's own image stays.
        if (isSoundSet){
            binding.aliasText.setImageResource(R.mipmap.bg_dialog_sound_set)
        }
        // Each button calls onResult with its SetType before calling dismiss, so the callback
        // always runs first.
        binding.summaryText.setOnClickListener {
            onResult.invoke(SetType.cancel)
            dismiss()
        }
        binding.watchAdButton.setOnClickListener {
            onResult.invoke(SetType.watchAd)
            dismiss()
        }
        binding.vipUnlockButton.setOnClickListener {
            onResult.invoke(SetType.vipUnlock)
            dismiss()
        }
    }
}
