/*
 * Shows make history with the picture fragment's list logic, pointing the presenter at the make
 * path, opening details with the MAKE_FOR_MINE tag, and caching looked-up views until
 * onDestroyView.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.view.View
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.WallPaperPage

class MakeHistoryVideoFragment : MakeHistoryPictureFragment() {
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun updateDisplay() {
        getPresenter().setCachedPath(getMakePath())
    }

    override fun showWallpaperDetail(list: ArrayList<WallPaperBean>, i: Int) {
        DetailPresenter.openDetail(requireContext(), WallPaperPage(list, i), pageTag = PageTag.MAKE_FOR_MINE, sourceType = 0)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedView(id: Int): View? {
        // A missing id returns null out of the lambda, so nothing is stored and later calls search
        // again.
        return viewCache.getOrPut(id) { view?.findViewById(id) ?: return null }
    }
}
