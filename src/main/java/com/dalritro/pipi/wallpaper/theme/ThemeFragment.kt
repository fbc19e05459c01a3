/*
 * Shows a tab strip linked to a ViewPager2 whose pages are ThemeItemFragment instances, one per
 * ThemeTabBean, with a user avatar and two buttons that open other screens. initViews sets the
 * pager adapter and draws the cached avatar, and initData asks the presenter to load. onTabsLoaded
 * rebuilds the tab and page lists in step, hands them to the adapter and attaches the mediator,
 * which inflates a custom view for each tab. The selection listener restyles tabs and refreshes
 * the page that is now showing. The fragment registers with EventBus in onCreate and unregisters
 * in onDestroy, and in between it receives LoginEvent on the main thread to update the avatar.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.UserCustomizeQuickIconActivity
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker3
import unnamed.ImageLoader2
import unnamed.LoginEvent
import unnamed.Settings2
import unnamed.StringDecoder
import unnamed.ThemeView
import unnamed.WallpaperCourseLauncher
import unnamed.WidgetPresenter

class ThemeFragment : BaseFragment(), ThemeView {
    /**
     * The page list runs parallel to tabs, so fragments[i] is the page for tabs[i]. Both lists are
     * cleared and refilled together in onTabsLoaded.
     */
    private var fragments: MutableList<Fragment> = mutableListOf<Fragment>()

    val adapter: ViewPagerFragmentAdapter by lazy { ViewPagerFragmentAdapter(this) }
    /**
     * On first use, this creates the presenter and attaches this fragment as its view. That first
     * use is in initData.
     */
    private val themePresenter: WidgetPresenter by lazy { WidgetPresenter().also { it.attachView(this) } }

    private var tabs: ArrayList<ThemeTabBean> = arrayListOf()

    /**
     * The mediator is built on first access, and building it calls requireView(). It must
     * therefore first be touched while the fragment's view exists.
     */
    val tabMediator: TabLayoutMediator by lazy {
        val tabLayout =
            requireView().findViewById<MinAbleTabLayout>(R.id.tbTheme)
        val viewPager = requireView().findViewById<ViewPager2>(R.id.vpTheme)
        TabLayoutMediator(
            tabLayout, viewPager
        ) { tab: TabLayout.Tab, position: Int ->
            // 配置Tab布局
            if (position < tabs.size && context != null) {
                val tabName = tabs[position].name
                var tabView: View? = null
                val v = LayoutInflater.from(context)
                    .inflate(R.layout.layout_new_homt_tab_item, null)
                v?.run {
                    findViewById<TextView>(R.id.tvTabItem)?.text = tabName
                    tabView = v
                    // The view's tag holds the tab's position index.
                    setTag(position)
                    // 渲染选中
                    if (position == 0) {
                        findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(
                            R.drawable.bg_28d4cf_c16
                        )
                        findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.white
                            )
                        )
                    }
                }
                tab.customView = tabView
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in onCreate, so LoginEvent stops arriving once the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        // A successful login loads the avatar from the event's settings. A failed one resets the
        // image to the default head picture.
        if (event.isSuccess) {
            updateAvatar(event.settings)
        } else {
            val icon = R.mipmap.ic_mine_default_head_pic
            ImageLoader2.with(this)
                .load(icon)
                .into(requireView().findViewById<CircleImageView>(R.id.imgThemePhoto))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onPageResume() {
        super.onPageResume()
        EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), action = StringDecoder.decode("")))
    }

    override fun onTabsLoaded(list: ArrayList<ThemeTabBean>) {
        // Example: a list of 3 beans gives 3 tabs and 3 ThemeItemFragments. Each page has
        // currentTab set to its own bean, so page 1 shows tabs[1].
        tabs.clear()
        tabs.addAll(list)
        fragments.clear()
        tabs.forEach {
            fragments.add(ThemeItemFragment().apply {
                currentTab = it
            })
        }
        // The adapter gets the new pages before the mediator attaches, so tab count and page count
        // agree when the tabs are built.
        adapter.setFragments(fragments).notifyDataSetChanged()
        // 开始绑定Tab
        tabMediator.attach()
    }

    override fun refreshCurrentFragment() {
        try {
            // The selected tab position is used as an index into fragments. If the tab layout
            // isn't found, the method returns.
            var currentFragmentIndex =
                requireView().findViewById<MinAbleTabLayout>(R.id.tbTheme)?.selectedTabPosition
                    ?: return
            // Example: with 3 pages, an index of 2 refreshes fragments[2], while an index of 3 or
            // more returns without action.
            if (currentFragmentIndex >= fragments.size) {
                return
            }
            // The safe cast skips any page that is not a ThemeItemFragment, and any exception in
            // the lookup is caught and dropped.
            val  currentFragment = fragments[currentFragmentIndex] as? ThemeItemFragment
            currentFragment?.refreshData()
        } catch (e: Exception) {
        }
    }

    override fun initData() {
        super.initData()
        themePresenter.loadData()
    }

    override fun initViews() {
        super.initViews()
        // Cached user data, when present, shows the avatar at once, before any LoginEvent arrives.
        AppManager.userCacheData?.let {
            updateAvatar(it)
        }
        requireView().findViewById<ViewPager2>(R.id.vpTheme).run {
            adapter = this@ThemeFragment.adapter
            // Up to two pages on each side of the current one stay created.
            offscreenPageLimit = 2
        }
    }

    fun updateAvatar(settings: Settings2?) {
        // Nothing loads when the settings or its endpoint is null, and the current image stays as
        // it is.
        settings?.endpoint?.let {
            ImageLoader2.with(this)
                .load(it.path)
                .into(requireView().findViewById<CircleImageView>(R.id.imgThemePhoto))
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        // Tab切换
        requireView().findViewById<MinAbleTabLayout>(R.id.tbTheme)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // This uses the same background and white text as the first tab's initial look. It
                // then refreshes the page at the new selected position.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    tab.customView?.run {
                        findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(
                            R.drawable.bg_28d4cf_c16
                        )
                        findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.white
                            )
                        )
                    }
                    refreshCurrentFragment()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    // This restores the unselected background and black text, the opposite of
                    // onTabSelected.
                    tab.customView?.run {
                        findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(
                            R.drawable.bg_f6f7f9_c16
                        )
                        findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.black
                            )
                        )
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
        // 我的主题
        requireView().findViewById<FrameLayout>(R.id.srlCustomize).setOnClickListener {
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            // After the tap is tracked, this opens UserCustomizeQuickIconActivity from the
            // fragment's context.
            val intent =
                Intent(
                    requireContext(),
                    UserCustomizeQuickIconActivity::class.java
                )
            startActivity(intent)
        }
        // 使用教程
        requireView().findViewById<FrameLayout>(R.id.themeUseTheTutorial).setOnClickListener {
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            // After tracking, this opens the theme tutorial through WallpaperCourseLauncher with
            // the flag set to true.
            WallpaperCourseLauncher.showTheme(requireContext(), true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This ThemeView callback takes no action for any event value.
     */
    override fun onStateChanged(event: Int) {

    }
}
