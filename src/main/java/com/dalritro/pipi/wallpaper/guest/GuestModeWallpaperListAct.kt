/*
 * Loads the guest wallpaper list from the backend in pages of PAGE_SIZE and shows each item's name
 * and image in a two-column grid. initData loads the first page, and the scroll listener asks for
 * the next one whenever the list can no longer scroll down. loadPage keeps the loading and hasMore
 * flags, so one request runs at a time and paging stops after a short page. Rows read their fields
 * straight from the stored JSON objects.
 */
package com.dalritro.pipi.wallpaper.guest

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import org.json.JSONObject
import unnamed.ImageLoader2
import unnamed.NetCallbacks
import unnamed.StringDecoder
import unnamed.WallpaperJsBridge

/**
 * Guest mode, opened by the launcher when the privacy terms are refused: the wallpaper list to browse, page by page
 * as it scrolls to its end, with nothing to set, like or buy.
 */
class GuestModeWallpaperListAct : BaseActivity() {
    private val items = ArrayList<JSONObject>()
    /**
     * The next page to request; it starts at 1 and rises only after a successful reply.
     */
    private var page = 1
    private var loading = false
    private var hasMore = true

    override fun getLayoutId() = R.layout.activity_guest_mode_wallpaper_list

    override fun initView() {
        val list = findViewById<RecyclerView>(R.id.rvGuestWallpaper)
        list.layoutManager = GridLayoutManager(this, 2)
        list.adapter = Adapter()
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires on every scroll event at the bottom; the flags in loadPage drop the
                // repeats.
                if (!recyclerView.canScrollVertically(1)) loadPage()
            }
        })
    }

    override fun initData() = loadPage()

    private fun loadPage() {
        if (loading || !hasMore) return
        loading = true
        val params = JSONObject().put("page", page).put("size", PAGE_SIZE)
        WallpaperJsBridge().requestWallPaperList(params, object : NetCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val array = json?.optJSONArray(StringDecoder.decode(""))
                val count = array?.length() ?: 0
                for (i in 0 until count) items += array!!.getJSONObject(i)
                // A full page means more may follow: 10 items keep paging, while 7 or 0 stop it
                // for good.
                hasMore = count == PAGE_SIZE
                page++
                loading = false
                findViewById<RecyclerView>(R.id.rvGuestWallpaper).adapter?.notifyDataSetChanged()
            }

            override fun onFailure(json: JSONObject?) {
                // A failure only clears the flag and keeps the page number, so the next scroll to
                // the end retries the same page.
                loading = false
            }
        })
    }

    private class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.ivGuestWallpaper)
        val name: TextView = view.findViewById(R.id.tvGuestWallpaperName)
    }

    private inner class Adapter : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_guest_wallpaper, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            // optString gives an empty string for a missing field instead of throwing.
            holder.name.text = item.optString("wallpaperName")
            ImageLoader2.with(holder.image).load(item.optString("wallpaperImg")).into(holder.image)
        }
    }

    private companion object {
        const val PAGE_SIZE = 10
    }
}
