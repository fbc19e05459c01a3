/*
 * Shows one category's magic items in a two-column grid that loads page by page, with
 * pull-to-refresh and load-more. newInstance stores the category in the arguments, and initData
 * reads it back and sets up the presenter and the load-more footer. loadData asks the presenter
 * for the current page. The result comes back through onDataLoaded or onLoadError, which fill the
 * adapter, move the page counter and show or hide the no-network view. Tapping an item opens the
 * preview activity with that item.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicAdapter
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import unnamed.EventTracker3
import unnamed.ListScrollHelper
import unnamed.LoadMoreListener
import unnamed.MagicCallback
import unnamed.RefreshLayout
import unnamed.StringDecoder

class NatureMagicItemFragment : BaseFragment(), MagicCallback {

    companion object {
        /**
         * newInstance writes the category under this key and initData reads it back, so both sides
         * always use the same key.
         */
        private val categoryKey = StringDecoder.decode("")

        /**
         * A null bean is stored as well, and loadData then asks for an empty category code.
         */
        fun newInstance(bean: CategoryBean?) : NatureMagicItemFragment {

            return NatureMagicItemFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(categoryKey, bean)
                }
            }
        }
    }

    private var presenter = HomePresenter()
    /**
     * Next page to request. It starts at 1, goes up only after a non-empty page arrives, and
     * onRefresh sets it back to 1.
     */
    private var page: Int = 1
    private var adapter: MagicAdapter = MagicAdapter()

    private var category: CategoryBean? = null

    private fun loadMoreViewText(): String {
        return StringDecoder.decode("")
    }

    private fun finishRefreshing() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun initData() {
        arguments?.let {
            // The value is read as a nullable CategoryBean, so missing arguments simply leave
            // category null.
            category = it.getSerializable(categoryKey) as CategoryBean?
        }
        // Attaches this fragment to the presenter before any loadData call can be made.
        presenter.attachView(this)
        adapter.loadMoreModule.loadMoreView =
            LoadMoreListener(
                requireContext(), loadMoreViewText())
        // The load-more module starts a load when the list scrolls to within two items of its end.
        adapter.loadMoreModule.preLoadNumber = 2
    }


    override fun onDataLoaded(magicList: ArrayList<MagicBean>) {
        finishRefreshing()
        // The first page replaces the list and later pages are added to it. For example, after a
        // refresh page is 1, so 20 items replace the list and page becomes 2. The next load then
        // appends items.
        if (page == 1) {
            adapter.setList(magicList)
        } else {
            adapter.addData(magicList)
        }

        // An empty page marks the end, so load-more stops and page stays the same.
        if (magicList.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            ++page
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful load hides the no-network view, even one that returned no items.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun onLoadError(failType: Int) {

        finishRefreshing()

        // A failure on the first page shows the no-network view. On later pages the load is only
        // marked complete, so page is unchanged and the next load-more asks for the same page
        // again.
        if (page == 1) {
            requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }

    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        // Going back to page 1 makes onDataLoaded replace the list instead of adding to it.
        page = 1
        loadData()
    }

    override fun loadData() {
        // Uses the current page value, which already points past the last page received.
        presenter.loadMagicList(page, category?.code ?: "")
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).adapter =
            adapter

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun setListeners() {
        super.setListeners()

        ListScrollHelper.bind(requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic))
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {

                        // reported each time the list comes to rest
                        EventTracker3.trackEvent(StringDecoder.decode(""), EventTracker3.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            action = StringDecoder.decode("")
                        )
                        )



                        val listHomeTab = view?.findViewById<RecyclerView>(R.id.listHomeTab) ?: return
                        val layoutManager = listHomeTab.getLayoutManager() as GridLayoutManager
                        // The last fully visible position equals the last index only when the list
                        // is scrolled to its bottom.
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                            // reported only when the last item is shown and nothing more can be loaded
                            if (adapter.loadMoreModule.loadMoreStatus === LoadMoreStatus.End) {

                                EventTracker3.trackEvent(StringDecoder.decode(""), EventTracker3.buildParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                                )

                            }
                        }

                    }
                }
            }
        })

        // Tapping the no-network view asks for the current page again.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            loadData()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).setOnRefreshListener {
            onRefresh(it)
        }

    }

    override fun setAdapterListeners() {
        super.setAdapterListeners()

        adapter.setOnItemClickListener { adapter, view, position ->
            val intent =
                Intent(requireContext(), MagicPreviewActicity::class.java)
            // The item sent along is found by the tapped position in the adapter's data.
            intent.putExtra(
                StringDecoder.decode(""),
                adapter.data[position] as MagicBean
            )
            startActivity(intent)
        }

        // Asks for the page that onDataLoaded already moved page on to.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }



    }

    override fun getLayoutId(): Int {

        return R.layout.fragment_nature_magic_item_layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
