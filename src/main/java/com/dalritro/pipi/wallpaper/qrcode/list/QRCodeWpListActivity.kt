package com.dalritro.pipi.wallpaper.qrcode.list

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.databinding.ItemActivityQrcodeWpListBinding
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeWpDetailActivity
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import org.json.JSONObject
import unnamed.ImageLoader2
import unnamed.NetCallbacks
import unnamed.WallpaperJsBridge

/** The QR-code wallpapers, two a row and page by page; a tap opens one in the QR-code editor. */
class QRCodeWpListActivity : BaseActivity() {
    private val adapter = QRCodeWpListAdapter()
    private var page = 1

    override fun getLayoutId(): Int = R.layout.activity_qrcode_wp_list

    override fun initView() {
        findViewById<RecyclerView>(R.id.rcvList).apply {
            layoutManager = GridLayoutManager(this@QRCodeWpListActivity, 2)
            adapter = this@QRCodeWpListActivity.adapter
        }
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        adapter.setOnItemClickListener { _, _, position -> QRCodeWpDetailActivity.start(this, adapter.data[position]) }
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }
    }

    override fun loadData() {
        val request = JSONObject().put("page", page).put("size", PAGE_SIZE)
        WallpaperJsBridge().requestQRCodeWallpapers(request, object : NetCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val list = GsonUtils.fromJson<ArrayList<QRCodeWpBean>>(
                    json?.optString("")?.takeIf { it.isNotEmpty() } ?: "[]", GsonUtils.getListType(QRCodeWpBean::class.java)
                )
                if (page == 1) adapter.setList(list) else adapter.addData(list)
                if (list.size < PAGE_SIZE) adapter.loadMoreModule.loadMoreEnd() else adapter.loadMoreModule.loadMoreComplete()
                page++
            }

            override fun onFailure(json: JSONObject?) = adapter.loadMoreModule.loadMoreFail()
        })
    }

    class QRCodeWpListAdapter : BaseQuickAdapter<QRCodeWpBean, BaseViewHolder>(R.layout.item_activity_qrcode_wp_list), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: QRCodeWpBean) {
            val binding = ItemActivityQrcodeWpListBinding.bind(holder.itemView)
            ImageLoader2.with(context).load(item.previewImage).into(binding.aliasText)
            binding.summaryText.text = item.wallpaperName ?: ""
        }
    }

    companion object {
        private const val PAGE_SIZE = 20

        fun start(context: Context) {
            context.startActivity(Intent(context, QRCodeWpListActivity::class.java))
        }
    }
}
