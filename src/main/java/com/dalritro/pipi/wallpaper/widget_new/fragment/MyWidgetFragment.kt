/*
 * Shows the widgets stored under one page key in a vertical list and reacts to taps in one of two
 * page modes. The hosting code sets the page key, the widget id and, if needed, edit mode before
 * the view is built. `WidgetPresenter2` loads the data and hands it back through
 * `onWidgetsQueried`, which fills `MyWidgetAdapter`. Taps go to companion handlers that check
 * `pageMode` first. In default mode the user can pin, delete or open widgets. In edit mode the
 * user can bind a widget to an existing widget id, and exposure is tracked while the list scrolls.
 * EventBus events either cancel a pending pin timeout or trigger a reload for the matching page.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.MyWidgetAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener

import kotlin.Pair

import kotlinx.android.synthetic.main.layout_fragment_my_widget.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.Callback3
import unnamed.EventTracker3
import unnamed.PinSuccessEvent
import unnamed.DialogHelper
import unnamed.WallpaperCourseLauncher
import unnamed.WidgetDbCallback
import unnamed.WidgetInfo
import unnamed.WidgetPresenter2
import unnamed.WidgetRefreshEvent
import unnamed.ShortcutWidgetHelper
import unnamed.AspectRatioHelper
import unnamed.StringDecoder

/**
 * 我的桌组件
 *
 */
class MyWidgetFragment : BaseFragment(), WidgetDbCallback {

    /**
     * The handlers here take the fragment as an explicit parameter and reach its private members
     * through it, so each one reads the fragment's current `pageMode` at the moment of the click.
     */
    companion object {
        @JvmField
        val MODE_EDIT = StringDecoder.decode("")
        @JvmField
        val MODE_DEFAULT = StringDecoder.decode("")

        /**
         * Handles taps on the three child views registered in `initEvent`. Each branch acts only
         * in one page mode and ignores taps in the other.
         */
        private fun onWidgetChildClick(
            fragment: MyWidgetFragment,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            // The item is skipped if the adapter's entry at this position is not a `WidgetInfo`.
            val widgetInfo = adapter.data[position] as? WidgetInfo ?: return
            when (view.id) {
                R.id.tvInstallation -> {
                    if (fragment.pageMode == MODE_DEFAULT) {
                        EventTracker3.track(
                            StringDecoder.decode(""), EventTracker3.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                widgetInfo.name,
                                code = widgetInfo.code
                            )
                        )
                        // When pinning is supported, a pin request is sent and a 5000 ms timeout
                        // is started. A `PinSuccessEvent` or `onDestroyView` removes the timeout.
                        // Otherwise `checkPinOverTime` runs after the delay.
                        if (ShortcutWidgetHelper.isPinSupported()) {
                            NewAppWidgetManager.requestPinWidget(fragment.requireContext(), widgetInfo)
                            fragment.mainHandler.postDelayed(
                                fragment.pinOverTimeRunnable,
                                5000L
                            )
                        } else {
                            // Without pin support, the guide screen is shown right away instead of
                            // the pin request.
                            WallpaperCourseLauncher.showNewWidget(fragment.requireContext())
                        }
                    }
                }
                R.id.ivDelete -> {
                    if (fragment.pageMode == MODE_DEFAULT) {
                        EventTracker3.track(
                            StringDecoder.decode(""), EventTracker3.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                widgetInfo.name,
                                code = widgetInfo.code
                            )
                        )
                        // Asks for confirmation before deleting. The dialog reports the user's
                        // choice as an `Int` to the callback.
                        DialogHelper.DialogBuilder(fragment.requireContext()).asCustom(
                            CustomDialog(
                                fragment.requireActivity(),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                object : Callback3<Int> {
                                    override fun call(t: Int) {
                                        // Only a result of 0 deletes. Any other value just records
                                        // the cancel event.
                                        if (t == 0) {
                                            EventTracker3.track(
                                                StringDecoder.decode(""), EventTracker3.buildParams(
                                                    StringDecoder.decode(""),
                                                    StringDecoder.decode(""),
                                                    StringDecoder.decode(""),
                                                    StringDecoder.decode(""),
                                                    widgetInfo.name,
                                                    code = widgetInfo.code
                                                )
                                            )
                                            // Deletion is scoped by the page key, the same key
                                            // used for loading.
                                            fragment.presenter.deleteWidget(widgetInfo, fragment.getPageKey())
                                        } else {
                                            EventTracker3.track(
                                                StringDecoder.decode(""), EventTracker3.buildParams(
                                                    StringDecoder.decode(""),
                                                    StringDecoder.decode(""),
                                                    StringDecoder.decode(""),
                                                    StringDecoder.decode(""),
                                                    widgetInfo.name,
                                                    code = widgetInfo.code
                                                )
                                            )
                                        }
                                    }
                                }
                            )
                        ).show()
                    }
                }
                // This entry only reacts in edit mode, where it leaves for the main screens.
                R.id.tvWatchMore -> {
                    if (fragment.pageMode == MODE_EDIT) {
                        EventTracker3.track(
                            StringDecoder.decode(""), EventTracker3.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                        // If `MainActivity` is running, `FLAG_ACTIVITY_CLEAR_TOP` returns to that
                        // instance and closes the activities above it. Otherwise the launcher
                        // activity is started instead.
                        if (MainActivity.isActive()) {
                            fragment.startActivity(
                                Intent(
                                    fragment.requireContext(),
                                    MainActivity::class.java
                                ).apply {
                                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                })
                        } else {
                            fragment.startActivity(
                                Intent(
                                    fragment.requireContext(),
                                    MyLauncherActivity::class.java
                                ).apply {
                                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                })
                        }
                    }
                }
            }
        }

        /**
         * Handles a tap on a whole row. In edit mode with a real widget id, the tapped widget is
         * bound to that id. In default mode, the tap opens the detail screen.
         */
        private fun onWidgetItemClick(
            fragment: MyWidgetFragment,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            val dataList = adapter.data
            // Both conditions are needed. An edit page opened without a widget id (still
            // `INVALID_APPWIDGET_ID`) does nothing on row taps.
            if (fragment.pageMode == MODE_EDIT && fragment.getWidgetId() != AppWidgetManager.INVALID_APPWIDGET_ID) {
                // This guards against a position past the end of the current data, for example
                // after the list was replaced.
                if (position >= dataList.size) return
                val widgetInfo = dataList[position] as? WidgetInfo ?: return
                EventTracker3.track(
                    StringDecoder.decode(""), EventTracker3.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        forceRatio = AspectRatioHelper.ratioOf(fragment.getPageKey()),
                        code = widgetInfo.code
                    )
                )
                // Binds the chosen widget to the host-assigned id. The activity is then closed and
                // the home screen is shown.
                NewAppWidgetManager.onWidgetAdded(
                    fragment.requireContext(),
                    widgetInfo,
                    fragment.getWidgetId()
                )
                fragment.exitToLauncher()
            } else if (fragment.pageMode == MODE_DEFAULT) {
                if (position >= dataList.size) return
                val widgetInfo = dataList[position] as? WidgetInfo ?: return
                EventTracker3.track(
                    StringDecoder.decode(""), EventTracker3.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        code = widgetInfo.code
                    )
                )
                WidgetDetailAct.startWithWidget(
                    fragment.requireContext(),
                    widgetInfo
                )
            }
        }

        /**
         * Tracking happens only in default mode. Going back happens in every mode.
         */
        private fun onAddClick(fragment: MyWidgetFragment, v: View) {
            if (fragment.pageMode == MODE_DEFAULT) {
                EventTracker3.track(
                    StringDecoder.decode(""), EventTracker3.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        forceRatio = AspectRatioHelper.ratioOf(fragment.getPageKey())
                    )
                )
            }
            fragment.requireActivity().onBackPressed()
        }

        /**
         * Runs when a pin request got no success event within the delay. It shows the guide only
         * if the page is still in default mode.
         */
        private fun checkPinOverTime(fragment: MyWidgetFragment) {
            if (fragment.pageMode == MODE_DEFAULT) {
                WallpaperCourseLauncher.showNewWidget(fragment.requireContext())
            }
        }
    }

    /**
     * The page key selects which widgets are loaded, deleted and refreshed. It is passed to the
     * adapter when the adapter is first created.
     */
    private var pageKey = StringDecoder.decode("")

    /**
     * Starts as `StringDecoder.decode("")`. Only `enterEditMode` changes it in this class.
     */
    private var pageMode = StringDecoder.decode("")

    /**
     * Created on first use. Creating it registers this fragment as the DB callback, so query
     * results arrive in `onWidgetsQueried`.
     */
    private val presenter by lazy { WidgetPresenter2().apply { registerDbCallback(this@MyWidgetFragment) } }

    /**
     * Reads `getPageKey()` only once, at first access. `setPageKey` must therefore be called
     * before `initView` touches the adapter, or the adapter keeps the old key.
     */
    private val adapter by lazy { MyWidgetAdapter(getPageKey()) }
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * The same lazily created `Runnable` instance is both posted and removed, so `removeCallbacks`
     * finds it.
     */
    private val pinOverTimeRunnable by lazy { Runnable { checkPinOverTime(this@MyWidgetFragment) } }

    /**
     * The host sets this through `setWidgetId`. While it stays `INVALID_APPWIDGET_ID`, row taps in
     * edit mode do nothing.
     */
    private var widgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_my_widget
    }

    override fun initView() {
        super.initView()
        // Attaching the adapter here forces its lazy creation, using the page key known at this
        // point.
        rvWidget.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvWidget.adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the `register` call in `initEvents`. Without it, the bus would keep
        // calling a destroyed fragment.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels a pending pin timeout, so `checkPinOverTime` cannot call `requireContext` after
        // the view is gone.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
    }

    /**
     * A successful pin cancels the timeout, so the guide screen is not shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PinSuccessEvent) {
        mainHandler.removeCallbacks(pinOverTimeRunnable)
    }

    /**
     * Reloads only when `isSamePage` matches the event to this fragment's page key. Other pages'
     * refreshes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetRefreshEvent) {
        if (AspectRatioHelper.isSamePage(event, pageKey)) {
            this@MyWidgetFragment.loadData()
        }
    }

    override fun initEvents() {
        EventBus.getDefault().register(this)
    }

    fun onLoadFailed(code: Int) {
    }

    /**
     * Both modes query by the page key. The results come back asynchronously through
     * `onWidgetsQueried`.
     */
    override fun loadData() {
        if (pageMode == MODE_EDIT) {
            presenter.loadWidgetsByKey(pageKey)
        } else {
            presenter.loadWidgetsByKey(pageKey)
        }
    }

    override fun initEvent() {
        // Child views must be registered by id, or `setOnItemChildClickListener` never fires for
        // them.
        adapter.addChildClickViewIds(R.id.tvInstallation, R.id.ivDelete, R.id.tvWatchMore)
        adapter.setOnItemClickListener { adapter, view, position ->
            onWidgetItemClick(
                this,
                adapter,
                view,
                position
            )
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onWidgetChildClick(this, adapter, view, position)
        }
        tvGoToAdd.setOnClickListener { onAddClick(this, it) }

        // `pageMode` is checked once, here. `enterEditMode` must come before `initEvent`, or no
        // exposure listener is added.
        if (pageMode == MODE_EDIT) {
            rvWidget.addOnScrollListener(object : ItemExposureOnScrollListener<Int>() {
                override fun getItemCount(): Int {
                    return adapter.data.size
                }

                // Ignores positions that are outside the current data, such as after the list
                // shrank.
                override fun onItemExposed(position: Int, itemId: Int) {
                    if (position in adapter.data.indices) {
                        val info = adapter.data[position] as WidgetInfo
                        EventTracker3.track(
                            StringDecoder.decode(""), EventTracker3.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                forceRatio = AspectRatioHelper.ratioOf(getPageKey()),
                                code = info.code
                            )
                        )
                    }
                }

                // Tells the listener whether a row counts for exposure and which id to report.
                // Out-of-range rows, and rows whose code equals the decoded constant, return
                // `(false, null)` and are skipped.
                override fun getExposureInfo(position: Int): Pair<Boolean, Int?> {
                    if (position in adapter.data.indices) {
                        val info = adapter.data[position] as WidgetInfo
                        if (info.code == StringDecoder.decode("")) {
                            return Pair(false, null)
                        }
                        return Pair(true, info.id)
                    }
                    return Pair(false, null)
                }
            })
        }
    }

    /**
     * Switches both the fragment's logic and the adapter's rendering to edit mode. It is called
     * before the view events are set up.
     */
    fun enterEditMode() {
        pageMode = MODE_EDIT
        adapter.editMode = true
    }

    fun setPageKey(pageKey: String) {
        this@MyWidgetFragment.pageKey = pageKey
    }

    fun getPageKey(): String {
        return this@MyWidgetFragment.pageKey
    }

    fun setWidgetId(widgetId: Int) {
        this@MyWidgetFragment.widgetId = widgetId
    }

    fun getWidgetId(): Int {
        return this@MyWidgetFragment.widgetId
    }

    /**
     * Starts the home screen through an implicit intent built from a decoded action and category.
     * `FLAG_ACTIVITY_NEW_TASK` starts it outside this task. Finishing the hosting activity then
     * removes this screen from the back stack.
     */
    private fun exitToLauncher() {
        val launcherIntent = Intent(StringDecoder.decode(""))
        launcherIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        launcherIntent.addCategory(StringDecoder.decode(""))
        startActivity(launcherIntent)
        requireActivity().finish()
    }

    /**
     * In edit mode, one extra `WidgetInfo` holding only a code and a category name is appended to
     * the queried list. So the empty view can only appear in default mode. For example, 0 results
     * in edit mode gives a list of 1 entry, and the list stays visible.
     */
    override fun onWidgetsQueried(list: ArrayList<WidgetInfo>) {
        if (pageMode == MODE_EDIT) {
            list.add(
                WidgetInfo(
                    code = StringDecoder.decode(""),
                    categoryName = StringDecoder.decode("")
                )
            )
        }
        // Empty and list views are switched together, so exactly one of them is visible.
        if (list.isEmpty()) {
            llEmpty.visibility = View.VISIBLE
            rvWidget.visibility = View.GONE
        } else {
            llEmpty.visibility = View.GONE
            rvWidget.visibility = View.VISIBLE
        }
        // Replaces the adapter's data with this list, including any entry appended above.
        adapter.setList(list)
    }
}
