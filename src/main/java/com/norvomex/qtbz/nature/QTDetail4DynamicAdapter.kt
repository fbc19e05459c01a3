/*
 * Renders a dynamic wallpaper detail page: each holder shows a still image over a player view with
 * its controls turned off, fills in author, collect and name info, and wires three click targets.
 * Every bound holder is recorded in the controller's holderMap by layout position, and
 * onPositionChanged reads that map to refresh the info of the page that became current. A tap on
 * the content area goes to handleSetClick, the collect button shows or hides the content layout
 * through the root view's tag, and the collect icon toggles collect status with a one-second
 * debounce.
 */
package com.norvomex.qtbz.nature

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.databinding.QtLayoutWallpaperDetail4DynamicNatureBinding
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailItem
import unnamed.ImageLoader2
import unnamed.StringDecoder
import unnamed.VideoDetailController

class QTDetail4DynamicAdapter(
    mActivity: AppCompatActivity,
    tabName: String?,
    private var mDataSource: VideoDetailController
) :
    BaseDetailAdapter(mActivity, 0, tabName, R.layout.qt_layout_wallpaper_detail_4_dynamic_nature) {

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        renderContent(holder, item)
        bindClickListeners(holder, item)
        // The holder is recorded only after rendering and listener setup, so a later lookup by
        // position finds a fully bound holder whose info can be refreshed.
        mDataSource.holderMap.put(holder.layoutPosition, DetailItem(holder, item))
    }

    private fun renderContent(holder: BaseViewHolder, item: WallPaperBean) {
        // Each bind starts with the content layout shown and the tag set to true, so a recycled
        // holder that was hidden earlier is reset.
        markChecked(holder, item)
        bindInfo(holder, item)


        val binding = QtLayoutWallpaperDetail4DynamicNatureBinding.bind(holder.itemView)

        binding.playerView.resizeMode = 4

        binding.playerView.useController = false

        // The still image is made visible and loaded on every bind, whatever state a recycled
        // holder left it in.
        binding.wallpaperImage.visibility = View.VISIBLE
        ImageLoader2.with(context)
            .load(item.wallpaperImg)
            .into(binding.wallpaperImage)
    }

    private fun bindInfo(holder: BaseViewHolder, item: WallPaperBean) {
        val binding = QtLayoutWallpaperDetail4DynamicNatureBinding.bind(holder.itemView)
        loadImage(context, binding.authorAvatar, item.author?.headUrl)
        // The icon is redrawn from the current collectStatus each time bindInfo runs, both from
        // convert and from onPositionChanged.
        binding.collectIcon.setImageResource(if (item.collectStatus) R.mipmap.rw9t__ else R.mipmap.rw9tkk)
        setCollectCount(binding.collectCountText, item.collectNum)
        binding.designerText.text = StringDecoder.decode("") + item.designer
        binding.wallpaperNameText.text = item.wallpaperName
    }


    private fun bindClickListeners(holder: BaseViewHolder, data: WallPaperBean) {
        val binding = QtLayoutWallpaperDetail4DynamicNatureBinding.bind(holder.itemView)
        val adapter = this@QTDetail4DynamicAdapter

        binding.contentView.setOnClickListener { v -> onItemClick(adapter, holder, data, v) }

        binding.collectButton.setOnClickListener { v -> onCollectClick(holder, adapter, data, v) }

        binding.collectIcon.setOnClickListener { v -> onDebouncedClick(binding, adapter, data, v) }
    }

    private fun onCollectClick(
        holder: BaseViewHolder,
        adapter: QTDetail4DynamicAdapter,
        data: WallPaperBean,
        view: View
    ) {
        // The item view tag records whether the content layout is currently shown
        if (holder.itemView.tag == true) {
            // binding.root in markChecked and markUnchecked is this same itemView, so this branch
            // reads the tag those methods write. After a fresh bind, the first tap hides the
            // layout because renderContent set the tag to true.
            adapter.markUnchecked(holder, data)
        } else {
            adapter.markChecked(holder, data)
        }
    }


    private fun markChecked(holder: BaseViewHolder, data: WallPaperBean) {
        val binding = QtLayoutWallpaperDetail4DynamicNatureBinding.bind(holder.itemView)
        binding.root.tag = true
        binding.contentLayout.visibility = View.VISIBLE
    }

    private fun markUnchecked(holder: BaseViewHolder, data: WallPaperBean) {
        val binding = QtLayoutWallpaperDetail4DynamicNatureBinding.bind(holder.itemView)
        binding.root.tag = false
        binding.contentLayout.visibility = View.GONE
    }

    private fun onItemClick(
        adapter: QTDetail4DynamicAdapter,
        holder: BaseViewHolder,
        data: WallPaperBean,
        view: View
    ) {
        adapter.handleSetClick(holder, data)
    }

    private fun release(holder: BaseViewHolder, data: WallPaperBean) {

    }

    /**
     * After a swap, holders recorded earlier stay in the old controller's holderMap, so
     * onPositionChanged can only find holders bound afterwards.
     */
    fun setDataSource(dataSource: VideoDetailController) {
        this.mDataSource = dataSource
    }


    private fun onDebouncedClick(
        binding: QtLayoutWallpaperDetail4DynamicNatureBinding,
        adapter: QTDetail4DynamicAdapter,
        data: WallPaperBean,
        view: View
    ) {
        // isValid returns false when the same view was clicked less than 1000 ms earlier. For
        // example, a second tap 400 ms after the first is dropped, so collect status is toggled
        // only once.
        if (!DebouncingUtils.isValid(binding.collectIcon, 1000L)) {
            return
        }
        adapter.toggleCollect(data)
    }

    override fun onPositionChanged(currentPosition: Int) {
        try {
            // If no holder is recorded for the position, the lookup yields null and nothing is
            // refreshed. Any exception from the lookup or the rebinding is caught and ignored.
            val item = mDataSource.holderMap.get(currentPosition)
            if (item != null) {
                bindInfo(
                    item.holder,
                    item.bean
                )
            }
        } catch (e: Exception) {
        }
    }

    fun getDataSource(): VideoDetailController {
        return mDataSource
    }
}
