package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

/** The hot-subject page's view of HomePresenter: a page of tag groups; a failed request ends the refresh. */
interface HotListView : BaseCallback {
    fun isAutoRefresh(): Boolean = true

    fun finishRefresh(state: Int) {}

    fun onTagListLoaded(data: ArrayList<TagGroupBean>)

    fun onTagListEmpty(data: ArrayList<TagGroupBean>) {}

    override fun onLoadError(code: Int) = finishRefresh(code)
}
