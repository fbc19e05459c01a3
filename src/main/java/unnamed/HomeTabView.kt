package unnamed

import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A home-feed page as HomePresenter fills it: the day-pick entry and each page of feed items. */
interface HomeTabView : BaseCallback {
    fun onHomeDayRecommendInfo(info: HomeDayRecommendInfo) {}

    fun performHomeTabListData(list: ArrayList<WallPaperBean>)
}
