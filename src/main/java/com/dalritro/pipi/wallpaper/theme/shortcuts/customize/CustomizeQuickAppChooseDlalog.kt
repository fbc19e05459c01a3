/*
 * A bottom popup lists the launchable apps, grouped by the pinyin initial of each label, so the
 * user can pick one for a given slot. onCreate starts a worker thread that reads the apps. The
 * results are posted to the UI thread, where they are stored in allBeans, sorted, flagged at each
 * letter change and shown through the adapter. Typing filters allBeans by name into filteredBeans,
 * and the fast index view scrolls to the first item with the tapped letter. Tapping an app that is
 * not already selected dismisses the popup and hands the listener the layout position and the
 * bean.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.stuxuhai.jpinyin.PinyinFormat
import com.github.stuxuhai.jpinyin.PinyinHelper
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view.FastIndexView
import unnamed.EventTracker3 as EventReporter
import unnamed.StringDecoder
import unnamed.StringMatcher
import java.util.Collections
import java.util.regex.Pattern

/**
 * layoutPosition is passed back unchanged to the listener, and package names in beenSelectedApp
 * are marked as selected so they cannot be picked.
 */
class CustomizeQuickAppChooseDlalog(
        val activity: Activity,
        val layoutPosition: Int,
        val beenSelectedApp: ArrayList<String>,
        val listener: OnAppSelectListener

) : BaseBottomPopupView(activity) {


    /**
     * These private extension functions on the dialog reach its private adapter, lists and views
     * as if they were members.
     */
    companion object {
        //滚动到指定字母
        private fun CustomizeQuickAppChooseDlalog.scrollToLetter(s: String) {
            // The search runs over the adapter's current data, so after filtering it only finds
            // visible items; -1 means no match and nothing scrolls.
            val targetPos = adapter.data.indexOfFirst { StringMatcher.matches(it.pingYin, s) }
            if (targetPos != -1) {
                val smoothScroller: RecyclerView.SmoothScroller =
                        object : LinearSmoothScroller(context) {
                            override fun getVerticalSnapPreference(): Int {
                                // SNAP_TO_START puts the target item at the top of the list
                                // instead of just bringing it into view.
                                return SNAP_TO_START
                            }
                        }
                smoothScroller.targetPosition = targetPos
                findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager!!.startSmoothScroll(
                        smoothScroller
                )
            }
        }


        /**
         * This runs on every text change and rebuilds filteredBeans from allBeans each time.
         */
        private fun CustomizeQuickAppChooseDlalog.filterApps() {
            val filterStr = findViewById<EditText>(R.id.chooseAppEditText).text

            // allBeans stays empty until the worker thread's results are posted, so typing before
            // then changes nothing.
            if (allBeans.size <= 0) return
            // An empty query restores the full list.
            if (TextUtils.isEmpty(filterStr)) {
                updateList()
            } else {
                filteredBeans.clear()

                for (bean in allBeans) {
                    // The match is case-sensitive, so the query "cam" does not match "Camera";
                    // appName must be non-null because of the !!.
                    if (bean.appName!!.contains(filterStr)) {
                        filteredBeans.add(bean)
                    }
                }

                // Separate events are reported for a query with hits and one with none, and both
                // carry the query text.
                if (filteredBeans.size > 0) {
                    //有数据的情况
                    EventReporter.report(StringDecoder.decode(""), EventReporter.buildParams(
                            header = StringDecoder.decode(""),

                            key = StringDecoder.decode(""),

                            value = StringDecoder.decode(""),

                            belong = StringDecoder.decode(""),

                            argues = filterStr.toString()
                    ))
                } else {
                    //无数据的情况
                    EventReporter.report(StringDecoder.decode(""), EventReporter.buildParams(
                            header = StringDecoder.decode(""),

                            key = StringDecoder.decode(""),

                            value = StringDecoder.decode(""),

                            belong = StringDecoder.decode(""),

                            argues = filterStr.toString()
                    ))
                }

                // The adapter gets filteredBeans itself, and the next filter clears and refills
                // that same list.
                adapter.setList(filteredBeans)
                adapter.notifyDataSetChanged()
            }
        }

        private fun CustomizeQuickAppChooseDlalog.updateList() {
            // Both callers, loadApps' posted block and filterApps, are already on the UI thread,
            // where runOnUiThread runs the block at once.
            activity.runOnUiThread {
                adapter.setList(allBeans)
                adapter.notifyDataSetChanged()
            }
        }

        private fun CustomizeQuickAppChooseDlalog.handleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
            val cacheBean = baseQuickAdapter.data[i] as CustomizeQuickBean
            // An app already chosen elsewhere only shows a toast and leaves the popup open.
            if (cacheBean.beenSelected) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return
            }
            EventReporter.report(StringDecoder.decode(""), EventReporter.buildParams(
                    header = StringDecoder.decode(""),

                    key = StringDecoder.decode(""),

                    value = StringDecoder.decode(""),

                    belong = StringDecoder.decode(""),

                    argues = cacheBean.appName.toString()
            ))
            // The popup is dismissed before the listener receives the slot position and bean.
            dismiss()
            listener.onItemSelected(layoutPosition, cacheBean)
        }


        /**
         * This runs on the worker thread started by startLoading, so beans are collected in a
         * local list and allBeans is touched only on the UI thread.
         */
        private fun CustomizeQuickAppChooseDlalog.loadApps() {
            //得到所有安装的应用程序，读完后在主线程交给列表
            val beans = ArrayList<CustomizeQuickBean>()
            for (packageInfo in ShortcutsManager.listLaunchableApps(activity)) {

                //应用程序信息类
                val bean = CustomizeQuickBean()
                bean.appIcon = packageInfo.icon
                bean.appName = packageInfo.label
                bean.appPackName = packageInfo.packageName
                bean.themeAppName = packageInfo.label
                // Selected apps stay in the list but are flagged, which handleItemClick checks.
                if (beenSelectedApp.contains(packageInfo.packageName)) {
                    bean.beenSelected =  true
                }
                //--------------将中文转换为拼音------------------
                //截取一个字做拼音转换
                val subStr = packageInfo.label.substring(0, 1)
                val resultStr = PinyinHelper.convertToPinyinString(subStr, "", PinyinFormat.WITHOUT_TONE)
                // The group key is the first letter of the toneless pinyin, uppercased, e.g. a
                // label starting with a lowercase "w" gives "W".
                val capitalize = resultStr.substring(0, 1).toUpperCase()
                // When the letter matches the pattern in matchesPattern, a fixed decoded key is
                // stored instead of the letter.
                if (capitalize.matchesPattern()) {
                    bean.pingYin = StringDecoder.decode("")
                } else {
                    bean.pingYin = capitalize
                }

                //数据加入到全局 准备排序
                beans.add(bean)
            }
            // The order matters: the beans are added, then sorted and flagged, and only then
            // shown.
            activity.runOnUiThread {
                allBeans.addAll(beans)
                sortAndMarkFirstLetters()
                updateList()
            }
        }


        /**
         * A tap on the edit text is only reported; typing is handled by the text watcher.
         */
        private fun CustomizeQuickAppChooseDlalog.onEditClick(it: View) {
            EventReporter.report(StringDecoder.decode(""),EventReporter.buildParams(
                    header = StringDecoder.decode(""),

                    key = StringDecoder.decode(""),

                    value = StringDecoder.decode(""),

                    belong = StringDecoder.decode("")
            ))
        }

        private fun CustomizeQuickAppChooseDlalog.onCloseClick(it: View) {
            EventReporter.report(StringDecoder.decode(""),EventReporter.buildParams(
                    header = StringDecoder.decode(""),

                    key = StringDecoder.decode(""),

                    value = StringDecoder.decode(""),

                    belong = StringDecoder.decode("")
            ))
            dismiss()
        }

    }


    //选中某一个回调
    interface OnAppSelectListener {
        //it 是添加的位置
        fun onItemSelected(it: Int, bean: CustomizeQuickBean)
    }

    /**
     * A single adapter is shared by the full list, the filtered list and the letter scroll.
     */
    private val adapter = CustomizeQuickAppChooseAdapter()
    //过滤后的数据
    private val filteredBeans = ArrayList<CustomizeQuickBean>()
    //所有的程序数据 做过滤的缓存用
    private val allBeans: ArrayList<CustomizeQuickBean> = ArrayList()

    /**
     * onCreate runs on the UI thread, so the loaded results posted back from the worker arrive
     * only after the listeners and RecyclerView below are set up.
     */
    override fun onCreate() {
        super.onCreate()
        //曝光
        EventReporter.report(StringDecoder.decode(""), EventReporter.buildParams(
                header = StringDecoder.decode(""),

                key = StringDecoder.decode(""),

                belong = StringDecoder.decode("")
        ))

        startLoading()
        setListeners()
        setupRecyclerView()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_customize_quick_choose_app
    }

    private fun startLoading() {
        // A plain thread is used, so reading the apps does not block the UI thread.
        Thread { loadApps() }.start()
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).adapter = adapter
    }


    /**
     * 对所有的app按照拼音做排序 并且对相同拼音首字母的标记 可在适配器中可展示一级索引
     */
    private fun sortAndMarkFirstLetters() {
        // The sort is by the pingYin string, with a null treated as "" so such items sort first.
        Collections.sort(allBeans, object : Comparator<CustomizeQuickBean> {
            override fun compare(o1: CustomizeQuickBean, o2: CustomizeQuickBean): Int {
                return (o1.pingYin ?: "").compareTo(o2.pingYin ?: "")
            }
        })
        // The first item and each item whose letter differs from the one before it are flagged,
        // e.g. keys A, A, B flag positions 0 and 2.
        if (allBeans.size > 1) {
            for (index in 0 until allBeans.size - 1) {
                if (index == 0) {
                    allBeans[index].firstPingYin = true
                }
                if (allBeans[index].pingYin != allBeans[index + 1].pingYin) {
                    allBeans[index + 1].firstPingYin = true
                }
            }
        } else {
            // A single app is flagged on its own, and an empty list flags nothing.
            if (allBeans.size == 1) {
                allBeans[0].firstPingYin = true
            }
        }

    }


    private fun String.matchesPattern(): Boolean {
        // The pattern is compiled again on every call, once for each app loaded.
        val pattern = Pattern.compile(StringDecoder.decode(""))
        val matcher = pattern.matcher(this)
        return matcher.matches()
    }


    /**
     * 在主线程上按输入内容过滤列表
     */
    private fun requestFilter() {
        // onTextChanged already runs on the UI thread, so filterApps runs at once.
        activity.runOnUiThread(Runnable { filterApps() })
    }

    /**
     * 设置实体操作监听
     */
    private fun setListeners() {
        findViewById<ImageView>(R.id.chooseAppClose).setOnClickListener { onCloseClick(it) }
        findViewById<EditText>(R.id.chooseAppEditText).setOnClickListener { onEditClick(it) }

        //文字改变
        findViewById<EditText>(R.id.chooseAppEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The list is filtered on every edit, so there is no debounce.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requestFilter()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        // The click receives the adapter so the item is read from its current data, which may be
        // the filtered list.
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            handleItemClick(baseQuickAdapter, view, i)
        }
        // The fast index view passes the tapped letter, which scrollToLetter compares with each
        // item's pingYin.
        findViewById<FastIndexView>(R.id.chooseAppFastIndexView).setListener {
            scrollToLetter(it)
        }
    }


}
