/*
 * A panel with a styled title and a horizontal list of preset effects taken from
 * DesktopAudioWidget. Tapping a preset highlights it, renames the effect last passed to update,
 * asks DesktopAudioWidget to show that effect and then notifies the listener. update ties the
 * panel to an edited EditConfig.SpecialEffects and syncs the highlight by effect name. If update
 * was never called, clicks still highlight, show and notify, but there is nothing to rename.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.DesktopAudioWidget
import unnamed.StringDecoder

class SpecialEffectsSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val viewCache = mutableMapOf<Int, View>()

    var listener: OnEffectSelectedListener? = null

    private val adapter = SpecialEffectsAdapter()

    private var selectedEffect: EditConfig.SpecialEffects? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_special_effects, this)

        (findViewCached(R.id.tvTitle) as TextView).run {
            // The title is built from four spans: the first is black, bold and 14sp, and the other
            // three are 12sp, each with its own parsed colour.
            SpanUtils.with(this)
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.BLACK)
                .setBold()
                .setFontSize(14, true)
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .setFontSize(12, true)
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .setFontSize(12, true)
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .setFontSize(12, true)
                .create()
        }

        // 列表
        (findViewCached(R.id.recyclerView) as RecyclerView).run {
            // Horizontal and not reversed, so presets read left to right in source order.
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = this@SpecialEffectsSelectView.adapter
        }

        // 预设特效
        DesktopAudioWidget.getPresetEffects().map {
            // Each preset keeps only its name and cover resource.
            EditConfig.SpecialEffects(it.effectName, it.resId)
        }.let {
            // The mapped list is copied into a new ArrayList before it goes to the adapter.
            val list = ArrayList<EditConfig.SpecialEffects>()
            list.addAll(it)
            adapter.setList(list)
        }

        // The order is highlight, rename, show, then notify, so the listener sees the already
        // renamed effect.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.updateSelection(position)

            // 点击时将当前配置的特效修改为点击的预设
            adapter.data[position].run {
                // Only the name is copied; the held effect's resId is left unchanged.
                selectedEffect?.apply {
                    effectName = this@run.effectName
                }
            }

            DesktopAudioWidget.requestOverlayThenShowEffect(context, adapter.data[position].effectName)

            listener?.onEffectChanged()
        }
    }

    fun update(data: EditConfig.SpecialEffects) {
        selectedEffect = data
        // Matching is by name; when no preset matches, indexOfFirst gives -1, which clears the
        // highlight.
        adapter.updateSelection(adapter.data.indexOfFirst { it.effectName == data.effectName })
    }

    inner class SpecialEffectsAdapter :
        BaseQuickAdapter<EditConfig.SpecialEffects, BaseViewHolder>(R.layout.item_widget_config_for_special_effects) {

        /**
         * A single highlighted row, or NO_POSITION when none is highlighted.
         */
        private var selectedPosition: Int = RecyclerView.NO_POSITION

        fun updateSelection(position: Int) {
            val lastPosition = selectedPosition
            // Any negative input is normalised to NO_POSITION.
            selectedPosition = position.takeIf { it >= 0 } ?: RecyclerView.NO_POSITION

            // The old row is refreshed so convert can unset its selection; the new row is
            // refreshed only when the position is valid.
            notifyItemChanged(lastPosition)
            if (position >= 0) {
                notifyItemChanged(position)
            }
        }

        override fun convert(holder: BaseViewHolder, item: EditConfig.SpecialEffects) {
            holder.getView<ImageView>(com.norvomex.qtbz.R.id.ivCover).apply {
                setImageResource(item.resId)
                // The cover's selected state follows selectedPosition and is re-evaluated whenever
                // a row is rebound.
                isSelected = selectedPosition == holder.bindingAdapterPosition
            }
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findViewCached(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.apply {
            viewCache[id] = this
        }
    }

    /**
     * Fired after a tap has updated the highlight and the held effect.
     */
    interface OnEffectSelectedListener {
        /**
         * 当选中的预设改变时
         */
        fun onEffectChanged()
    }

}
