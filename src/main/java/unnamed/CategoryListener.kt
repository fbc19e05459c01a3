package unnamed

import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

import java.util.ArrayList

interface CategoryListener : BaseCallback {

    fun onCategoriesLoaded(categories: ArrayList<CategoryBean>)
}
