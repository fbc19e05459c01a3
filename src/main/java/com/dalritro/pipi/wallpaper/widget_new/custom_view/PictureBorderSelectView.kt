/*
 * Shows a horizontal list of picture-border choices and writes the tapped choice into the
 * EditConfig.PictureBorder passed to update. The constructor builds the list once, with a default
 * entry at position 0 followed by one entry per PictureBorderEnum value. A tap moves the adapter's
 * selection, stores the chosen bean in the held border and notifies listener. update finds the
 * entry by borderName to restore the selection.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureBorderBean
import com.dalritro.pipi.wallpaper.widget_new.utils.PictureBorderEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringDecoder

class PictureBorderSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private var border: EditConfig.PictureBorder? = null
    private val adapter = PictureBorderAdapter()
    var listener: BorderSelectListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_picture_border, this)
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        val pictureBorderList = PictureBorderEnum.values().map {
            PictureBorderBean(borderName = it.borderName, recordName = it.recordName,  resId =  it.previewResId)
        }.toMutableList()
        // The default entry sits at index 0, so enum entries are shifted by one; the adapter's
        // selectedPosition also starts at 0.
        pictureBorderList.add(0, PictureBorderBean.createDefault())
        adapter.setNewData(pictureBorderList)
        val view = this
        adapter.setOnItemClickListener { _, _, position ->
            view.adapter.setSelectedPosition(position)
            // Until update is called, border is null, so a tap only changes the highlight and
            // notifies the listener.
            view.border?.borderBean = view.adapter.data[position]
            view.listener?.onBorderSelected()
        }
    }

    fun update(border: EditConfig.PictureBorder){
        this.border = border
        val index = adapter.data.indexOfFirst { borderBean ->
            borderBean.borderName == border.borderBean.borderName
        }
        // If no entry matches the name, the previous selection stays.
        if(index >= 0) {adapter.setSelectedPosition(index)}
    }

    inner class PictureBorderAdapter: BaseQuickAdapter<PictureBorderBean, BaseViewHolder>(R.layout.item_widget_config_for_picture_border) {
        private var selectedPosition = 0

        /**
         * Redraws both the old row and the new row so that only one row shows the selection marks.
         */
        fun setSelectedPosition(position:Int){
            val lastPosition = selectedPosition
            selectedPosition = position
            notifyItemChanged(lastPosition)
            notifyItemChanged(selectedPosition)
        }

        override fun convert(helper: BaseViewHolder, item: PictureBorderBean) {
            val bean = item
            helper.getView<ImageView>(R.id.ivCover).setImageResource(bean.resId)
            val vSelected = helper.getView<View>(R.id.vSelected)
            val ivSelected = helper.getView<ImageView>(R.id.ivSelected)
            // Marks appear only on the selected row and only when its borderName differs from the
            // decoded comparison string, so an entry with that name never shows marks even when it
            // is selected.
            if(bean.borderName != StringDecoder.decode("") && selectedPosition == helper.bindingAdapterPosition){
                vSelected.visibility = View.VISIBLE
                ivSelected.visibility = View.VISIBLE
            } else {
                vSelected.visibility = View.GONE
                ivSelected.visibility = View.GONE
            }
        }

    }

    interface BorderSelectListener{
        fun onBorderSelected()
    }

}
