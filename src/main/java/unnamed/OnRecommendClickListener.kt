package unnamed

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/** A tap on an item recommended after a set: the item and the tab it came from. */
fun interface OnRecommendClickListener {
    fun onRecommendClick(bean: BaseBean, fromSource: String)
}
