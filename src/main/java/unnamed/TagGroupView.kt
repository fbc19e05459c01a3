package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

/** The view of a list of tag groups (subjects) that the presenter fills. */
interface TagGroupView : BaseCallback {
    fun showTagGroups(list: ArrayList<TagGroupBean>?)
}
