package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the app's fragments: inflates [getLayoutId], then runs the adapter, data, view, listener and event hooks in that order
 * and loads the data.
 */
abstract class BaseFragment : Fragment() {

    private val viewCache = ViewCache { view?.findViewById(it) }

    val rootView: View?
        get() = view

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return if (getLayoutId() != 0) inflater.inflate(getLayoutId(), container, false)
        else super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated()
        onViewReady()
        initAdapter()
        initData()
        initView()
        initViews()
        setupViews()
        initViewEvent()
        initRecyclerView()
        initViewPager()
        initListener()
        initListeners()
        bindListeners()
        setListeners()
        setupListeners()
        initAdapterListener()
        bindClickListeners()
        initEvent()
        initEvents()
        initObserver()
        updateVisibility()
        loadData()
        onLoadData()
        lazyLoad()
    }

    override fun onResume() {
        super.onResume()
        onPageResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    open fun getLayoutId(): Int = layoutId()

    open fun layoutId(): Int = 0

    open fun initAdapter() {}

    open fun onViewCreated() {}

    open fun onViewReady() {}

    open fun initAdapterListener() {}

    open fun bindClickListeners() {}

    open fun updateVisibility() {}

    open fun onLoadData() {}

    open fun lazyLoad() {}

    open fun initRecyclerView() {}

    open fun initViewPager() {}

    open fun initEvents() {}

    open fun initObserver() {}

    open fun initView() {}

    open fun initViews() {}

    open fun setupViews() {}

    open fun initViewEvent() {}

    /** The page is shown again (the fragment resumes). */
    open fun onPageResume() {}

    open fun initListener() {}

    open fun initListeners() {}

    open fun bindListeners() {}

    open fun setListeners() {}

    open fun setupListeners() {}

    open fun initEvent() {}

    open fun initData() {}

    open fun loadData() {}

    /** Loads the data again, after a failed load */
    open fun retry() {
        loadData()
    }

    open fun retryLoad() = retry()

    /** Brings the shown page up to date; a page with pages of its own hands on to the current one */
    open fun refreshCurrentFragment() = refreshCurrentPage()

    open fun refreshCurrentPage() = refresh()

    open fun refresh() = refreshAdapter()

    open fun refreshAdapter() {}

    open fun onResumeCurrentFragment() {}

    open fun trackPageView() {}

    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun findCachedView(id: Int): View? = viewCache.get(id)
}
