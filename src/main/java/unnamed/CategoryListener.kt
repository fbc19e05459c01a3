/*
 * Callback for category loading; the generic load-error hook forwards to onCategoriesFailed, which
 * defaults to doing nothing.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

import java.util.ArrayList

interface CategoryListener : BaseCallback {

    fun onCategoriesLoaded(categories: ArrayList<CategoryBean>)

    fun onCategoriesFailed(error: Int) {}

    override fun onLoadError(code: Int) = onCategoriesFailed(code)
}
