/*
 * Runs a wallpaper search screen with a keyword box, a two-column grid of suggested words, a
 * wrapping row of recent searches and a two-tab pager of result fragments. Every search path ends
 * in doSearch. It saves the keyword to a ten-entry history in SharedPreferences, shows a progress
 * bar and passes the keyword to each result fragment. Each fragment then reports back through a
 * main-thread EventBus SearchResultEvent. Once both tabs have reported, onMessageEvent picks the
 * tab to show and dismisses the progress bar. Suggestions arrive asynchronously from
 * WallPaperLoader through the SearchGuessListener callback showGuessData.
 */
package com.dalritro.pipi.wallpaper.search

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.SuperFrameLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.search.adapter.SearchGuessListAdapter
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryBean
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryListAdapter
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessItem
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import kotlinx.android.synthetic.main.activity_search.*
import kotlinx.android.synthetic.main.layout_mine_tab_item.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdController
import unnamed.AdRequestConfig
import unnamed.EventTracker3
import unnamed.SearchGuessListener
import unnamed.SearchResultEvent
import unnamed.StringDecoder
import unnamed.TabState
import unnamed.WallPaperLoader

class SearchActivity : BaseActivity(), SearchGuessListener {
    /**
     * Assigned only in initData, so anything that uses it, such as onLoadData, must run after
     * initData or the lateinit access throws.
     */
    private lateinit var presenter: WallPaperLoader
    private val guessAdapter by lazy { SearchGuessListAdapter() }
    private val historyAdapter by lazy { SearchHistoryListAdapter() }
    val pagerAdapter by lazy { ViewPagerFragmentAdapter(this) }
    /**
     * Holds the two result fragments created in initData; the same instances are handed to the
     * pager adapter and searched directly by doSearch.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Indexed by tab position in setupTabView, so its size must match the number of fragments in
     * the pager.
     */
    private val tabTitles = arrayOf(StringDecoder.decode(""), StringDecoder.decode(""))
    lateinit var tabLayoutMediator: TabLayoutMediator
    /**
     * Collects each tab's result report for the current search; onMessageEvent reads it to decide
     * which tab to show.
     */
    var tabState = TabState()

    override fun getLayoutId(): Int = R.layout.activity_search

    override fun initView() {
        super.initView()
        setupRecyclerViews()
        vpSearch.adapter = pagerAdapter
        // With two pages and a limit of one, the page next to the current one is also kept
        // created, so both fragments exist when doSearch calls them.
        vpSearch.offscreenPageLimit = 1
        // The mediator builds one tab per pager page and calls setupTabView for each, so the tab
        // count follows the fragments passed to the adapter.
        tabLayoutMediator = TabLayoutMediator(tbSearch, vpSearch) { tab, position ->
            setupTabView(tab, position)
        }
        tabLayoutMediator.attach()

    }

    private fun setupRecyclerViews() {
        rcvGuessList.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        rcvGuessList.adapter = guessAdapter

        // Row direction with wrapping lets history chips of different widths flow onto new lines,
        // left aligned.
        val layoutManager = FlexboxLayoutManager(this).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.FLEX_START
        }
        rcvSearchHistoryList.layoutManager = layoutManager
        rcvSearchHistoryList.adapter = historyAdapter
    }

    /**
     * Inflates a custom tab view and gives only position 0 the selected look (indicator visible,
     * bold text); later changes are applied by the tab listener in bindListeners.
     */
    private fun setupTabView(tab: TabLayout.Tab, position: Int) {
        val customView = LayoutInflater.from(this).inflate(R.layout.layout_mine_tab_item, null)
        val title = tabTitles[position]
        customView.tvTabItem.text = title
        // Stores the position on the view; nothing in this class reads it back.
        customView.tag = position

        if (position == 0) {
            customView.tvSelectView.visibility = View.VISIBLE
            val textColorPrimary = Color.parseColor(StringDecoder.decode(""))
            customView.tvTabItem.setTextColor(textColorPrimary)
            customView.tvTabItem?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            val textColorPrimary = Color.parseColor(StringDecoder.decode(""))
            customView.tvTabItem.setTextColor(textColorPrimary)
        }

        tab.customView = customView
    }

    /**
     * Runs after super.finish so the custom transition replaces the default exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
    }

    override fun bindListeners() {
        super.bindListeners()
        tvSearchCancel.setOnClickListener {
            onBackPressed()
        }


        tbSearch.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are skipped; every tab built through setupTabView has
                // one.
                if (tab.customView == null) return

                tab.customView?.let { cv ->
                    cv.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                    val selectedColor = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(selectedColor)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }


            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return

                tab.customView?.let { cv ->
                    cv.findViewById<TextView>(R.id.tvSelectView).visibility = View.INVISIBLE
                    val unselectedColor = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(unselectedColor)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        // Only the IME search action triggers a search and consumes the event by returning true;
        // other actions return false so default handling still applies.
        edtSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyword = edtSearch.text.toString().trim()
                //上报点击搜索
                EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), keyword))
                doSearch(keyword)
                true
            } else false
        }

        guessAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as SearchGuessItem
            val type = item.type
            // Non-zero types open a feature screen instead of searching, unless the feature is
            // limited. Type 1 opens the transparent wallpaper screen and type 2 opens the touch
            // wallpaper list; any other non-zero type does nothing. When the type is 0 or the
            // feature is limited, the item is treated as a plain keyword.
            if (type != 0 && !AppManager.isFeatureLimited()) {
                if (type == 1) {
                    startActivity(Intent(this, TransparentActivity::class.java))
                } else if (type == 2) {
                    TouchWallpaperListAct.LAUNCHER.start(this, PageTag.SEARCH)
                }
            } else {
                val guess = item.guessName
                if (!TextUtils.isEmpty(guess)) {
                    findViewById<EditText>(R.id.edtSearch).setText(guess)
                    // Putting the cursor at the end of the filled-in text matches typing; the
                    // earlier isEmpty check means guess is non-empty here.
                    findViewById<EditText>(R.id.edtSearch).setSelection(guess!!.length)
                    //上报点击搜索
                    EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), guess))
                    doSearch(guess)
                }
            }
        }

        // A history chip refills the box and searches again, which also moves that keyword to the
        // front of the stored history.
        historyAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as SearchHistoryBean
            val name = item.name
            if (!TextUtils.isEmpty(name)) {
                findViewById<EditText>(R.id.edtSearch).setText(name)
                findViewById<EditText>(R.id.edtSearch).setSelection(name.length)
                doSearch(name)
            }
        }

        findViewById<ImageView>(R.id.imgSearchHistoryDelete).setOnClickListener {
            // Stores an empty string instead of removing the key, and both loadHistory and
            // saveHistory treat an empty value as no history. The adapter's rows are left as they
            // are and only the group is hidden.
            SPUtils.getInstance().put(StringDecoder.decode(""), "")
            findViewById<Group>(R.id.groupHistory).visibility = View.GONE
        }

        findViewById<EditText>(R.id.edtSearch).setOnClickListener { findViewById<EditText>(R.id.edtSearch).isCursorVisible = true }

        // Clearing the text also triggers afterTextChanged, which hides this clear button again.
        findViewById<ImageView>(R.id.imgSearchInputClear).setOnClickListener {
            findViewById<EditText>(R.id.edtSearch).isCursorVisible = true
            findViewById<EditText>(R.id.edtSearch).setText("")
            KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.edtSearch))
        }

        findViewById<EditText>(R.id.edtSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // The clear button is shown only while the box contains text.
            override fun afterTextChanged(p0: Editable?) {
                if (TextUtils.isEmpty(p0.toString())) findViewById<ImageView>(R.id.imgSearchInputClear).visibility = View.GONE
                else findViewById<ImageView>(R.id.imgSearchInputClear).visibility = View.VISIBLE
            }

        })

        //壁纸设置的点击
        findViewById<ImageView>(R.id.imgSetTransparentWallpaper).setOnClickListener {
            startActivity(Intent(this@SearchActivity, TransparentActivity::class.java))
        }

    }

    /**
     * Requests suggestions (delivered later to showGuessData), fills the history from storage and
     * loads the banner ad.
     */
    override fun onLoadData() {
        super.onLoadData()
        presenter.requestSearchGuess()
        loadHistory()
        initPlaceholder()
        loadAd()
    }

    private fun initPlaceholder() {
    }

    /**
     * 搜索
     */
    private fun doSearch(keyword: String) {
        // An empty keyword only shows a toast, so no progress bar is opened that would wait for
        // results.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }

        // Dismissed in onMessageEvent only after both tabs have reported a result for this search.
        AppManager.showProgressBar(StringDecoder.decode(""), activity = this)
        // The transparent wallpaper entry is shown only when the keyword contains a particular
        // term and the feature is not limited; otherwise it is hidden, so it never lingers from an
        // earlier search.
        if (keyword.contains(StringDecoder.decode("")) && !AppManager.isFeatureLimited()) {
            findViewById<ConstraintLayout>(R.id.clTransparent).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.clTransparent).visibility = View.GONE
        }
        // Clears the previous search's tab reports before the fragments start the new one.
        tabState.reset()

        findViewById<View>(R.id.includeSearchPreView).visibility = View.GONE
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.edtSearch))
        findViewById<EditText>(R.id.edtSearch).isCursorVisible = false
        // History is written before the fragments are called, so it is stored even if the search
        // never reports back.
        saveHistory(keyword)

        fragments.forEach {
            if (it is WallpaperList4SearchFragment) {
                it.search(keyword)
            }
        }

    }

    /**
     * Shows the history group only when stored JSON exists; otherwise the group keeps its layout
     * visibility.
     */
    private fun loadHistory() {
        val sp = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(sp)) {
            findViewById<Group>(R.id.groupHistory).visibility = View.VISIBLE

            val list = GsonUtils.fromJson<MutableList<SearchHistoryBean>>(sp, GsonUtils.getListType(SearchHistoryBean::class.java))
            historyAdapter.setList(list.toMutableList())
        }
    }

    /**
     * 保存搜索历史
     */
    private fun saveHistory(keyword: String) {
        // Keeps history most-recent-first, without duplicates, and at most ten entries.
        val searchHistoryBean = SearchHistoryBean().apply { name = keyword }

        val sp = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(sp)) {
            val list = GsonUtils.fromJson<MutableList<SearchHistoryBean>>(sp, GsonUtils.getListType(SearchHistoryBean::class.java)).toMutableList()
            // Yields the index of the first entry with the same name, or null when there is none,
            // because find skips every -1.
            val cacheIndex = list.mapIndexed { index, it -> if (keyword == it.name) index else -1 }.find { it != -1 }
            cacheIndex?.let {
                if (it != -1) {
                    list.removeAt(it)
                }
            }

            // Example: with stored [a, b, c], searching "b" removes b and inserts it first, giving
            // [b, a, c]. Searching a new keyword when ten entries exist gives eleven items, and
            // the subList below keeps the first ten, dropping the oldest.
            list.add(0, searchHistoryBean)

            val toJson = GsonUtils.toJson(if (list.size > 10) list.subList(0, 10) else list)
            SPUtils.getInstance().put(StringDecoder.decode(""), toJson)
        } else {
            val list = mutableListOf<SearchHistoryBean>()
            list.add(searchHistoryBean)
            val toJson = GsonUtils.toJson(list)
            SPUtils.getInstance().put(StringDecoder.decode(""), toJson)
        }

    }

    /**
     * Requests the search page banner with forced showing and places it in the flAd container.
     */
    private fun loadAd() {
        AdController.AdControllerBuilder(AdTag.AD_55002)
            .enableForceShow()
            .setContainer(AdRequestConfig().apply {
                setBannerContainer(findViewById<SuperFrameLayout>(R.id.flAd))
            })
            .build().loadAd(this)
    }

    /**
     * Hides the keyboard whenever the screen stops being visible.
     */
    override fun onStop() {
        super.onStop()
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.edtSearch))
    }

    /**
     * Registers for result events, creates the loader and builds the two result fragments with
     * types 0 and 1. Their order sets their tab positions.
     */
    override fun initData() {
        super.initData()
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                page = StringDecoder.decode(""),
                module = StringDecoder.decode(""),
                state = StringDecoder.decode("")
            )
        )
        // Paired with the unregister in onDestroy, so events reach this activity only while it
        // exists.
        EventBus.getDefault().register(this)
        presenter = WallPaperLoader()
        presenter.setSearchListener(this)

        fragments.add(WallpaperList4SearchFragment().withType(0))
        fragments.add(WallpaperList4SearchFragment().withType(1))

        pagerAdapter.setFragments(fragments)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Records whether the reporting tab found results (1) or not (0). Tab indices other than 0 and
     * 1 change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SearchResultEvent) {
        when (event.tabIndex()) {
            0 -> {
                if (event.hasResult()) {
                    tabState.setFirstTabState(1)
                    Tag.log(StringDecoder.decode(""))
                } else {
                    tabState.setFirstTabState(0)
                    Tag.log(StringDecoder.decode(""))
                }
            }

            1 -> {
                if (event.hasResult()) {
                    tabState.setSecondTabState(1)
                    Tag.log(StringDecoder.decode(""))
                } else {
                    tabState.setSecondTabState(0)
                    Tag.log(StringDecoder.decode(""))
                }
            }
        }

        // The handlers only ever write 0 or 1, so this waits until both tabs have reported for the
        // current search before choosing a page.
        if (tabState.firstTabState() != -1 && tabState.secondTabState() != -1) {
            // Switches to the second tab only when the first has no results and the second has
            // some. Every other combination, including both empty, shows the first tab.
            if (tabState.firstTabState() == 0 && tabState.secondTabState() == 1) {
                findViewById<ViewPager2>(R.id.vpSearch).setCurrentItem(1, false)
                Tag.log(StringDecoder.decode(""))
            } else {
                findViewById<ViewPager2>(R.id.vpSearch).setCurrentItem(0, false)
                Tag.log(StringDecoder.decode(""))
            }
            // Closes the progress bar opened in doSearch once the tab is chosen.
            AppManager.dismissProgressBar(this)
        }

    }

    override fun onStateChanged(state: Int) {
    }

    /**
     * A null bean is ignored. Empty tips or placeholder fall back to default texts, and the
     * suggestion group is hidden when the hot-word list is null or empty.
     */
    override fun showGuessData(bean: SearchGuessParentBean?) {
        bean?.let { b ->
            findViewById<TextView>(R.id.tvGuessTitle).text = if (TextUtils.isEmpty(b.tips)) StringDecoder.decode("") else b.tips

            findViewById<EditText>(R.id.edtSearch).hint = if (TextUtils.isEmpty(b.inputPlaceholder)) StringDecoder.decode("") else b.inputPlaceholder

            val list = b.configHotWords
            if (list != null && list.size > 0) {
                findViewById<Group>(R.id.groupGuessList).visibility = View.VISIBLE
                guessAdapter.setList(list)
            } else findViewById<Group>(R.id.groupGuessList).visibility = View.GONE

        }
    }
}
