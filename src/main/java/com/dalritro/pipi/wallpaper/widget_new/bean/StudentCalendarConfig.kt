/*
 * Settings for the student timetable widget: a gender flag and the text colour.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

/**
 * 学生上课表
 */
@Keep
data class StudentCalendarConfig(
    /**	性别,0是男孩	*/
    var gender: Int,
    /**	文字颜色	*/
    var textColor: ColorBean,
) {
    /**
     * Only 0 counts as a boy; any other value returns false.
     */
    fun isBoy(): Boolean{
        return gender == 0
    }
    companion object {
        fun defaultConfig() = createDefault()
        /**
         * The default is a boy with black text.
         */
        fun createDefault(): StudentCalendarConfig {
            return StudentCalendarConfig(0,
                ColorBean(Color.BLACK, true))
        }
    }
}
