/*
 * Provides the app's bottom tabs through an ARouter route. Each getTabs call builds a new list of
 * four TabItem entries, each with a title from StringDecoder, a fragment and a pair of selected
 * and unselected icons. The order of the adds sets the tab order.
 */
package com.norvomex.qtbz.nature

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.norvomex.qtbz.R
import com.dalritro.pipi.route.service.INatureTabHelper
import unnamed.StringDecoder
import unnamed.TabItem

@Route(path = "/app/NatureTabHelper")
class QTTabHelper : INatureTabHelper {

    override fun init(context: Context?) {
    }

    override fun getTabs(): ArrayList<TabItem> {

        val tabs = ArrayList<TabItem>()

        val homeTab = TabItem()
        homeTab.setTitle(StringDecoder.decode(""))
        // The first two tabs each get their own QTHomeFragment, set up through selectTab with
        // index 0 and 1.
        homeTab.setFragment(QTHomeFragment().selectTab(0))
        homeTab.setSelectedIcon(R.mipmap.qo8y5v)
        homeTab.setUnselectedIcon(R.mipmap.qo8y8y)
        tabs.add(homeTab)

        val topicsTab = TabItem()
        topicsTab.setTitle(StringDecoder.decode(""))
        topicsTab.setFragment(QTHomeFragment().selectTab(1))
        topicsTab.setSelectedIcon(R.mipmap.qo8yoc)
        topicsTab.setUnselectedIcon(R.mipmap.qo8yvk)
        tabs.add(topicsTab)

        val widgetTab = TabItem()
        widgetTab.setTitle(StringDecoder.decode(""))
        // Every call creates new fragment instances, so two calls never share a fragment.
        widgetTab.setFragment(QTWidgetFragment())
        widgetTab.setSelectedIcon(R.mipmap.qo8yke)
        widgetTab.setUnselectedIcon(R.mipmap.qo8yej)
        tabs.add(widgetTab)

        val mineTab = TabItem()
        mineTab.setTitle(StringDecoder.decode(""))
        mineTab.setFragment(QTMineFragment())
        mineTab.setSelectedIcon(R.mipmap.qo8y_w)
        mineTab.setUnselectedIcon(R.mipmap.qo8yfy)
        tabs.add(mineTab)


        return tabs
    }
}
