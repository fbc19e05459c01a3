/*
 * Lets the user choose manual or automatic tapping with a radio group and copies the choice into
 * the auto flag of the config passed to update. checkedId remembers the last applied button, so
 * changes made by update do not echo back to the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class WoodenFishTappingView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null
) : LinearLayout(context, attr) {

    private val radioGroup: RadioGroup by lazy { findViewById(R.id.radioGroup) }

    /**
     * Matches the manual default until update sets it from a config.
     */
    private var checkedId = R.id.rbManual

    //编辑配置
    private var tappingMethod: EditConfig.WoodenFishTappingMethod? = null

    // 事件监听
    var listener: OnAutoChangeListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_woodenfish_tapping_method, this)

        radioGroup.setOnCheckedChangeListener { group, _ ->
            val newCheckedId = group.checkedRadioButtonId
            // -1 arrives when clearCheck empties the group, and a repeated id means nothing
            // changed.
            if (newCheckedId != -1 && newCheckedId != checkedId) {
                checkedId = newCheckedId
                // Before update, tappingMethod is null and only the listener hears the change.
                tappingMethod?.auto = (newCheckedId == R.id.rbAuto)
                listener?.onAutoChanged(newCheckedId == R.id.rbAuto)
            }
        }
    }

    //------------------------- 方法
    fun update(config: EditConfig.WoodenFishTappingMethod) {
        radioGroup.clearCheck()
        // checkedId is set before check, so the resulting callback sees the same id and neither
        // edits the config nor calls the listener.
        checkedId = if (config.auto) R.id.rbAuto else R.id.rbManual
        radioGroup.check(checkedId)
        tappingMethod = config
    }

    //------------------------- 接口
    interface OnAutoChangeListener {
        fun onAutoChanged(auto: Boolean)
    }

}
