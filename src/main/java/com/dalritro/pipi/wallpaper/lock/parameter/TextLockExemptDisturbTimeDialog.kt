package com.dalritro.pipi.wallpaper.lock.parameter

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

/** Picks how long an unlocked app stays free of the text lock; the choice goes to [onSelected] and the popup closes. */
class TextLockExemptDisturbTimeDialog(
    activity: Activity,
    private val onSelected: (ExemptDisturbEnum) -> Unit
) : BaseBottomPopupView(activity) {

    /** A choice and its span in milliseconds; [enumName] is what the settings row shows. */
    enum class ExemptDisturbEnum(val time: Long) {
        NONE(0L), ONE_MINUTE(60_000L), FIVE_MINUTES(300_000L), FIFTEEN_MINUTES(900_000L), THIRTY_MINUTES(1_800_000L);

        val enumName: String
            get() = "${time / 60_000} min"
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_text_lock_exempt_disturb_time

    override fun initPopup() {
        val list = findViewById<LinearLayout>(R.id.llExemptDisturbTime)
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        addChoiceRows(list, ExemptDisturbEnum.values(), { it.enumName }, onSelected)
    }
}
