/*
 * Shows a horizontal strip of daily recommended wallpapers inside a host view. init sets the click
 * listeners, then binds this object as the presenter's callback and starts the load. The presenter
 * answers through showRecommendList, which attaches the shared head adapter and fills it. A tap on
 * an item opens the detail page over the adapter's whole list, starting at the tapped position,
 * and then reports the action with that wallpaper's id.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.recommend.day.interact.DayRecommendHeadAdapter

class DayRecommendView(
    val context: Context,
    val view: View
) : RecommendWallpaperCallback {
    private var presenter = HomePresenter()
    private var headAdapter = DayRecommendHeadAdapter()

    private fun initListeners() {
        view.findViewById<TextView>(R.id.dayRecommendHome).setOnClickListener {
            DayRecommendActivity.Launcher.start(context)
        }
        // The listener reads the adapter's data at click time, so it always sees the list from the
        // latest setList call; the cast assumes that data is an ArrayList.
        headAdapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data as ArrayList<WallPaperBean>

            DetailPresenter.openDetail(
                context,
                WallPaperPage(data, position),
                pageTag = PageTag.DAY_RECOMMEND
            )

            // Runs only after the detail page has been asked to open, and uses the tapped entry's
            // id.
            WallPaperModuleHelper.reportWallpaperAction(4, data[position].id)
        }
    }

    private fun startPresenter() {
        presenter.bindRecommendWallpaperCallback(this)
        presenter.loadDayWallpapers()
    }

    /**
     * The listeners are set before loading starts, so items from a callback that arrives straight
     * away can already be clicked.
     */
    fun init() {
        initListeners()
        startPresenter()
    }

    override fun showRecommendList(list: ArrayList<WallPaperBean>) {
        // The layout manager and adapter are assigned again on each delivery, but the same
        // headAdapter instance is reused, so the click listener set in initListeners stays in
        // effect.
        view.findViewById<RecyclerView>(R.id.dayRecommendHomeRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@DayRecommendView.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = headAdapter
        }
        headAdapter.setList(list)
    }

    override fun onLoadError(errorCode: Int) {
    }
}
