package com.dalritro.pipi.wallpaper.detail.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.WallPaperPage

/**
 * Opens the wallpaper detail pager on a page of wallpapers, and keeps what the open detail came from: the list's
 * category (read by the detail's trackers and the live wallpaper) and the page itself, which the pager takes on start.
 */
object DetailPresenter {

    enum class TargetScene { COMMON, SET_TEXT_LOCK, SET_CHARGE_ANIM }

    /** The category of the list the open detail came from. */
    @JvmStatic
    var category: CategoryBean? = null

    /** The page the next detail screen shows; the screen takes it in onCreate. */
    var pendingPage: WallPaperPage? = null

    /**
     * [sourceType]: 0 the server's wallpapers, otherwise a user's own list; [wallpaperType]/[forcedMediaType] 0 video,
     * 1 picture (-1: by each item); [setTypes] the set kinds the page offers (1: text lock).
     */
    @JvmStatic
    fun openDetail(
        context: Context, page: WallPaperPage, pageTag: PageTag = PageTag.UNKNOWN, category: CategoryBean? = null,
        tabType: Int = 0, sourceType: Int = 0, wallpaperType: Int = -1, forcedMediaType: Int = -1,
        setTypes: IntArray? = null, targetScene: TargetScene = TargetScene.COMMON
    ) {
        this.category = category
        pendingPage = page
        val intent = Intent(context, DetailActivity::class.java)
            .putExtra(DetailActivity.EXTRA_PAGE_TAG, pageTag)
            .putExtra(DetailActivity.EXTRA_TAB_TYPE, tabType)
            .putExtra(DetailActivity.EXTRA_SOURCE_TYPE, sourceType)
            .putExtra(DetailActivity.EXTRA_WALLPAPER_TYPE, if (forcedMediaType >= 0) forcedMediaType else wallpaperType)
            .putExtra(DetailActivity.EXTRA_SET_TYPES, setTypes)
            .putExtra(DetailActivity.EXTRA_TARGET_SCENE, targetScene)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
