package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.widget.LinearLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

/** Picks how often a multi-photo widget turns to its next picture; the choice goes to [onSelected] and the popup closes. */
class PicturePollingIntervalDialog(
    context: Context,
    private val onSelected: (PollingIntervalEnum) -> Unit
) : BaseBottomPopupView(context) {

    /** An interval in milliseconds; [enumName] is what the settings row shows. */
    enum class PollingIntervalEnum(val time: Long) {
        FIVE_SECONDS(5_000L), TEN_SECONDS(10_000L), THIRTY_SECONDS(30_000L), ONE_MINUTE(60_000L), FIVE_MINUTES(300_000L);

        val enumName: String
            get() = if (time < 60_000L) "${time / 1000} s" else "${time / 60_000} min"
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_picture_polling_interval

    override fun initPopup() {
        val list = findViewById<LinearLayout>(R.id.llInterval)
        addChoiceRows(list, PollingIntervalEnum.values(), { it.enumName }, onSelected)
    }
}
