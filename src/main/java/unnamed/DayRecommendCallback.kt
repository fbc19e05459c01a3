/*
 * Declares a BaseCallback that also receives one DayRecommendListBean.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean

interface DayRecommendCallback:BaseCallback {
    fun onDayRecommendList(list: DayRecommendListBean)
}
