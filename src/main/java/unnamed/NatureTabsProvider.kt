/*
 * Builds the list of tabs (title, fragment, selected and unselected icon) for the host screen. It
 * picks one of several layouts from AppManager.isNatureModeEnabled, AppConfig.getCurrentTab and
 * AppSettings. Fragments for the nature layouts mostly come from ARouter routes, with a local
 * fragment or a blank Fragment used when a route yields nothing usable. The only shared state is
 * selectedFragmentName: a caller stores a fragment class name with setSelectedFragmentName, and
 * findSelectedTabIndex consumes it to choose the tab to open.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.fingertip.zjbz.nature.page.FingerTipFTFragment
import com.fingertip.zjbz.nature.page.FingerTipWallpaperFragment
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.home.fragment.InteractFragment
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.nature.NatureAvatarFragment
import com.dalritro.pipi.wallpaper.nature.NatureHomeFragment
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment

object NatureTabsProvider {
    /**
     * Fully qualified class name of the fragment whose tab should open next; it is written by
     * setSelectedFragmentName, then read and reset by findSelectedTabIndex, so it holds for one
     * lookup only.
     */
    private var selectedFragmentName = ""

    /**
     * Uses the local NatureMineFragment when the current tab setting matches a decoded constant;
     * otherwise asks ARouter, and a null or non-Fragment result becomes a blank Fragment so the
     * tab always has content.
     */
    private fun createMineFragment(): Fragment {
        return if (AppConfig.getCurrentTab() == StringDecoder.decode("")) {
            NatureMineFragment()
        } else {
            ARouter.getInstance()
                .build(StringDecoder.decode("")).navigation() as? Fragment ?: Fragment()
        }
    }

    /**
     * Makes the same choice as createMineFragment, but the local branch opens NatureHomeFragment
     * at category index 0.
     */
    private fun createHomeFragment(): Fragment {
        return if (AppConfig.getCurrentTab() == StringDecoder.decode("")) {
            NatureHomeFragment().withCategoryIndex(0)
        } else {
            ARouter.getInstance()
                .build(StringDecoder.decode("")).navigation() as? Fragment ?: Fragment()
        }
    }

    /**
     * Fixed three-tab layout, returned by buildTabs when nature mode is on and the current tab
     * matches the first nature constant there.
     */
    private fun buildNatureTabs(): ArrayList<TabItem> {
        return arrayListOf(
            TabItem().apply {
                title = StringDecoder.decode("")
                // The cast "as Fragment?" only tolerates null: a null route result falls back to
                // FingerTipWallpaperFragment, while a non-null non-Fragment result throws
                // ClassCastException.
                fragment = ARouter.getInstance().build(StringDecoder.decode("")).navigation() as Fragment? ?: FingerTipWallpaperFragment()
                selectedIcon = R.mipmap.rwjt6_
                unselectedIcon = R.mipmap.rw9tnn
            },
            TabItem().apply {
                title = StringDecoder.decode("")
                fragment = ARouter.getInstance().build(StringDecoder.decode("")).navigation() as Fragment? ?: FingerTipFTFragment()
                selectedIcon = R.mipmap.rwjtsi
                unselectedIcon = R.mipmap.rwjt7s
            },
            TabItem().apply {
                title = StringDecoder.decode("")
                // This tab has no local fallback, so an unresolved route leaves a blank Fragment.
                fragment = ARouter.getInstance().build(StringDecoder.decode("")).navigation() as Fragment? ?: Fragment()
                selectedIcon = R.mipmap.rwjtqr
                unselectedIcon = R.mipmap.rwjtzh
            }
        )
    }

    /**
     * Uses the local NatureAvatarFragment when the current tab matches; otherwise the routed
     * fragment, or a blank Fragment on a null or non-Fragment result.
     */
    private fun createAvatarFragment(): Fragment {
        return if (AppConfig.getCurrentTab() == StringDecoder.decode("")) {
            NatureAvatarFragment()
        } else {
            ARouter.getInstance()
                .build(StringDecoder.decode("")).navigation() as? Fragment ?: Fragment()
        }
    }

    private fun loadHelperTabs(): ArrayList<TabItem> {
        // With no helper registered this returns an empty list, so buildTabs can hand back zero
        // tabs.
        val helper = NatureServiceHolder.getTabHelper() ?: return arrayListOf()
        return helper.getTabs()
    }

    private fun createRoutedFragment(): Fragment {
        return ARouter.getInstance().build(StringDecoder.decode(""))
            .navigation() as? Fragment ?: Fragment()
    }

    /**
     * The when takes the first matching branch, so order matters. With nature mode off it gives
     * the five standard tabs. With it on, a current-tab match returns the prebuilt nature tabs
     * before any unlock check. Next, an unlocked nature setting returns the helper's tabs unless
     * the nature tab matches the skip constant. Otherwise it builds the default nature tabs.
     * Example: nature mode on, current tab unmatched, unlocked, nature tab unmatched →
     * loadHelperTabs().
     */
    fun buildTabs(): ArrayList<TabItem> {
        return arrayListOf<TabItem>().apply {
            when {
                !AppManager.isNatureModeEnabled() -> {
                    // normal app flow
                    add(TabItem().apply {
                        title = StringDecoder.decode("")
                        fragment = MainFragment()
                        selectedIcon = R.mipmap.iao2
                        unselectedIcon = R.mipmap.iac5
                    })
                    add(TabItem().apply {
                        title = StringDecoder.decode("")
                        fragment = InteractFragment()
                        selectedIcon = R.mipmap.ia7s
                        unselectedIcon = R.mipmap.ia6_
                    })
                    add(TabItem().apply {
                        title = StringDecoder.decode("")
                        fragment = WidgetFragment()
                        selectedIcon = R.mipmap.ia52
                        unselectedIcon = R.mipmap.iajt
                    })
                    add(TabItem().apply {
                        title = StringDecoder.decode("")
                        fragment = ThemeFragment()
                        selectedIcon = R.mipmap.iafr
                        unselectedIcon = R.mipmap.iayr
                    })
                    add(TabItem().apply {
                        title = StringDecoder.decode("")
                        fragment = MineFragment()
                        selectedIcon = R.mipmap.ia1e
                        unselectedIcon = R.mipmap.iaa5
                    })
                }
                // A return inside apply exits buildTabs itself and discards the list being built.
                AppManager.isNatureModeEnabled() && StringDecoder.decode("") == AppConfig.getCurrentTab() -> {
                    // prebuilt nature tabs
                    return buildNatureTabs()
                }
                AppManager.isNatureModeEnabled() && AppSettings.isNatureUnlocked() -> {
                    when (AppSettings.getNatureTab()) {
                        // A match adds nothing and ends the when, so buildTabs returns an empty
                        // list; the default branch below is not reached because the when has
                        // already chosen this branch.
                        StringDecoder.decode("") -> {
                            // skip
                        }
                        else -> {
                            return loadHelperTabs()
                        }
                    }
                }
                // Reached only when nature mode is on, the current tab did not match the earlier
                // constant, and nature is not unlocked.
                AppManager.isNatureModeEnabled() -> {
                    // default nature tabs
                    add(TabItem().apply {
                        title = StringDecoder.decode("")
                        fragment = createHomeFragment()
                        selectedIcon = R.mipmap.rwjt6_
                        unselectedIcon = R.mipmap.rw9tnn
                    })
                    // Adds at most one middle tab; if the current tab matches none of the
                    // constants, the layout has only two tabs, Home and Mine.
                    when (AppConfig.getCurrentTab()) {
                        StringDecoder.decode("") -> {
                            add(TabItem().apply {
                                title = StringDecoder.decode("")
                                fragment = createRoutedFragment()
                                selectedIcon = R.mipmap.rwjtsi
                                unselectedIcon = R.mipmap.rwjt7s
                            })
                        }
                        StringDecoder.decode("") -> {
                            add(TabItem().apply {
                                title = StringDecoder.decode("")
                                fragment = createAvatarFragment()
                                selectedIcon = R.mipmap.rwjtsi
                                unselectedIcon = R.mipmap.rwjt7s
                            })
                        }
                        StringDecoder.decode("") -> {
                            add(TabItem().apply {
                                title = StringDecoder.decode("")
                                fragment = createAvatarFragment()
                                selectedIcon = R.mipmap.rwjtsi
                                unselectedIcon = R.mipmap.rwjt7s
                            })
                        }
                    }
                    // Mine is always the last tab of the default nature layout, so it sits at
                    // index 1 or 2.
                    add(TabItem().apply {
                        title = StringDecoder.decode("")
                        fragment = createMineFragment()
                        selectedIcon = R.mipmap.rwjtqr
                        unselectedIcon = R.mipmap.rwjtzh
                    })
                }
            }
        }
    }

    fun setSelectedFragmentName(selectedFragmentName: String) {
        NatureTabsProvider.selectedFragmentName = selectedFragmentName
    }

    /**
     * Example: with tabs [MainFragment, InteractFragment, WidgetFragment, ThemeFragment,
     * MineFragment] and the stored name equal to InteractFragment's class name, the result is 1;
     * an unmatched or already consumed name gives 0.
     */
    fun findSelectedTabIndex(tabs: List<TabItem>): Int {
        val selectedFragmentName = selectedFragmentName
        // Clearing the field before the search makes the stored name single-use, so a repeat call
        // without a new set falls back to the first tab.
        NatureTabsProvider.selectedFragmentName = ""
        // A tab with a null fragment never matches, because its side of the comparison is null.
        var index = tabs.indexOfFirst { it.fragment?.javaClass?.name == selectedFragmentName }
        if (index < 0) {
            index = 0
        }
        return index
    }
}
