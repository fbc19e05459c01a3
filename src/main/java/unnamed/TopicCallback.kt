package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean

/** A tag's page (its header and wallpapers) from HomePresenter. */
interface TopicCallback : BaseCallback {
    fun onTopicLoaded(bean: TopicWallPaperBean)
}
