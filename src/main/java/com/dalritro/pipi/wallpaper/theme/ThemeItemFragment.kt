/*
 * Shows one theme tab as a two-column grid that loads pages from the presenter and supports
 * pull-to-refresh and load-more. loadData asks the presenter for the current page of the tab's
 * code, and the result returns through execThemeListData. That method replaces the list on page 1
 * or appends otherwise, and it advances page only after a full page. The fields page, pageSize,
 * currentTab and dataHelper are shared by these paths, and currentTab must have a code before any
 * request is sent.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.theme.guide.ThemeListHintDialog
import unnamed.EventTracker3
import unnamed.ListScrollHelper
import unnamed.DialogHelper
import unnamed.StringDecoder
import unnamed.ThemeListView
import unnamed.ViewLifecycleTracker
import unnamed.WidgetPresenter

/**
 * 主题子tab
 */
class ThemeItemFragment : BaseFragment(), ThemeListView {

    /**
     * Holds the shown rows; the hint dialog and the click handler both read its data.
     */
    private var adapter = ThemeListAdapter()

    /**
     * Created on first use, which attaches this fragment as the view that receives results.
     */
    private val presenter: WidgetPresenter by lazy { WidgetPresenter().attachView(this) }

    /**
     * Setting page back to 1 makes the next result replace the list instead of being appended.
     */
    fun refreshData()  {
        page = 1
        loadData()
    }

    /**
     * With pageSize 10, a first result of 10 items replaces the list and page becomes 2. A later
     * result of 4 items is appended, load-more ends, and page stays 2.
     */
    override fun execThemeListData(themeList: ArrayList<ThemeBean>) {
        if (page == 1) {
            finishRefresh()

            // The helper is reset before a fresh first page, and the factory builds a ThemeBean
            // from an item type alone.
            dataHelper.reset()
            val newListData =
                dataHelper.insertAdData(themeList, { type -> ThemeBean(itemType = type) })

            adapter.setList(newListData)
            // Runs after setList because the hint is built from the first row.
            showThemeHint()

            // The empty view is set only when the merged list is empty and the fragment still has
            // a context.
            if (newListData.size == 0 && context != null) {
                val emptyView = LayoutInflater.from(context).inflate(
                    R.layout.layout_empty_for_wallpaper_list,
                    null
                )
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(
                dataHelper.insertAdData(
                    themeList,
                    { type -> ThemeBean(itemType = type) })
            )
        }

        // A full page suggests more data, so load-more stays open; a shorter page ends it.
        if (themeList.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page = page.inc()
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Opens a non-cancelable hint dialog for the first row, but only when rows exist and the
     * tracker allows it.
     */
    fun showThemeHint() {
        if (adapter.data.isNotEmpty()) {
            if (ViewLifecycleTracker.shouldShowListHint()) {
                DialogHelper.DialogBuilder(requireActivity()).setCancelable(false)
                    .asCustom(
                        ThemeListHintDialog(
                            requireContext(),
                            adapter.data[0]
                        )
                    ).show()
            }
        }
    }

    override fun onPageResume() {
        super.onPageResume()
        // Redraws all rows when the page becomes visible again.
        adapter?.notifyDataSetChanged()
    }

    /**
     * When this or its code is null, loadData sends no request.
     */
    var currentTab: ThemeTabBean? = null

    /**
     * The 1-based page that the next request will ask for.
     */
    var page = 1
    var pageSize = 10

    /**
     * Exceptions are swallowed, so a refresh result that arrives without a view does not crash.
     */
    fun finishRefresh() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlTheme)
                .finishRefresh()
        } catch (ignored: Exception) {
        }
    }

    val dataHelper = ListDataHelper()

    override fun loadData() {
        super.loadData()

        // Sends the current page, which execThemeListData has already advanced after a full page.
        currentTab?.code?.let { presenter.requestThemeList(page, pageSize, it) }
    }

    override fun initView() {
        super.initView()

        // When payment is enabled, the root's background is cleared.
        if (AppManager.isPaymentEnabled()) {
            requireView().findViewById<ConstraintLayout>(R.id.csl_root).setBackground(null)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srlTheme)
            .setRefreshHeader(ClassicsHeader(requireContext()))
        requireView().findViewById<RecyclerView>(R.id.rcvThemeList).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvThemeList)
            .setAdapter(adapter)
    }

    override fun initViewEvent() {
        super.initViewEvent()

        // Pull-to-refresh restarts from page 1.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlTheme)
            .setOnRefreshListener { c ->
                refreshData()
            }

        ListScrollHelper.attach(requireView().findViewById<RecyclerView>(R.id.rcvThemeList))
        // Logs an event each time scrolling comes to rest.
        requireView().findViewById<RecyclerView>(R.id.rcvThemeList).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        //停止滚动
                        EventTracker3.trackEvent(
                            StringDecoder.decode(""),
                            EventTracker3.buildParams(
                                pageName = StringDecoder.decode(""),
                                moduleName = StringDecoder.decode(""),
                                actionName = StringDecoder.decode("")
                            )
                        )
                    }
                }
            }
        })


    }

    override fun initListener() {
        super.initListener()

        // The position indexes adapter.data, and each row is cast to ThemeBean.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data.get(position) as ThemeBean


            EventTracker3.trackEvent(
                StringDecoder.decode(""),
                EventTracker3.buildParams(
                    pageName = StringDecoder.decode(""),
                    moduleName = StringDecoder.decode(""),
                    elementName = StringDecoder.decode(""),
                    actionName = StringDecoder.decode(""),
                    contentId = item.id.toString()
                )
            )
            // Only rows of type 0 open the detail screen, passing the id as a string; other rows
            // are only tracked.
            if (item.itemType == 0) {
                val intent = Intent(requireContext(), ThemeDetailAct::class.java)
                intent.putExtra(
                    ThemeDetailAct.getThemeIdKey(),
                    item.id.toString()
                )
                startActivity(intent)
            }
        }

        // Load-more reuses loadData with the page already advanced.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_item
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The reported error code is ignored.
     */
    override fun onStateChanged( errorCode: Int) {
       
    }



}
