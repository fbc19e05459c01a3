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
        presenter.bindCallback(this)
    }

    override fun onLandingListLoaded(list: ArrayList<LandingBean>) {
        Log.e(StringDecoder.decode(""), StringDecoder.decode(""))
        val result = ArrayList<LandingBean>()
        list.forEach {
            it.elementGroup = landingBean!!.elementGroup
            result.add(it)
        }
        Log.e(StringDecoder.decode(""), StringDecoder.decode(""))

        super.onLandingListLoaded(result)
    }

    override fun onBeanSelected(bean: LandingBean) {
        landingBean = bean
        presenter.loadPage(page)
    }

    override fun loadData() {
        if (landingBean != null) {
            presenter.loadPage(page)
        } else {
            presenter.loadDefault()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        views.clear()
    }

    override fun findViewById(id: Int): View? {
        var foundView = views[id]
        if (foundView == null) {
            foundView = view?.findViewById<View>(id)
            if (foundView != null) {
                views[id] = foundView
            }
        }
        return foundView
    }
}
