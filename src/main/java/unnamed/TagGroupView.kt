package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

/** A page that WallpaperPresenter fills with tag groups (loadTagGroups). */
interface TagGroupView : BaseCallback {
    fun showTagGroups(list: ArrayList<TagGroupBean>?)
}
