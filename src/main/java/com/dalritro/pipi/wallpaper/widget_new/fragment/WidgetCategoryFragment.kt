/*
 * Shows the widgets of one category in a six-column grid with pull-to-refresh, reports item
 * exposure and clicks to the event tracker, and opens one of several detail screens when an item
 * is tapped. A refresh or resume calls requestData, which clears the exposure listener and asks
 * the presenter for the widget list. The presenter answers through onWidgetListLoaded, which picks
 * the group matching categoryCode and passes it to updateWidgetList for filtering and display,
 * then re-attaches the exposure listener. The public fields categoryCode, pageTag, selectedIndex
 * and the two flags are read at click and resume time to decide routing and reloading.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetCategoryListAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import kotlinx.android.synthetic.main.fragment_widget_category.*
import unnamed.EventTracker3 as EventTracker
import unnamed.StringDecoder
import unnamed.WidgetListView2
import unnamed.WidgetPresenter2

class WidgetCategoryFragment : BaseFragment(), WidgetListView2 {


    /**
     * One adapter instance serves the grid, the span lookup, the click handler and the exposure
     * listener, so all of them index the same data list.
     */
    private val adapter by lazy {
        WidgetCategoryListAdapter()
    }

    /**
     * Created on the first requestData; registering this fragment as the callback is what routes
     * results into onWidgetListLoaded.
     */
    private val presenter by lazy {
        WidgetPresenter2().apply {
            registerSyncCallback(this@WidgetCategoryFragment)
        }
    }

    /**
     * Picks which group of the loaded list is shown and is compared with decoded constants to
     * choose click routing and reload on resume.
     */
    var categoryCode = ""

    var pageTag = ""

    /**
     * Checked before superWidgetAltFlag when a super widget is tapped; either flag enables
     * reloading in onPageResume.
     */
    var superWidgetFlag = false

    /**
     * Passed only to SuperWidgetDetailAct.startWithId.
     */
    var selectedIndex: Int = -1

    var superWidgetAltFlag = false

    /**
     * Item count and ids come from the adapter's data; it is reset in requestData and attached
     * again after each load and when the page becomes visible.
     */
    private val itemExposureOnScrollListener = object : ItemExposureOnScrollListener<String>() {
        override fun getItemCount(): Int = adapter.data.size

        override fun getExposureInfo(position: Int): Pair<Boolean, String?> {
            // Positions outside the current data are reported as not exposable with no id.
            if (position < 0 || position >= adapter.data.size) return false to null

            val item = adapter.data[position]
            val itemWidgetId = item.widgetCode?:""
            // An item whose code equals this decoded constant is marked not exposable but still
            // carries its id.
            if (itemWidgetId == StringDecoder.decode("")) return false to itemWidgetId

            return true to itemWidgetId
        }

        // The label text holds at most one VIP entry (vipStatus 1 or 2, any other value adds none)
        // plus at most one entry chosen by item.label, joined by a decoded separator.
        override fun onItemExposed(position: Int, widgetId: String) {
            if (position >= 0 && position < adapter.data.size) {
                val item = adapter.data[position]

                val labelList = mutableListOf<String>()

                if(item.vipStatus == 1){
                    labelList.add(StringDecoder.decode(""))
                }else  if(item.vipStatus == 2){
                    labelList.add(StringDecoder.decode(""))
                }

                when(item.label){
                    StringDecoder.decode("") -> labelList.add(StringDecoder.decode(""))
                    StringDecoder.decode("") -> labelList.add(StringDecoder.decode(""))
                }

                val labelStr = labelList.joinToString(StringDecoder.decode(""))


                EventTracker.track(StringDecoder.decode(""), EventTracker.copy(
                    e = StringDecoder.decode(""),
                    page = StringDecoder.decode(""),
                    area = StringDecoder.decode(""),
                    module = StringDecoder.decode(""),
                    properties = labelStr,
                    contentId = item.widgetCode ?: "",
                ))

            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_widget_category
    }

    override fun initView() {
        super.initView()

        srlWidget.setRefreshHeader(ClassicsHeader(requireContext()))
        rvWidget.apply {
            // 使用 GridLayoutManager 设置为 6 列
            val gridLayoutManager = GridLayoutManager(requireContext(), 6)

            // 设置 spanSizeLookup 根据项目内容返回不同的 spanSize
             gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                 // Spans are out of 6: a 2x2, 1x2 or 2x1 item takes 2, so three fit in a row; 4x2
                 // takes 4; 4x4 and 3x6 take 3, so two fit; any other size fills the row with 6.
                 override fun getSpanSize(position: Int): Int {
                     if (position >= this@WidgetCategoryFragment.adapter.data.size) return 0

                     val item = this@WidgetCategoryFragment.adapter.data[position] as? WidgetInfoBean?:return 0

                     // Desktop island and Airpods items take half a row whatever their size fields
                     // say.
                     if(item.isDesktopIsland||item.isAirpods)return 3

                     return if (item.wide == 2 && item.height == 2) {
                         2
                     }else if (item.wide == 1 && item.height == 2) {
                         2
                     } else if (item.wide == 2 && item.height == 1) {
                         2
                     } else if (item.wide == 4 && item.height == 2) {
                         4
                     } else if (item.wide == 4 && item.height == 4) {
                         3
                     } else if (item.wide == 3 && item.height == 6) {
                         3
                     } else {
                         // 默认返回 6，占满一行
                         6
                     }
                 }
             }

            // 设置布局管理器
            layoutManager = gridLayoutManager

            // The qualified this is needed because inside apply a bare adapter would name the
            // RecyclerView's own property.
            adapter = this@WidgetCategoryFragment.adapter
        }
    }

    override fun initListener() {
        super.initListener()
        // The refresh indicator is stopped in onWidgetListLoaded once the presenter answers.
        srlWidget.setOnRefreshListener {
            requestData()
        }
        // The lambda's adapter parameter shadows the field and exposes untyped data, hence the
        // cast below.
        adapter.setOnItemClickListener { adapter, view, position ->
            if(position>=adapter.data.size){
                return@setOnItemClickListener
            }
            val item = (adapter.data[position] as? WidgetInfoBean)?:return@setOnItemClickListener
            // Items with this decoded code ignore taps entirely, so no click event is tracked
            // either.
            if(item.widgetCode == StringDecoder.decode("")) return@setOnItemClickListener


            val labelList = mutableListOf<String>()

            if(item?.vipStatus == 1){
                labelList.add(StringDecoder.decode(""))
            }else  if(item?.vipStatus == 2){
                labelList.add(StringDecoder.decode(""))
            }

            when(item?.label){
                StringDecoder.decode("") -> labelList.add(StringDecoder.decode(""))
                StringDecoder.decode("") -> labelList.add(StringDecoder.decode(""))
            }

            val labelStr = labelList.joinToString(StringDecoder.decode(""))


            EventTracker.track(StringDecoder.decode(""), EventTracker.copy(
                e = StringDecoder.decode(""),
                page = StringDecoder.decode(""),
                area = StringDecoder.decode(""),
                module = StringDecoder.decode(""),
                properties = labelStr,
                contentId = item?.widgetCode ?: "",
            ))


            // Routing runs in order super widget, desktop island, Airpods, then the generic detail
            // screen, each branch returning. Inside the first branch superWidgetFlag wins: with
            // both flags true, startWithId is used with selectedIndex.
            if(categoryCode == StringDecoder.decode("")||item.isSuperWidget){
                if(superWidgetFlag){
                    SuperWidgetDetailAct.startWithId(requireContext(), selectedIndex, item.widgetCode?:"")
                }else if(superWidgetAltFlag){
                    SuperWidgetDetailAct.startWithType(requireContext(),item.widgetCode?:"")
                }else{
                    SuperWidgetDetailAct.startWithCodes(requireContext(),pageTag,item.widgetCode?:"")
                }

                return@setOnItemClickListener
            }

            if(categoryCode == StringDecoder.decode("")||item.isDesktopIsland){
                DesktopIslandMainActivity.launchWithPath(requireContext(),item.widgetCode?:"",pageTag)
                return@setOnItemClickListener
            }
            if(categoryCode == StringDecoder.decode("")||item.isAirpods){
                AirpodsMainAct.launchWithExtras(requireContext(),item.widgetCode?:"",pageTag)
                return@setOnItemClickListener
            }


            // Only the generic screen receives the whole bean rather than just its code.
            WidgetDetailAct.startWithBean(requireContext(),pageTag,item)
        }

        rvWidget.addOnScrollListener(itemExposureOnScrollListener)
    }

    override fun onPageResume() {
        super.onPageResume()

        // Reloads on every resume only for super-widget pages whose category matches the decoded
        // constant.
        if(superWidgetAltFlag||superWidgetFlag){
            if (categoryCode == StringDecoder.decode("")){
                requestData()
            }
        }
    }


    private fun requestData(){
        // Exposure state is cleared before the list is replaced, so positions from the old list
        // are not carried over to the new one.
        itemExposureOnScrollListener.reset()
        presenter.fetchWidgetList(categoryCode)
    }

    fun onTabSelected(position: Int) {

    }

    override fun onWidgetListLoaded(widgetList: WidgetListDto) {
        srlWidget.finishRefresh()
        // If no group matches categoryCode or its list is null, an empty list is shown.
        updateWidgetList(widgetList.widgetInfoList?.find { it.categoryCode == categoryCode }?.widgetList?: emptyList())

        itemExposureOnScrollListener.attach(rvWidget)
    }

    /**
     * Public, so a list can be pushed in directly without going through the presenter.
     */
    fun updateWidgetList(list: List<WidgetInfoBean>) {
        var widgetList = list
        // 开关打开时去掉指定编码的组件
        if (AppManager.isFeatureLimited()) {
            widgetList = widgetList.filter { it.widgetCode != StringDecoder.decode("") }
        }
        // Copies into a fresh ArrayList so the adapter holds its own mutable list rather than the
        // caller's.
        adapter.setList(ArrayList<WidgetInfoBean>().apply { addAll(widgetList) })
    }

    fun onPageVisible() {

        // The page view is tracked even when the view is not yet created; only the listener
        // attachment below needs the view.
        EventTracker.track(StringDecoder.decode(""), EventTracker.copy(
            e = StringDecoder.decode(""),
            page = StringDecoder.decode(""),
            module = StringDecoder.decode(""),
            refPageId = pageTag
        ))

        // Both guards are needed because the synthetic rvWidget lookup goes through the fragment's
        // view, which may not exist yet.
        if(view == null) return
        if(rvWidget == null) return
        itemExposureOnScrollListener.attach(rvWidget)
    }
}
