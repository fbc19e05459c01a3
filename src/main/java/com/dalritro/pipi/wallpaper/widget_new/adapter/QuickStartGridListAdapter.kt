/*
 * Shows quick-start app shortcuts as a grid of square cells sized from the bound WidgetInfo. The
 * init block stores the widget type from QuickStartWidgetHelper in itemSize, and every bind turns
 * that, with currentContext, into a pixel size for the cell root. Each cell loads its icon from
 * the first available source and, in selection mode, highlights only the cell at selectedPosition.
 * Changes to the public fields take effect on the next bind.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CornerLayout
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import unnamed.ShortcutWidgetHelper
import unnamed.WidgetInfo

class QuickStartGridListAdapter(context: Context, var widgetInfo: WidgetInfo) :
    BaseQuickAdapter<QuickStartAppBean, BaseViewHolder>(R.layout.item_widget_quick_start_grid_list) {

    var selectionMode: Boolean = false//选择模式
    var selectedPosition: Int = 0  //选择模式选中位置
    private var currentContext: Context = context //上下文
    var itemSize = 0 //子项大小
    var cornerRadius = 0 //圆角
    var padding = 20 //内边距

    /**
     * 获取上下文
     */
    fun getAppContext(): Context {
        return currentContext
    }

    /**
     * 设置上下文
     */
    fun setAppContext(context: Context) {
        this.currentContext = context
    }

    init {
        this.itemSize = QuickStartWidgetHelper.getWidgetType(widgetInfo)
    }

    /**
     * Tries sources in a fixed order: a non-empty fileUrl, then a bitmap, then a non-zero resId,
     * and finally an app icon from ShortcutWidgetHelper; if that returns null, the view keeps
     * whatever image it already had.
     */
    private fun loadIcon(view: ImageView, item: QuickStartAppBean) {
        if (!TextUtils.isEmpty(item.fileUrl)) {
            ShortcutWidgetHelper.loadImageInto(item.fileUrl, view)
        } else if (item.bitmap != null) {
            view.setImageBitmap(item.bitmap)
        } else if (item.resId != 0) {
           view.setImageResource(item.resId)
        } else {
            val bitmap = ShortcutWidgetHelper
                .loadAppIcon(context, item)
            if (bitmap != null) view.setImageBitmap(bitmap)
        }
    }

    override fun convert(holder: BaseViewHolder, item: QuickStartAppBean) {
        val size = QuickStartWidgetHelper.getWidgetSize(currentContext, widgetInfo, itemSize)

        // The same layoutParams object is edited and set back so the new width and height take
        // effect; padding is applied equally on all four sides.
        val layoutParams = holder.itemView.findViewById<RelativeLayout>(R.id.rlRootView)
            .layoutParams as RelativeLayout.LayoutParams
        holder.itemView.findViewById<RelativeLayout>(R.id.rlRootView).setPadding(padding, padding, padding, padding)
        layoutParams.width = size
        layoutParams.height = size
        holder.itemView.findViewById<RelativeLayout>(R.id.rlRootView).layoutParams = layoutParams
        val imgIcon = holder.itemView.findViewById<ImageView>(R.id.imgIcon)
        loadIcon(imgIcon, item)
        if (selectionMode) holder.itemView.findViewById<CornerLayout>(R.id.cornerView).setSelected(
            holder.layoutPosition == selectedPosition
        )
        else holder.itemView.findViewById<CornerLayout>(R.id.cornerView).setSelected(false)
        // The radius passed on is five times cornerRadius, for example cornerRadius 4 gives 20.
        holder.itemView.findViewById<CornerLayout>(R.id.cornerView).setRadius(5 * cornerRadius)
    }
}
