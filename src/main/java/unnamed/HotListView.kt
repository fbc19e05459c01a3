package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

/** The hot-subject page's view of HomePresenter: the tag groups. */
interface HotListView : BaseCallback {
    fun showTagGroups(list: ArrayList<TagGroupBean>)

    fun showTagGroupList(list: ArrayList<TagGroupBean>)
}
