/*
 * A gravity-wallpaper list view whose load errors go to the optional onLoadFailed hook.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

interface GravityListView : BaseCallback {
    fun onListLoaded(list: ArrayList<GravityBean>)

    fun onLoadFailed(code: Int) {}

    override fun onLoadError(code: Int) = onLoadFailed(code)
}
