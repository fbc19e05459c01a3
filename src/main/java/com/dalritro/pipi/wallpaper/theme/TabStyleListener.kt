/*
 * Restyles a TabLayout tab's custom view as the selection moves: the selected tab's tvTabItem text
 * gets one decoded color and its vLine is shown. The tab being left gets another decoded color and
 * its vLine is hidden. Tabs without a custom view are skipped, and reselecting does nothing.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

class TabStyleListener : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        if( tab.customView==null ) {
            return
        }


        tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
            Color.parseColor(
                StringDecoder.decode(
                    ""
                )
            ))
        tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        if( tab.customView==null ) {
            return
        }

        tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
            Color.parseColor(
                StringDecoder.decode(
                    ""
                )
            ))
        // GONE also frees the space the line took in the layout.
        tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
