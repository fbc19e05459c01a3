/*
 * Shows the dates of the current week in seven day cells, colours today's date and moves an arrow
 * image under today's title cell. The constructor inflates the layout, reads colours, text sizes
 * and the arrow image from XML attributes, and pushes them through the public setters. It then
 * calls update once. update relies on weekDayTextColor and todayTextColor, which the constructor
 * sets, to reset every cell and then re-highlight today. Title views are found by a resource name
 * built at runtime plus a number from 1 to 7.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize

import java.util.Calendar

import unnamed.ShortcutWidgetHelper
import unnamed.StringDecoder

class OneWeekCalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    /**
     * Both colours are kept as fields because update re-applies them on every call, and
     * weekDayTextColor restores any cell an earlier call left highlighted.
     */
    private var weekDayTextColor = Color.BLACK
    private var todayTextColor = Color.BLACK

    init {
        LayoutInflater.from(context).inflate(R.layout.view_widget_calendar_one_week, this)

        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.OneWeekCalendarView)

            val weekDayTitleTextColor = ta.getColor(R.styleable.OneWeekCalendarView_weekDayTitleTextColor, Color.BLACK)
            weekDayTextColor = ta.getColor(R.styleable.OneWeekCalendarView_weekDayTextColor, Color.BLACK)
            // Falls back to the normal day colour, so without this attribute today's date is not
            // coloured differently.
            todayTextColor = ta.getColor(R.styleable.OneWeekCalendarView_todayTextColor, weekDayTextColor)
            val weekDayTextSize = ta.getDimensionPixelSize(R.styleable.OneWeekCalendarView_weekDayTextSize, getDimenPixelSize(context, R.dimen.pipi_dp_11))
            val weekDayTitleTextSize = ta.getDimensionPixelSize(R.styleable.OneWeekCalendarView_weekDayTitleTextSize, getDimenPixelSize(context, R.dimen.pipi_dp_12))
            val arrowResId = ta.getResourceId(R.styleable.OneWeekCalendarView_arrow, R.mipmap.bg_super_widget_marquee_46_1_arrow)

            val arrowWidth = ta.getDimensionPixelSize(R.styleable.OneWeekCalendarView_arrowWidth, getDimenPixelSize(context, R.dimen.pipi_dp_30))
            val arrowHeight = ta.getDimensionPixelSize(R.styleable.OneWeekCalendarView_arrowHeight, getDimenPixelSize(context, R.dimen.pipi_dp_22))

            val arrow = findViewById<ImageView>(R.id.ivArrow)
            // The width and height are changed on the existing params, and the params are then
            // assigned back so the view picks up the new size.
            val arrowLp = findViewById<ImageView>(R.id.ivArrow).layoutParams
            arrowLp.width = arrowWidth
            arrowLp.height = arrowHeight
            arrow.layoutParams = arrowLp

            setWeekDayTextColor(weekDayTextColor)
            setWeekDayTitleTextColor(weekDayTitleTextColor)
            setWeekDayTextSize(weekDayTextSize)
            setWeekDayTitleTextSize(weekDayTitleTextSize)
            setArrow(arrowResId)

            // The TypedArray is recycled only after every attribute above has been read.
            ta.recycle()
        }

        // Runs even without XML attributes, so the view always shows the current week, using the
        // default black colours when no attributes are given.
        update()
    }

    fun setArrow(resId:Int){
        findViewById<ImageView>(R.id.ivArrow).setImageResource(resId)
    }

    fun setWeekDayTextColor(color:Int){
        findViewById<TextView>(R.id.tvMonday).setTextColor(color)
        findViewById<TextView>(R.id.tvTuesday).setTextColor(color)
        findViewById<TextView>(R.id.tvWednesday).setTextColor(color)
        findViewById<TextView>(R.id.tvThursday).setTextColor(color)
        findViewById<TextView>(R.id.tvFirday).setTextColor(color)
        findViewById<TextView>(R.id.tvSaturday).setTextColor(color)
        findViewById<TextView>(R.id.tvSunday).setTextColor(color)
    }
    
    fun setWeekDayTextSize(size:Int){
        val textSize = size.toFloat()
        findViewById<TextView>(R.id.tvMonday).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        findViewById<TextView>(R.id.tvTuesday).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        findViewById<TextView>(R.id.tvWednesday).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        findViewById<TextView>(R.id.tvThursday).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        findViewById<TextView>(R.id.tvFirday).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        findViewById<TextView>(R.id.tvSaturday).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        findViewById<TextView>(R.id.tvSunday).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    fun setWeekDayTitleTextColor(color:Int){
        for (index in 1..7){
            // Unlike the day cells, the title cells have no fixed ids; each is looked up by a name
            // made of a decoded prefix followed by the number 1 to 7, and a decoded resource type.
            findViewById<TextView>(resources.getIdentifier(StringDecoder.decode("") + index, StringDecoder.decode(""),context.packageName)).setTextColor(color)
        }
    }

    fun setWeekDayTitleTextSize(size:Int){
        val textSize = size.toFloat()
        for (index in 1..7){
            findViewById<TextView>(resources.getIdentifier(StringDecoder.decode("") + index, StringDecoder.decode(""),context.packageName)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
    }

    fun update(){
        // Only the day of the month is compared, as a string, for example "15".
        val todayDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString()
        val currentWeekList = ShortcutWidgetHelper.getCurrentWeekDates()
        // Resets all seven cells first, so a date highlighted on an earlier call loses its colour
        // before today is marked again.
        setWeekDayTextColor(weekDayTextColor)
        currentWeekList.forEachIndexed { index, day ->
            findViewById<TextView>(when(index){
                1 -> R.id.tvMonday
                2 -> R.id.tvTuesday
                3 -> R.id.tvWednesday
                4 -> R.id.tvThursday
                5 -> R.id.tvFirday
                6 -> R.id.tvSaturday
                else -> R.id.tvSunday
            }).apply {
                text = day.toString()
                // For example, if todayDay is "15" and the entry at index 3 is 15, the Wednesday
                // cell gets todayTextColor.
                if(day.toString() == todayDay){
                    setTextColor(todayTextColor)
                    // title views are numbered from 1
                    val arrowRefId = resources.getIdentifier(StringDecoder.decode("") + (index + 1), StringDecoder.decode(""),context.packageName)
                    // Clones the current constraints of cl1, so that only the arrow's start, end
                    // and top change. These are tied to the title view so the arrow sits centred
                    // below it; in the example above, that is title number 4.
                    val set = ConstraintSet()
                    val constraintLayout = this@OneWeekCalendarView.findViewById<ConstraintLayout>(R.id.cl1)
                    set.clone(constraintLayout)
                    set.connect(R.id.ivArrow, ConstraintSet.START, arrowRefId, ConstraintSet.START)
                    set.connect(R.id.ivArrow, ConstraintSet.END, arrowRefId, ConstraintSet.END)
                    set.connect(R.id.ivArrow, ConstraintSet.TOP, arrowRefId, ConstraintSet.BOTTOM)
                    set.applyTo(constraintLayout)
                }
            }
        }
    }
}
