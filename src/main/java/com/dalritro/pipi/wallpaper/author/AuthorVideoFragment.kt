/*
 * Shows an author's video wallpapers by extending AuthorPictureFragment and overriding only how
 * data loads and how a detail screen opens, tagging details as AUTHOR_VIEW with source type 0.
 */
package com.dalritro.pipi.wallpaper.author

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.WallPaperPage

/**
 * 作者壁纸视频fragment
 */
class AuthorVideoFragment : AuthorPictureFragment {

    constructor() : super()
    constructor(authorName: String) : super(authorName)

    override fun loadData() {
        // Loads by author name, with 0 passed as the type argument.
        homePresenter.loadWallpapersByKey(page, authorName, 0)
    }

    override fun openDetail(wallPapers: ArrayList<WallPaperBean>, index: Int) {
        DetailPresenter.openDetail(requireContext(),
            WallPaperPage(wallPapers, index),
            pageTag = PageTag.AUTHOR_VIEW,
            sourceType = 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
