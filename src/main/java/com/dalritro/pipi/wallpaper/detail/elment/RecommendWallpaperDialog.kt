/*
 * Shows a bottom popup with a two-column grid of recommended wallpapers fetched page by page
 * through WallpaperJsBridge. setOnLayout sets up the grid, wires the listeners and requests the
 * first page. Each later load-more request calls loadWallpapers again. showWallpapers replaces or
 * appends items depending on pageNo and advances pageNo only after a full page, so these two
 * methods share that counter. On each card, the add button posts a WallpaperListEvent for
 * subscribers elsewhere and shows a loading indicator for one second, then a toast.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.EventTracker3
import unnamed.ImageLoader2
import unnamed.LoadMoreProvider
import unnamed.NetCallbacks
import unnamed.StringDecoder
import unnamed.WallpaperJsBridge
import unnamed.WallpaperListEvent

class RecommendWallpaperDialog(var mContext: Context) : BaseBottomPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_remommend_wallpaper
    }

    /**
     * Created on first access in setupRecyclerView, so the grid and the load-more listener share
     * one instance.
     */
    val adapter by lazy { Adapter() }

    /**
     * One-based page index, read when building a request and advanced only in showWallpapers.
     */
    var pageNo: Int = 1   //当前页
    /**
     * Also the full-page threshold: a response with fewer items than this ends load-more.
     */
    var pageSize: Int = 100 //每页数据
    override fun setOnLayout() {
        super.setOnLayout()

        setupRecyclerView()

        setListener()

        // Runs after setListener, so the load-more listener is already attached when the first
        // page arrives.
        loadWallpapers()
    }


    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.rcvList).layoutManager =
            GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
    }


    //设置listener监听器
    private fun setListener() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildParams(
                    activity_type = StringDecoder.decode(""),
                    vip_suspend_page = StringDecoder.decode(""),
                    subject_id = StringDecoder.decode(""),
                    action_type = StringDecoder.decode("")
                )
            )
            dismiss()
        }

        //加载更多监听
        adapter.loadMoreModule.setOnLoadMoreListener {
            // pageNo was already advanced by the previous full page, so this requests the next
            // page.
            loadWallpapers()
        }
    }

    private fun loadWallpapers() {
        val url = StringDecoder.decode("")
        val params = JSONObject()
        params.put(StringDecoder.decode(""), pageNo)
        params.put(StringDecoder.decode(""), pageSize)
        // Besides the page index and size, each request sends a fixed 0 under a third key.
        params.put(StringDecoder.decode(""), 0)
        WallpaperJsBridge().request(
            params, url, object : NetCallbacks.JsonCallback {
                override fun onFailure(it: JSONObject?) {
                }

                override fun onSuccess(json: JSONObject?) {
                    // A null response body skips parsing, so the list and the load-more state stay
                    // as they were.
                    json?.run {
                        // The list arrives as a JSON string inside one field and is parsed with
                        // Gson into WallPaperBean objects.
                        val list = GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                            json.optString(StringDecoder.decode("")),
                            GsonUtils.getListType(WallPaperBean::class.java)
                        )
                        showWallpapers(list)
                    }
                }
            })
    }


    private fun showWallpapers(list: ArrayList<WallPaperBean>) {
        // The first page replaces the adapter contents, and the empty view is installed only when
        // that first page has no items.
        if (pageNo == 1) {
            adapter.setList(list)

            if (list.size == 0) {
                val emptyView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                    .text = StringDecoder.decode("")
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(list)
        }

        // Example: 100 items on page 1 completes this load and moves pageNo to 2, while 40 items
        // ends load-more and leaves pageNo unchanged.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.completeLoadMore()
            pageNo++
        } else {
            adapter.loadMoreModule.endLoadMore()
        }
    }


    /**
     * Records a display event each time the dialog is shown, separately from the first-page load
     * in setOnLayout.
     */
    override fun onDialogShow() {
        super.onDialogShow()
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                activity_type = StringDecoder.decode(""),
                vip_suspend_page = StringDecoder.decode(""),
                action_type = StringDecoder.decode("")
            )
        )
    }


    /**
     * Binds each WallPaperBean to a grid card, loading reSizeImg into the cover image.
     */
    class Adapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_recommend_mutil_wallpaper_list), LoadMoreProvider {
        override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
            ImageLoader2.with(context).load(item.reSizeImg).into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
            //添加壁纸
            holder.itemView.findViewById<TextView>(R.id.tvAdd).setOnClickListener {
                // The click is tracked before the canAdd check, so a refused add is still
                // recorded.
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.buildParams(
                        activity_type = StringDecoder.decode(""),
                        vip_suspend_page = StringDecoder.decode(""),
                        subject_id = StringDecoder.decode(""),
                        action_type = StringDecoder.decode(""),
                        drawing_detail_id = item.id.toString()
                    )
                )
                // canAdd is asked about one item, and a false result leaves the list and the
                // loading state untouched.
                if (!MulticlassWallpaperAct.launcher.canAdd(1)) return@setOnClickListener
                AppManager.showLoading(StringDecoder.decode(""))
                // Sends a one-item list, and whatever subscribes to this event does the actual
                // adding.
                EventBus.getDefault().post(WallpaperListEvent(arrayListOf(item)))
                // Uses a main-looper handler so the toast and hideLoading run on the UI thread.
                // The fixed 1000 ms delay does not wait for any result from the posted event.
                Handler(Looper.getMainLooper()).postDelayed({
                    ToastUtils.showShort(StringDecoder.decode(""))
                    AppManager.hideLoading()
                }, 1000)
            }
        }


    }
}
