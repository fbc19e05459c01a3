package unnamed

import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

/** A view of HomePresenter's category list. */
interface CategoryListView : BaseCallback {
    fun showCategories(categories: ArrayList<CategoryBean>)
}
