/*
 * Loads a history landing list in two steps: first the landing itself, then its list for the
 * current page. Every list item gets the landing's element group before the list goes to the base
 * fragment. The presenter reports back through the LandingCallback bound in initData, and the
 * stored landing lets later loads skip the first step.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.util.Log
import android.view.View
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import unnamed.LandingCallback
import unnamed.StringDecoder

class MakeHistoryLandingFragment : LandingItemFragment(), LandingCallback {

    private var landingBean: LandingBean? = null

    val views: MutableMap<Int, View> = mutableMapOf()

    override fun initData() {
        super.initData()
        presenter.bindLandingCallback(this)
    }

    override fun showLandingList(list: ArrayList<LandingBean>) {
        Log.e(StringDecoder.decode(""), StringDecoder.decode(""))
        val result = ArrayList<LandingBean>()
        list.forEach {
            // Requires onLandingLoaded to have run first; a list arriving while landingBean is
            // null throws NullPointerException.
            it.elementGroup = landingBean!!.elementGroup
            result.add(it)
        }
        Log.e(StringDecoder.decode(""), StringDecoder.decode(""))

        super.showLandingList(result)
    }

    override fun onLandingLoaded(bean: LandingBean) {
        landingBean = bean
        presenter.loadLandingList(page)
    }

    /**
     * The first call fetches the landing, whose onLandingLoaded then requests the list; once a
     * landing is stored, paging goes straight to the list.
     */
    override fun loadData() {
        if (landingBean != null) {
            presenter.loadLandingList(page)
        } else {
            presenter.loadLandingPage()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy and are dropped, so none are returned
        // after the view is recreated.
        clearViewCache()
    }

    override fun clearViewCache() {
        views.clear()
    }

    override fun findCachedView(id: Int): View? {
        var foundView = views[id]
        if (foundView == null) {
            // view is null before the view exists or after it is destroyed; that null is not
            // cached, so a later call can still find the view.
            foundView = view?.findViewById<View>(id)
            if (foundView != null) {
                views[id] = foundView
            }
        }
        return foundView
    }
}
