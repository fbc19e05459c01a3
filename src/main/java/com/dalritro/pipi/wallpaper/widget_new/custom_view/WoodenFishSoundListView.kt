/*
 * Shows the wooden fish sound names as a horizontal selectable list and keeps one edit config's
 * sound name in step with the user's pick. The list is filled once from the WoodenFishSound enum
 * in declaration order, so a row's position equals the enum index that update looks up. A tap
 * highlights the row, writes the name into the config last given to update, then tells the
 * listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.widget_detail_custom_woodenfish_sound_list.view.*

class WoodenFishSoundListView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null
) : ConstraintLayout(context, attr) {

    private val adapter = SoundItemAdapter()

    //编辑配置
    private var currentSound: EditConfig.WoodenFishSound? = null

    // 事件监听
    var listener: OnSoundChangeListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_woodenfish_sound_list, this)
        recyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        recyclerView.adapter = adapter
        val sounds = ArrayList<String>().apply { addAll(WoodenFishSound.values().map { it.soundName }) }
        adapter.setList(sounds)
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectedPosition(position)
            val sound = adapter.data[position]
            // Before any update call currentSound is null, so a tap only reaches the listener;
            // after it, the tap edits that config object in place.
            currentSound?.apply {
                soundName = sound
            }
            listener?.onSoundSelected(sound)
        }
    }

    //------------------------- 方法
    fun update(config: EditConfig.WoodenFishSound) {
        // If the name matches no enum entry, index is -1 and the previous highlight stays, while
        // the config is still stored for later taps.
        val index = WoodenFishSound.values().indexOfFirst { it.soundName == config.soundName }
        if (index >= 0) {
            adapter.setSelectedPosition(index)
        }
        currentSound = config
    }

    //------------------------- 接口
    interface OnSoundChangeListener {
        fun onSoundSelected(sound: String)
    }

    //------------------------- 适配器
    inner class SoundItemAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_widget_detail_woodenfish_sound) {
        /**
         * Starts at 0, so the first row looks selected until update or a tap moves it.
         */
        private var selectedPosition = 0
        override fun convert(holder: BaseViewHolder, item: String) {
            val ivIcon = holder.getView<ImageView>(com.norvomex.qtbz.R.id.ivIcon)
            val tvName = holder.getView<TextView>(com.norvomex.qtbz.R.id.tvName)
            // Rows are recycled, so both branches must set the selected state and both colours:
            // white on the selected row, black otherwise.
            if (holder.bindingAdapterPosition == selectedPosition) {
                holder.itemView.isSelected = true
                ivIcon.setColorFilter(Color.WHITE)
                tvName.setTextColor(Color.WHITE)
            } else {
                holder.itemView.isSelected = false
                ivIcon.setColorFilter(Color.BLACK)
                tvName.setTextColor(Color.BLACK)
            }
            tvName.text = item
        }

        fun setSelectedPosition(position: Int) {
            val oldSelectedPosition = selectedPosition
            selectedPosition = position
            // Only the old and new rows are rebound, for example moving from 0 to 2 rebinds rows 0
            // and 2, so row 0 turns black and row 2 white.
            notifyItemChanged(oldSelectedPosition)
            notifyItemChanged(selectedPosition)
        }
    }

}
