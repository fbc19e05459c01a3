/*
 * Renders a panel with date, time, battery level, a text line and an optional avatar, all inflated
 * from one layout. Date and time are formatted once, at construction, from the current clock and
 * are not refreshed by this code. Callers push content through the setters, and setTextColor gives
 * all four gradient text views the same two-stop gradient, from the caller's color to endColor.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Calendar
import unnamed.GradientTextView
import unnamed.ImageLoader2
import unnamed.StringDecoder

class XPanelSmartView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {



    /**
     * The fixed end stop of every gradient set in setTextColor, parsed once when the view is
     * created.
     */
    private val endColor = Color.parseColor(StringDecoder.decode(""))

    init {
        LayoutInflater.from(context).inflate(R.layout.view_xpanel_smart, this)
        updateDateTime()
    }

    private fun updateDateTime() {
        val cal = Calendar.getInstance()
        cal.timeInMillis = System.currentTimeMillis()
        findViewById<GradientTextView>(R.id.tvDate).text = DateFormat.format(StringDecoder.decode(""), cal)
        findViewById<GradientTextView>(R.id.tvTime).text = DateFormat.format(StringDecoder.decode(""), cal)
    }

    fun setAvatar(avatarBean: CustomAvatarBean) {
        // Made visible first so a later call can undo the GONE set for itemType -1; any other
        // itemType leaves the previous image showing.
        findViewById<CircleImageView>(R.id.ivAvatar).visibility = View.VISIBLE
        when (avatarBean.itemType) {
            -1 -> {
                findViewById<CircleImageView>(R.id.ivAvatar).visibility = View.GONE
            }
            0 -> {
                ImageLoader2.with(this).load(avatarBean.filePath).into(findViewById<CircleImageView>(R.id.ivAvatar))
            }
            1 -> {
                // Matches by resource name; with no match the previous image stays.
                CustomAvatarEnum.entries.find { it.resName == avatarBean.resName }?.let {
                    findViewById<CircleImageView>(R.id.ivAvatar).setImageResource(it.resId)
                }
            }
        }
    }

    fun setBattery(battery: Int) {
        findViewById<GradientTextView>(R.id.tvBattery).text = "$battery%"
        // The progress bar takes the same value as the text, so 75 shows "75%" and a progress of
        // 75; no clamping is done here.
        findViewById<CircularProgressBar>(R.id.pbBattery).progress = battery.toFloat()
    }

    fun setText(text: String) {
        findViewById<GradientTextView>(R.id.tvText).text = text
    }

    fun setTextColor(startColor: Int) {
        findViewById<GradientTextView>(R.id.tvText).setGradientColors(intArrayOf(startColor, endColor))
        findViewById<GradientTextView>(R.id.tvBattery).setGradientColors(intArrayOf(startColor, endColor))
        findViewById<GradientTextView>(R.id.tvDate).setGradientColors(intArrayOf(startColor, endColor))
        findViewById<GradientTextView>(R.id.tvTime).setGradientColors(intArrayOf(startColor, endColor))
    }
}
