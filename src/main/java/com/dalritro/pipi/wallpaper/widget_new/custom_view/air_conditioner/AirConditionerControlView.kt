/*
 * Shows an air-conditioner control widget: init inflates its layout into this ConstraintLayout,
 * then bindState, setBackgroundAlpha and updateBackground write to child views reached through
 * getCachedView. They all share viewCache, so each child is found with findViewById once and
 * reused until clearCache empties the map. Every lookup is cast to a non-null ImageView or
 * TextView, so each id used here must exist in the inflated layout or the cast throws.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorUpdater

class AirConditionerControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    
    /**
     * Maps a view id to the child found for it; only non-null results are ever stored, so an id
     * absent from the layout is searched again on every call.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    
    init {
        LayoutInflater.from(context).inflate(R.layout.view_widget_creativity_air_conditioner_control, this)
    }
    
    fun setBackgroundAlpha(value: Int) {
        val ivBg :ImageView = getCachedView(R.id.ivBg) as ImageView
        BackgroundAlphaSetter.setAlpha(ivBg, value)
    }
    
    fun bindState(state: AirConditionerWidgetState) {
        // When on, every status view is first made visible and the direction pair is then
        // overridden below; when off, each becomes INVISIBLE rather than GONE, keeping its layout
        // space, and images and temperature text stay as last set.
        if (state.state) {
            (getCachedView(R.id.ivMode) as ImageView).visibility = View.VISIBLE
            (getCachedView(R.id.tvWindSpeed) as TextView).visibility = View.VISIBLE
            (getCachedView(R.id.ivWindSpeed) as ImageView).visibility = View.VISIBLE
            (getCachedView(R.id.tvWindDirection) as TextView).visibility = View.VISIBLE
            (getCachedView(R.id.ivWindDirection) as ImageView).visibility = View.VISIBLE
            (getCachedView(R.id.tvTemperature) as TextView).visibility = View.VISIBLE
            (getCachedView(R.id.tvTemperature2) as TextView).visibility = View.VISIBLE
            (getCachedView(R.id.ivMode) as ImageView).setImageResource(if (state.mode == 2) R.mipmap.ic_widget_creativity_air_conditioner_hot else R.mipmap.ic_widget_creativity_air_conditioner_cold)
            (getCachedView(R.id.ivWindSpeed) as ImageView).setImageResource(when (state.windSpeed) {
                // Speeds 2 and 3 pick their own icon; any other value, such as 1, 0 or 5, falls
                // back to the speed1 icon.
                2 -> R.mipmap.ic_widget_creativity_air_conditioner_speed2
                3 -> R.mipmap.ic_widget_creativity_air_conditioner_speed3
                
                else -> R.mipmap.ic_widget_creativity_air_conditioner_speed1
            })
            // Only windDirection 1 keeps the direction label and icon shown; a value such as 0 or
            // 2 hides both, replacing the VISIBLE set just above.
            val showDirection = state.windDirection == 1
            (getCachedView(R.id.tvWindDirection) as TextView).visibility = if (showDirection) View.VISIBLE else View.INVISIBLE
            (getCachedView(R.id.ivWindDirection) as ImageView).visibility = if (showDirection) View.VISIBLE else View.INVISIBLE
            (getCachedView(R.id.tvTemperature) as TextView).text = state.temperature.toString()
        } else {
            (getCachedView(R.id.ivMode) as ImageView).visibility = View.INVISIBLE
            (getCachedView(R.id.tvWindSpeed) as TextView).visibility = View.INVISIBLE
            (getCachedView(R.id.ivWindSpeed) as ImageView).visibility = View.INVISIBLE
            (getCachedView(R.id.tvWindDirection) as TextView).visibility = View.INVISIBLE
            (getCachedView(R.id.ivWindDirection) as ImageView).visibility  = View.INVISIBLE
            (getCachedView(R.id.tvTemperature) as TextView).visibility = View.INVISIBLE
            (getCachedView(R.id.tvTemperature2) as TextView).visibility = View.INVISIBLE
        }
    }
    
    fun updateBackground(choose: BackgroundColorChoose) {
        // The trailing lambda, if BackgroundColorUpdater calls it, clears ivBg to the transparent
        // colour, looking ivBg up again through the cache.
        BackgroundColorUpdater.update(context, getCachedView(R.id.ivBg) as ImageView, choose) {
            (getCachedView(R.id.ivBg) as ImageView).setImageResource(android.R.color.transparent)
        }
    }
    
    // 获取或缓存 View
    private fun getCachedView(id: Int): View? {
        // A hit returns the stored view; on a miss findViewById runs, and its result is stored
        // only when non-null.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }
    
    // 清理缓存
    fun clearCache() {
        // After clearing, the next lookup of each id falls back to findViewById.
        viewCache.clear()
    }
}
