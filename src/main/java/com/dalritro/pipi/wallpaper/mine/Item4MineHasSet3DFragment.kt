/*
 * Shows a horizontal strip of GravityBean entries loaded with presenter.loadGravities(1, 3);
 * tapping any entry opens HasSetHistoryActivity. initData registers for EventBus and onDestroy
 * unregisters, and each HasSetRefreshEvent reloads the strip. A non-empty result replaces the
 * list, while an empty result or a load error shows an empty layout instead.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.GravityListView
import unnamed.HasSetRefreshEvent
import unnamed.StringDecoder
import unnamed.WallpaperPresenter

class Item4MineHasSet3DFragment : BaseFragment(), GravityListView {

    /**
     * Stored for callers; nothing in this fragment reads sourceType after it is set.
     */
    fun withSourceType(sourceType: Int): Item4MineHasSet3DFragment {
        this.sourceType = sourceType
        return this
    }

    var sourceType: Int = 0
    private val presenter: WallpaperPresenter by lazy { WallpaperPresenter(this) }

    /**
     * Created empty on first access and filled only through setList in onDataLoaded.
     */
    val adapter: HasSet3DListAdapter by lazy {
        HasSet3DListAdapter(mutableListOf())
    }

    override fun getLayoutId() = R.layout.fragment_item_4_mine_has_set

    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        super.initView()
        // With no context the list is left without a layout manager or adapter.
        context?.let {
            requireView().findViewById<RecyclerView>(R.id.rcvList).apply {
                layoutManager = LinearLayoutManager(it, RecyclerView.HORIZONTAL, false)
                adapter = this@Item4MineHasSet3DFragment.adapter
            }
        }
    }

    override fun initListeners() {
        super.initListeners()

        // The tapped position is not used: every item opens the same history screen with the same
        // extra value, 3.
        adapter.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(requireContext(), HasSetHistoryActivity::class.java).apply {
                putExtra(StringDecoder.decode(""), 3)
            })
        }
    }

    override fun loadData() {
        super.loadData()
        // Always the same fixed arguments, so each load fetches the same request again rather than
        // a next page.
        presenter.loadGravities(1, 3)
    }

    override fun onLoadError(code: Int) {
        showEmptyView()
    }

    /**
     * Each call inflates a new empty layout and replaces the adapter's current empty view.
     */
    private fun showEmptyView() {
        val emptyView =
            LayoutInflater.from(context).inflate(R.layout.empty_mine_set_wallpaper_history, null)
        adapter.setEmptyView(emptyView)
    }

    override fun onDataLoaded(data: ArrayList<GravityBean>) {
        if (data.size != 0) {
            adapter.setList(data)
        } else {
            showEmptyView()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: HasSetRefreshEvent) {
        loadData()
    }

}
