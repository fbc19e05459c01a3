/*
 * A LinearLayout that edits a memorial-day setting's repeat cycle and date, and shows the
 * formatted date in a label. Call update() first to bind a setting object. After that, radio
 * changes write a cycle code into the setting, and confirming the bottom time picker writes the
 * chosen time into it. Either change refreshes the label and calls listener.onChanged().
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.uc2
import java.util.Calendar
import java.util.Date

class MemorialDaySettingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Resolved on first access, which only happens after init has inflated the layout into this
     * view.
     */
    private val rgCycleTime: RadioGroup by lazy { findViewById<RadioGroup>(R.id.rgCycleTime) }
    private val tvTime: TextView by lazy { findViewById<TextView>(com.norvomex.qtbz.R.id.tvTime) }

    /**
     * Mirrors the checked button so the change handler can ignore repeats; it also picks the
     * picker's visible columns.
     */
    private var selectedRadioId: Int = R.id.rbNoRepeating

    private var setting: EditConfig.MemorialDaySetting? = null

    var listener: OnChangedListener? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_custom_memorial_day_setting, this)

        rgCycleTime.setOnCheckedChangeListener { group, checkedId ->
            val i = group.checkedRadioButtonId
            // update() calls clearCheck(), which reports -1, and then re-checks the stored id.
            // Both cases return here, so rebinding never notifies the listener.
            if (i == -1 || i == selectedRadioId) return@setOnCheckedChangeListener
            selectedRadioId = i
            // 周期：1 每年，2 每月，3 每周，0 不重复
            setting?.let {
                // For example, checking rbPreMonth stores 2. Any id other than the three listed
                // stores 0.
                it.cycleTime = when (i) {
                    R.id.rbPreYear -> 1
                    R.id.rbPreMonth -> 2
                    R.id.rbPreWeek -> 3
                    else -> 0
                }
            }
            // The label refresh and the listener call still run when no setting is bound, but then
            // nothing was stored.
            refreshTimeText()
            listener?.onChanged()
        }
        val clTime = findViewById<ConstraintLayout>(R.id.clTime)
        clTime.setOnClickListener {
            showPicker(context, this@MemorialDaySettingView, it)
        }
    }


    private fun showPicker(context: Context, view: MemorialDaySettingView, it: View?) {
        val pvTime1 = TimePickerBuilder(context) { date: Date?, v: View? ->
            onDateSelected(view, date, v)

        }.setLayoutRes(R.layout.dialog_widget_custom_memorial_day_setting) {
            onBlankClick(it)
        }.setType(
            when (view.selectedRadioId) {
                // For no-repeat, year, month and day columns are shown; a yearly cycle drops the
                // year column.
                R.id.rbNoRepeating -> booleanArrayOf(true, true, true, false, false, false)
                R.id.rbPreYear -> booleanArrayOf(false, true, true, false, false, false)
                else -> booleanArrayOf(true, true, true, false, false, false)
            }
        ).apply {
            val calendar = Calendar.getInstance()
            // Opens on the bound setting's time, or on the current time when nothing is bound.
            calendar.timeInMillis = view.setting?.time ?: System.currentTimeMillis()
            setDate(calendar)
        }.isDialog(true).setOutSideCancelable(true)
            .isCyclic(false).isCenterLabel(true).build()

        // The confirm button in the custom layout is wired here. returnData() hands the wheel
        // values to the builder callback, which is onDateSelected.
        pvTime1.findViewById(com.norvomex.qtbz.R.id.tvConfirm).setOnClickListener {
            onConfirmClick(pvTime1, it)
        }

        // 拦截背景点击
        pvTime1.findViewById(com.norvomex.qtbz.R.id.bg).setOnClickListener {
            onBgClick(it)
        }
        // 弹出底部
        val dialog = pvTime1.dialog
        // The window is null-checked before the picker dialog is restyled to slide in at the
        // bottom at full screen width.
        val dialogWindow = dialog.window
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)//修改动画样式
            dialogWindow.setGravity(Gravity.BOTTOM)//改成Bottom,底部显示
            dialogWindow.attributes.width = ScreenUtils.getScreenWidth()
        }
        pvTime1.show()
    }

    /**
     * Stores the setting by reference, so later edits change the caller's object directly.
     */
    fun update(it: EditConfig.MemorialDaySetting) {
        this.setting = it
        rgCycleTime.clearCheck()
        selectedRadioId = when (it.cycleTime) {
            1 -> R.id.rbPreYear
            2 -> R.id.rbPreMonth
            3 -> R.id.rbPreWeek
            else -> R.id.rbNoRepeating
        }
        rgCycleTime.check(selectedRadioId)
        refreshTimeText()
    }


    interface OnChangedListener {
        fun onChanged()
    }


    private fun onDateSelected(v: MemorialDaySettingView, date: Date?, iv: View?) {
        // 监听时间改变
        v.setting?.time = date!!.time
        v.refreshTimeText()
        v.listener?.onChanged()
    }

    private fun onConfirmClick(
        pvTime1: TimePickerView, view: View
    ) {
        // returnData() runs before dismiss() so the callback reads the wheels while the dialog is
        // still open.
        pvTime1.returnData()
        pvTime1.dismiss()
    }

    private fun onBlankClick(view: View) {
    }

    private fun onBgClick(view: View?) {
    }

    private fun refreshTimeText() {
        this.setting?.let {
            // Formats setting.time with a pattern chosen by cycleTime.
            tvTime.text = TimeUtils.millis2String(
                it.time, when (it.cycleTime) {
                    1 -> uc2.想想想想畅转转玩玩转("")
                    2 -> uc2.想想想想畅转转玩玩转("")
                    3 -> uc2.想想想想畅转转玩玩转("")
                    else -> uc2.想想想想畅转转玩玩转("")
                }
            )
        }
    }
}
