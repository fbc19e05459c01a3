/*
 * Shows a tabbed list of sounds and keeps a single player in step with the view model's selection
 * and playback state. initData asks SoundVM to load tabs, and the tabs observer builds a
 * ViewPager2 of SoundListFragment pages linked to a TabLayout. Each tab gets a custom view that is
 * restyled on every selection change. Two observers, one on the current bean and one on the
 * playback state, share one command that plays or pauses through SoundMgr, which is also bound to
 * the activity lifecycle.
 */
package com.dalritro.pipi.wallpaper.sound

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.databinding.ActivitySoundBinding
import com.dalritro.pipi.wallpaper.databinding.LayoutTabItemSoundBinding
import com.dalritro.pipi.wallpaper.sound.enums.PlaybackState
import com.dalritro.pipi.wallpaper.sound.list.SoundListFragment
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import unnamed.EventTracker3
import unnamed.StringDecoder
import unnamed.WallpaperCourseLauncher

class SoundActivity : BaseVBActivity<ActivitySoundBinding, SoundVM>() {
    /**
     * Assigned at the top of initViews, before any observer that uses it is registered.
     */
    private lateinit var soundMgr: SoundMgr

    override fun initData() {
        viewModel.loadTabs()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        soundMgr = SoundMgr(this, viewModel)
        // Lets SoundMgr receive this activity's lifecycle events.
        lifecycle.addObserver(this.soundMgr)

        binding.aliasText.setOnClickListener { v -> onBackClick(this, v) }
        binding.summaryText.setOnClickListener { v -> onNavigateClick(this, v) }

        // Each emitted tab list builds a new adapter and attaches a new mediator through
        // setupTabs.
        this.viewModel.tabsLiveData().observe(this) { tabs -> onTabsChanged(this, tabs) }

        // Keeps the player in sync with the current sound and playback state
        val command = {
            val currentBean = viewModel.currentBeanData().getValue()
            when (viewModel.playbackStateData().getValue()) {
                PlaybackState.PLAYING -> currentBean?.let { bean ->
                    soundMgr.play(bean)
                }
                PlaybackState.PAUSED, PlaybackState.STOPPED -> soundMgr.pausePlayback()
                else -> {}
            }
        }
        // Both observers run the same command, which reads the latest value of both sources, so a
        // change to either one re-evaluates playback. For example, a new bean while PLAYING starts
        // that bean, and PAUSED or STOPPED pauses it. PLAYING with a null bean, or a null state,
        // does nothing.
        this.viewModel.currentBeanData().observe(this) { command() }
        this.viewModel.playbackStateData().observe(this) { command() }
    }

    private fun setupTabs(tabs: List<ThemeTabBean>) {
        // Builds one fragment per tab up front, and a missing name or code falls back to an empty
        // string.
        binding.AdReportStats.adapter =
            SoundPagerAdapter(this, tabs.map { tab ->
                SoundListFragment.newInstance(tab.name ?: "", tab.code ?: "")
            })
        // The mediator calls bindTabItem for every position, giving each tab its custom view.
        val mediator = TabLayoutMediator(binding.countValue, binding.AdReportStats) { tab, i -> bindTabItem(tabs, this, tab, i) }
        mediator.attach()
        binding.countValue.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                EventTracker3.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker3.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        (viewModel.tabsLiveData().getValue() ?: emptyList()).let { tabList -> if (tabList.size > tab.position) tabList[tab.position].name else "" } ?: ""
                    )
                )
                // Restyles the newly selected tab, then asks the view model to refresh its current
                // data.
                updateTabView(tab, true)
                viewModel.refreshCurrent()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabView(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // Do nothing
            }
        })
    }

    private fun updateTabView(tab: TabLayout.Tab, selected: Boolean) {
        // Tabs that bindTabItem skipped have no custom view and are left unstyled.
        val customView = tab.customView ?: return
        val itemBinding = LayoutTabItemSoundBinding.bind(customView)
        itemBinding.aliasText.apply {
            setTextColor(if (selected) Color.BLACK else Color.parseColor(StringDecoder.decode("")))
            textSize = if (selected) 15.0f else 14.0f
        }
        // INVISIBLE rather than GONE keeps the indicator's space, so the tab layout does not shift
        // between states.
        itemBinding.summaryText.visibility = if (selected) View.VISIBLE else View.INVISIBLE
    }

    inner class SoundPagerAdapter(activity: FragmentActivity, private val linkUrl: List<Fragment>): FragmentStateAdapter(activity) {
        /**
         * The pager position indexes the fragment list directly, and the count equals the number
         * of tabs.
         */
        override fun createFragment(i: Int) = linkUrl[i]

        override fun getItemCount() = linkUrl.size
    }

    companion object {
        private fun bindTabItem(tabs: List<ThemeTabBean>, activity: SoundActivity, tab: TabLayout.Tab, i: Int) {
            // Positions beyond the tab list keep the default tab view.
            if (i < tabs.size) {
                val itemBinding = LayoutTabItemSoundBinding.inflate(LayoutInflater.from(activity));
                itemBinding.aliasText.text = tabs[i].name
                itemBinding.root.tag = i
                tab.customView = itemBinding.root
                // Only position 0 starts in the selected style.
                activity.updateTabView(tab, i == 0)
            }
        }

        private fun onNavigateClick(activity: SoundActivity, v: View) {
            EventTracker3.trackEvent(
                StringDecoder.decode(""),
                EventTracker3.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Logs the event before opening the sound course screen.
            WallpaperCourseLauncher.showSound(activity)
        }

        private fun onBackClick(activity: SoundActivity, v: View) {
            EventTracker3.trackEvent(
                StringDecoder.decode(""),
                EventTracker3.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Logs the event, then closes the screen.
            activity.finish()
        }

        fun start(context: Context) {
            // Uses a plain explicit intent that carries no extras.
            context.startActivity(Intent(context, SoundActivity::class.java))
        }

        private fun onTabsChanged(activity: SoundActivity, tabs: List<ThemeTabBean>) {
            activity.setupTabs(tabs)
        }
    }

}
