/*
 * Base activity for pages closed through ClosePageCallback. Closing stops list scrolling,
 * dismisses the popup referenced by WallPaperModuleHelper, may post a VipPageCloseEvent depending
 * on the recorded source page, then finishes. The EventHelper sits in the companion object, so all
 * instances share it, and destroying any instance clears it.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.View
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import java.util.LinkedHashMap
import org.greenrobot.eventbus.EventBus
import unnamed.ClosePageCallback
import unnamed.ListScrollHelper
import unnamed.PageBackPressedEvent
import unnamed.StringDecoder
import unnamed.VipPageCloseEvent

abstract class BaseVipActivity : BaseActivity(), ClosePageCallback {

    var viewCache: MutableMap<Int, View?> = LinkedHashMap()

    // 静态辅助对象
    companion object {
        private var eventHelper: EventHelper? = null

        fun getEventHelper(): EventHelper? {
            return eventHelper
        }

        fun setEventHelper(eventHelper: EventHelper?) {
            Companion.eventHelper = eventHelper
        }
    }

    override fun onBackPressed() {
        // Posts PageBackPressedEvent only when the source page equals PageTag.TRANSPARENT.des; the
        // normal back handling runs in every case.
        eventHelper?.fromPage.takeIf {
            it == PageTag.TRANSPARENT.des
        }?.apply {
            EventBus.getDefault().post(PageBackPressedEvent(PageTag.TRANSPARENT.des))
        }
        super.onBackPressed() // 调用父类方法
    }

    override fun onDestroy() {
        super.onDestroy()
        eventHelper = null
    }

    override fun closePage(code: Int) {
        ListScrollHelper.stop()
        // 获取并关闭当前弹窗
        val ref = WallPaperModuleHelper.getPopupViewRef()
        // A null reference or an empty referent is skipped without dismissing anything.
        ref?.get()?.dismiss()

        // 检查创建此 Activity 的来源页面
        if (eventHelper?.fromPage == StringDecoder.decode("")) {
            EventBus.getDefault().post(VipPageCloseEvent())
        }
        finish()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 查找或获取缓存的视图
     * 作用：按视图 ID 缓存并获取视图实例。
     */
    override fun findCachedView(viewId: Int): View? {
        // Views from the activity hierarchy are cached per id, and only non-null lookups are
        // stored.
        var cachedView = viewCache[viewId]

        if (cachedView == null) {
            // 如果缓存中没有，则尝试从视图层次结构中查找
            cachedView = findViewById(viewId)
            cachedView?.let {
                viewCache[viewId] = it
            }
        }

        return cachedView
    }
}
