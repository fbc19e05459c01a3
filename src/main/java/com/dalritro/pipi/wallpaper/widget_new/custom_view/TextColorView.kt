/*
 * Shows a horizontal row of fixed color swatches, lets the user pick one and passes the pick to a
 * ColorSelectListener. Construction only posts initViews, which inflates the layout, attaches
 * ColorAdapter and loads the colors list. User clicks and setTextColor both store a position in
 * the adapter and then rebind every row. convert turns that stored position into the visible
 * selection ring.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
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
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.widget_detail_customization_text_color.view.recyclerView
import unnamed.EventTracker3
import unnamed.StringDecoder

class TextColorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var listener: ColorSelectListener? = null

    /**
     * Seventeen entries in display order. An index from setTextColor or a click refers to this
     * order.
     */
    private val colors = ArrayList<ColorBean>().apply {
        add(ColorBean(Color.parseColor(StringDecoder.decode("")), true))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
    }

    /**
     * Deferring to the main-thread queue means adapter, which is declared below this block, is
     * already built when initViews runs.
     */
    init {
        post { initViews() }
    }

    private val adapter = ColorAdapter()

    /**
     * The synthetic recyclerView reference is valid only after this inflate call.
     */
    private fun setupRecyclerView() {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_text_color, this)
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(adapter)
    }
    private fun setupAdapterClick() {
        // Each click moves the selection, rebinds all rows so the old ring disappears, logs an
        // event and then notifies the listener.
        adapter.setOnItemClickListener { adapter, view, position ->
            this@TextColorView.adapter.setSelectedPosition(position)
            this@TextColorView.adapter.notifyDataSetChanged()
            // Reports the picked color together with the current widget detail page
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    activityTag = WidgetDetailAct.getCurrentWidgetState()?.weakAct?.get()?.resolveDisplayCode() ?: "",
                    detailTag = WidgetDetailAct.getCurrentWidgetState()?.currentWidgetCode ?: ""
                )
            )
            // Hands over the bean from the adapter's own list at the clicked position.
            listener?.onColorSelected(this@TextColorView.adapter.data[position])
        }
    }
    private fun initViews() {
        setupRecyclerView()
        setupAdapterClick()
        updateColors()

    }

    /**
     * A fixed dimension resource, independent of whether the view has been laid out.
     */
    fun getLayoutHeight(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_102)
    }

    fun setListeners(listener: ColorSelectListener) {
        this.listener = listener
    }

    /**
     * Replaces the adapter's rows with the full colors list.
     */
    fun updateColors() {
        adapter.setList(colors)
    }

    interface ColorSelectListener {
        fun onColorSelected(bean: ColorBean)
    }

    inner class ColorAdapter : BaseQuickAdapter<ColorBean, BaseViewHolder>(R.layout.widget_detail_customization_text_color_item) {

        /**
         * Starts at a value that no layout position equals, so no row shows the ring until a
         * selection is made.
         */
        private var selectedPosition = -1000

        fun getSelectedPosition(): Int {
            return selectedPosition
        }

        override fun convert(holder: BaseViewHolder, bean: ColorBean) {
            // The ring appears only on the selected row, and never on a bean whose disable flag is
            // set.
            if (selectedPosition == holder.layoutPosition && !bean.disable) {
                holder.itemView.findViewById<CircleImageView>(R.id.colorSelectAble).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<CircleImageView>(R.id.colorSelectAble).visibility = View.GONE
            }
            // A disabled bean shows an image resource instead of its color.
            if (bean.disable) {
                holder.itemView.findViewById<ImageView>(R.id.colorImageView).setBackgroundResource(R.mipmap.img_widget_config_disable)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.colorImageView).setBackgroundColor(bean.color)
            }
        }

        fun setSelectedPosition(position: Int) {
            selectedPosition = position
        }
    }

    /**
     * The first entry with an equal color int wins. For example, a match at index 3 rings the
     * fourth swatch.
     */
    fun setTextColor(color: EditConfig.TextColor) {
        val indexOfFirst = colors.indexOfFirst {
            it.color == color.textColor.color
        }
        // An unknown color, or one flagged disable, stores -1, which matches no row, so every ring
        // is hidden.
        if (indexOfFirst < 0 || color.textColor.disable) {
            adapter.setSelectedPosition(-1)
            // Rebinding all rows is what clears the ring on the previously selected swatch.
            adapter.notifyDataSetChanged()
        } else {
            adapter.setSelectedPosition(indexOfFirst)
            adapter.notifyDataSetChanged()
        }
    }
}
