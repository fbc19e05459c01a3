package com.dalritro.pipi.wallpaper.make.history

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.MineHasSetView
import unnamed.WallPaperPage
import unnamed.WallpaperPresenter

/**
 * The made-by-me pictures in MakeHistoryListActivity: a grid of the pictures the make screens saved below
 * [getMakePath], listed by the presenter each time the page shows; a tap opens them in the detail pager.
 * MakeHistoryVideoFragment lists the made videos the same way.
 */
open class MakeHistoryPictureFragment : BaseFragment(), MineHasSetView {

    private val wallpaperPresenter by lazy { WallpaperPresenter(this) }
    private val adapter = MakeHistoryAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_make_history

    fun getPresenter(): WallpaperPresenter = wallpaperPresenter

    /** Where the make screens save (WallpaperFileHelper keeps each made file below the app's external files). */
    fun getMakePath(): String = (requireContext().getExternalFilesDir(null) ?: requireContext().filesDir).absolutePath

    open fun updateDisplay() {
        getPresenter().setCachedPath(getMakePath(), "image/")
    }

    open fun showWallpaperDetail(list: ArrayList<WallPaperBean>, i: Int) {
        DetailPresenter.openDetail(requireContext(), WallPaperPage(list, i), pageTag = PageTag.MAKE_FOR_MINE, wallpaperType = 1)
    }

    override fun initViews() {
        val recyclerView = findCachedView(R.id.rvMakeHistory) as RecyclerView
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> showWallpaperDetail(ArrayList(adapter.data), position) }
    }

    override fun onPageResume() {
        updateDisplay()
    }

    override fun showWallPapers(list: ArrayList<WallPaperBean>) {
        adapter.setList(list)
    }
}
