/*
 * Shows categories as tabs on top of BaseTabActivity: loadData asks a lazily created HomePresenter
 * for them, onCategoriesLoaded hands the list to updateCategories, and each category bean gets its
 * own MagicItemFragment.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

import unnamed.CategoryListener
import unnamed.StringDecoder

class MagicActivity : BaseTabActivity() , CategoryListener{
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun getLayoutId(): Int {
        return R.layout.activity_magic2
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun initView() {
        super.initView()
        (findCachedView(R.id.tvTitle) as TextView).text = StringDecoder.decode("")
    }

    override fun findCachedView(id: Int): View? {
        // Only hits are stored, so an id not found yet is looked up again on the next call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun createFragment(bean: CategoryBean): BaseFragment = MagicItemFragment(bean)

    override fun createDefaultFragment(bean: CategoryBean): BaseFragment = MagicItemFragment(bean)

    override fun loadData() {
        /**
         * 加载分类列表数据
         */
        getPresenter().loadCategories(3)
    }

    override fun onCategoriesLoaded(list: ArrayList<CategoryBean>) {
        updateCategories(list)
        // For example, four loaded categories hide the more-options icon, while five leave it as
        // the layout set it.
        if (categories.size <= 4) (findCachedView(R.id.baseTabMoreOptionsIcon) as ImageView).visibility = View.GONE
    }

    /**
     * Built on the first getPresenter call, which is normally the one in loadData.
     */
    private val presenterLazy = lazy { HomePresenter(this) }

    fun onTabPageChanged(position: Int) {
        showNoNetwork()
    }

    fun getPresenter(): HomePresenter = presenterLazy.value
}
