/*
 * Hosts one NatureMagicItemFragment inside flContainer, built from a CategoryBean whose only field
 * set here is code, taken from StringDecoder.decode. The other lifecycle overrides only defer to
 * BaseFragment.
 */
package com.dalritro.pipi.wallpaper.nature

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.StringDecoder

class NatureMagicFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_magic_nature
    }

    override fun initComponents() {
        super.initComponents()
    }

    override fun loadData() {
        super.loadData()
    }

    override fun initViews() {
        super.initViews()
        val bean = CategoryBean()
        bean.code = StringDecoder.decode("")
        val wallpaperFragment = NatureMagicItemFragment.newInstance(bean)
        // The child manager ties the page to this fragment's lifecycle, and replace rather than
        // add keeps a single page in the container if the views are built again.
        childFragmentManager.beginTransaction()
            .replace(R.id.flContainer, wallpaperFragment)
            .commit()
    }

    override fun initObservers() {
        super.initObservers()
    }

    override fun initListeners() {
        super.initListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
