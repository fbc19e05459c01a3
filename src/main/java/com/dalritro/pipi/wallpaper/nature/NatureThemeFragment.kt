/*
 * Hosts one theme list. Each refreshVipAndCase call swaps a new ThemeItemFragment into
 * flContainer, bound to a ThemeTabBean carrying a decoded code. The other overrides only defer to
 * BaseFragment.
 */
package com.dalritro.pipi.wallpaper.nature

import androidx.fragment.app.FragmentTransaction
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.theme.ThemeItemFragment
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import unnamed.StringDecoder

class NatureThemeFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_nature
    }

    override fun initData() {
        super.initData()
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
    }

    override fun refreshVipAndCase() {
        super.refreshVipAndCase()
        // Because it uses replace rather than add, repeated refreshes keep a single child. commit
        // runs asynchronously, so the new child appears later.
        val ft: FragmentTransaction = childFragmentManager.beginTransaction()
        ft.replace(R.id.flContainer, ThemeItemFragment().apply {

            setCurrentTab(ThemeTabBean().apply {
                code = StringDecoder.decode("")
            })

        })
        ft.commit()
    }

    override fun afterInit() {
        super.afterInit()
    }
}
