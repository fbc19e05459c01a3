/*
 * Presents a bottom sheet for choosing an area: a three-column grid of hot areas, and a search
 * list filtered from a second, fuller list as the user types. Both lists are read from JSON assets
 * in onCreate, and the sheet then starts in hot mode. Text changes switch between the hot and
 * search Groups through setSearchMode. Tapping an entry turns it into a LocationBean tagged with
 * an entrance code (2 for hot, 3 for search), passes it to the LocationSelectListener and
 * dismisses the sheet. Showing the sheet, touching the search box and picking a hot area each send
 * a tracking event.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationSelectBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText
import unnamed.EventTracker3
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class CustomAreaSelectDialog(
    context: Context,
    private val listener: LocationSelectListener
) : BaseBottomPopupView(context) {

    // 当前选中的位置
    private var selectedLocation: LocationBean? = null

    // 所有位置数据
    private val allLocations = ArrayList<LocationSelectBean>()

    private val hotAdapter = HotAreaAdapter()

    private val searchAdapter = SearchAreaAdapter()

    override fun getImplLayoutId(): Int { return R.layout.dialog_widget_area_select }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate() {
        super.onCreate()

        // 初始化UI
        findViewById<RecyclerView>(R.id.rvHot).apply {
            layoutManager = GridLayoutManager(this@CustomAreaSelectDialog.context, 3)
            adapter = hotAdapter
        }
        findViewById<RecyclerView>(R.id.rvSearch).apply {
            layoutManager = LinearLayoutManager(this@CustomAreaSelectDialog.context)
            adapter = searchAdapter
        }

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }

        // Every text change runs the filter again, and an empty query returns the sheet to hot
        // mode.
        findViewById<CustomEditText>(R.id.etSearch).setOnTextChangeListener(object : CustomEditText.TextChangeListener {
            override fun onTextChanged(text: String) {
                filterLocations(text)
            }
        })

        // Only ACTION_DOWN is tracked. Returning false in both branches leaves focus and cursor
        // handling to the edit text.
        findViewById<CustomEditText>(R.id.etSearch).setOnTouchListener { _, event ->
            if (event.action != MotionEvent.ACTION_DOWN) return@setOnTouchListener false
            reportLocationChange(StringDecoder.decode(""))
            return@setOnTouchListener false
        }

        // The selection is dispatched before dismiss and tracked after it, with the district name
        // as the city.
        hotAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val hot = hotAdapter.data[position]
            dispatchSelection(hot, 2)
            dismiss()
            reportLocationChange(StringDecoder.decode(""), city = hot.districtCn)
        }

        // Search picks send no tracking event, unlike hot picks.
        searchAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val search = searchAdapter.data[position]
            dispatchSelection(search, 3)
            dismiss()
        }

        loadHotLocations()
        loadAllLocations()
        // This runs after both loads, so the hot group and the current-location row match whatever
        // selectedLocation already holds.
        setSearchMode(false)
    }

    override fun onShow() {
        super.onShow()
        reportLocationChange(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    /**
     * Clearing the filter first resets to hot mode and empties the search results, so the next
     * show starts clean.
     */
    override fun onDismiss() {
        super.onDismiss()
        filterLocations("")
        findViewById<CustomEditText>(R.id.etSearch).setText("")
    }

    /**
     * 设置当前选中的位置
     */
    fun setSelectedLocation(location: LocationBean) {
        this.selectedLocation = location
        if (isCreated) {
            setSearchMode(false)
        }
    }

    /**
     * For an empty query, the sheet returns to hot mode with no search rows. Otherwise it keeps
     * the entries whose searchCn contains the query as a case-sensitive substring: the query "ab"
     * keeps "xaby" but not "aXb".
     */
    private fun filterLocations(query: String) {
        if (query.isEmpty()) {
            setSearchMode(false)
            searchAdapter.setList(ArrayList())
            return
        }

        setSearchMode(true)
        val filteredList = allLocations.filter { location ->
            location.searchCn.contains(query)
        }
        searchAdapter.setList(mutableListOf<LocationSelectBean>().apply { addAll(filteredList) })
    }

    private fun loadHotLocations() {
        val hotJson = ResourceUtils.readAssets2String(StringDecoder.decode(""))
        val hotLocations = GsonUtils.fromJson<List<LocationSelectBean>>(
            hotJson,
            object : TypeToken<List<LocationSelectBean>>() {}.type
        )
        // The parsed list is copied into a new mutable list before it is handed to the adapter.
        hotAdapter.setList(mutableListOf<LocationSelectBean>().apply { addAll(hotLocations) })
    }

    private fun loadAllLocations() {
        val allJson = ResourceUtils.readAssets2String(StringDecoder.decode(""))
        val allLocationsData = GsonUtils.fromJson<List<LocationSelectBean>>(
            allJson,
            object : TypeToken<List<LocationSelectBean>>() {}.type
        )
        // Clearing before adding means each call replaces the list rather than appending to it.
        allLocations.clear()
        allLocations.addAll(allLocationsData)
    }

    private fun dispatchSelection(location: LocationSelectBean, entrance: Int) {
        // The entrance code (2 from the hot grid, 3 from search results) is passed into
        // toLocationBean together with the chosen entry.
        val locationBean = location.toLocationBean(entrance)
        listener.onLocationSelected(locationBean)
    }

    private fun setSearchMode(isSearchMode: Boolean) {
        // The two Groups are toggled so that only one of the hot content or the search content is
        // visible at a time.
        if (isSearchMode) {
            // 隐藏热门区域以展示搜索结果
            findViewById<Group>(R.id.gpHot).visibility = View.GONE
            findViewById<Group>(R.id.gpSearch).visibility = View.VISIBLE
        } else {
            // 显示热门区域
            findViewById<Group>(R.id.gpHot).visibility = View.VISIBLE

            findViewById<Group>(R.id.gpSearch).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl1).isVisible = selectedLocation != null

            // 显示当前位置信息
            selectedLocation?.apply {
                // The text is a fixed prefix followed by the location's cityAndDistrict().
                findViewById<TextView>(R.id.tvCurrent).text = StringDecoder.decode("") + cityAndDistrict()
            }
        }
    }

    /**
     * Sends one tracking event. unlockWay, title and pageID come from WidgetDetailAct's current
     * widget state. Each falls back to an empty string when there is no state, the activity
     * reference has been cleared, or the field is null.
     */
    private fun reportLocationChange(
        type: String,
        action: String = StringDecoder.decode(""),
        city: String = ""
    ) {
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                type,
                action,
                city,
                WidgetDetailAct.getCurrentWidgetState()?.unlockWay ?: "",
                title = WidgetDetailAct.getCurrentWidgetState()?.weakAct?.get()?.resolveDisplayCode() ?: "",
                pageID = WidgetDetailAct.getCurrentWidgetState()?.currentWidgetCode ?: "",
            )
        )
    }

    /**
     * 位置选择监听器
     */
    fun interface LocationSelectListener {
        /**
         * Called once per tapped hot or search entry, before the sheet dismisses.
         */
        fun onLocationSelected(location: LocationBean)
    }

    class SearchAreaAdapter : BaseQuickAdapter<LocationSelectBean, BaseViewHolder>(
        layoutResId = R.layout.item_widget_area_select_search
    ) {
        /**
         * Rows show searchCn only when the row's root view is a TextView. Any other root is left
         * unbound.
         */
        override fun convert(holder: BaseViewHolder, item: LocationSelectBean) {
            (holder.itemView as? TextView)?.let {
                it.text = item.searchCn
            }
        }
    }

    class HotAreaAdapter : BaseQuickAdapter<LocationSelectBean, BaseViewHolder>(
        layoutResId = R.layout.item_widget_area_select_hot
    ) {
        /**
         * Hot cells show the district name, and they are bound only when the cell's root view is a
         * TextView.
         */
        override fun convert(holder: BaseViewHolder, item: LocationSelectBean) {
            (holder.itemView as? TextView)?.let {
                it.text = item.districtCn
            }
        }
    }
}
