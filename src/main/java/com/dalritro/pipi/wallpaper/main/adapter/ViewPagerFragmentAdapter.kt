/*
 * Pages a ViewPager2 through an in-memory list of fragments, returning the very instance held at
 * each position. setFragments replaces the list and addFragment appends, both returning the
 * adapter for chaining; neither calls a notify method, so the pager does not refresh by itself.
 */
package com.dalritro.pipi.wallpaper.main.adapter

import android.annotation.SuppressLint

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerFragmentAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {

    private val fragments = mutableListOf<Fragment>()

    /**
     * Uses the child fragment manager and the fragment's lifecycle, for pagers hosted inside a
     * fragment.
     */
    constructor(fragment: Fragment) : this(fragment.childFragmentManager, fragment.lifecycle)
    constructor(activity: FragmentActivity) : this(activity.supportFragmentManager, activity.lifecycle)


    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setFragments(list: List<Fragment>): ViewPagerFragmentAdapter {
        fragments.clear()
        fragments.addAll(list)
        return this
    }

    fun addFragment(fragment: Fragment) = apply {
        fragments.add(fragment)
    }
}
