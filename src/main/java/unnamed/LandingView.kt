/*
 * Shows a horizontal list of recommended landing wallpapers and sends taps either to the full list
 * or to a preview. init registers the click handlers and then asks HomePresenter to load, passing
 * this object as the callback. The presenter answers through showLandingList or showNoNet. The
 * LandingBeanList instance is the shared state: a successful load stores the list there, and each
 * tap writes a position into it before the next screen opens.
 */
package unnamed

import unnamed.EventTracker3 as EventTracker

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.LandingActivity
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.interact.LandingHeadAdapter
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity

/**
 * Landing 推荐列表视图
 *
 * @property context 上下文
 * @property rootView 根视图
 */
class LandingView(
    val context: Context,
    val rootView: View
) : LandingContract {

    // 数据加载器
    private val homePresenter = HomePresenter()

    // 列表适配器
    private val headAdapter = LandingHeadAdapter()

    // 壁纸列表数据
    private val beanList = LandingBeanList()

    /**
     * 初始化
     */
    fun init() {
        setupListeners()
        loadData()
    }

    /**
     * 设置监听
     */
    private fun setupListeners() {
        rootView.findViewById<TextView>(R.id.moreLandingHome).setOnClickListener {
            // listData is set only by showLandingList, so before a successful load this tap does
            // nothing.
            if (beanList.listData != null) {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.createEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                // A tap on the more button starts from position 0 rather than from the index of
                // the last previewed item.
                beanList.position = 0
                context.startActivity(Intent(context, LandingActivity::class.java))
            }
        }

        rootView.findViewById<View>(R.id.noNetLayout).setOnClickListener {
            // The layout is hidden before the retry, so a second failure shows it again through
            // showNoNet.
            rootView.findViewById<View>(R.id.noNetLayout).visibility = View.GONE
            loadData()
        }

        // The cast assumes every adapter item is a LandingBean. The tracked event carries that
        // bean's id as a string.
        headAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.data[position] as LandingBean
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.createEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    wallpaperId = bean.id.toString()
                )
            )
            beanList.position = position
            LandingPreviewActivity.start(context, beanList)
        }
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        // The callback is bound again on every load, including each retry from the no-network
        // layout.
        homePresenter.bindLandingListCallback(this)
        homePresenter.loadLandingRecommend()
    }

    // region LandingContract 实现

    override fun showLandingList(data: ArrayList<LandingBean>) {
        // The layout manager and adapter are reassigned on each successful load. The layout is
        // horizontal and not reversed.
        rootView.findViewById<RecyclerView>(R.id.magicLandingRecyclerView)
            .layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rootView.findViewById<RecyclerView>(R.id.magicLandingRecyclerView)
            .adapter = headAdapter
        headAdapter.setList(data)
        // Storing the list here is what lets the more button's guard pass.
        beanList.listData = data
    }

    /**
     * The error code is not used; any failure only reveals the retry layout.
     */
    override fun showNoNet(code: Int) {
        rootView.findViewById<View>(R.id.noNetLayout).visibility = View.VISIBLE
    }

    // endregion
}
