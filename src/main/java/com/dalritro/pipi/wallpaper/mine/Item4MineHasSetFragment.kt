/*
 * Shows a horizontal preview list of wallpapers already set for one history type. The list is
 * loaded through WallpaperPresenter, which calls back into showHasSetList or onEmptyResult, and an
 * empty result shows an empty-state view. Tapping any item opens HasSetHistoryActivity for the
 * same type. The fragment listens on the default EventBus for SetWallpaperEvent and reloads when
 * the event's type matches its own, so historyType must be set before data loads.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_item_4_mine_has_set.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.MineHasSetView
import unnamed.SetWallpaperEvent
import unnamed.StringDecoder
import unnamed.WallpaperPresenter

class Item4MineHasSetFragment : MineHasSetView, BaseFragment() {

    /**
     * Stays 0 until a setter runs, and it filters both the load request and which events trigger a
     * reload.
     */
    private var historyType: Int = 0
    private val minePresenter: WallpaperPresenter by lazy { WallpaperPresenter(this) }
    val adapter: HasSetListAdapter by lazy { HasSetListAdapter() }
    override fun getLayoutId(): Int {
        return R.layout.fragment_item_4_mine_has_set
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initEvent so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this)
    }

    override fun setupClickListener() {
        super.setupClickListener()
        adapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(requireContext(), HasSetHistoryActivity::class.java)
            // The tapped position is ignored, so the activity receives only the history type.
            intent.putExtra(StringDecoder.decode(""), historyType)
            startActivity(intent)
        }
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        context?.let {
            rcvList.layoutManager = LinearLayoutManager(it, LinearLayoutManager.HORIZONTAL, false)
            rcvList.adapter = adapter
        }
    }

    override fun loadData() {
        super.loadData()
        // The fixed arguments 1 and 3 are sent with the current type on every load, including
        // event-triggered reloads.
        minePresenter.loadWallPapers(1, 3, historyType)
    }

    override fun showHasSetList(list: ArrayList<WallPaperBean>) {
        // With zero items the empty view is shown and the adapter's existing list is left as it
        // was.
        if (list.size == 0) {
            showEmptyView()
            return;
        }
        adapter.setList(list)
    }

    override fun onEmptyResult(type: Int) {
        showEmptyView()
    }

    fun setHistoryType(type: Int) {
        historyType = type
    }

    fun getHistoryType() = historyType

    /**
     * Works like setHistoryType but returns this, so the call can be chained after construction.
     */
    fun withHistoryType(type: Int): Item4MineHasSetFragment {
        historyType = type
        return this
    }

    private fun showEmptyView() {
        val emptyView = LayoutInflater.from(context).inflate(R.layout.empty_mine_set_wallpaper_history, null)
        adapter.setEmptyView(emptyView)
    }

    override fun initEvent() {
        super.initEvent()
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SetWallpaperEvent) {
        // Events for other history types are ignored.
        if (event.type == historyType) {
            loadData()
        }
    }
}
