/*
 * Shows the photo groups of a multi-photo config as a vertical list, where each row holds a
 * horizontal strip with an add tile followed by that group's photos and an "n/max" subtitle.
 * update stores the config and hands its groups to MultiPhotoSelectAdapter. Each row then builds
 * its own PhotoSelectAdapter from the group's photos. Picking photos goes through
 * ShortcutWidgetHelper.selectMedia, asking for the free slots and the group's aspect ratio, and
 * deleting a photo removes it. Both paths change the inner adapter and the stored config's group
 * list in place, then tell selectedListener the group index.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.ImageLoader2
import unnamed.ShortcutWidgetHelper
import unnamed.StringDecoder

class MultiPhotoSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Receives the row's group index. onPhotoRemoved is called both after a delete and after
     * picked photos are added.
     */
    var selectedListener: OnPhotoSelectedListener? = null

    private val adapter = MultiPhotoSelectAdapter()
    /**
     * Entry i is the crop aspect for group i. Groups with no entry use 1:1.
     */
    var aspectRatios = mutableListOf<Size>()
    /**
     * Set by update. While it is null, removePhoto and addPhotos do nothing.
     */
    private var currentConfig: EditConfig.MultiPhotoSelect? = null
    interface OnPhotoSelectedListener {
        fun onPhotoRemoved(groupIndex:Int)
        /**
         * photoIndex leaves out the add tile, so the first photo is 0.
         */
        fun onItemClicked(groupIndex:Int,photoIndex:Int)
    }
    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_mutli_photo_select, this)
        findViewById<RecyclerView>(R.id.rvMultiPhotos).apply {
            layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL, false)
            adapter = this@MultiPhotoSelectView.adapter
        }
    }
    /**
     * Removes the bean by equality from the stored group. An index outside the group list, such as
     * a -1 position, is ignored.
     */
    private fun removePhoto(groupIndex:Int, item: MultiPhotoBean){
        currentConfig?.let {
            if(groupIndex >=0 && groupIndex < it.photos.size){
                val listBean = it.photos[groupIndex]
                listBean.photos.remove(item)
            }
        }
    }

    /**
     * Appends to the stored group under the same bounds check as removePhoto.
     */
    private fun addPhotos(groupIndex: Int, list: MutableList<MultiPhotoBean>) {
        currentConfig?.let {
            if(groupIndex >=0 && groupIndex < it.photos.size){
                val listBean = it.photos[groupIndex]
                listBean.photos.addAll(list)
            }
        }
    }
    fun update(config: EditConfig.MultiPhotoSelect) {
        currentConfig = config
        adapter.setList(config.photos)
    }
    /**
     * Replaces the contents of the existing list in place rather than reassigning the property.
     */
    fun replaceAspectRatios(aspectRatios: List<Size>) {
        this.aspectRatios.clear()
        this.aspectRatios.addAll(aspectRatios)
    }
    inner class MultiPhotoSelectAdapter : BaseQuickAdapter<MultiPhotoListBean, BaseViewHolder>(
        R.layout.item_widget_detail_mutli_photo_select_list
    ) {
        /**
         * Right-hand row titles, filled only when there are exactly two or three groups. For other
         * sizes, including null, the list stays empty and every row uses the fallback text.
         */
        private val titles = ArrayList<String>()

        /**
         * Titles are rebuilt before super.setList because setList rebinds the rows, and convert
         * reads titles by position.
         */
        override fun setList(data: Collection<MultiPhotoListBean>?) {
            titles.clear()
            if(data?.size == 3){
                titles.add(StringDecoder.decode(""))
                titles.add(StringDecoder.decode(""))
                titles.add(StringDecoder.decode(""))
            }else if(data?.size == 2){
                titles.add(StringDecoder.decode(""))
                titles.add(StringDecoder.decode(""))
            }
            super.setList(data)
        }

        override fun convert(helper: BaseViewHolder, item: MultiPhotoListBean) {
            val tvTitle = helper.getView<TextView>(com.norvomex.qtbz.R.id.tvTitle)
            val tvRightTitle = helper.getView<TextView>(R.id.tvRightTitle)
            val text = if (helper.bindingAdapterPosition < titles.size) {
                titles[helper.bindingAdapterPosition]
            } else {
                ""
            }
            tvTitle.text = StringDecoder.decode("")
            tvRightTitle.text = text
            val tvSubTitle = helper.getView<TextView>(com.norvomex.qtbz.R.id.tvSubTitle)

            val rvItemList = helper.getView<RecyclerView>(R.id.rvItemList)
            // Every bind creates a new layout manager and inner adapter, so the strip is rebuilt
            // from item.photos each time.
            rvItemList.layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)

            val rvAdapter = PhotoSelectAdapter()
            rvItemList.adapter = rvAdapter

            // Type 1 is the add tile at position 0. Any other tile reports position - 1. The row
            // position is read at click time so it matches the row's current place.
            rvAdapter.setOnItemClickListener { adapter, view, position ->
                val adapterItem = rvAdapter.getItem(position) as? MultiPhotoBean ?: return@setOnItemClickListener
                val helperPosition = helper.bindingAdapterPosition
                if(adapterItem.itemType == 1){
                    openPicker(tvSubTitle, helperPosition,item,rvAdapter)
                }else{
                    selectedListener?.onItemClicked(helperPosition,position - 1)
                }
            }
            rvAdapter.setOnDeleteListener(object : PhotoSelectAdapter.OnDeleteListener {
                public override fun onDelete(adapter: BaseQuickAdapter<*, *>, position: Int) {
                    // Rejects stale positions, such as -1 from a detached holder.
                    if (position in 0..<adapter.data.size) {
                        val bean = adapter.getItem(position) as? MultiPhotoBean ?: return
                        // Order: drop the tile, refresh the count, remove the bean from the stored
                        // group, then notify.
                        adapter.removeAt(position)
                        updateCount(tvSubTitle, item, rvAdapter)
                        val helperPosition = helper.bindingAdapterPosition
                        removePhoto(helperPosition,bean)
                        selectedListener?.onPhotoRemoved(helperPosition)
                    }
                }
            })
            // The add tile always sits at index 0, so the photo count is data.size - 1.
            val dataList = arrayListOf(MultiPhotoBean(itemType = 1))
            dataList.addAll(item.photos)
            rvAdapter.setList(dataList)
            updateCount(tvSubTitle,item,rvAdapter)
        }
        private fun updateCount(tvSubTitle:TextView,item: MultiPhotoListBean,rvAdapter:PhotoSelectAdapter){
            val maxNum = item.maxNum
            val count = rvAdapter.data.size - 1
            // Example: four entries with maxNum 5 give "3/5". maxOf keeps the count from showing
            // as negative.
            tvSubTitle.text = "${maxOf(count, 0)}/${maxNum}"
        }
        private fun openPicker(tvSubTitle:TextView, helperPosition:Int,item: MultiPhotoListBean,rvAdapter:PhotoSelectAdapter){
            val maxNum = item.maxNum
            val count = rvAdapter.data.size - 1
            // Example: maxNum 4 and three entries give count 2, so up to 2 more are requested.
            // When the group is full, either check returns before the picker opens.
            val restNum = maxNum - count
            if (restNum <= 0) return
            if (rvAdapter.data.size >= maxNum + 1) return
            var aspectX = 1f
            var aspectY = 1f
            // The aspect ratio is picked by group index. Without an entry for the group, the crop
            // stays 1:1.
            if(aspectRatios.size > helperPosition){
                val aspect = aspectRatios[helperPosition]
                aspectX = aspect.width.toFloat()
                aspectY = aspect.height.toFloat()
            }
            ShortcutWidgetHelper.selectMedia(
                context, restNum,aspectX, aspectY,
                object : ShortcutWidgetHelper.PathsCallback {
                    override fun onResult(uriList: List<String>) {
                        // Each returned string becomes a MultiPhotoBean holding it as fileUrl. The
                        // beans are appended to the strip and to the stored group, then the
                        // listener is told the group index.
                        val fileUrlList = ArrayList<MultiPhotoBean>(uriList.size)
                        for (url in uriList) {
                            fileUrlList.add(MultiPhotoBean(fileUrl = url))
                        }
                        rvAdapter.addData(fileUrlList)
                        updateCount(tvSubTitle,item,rvAdapter)
                        addPhotos(helperPosition,fileUrlList)
                        selectedListener?.onPhotoRemoved(helperPosition)
                    }
                }
            )
        }
    }


    /**
     * View type 0 is a photo with a delete button. Type 1 is the add tile, which convert leaves
     * unbound.
     */
    class PhotoSelectAdapter : BaseMultiItemQuickAdapter<MultiPhotoBean, BaseViewHolder>() {
        /** 删除事件回调 */
        private var mOnDeleteListener: OnDeleteListener? = null

        init {
            addItemType(0, R.layout.item_widget_detail_multi_photo_selected)
            addItemType(1, R.layout.item_widget_detail_multi_photo_selected_add)
        }

        override fun convert(holder: BaseViewHolder, item: MultiPhotoBean) {
            if (item.itemType == 0) {
                val ivPhoto = holder.getView<ImageView>(R.id.ivPhoto)
                ImageLoader2.with(context).load(item.fileUrl).into(ivPhoto)
                // 删除
                val ivDelete = holder.getView<ImageView>(R.id.ivDelete)
                ivDelete.setOnClickListener { view: View? ->
                    if (mOnDeleteListener != null) {
                        // The position is read at click time and may be -1.
                        // MultiPhotoSelectAdapter's onDelete range-checks it.
                        mOnDeleteListener!!.onDelete(this@PhotoSelectAdapter, holder.bindingAdapterPosition)
                    }
                }
            }
        }

        /** 删除监听器 */
        interface OnDeleteListener {
            fun onDelete(adapter: BaseQuickAdapter<*, *>, position: Int)
        }

        /** 设置删除监听 */
        fun setOnDeleteListener(onDeleteListener: OnDeleteListener?) {
            this.mOnDeleteListener = onDeleteListener
        }

        /** 获取删除监听 */
        fun getOnDeleteListener(): OnDeleteListener? {
            return mOnDeleteListener
        }
    }
}
