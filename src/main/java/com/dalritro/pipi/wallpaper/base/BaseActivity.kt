package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import unnamed.PageTagHelper
import unnamed.StringDecoder

/**
 * Base of the app's screens: sets the layout from [getLayoutId], then runs the view, listener and data hooks in
 * that order; keeps the stack of open screens.
 */
abstract class BaseActivity : AppCompatActivity() {

    companion object {
        /** The screens built on this class that are open now, oldest first */
        @JvmField
        val activityStack: MutableList<Activity> = ArrayList()

        /** The screen opened last, or null */
        @JvmStatic
        val topActivity: Activity?
            get() = activityStack.lastOrNull()
    }

    private val viewCache = ViewCache { findViewById(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityStack.add(this)
        initBeforeView()
        if (getLayoutId() != 0) {
            setContentView(getLayoutId())
        }
        initData()
        initView()
        initListener()
        initListeners()
        bindListeners()
        setListeners()
        initEvent()
        bindBackButton()
        loadData()
        onLoadData()
        setupFragments()
    }

    override fun onDestroy() {
        activityStack.remove(this)
        clearViewCache()
        super.onDestroy()
    }

    open fun getLayoutId(): Int = 0

    /** The page this screen was opened from or as (PageTagHelper.putPageTag), UNKNOWN when none was given */
    open fun getPageTag(): PageTag = PageTagHelper.fromId(intent?.getIntExtra(StringDecoder.decode(""), -1) ?: -1)

    open fun initBeforeView() {}

    open fun initView() {}

    open fun initListener() {}

    open fun initListeners() {}

    open fun bindListeners() {}

    open fun setListeners() {}

    open fun initEvent() {}

    open fun initData() {}

    open fun loadData() {}

    open fun bindBackButton() {}

    open fun onLoadData() {}

    /** Fills the page's fragments, once its views and data are set up. */
    open fun setupFragments() {}

    /** Loads the data again, after a failed load */
    open fun retry() {
        loadData()
    }

    /** Whether the full-screen ad may show over this screen when the app comes back to the front */
    open fun isAdPageAllowed(): Boolean = true

    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun findCachedView(viewId: Int): View? = viewCache.get(viewId)
}
