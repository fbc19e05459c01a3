/*
 * Shows each WidgetBean as a list row with its name and preview image, and turns a tap on the
 * row's add button into one of two actions. If selectedId is set, the tap adds the widget straight
 * to that home-screen slot and reports back through callback. If selectedId is -1, the tap goes to
 * checkWidgetSupport, which either asks the system to pin the widget or shows a setup tutorial.
 * The theme and widgetInfo fields only decide which tracking events are sent before that choice.
 */
package com.dalritro.pipi.wallpaper.widget

import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.RomUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.tutoria.ThemeSetupTutorialDialog
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.Callback3
import unnamed.DialogHelper
import unnamed.EventTracker3
import unnamed.ImageLoader2
import unnamed.LoadMoreProvider
import unnamed.StringDecoder
import unnamed.TagHolder
import unnamed.addWidgetToHome
import unnamed.requestPinWidget

/**
 * A selectedId of -1 means there is no target slot. The callback receives 300 after a direct add
 * and is also passed on to the pin request.
 */
class WidgetListAdapter(
    var selectedId: Int = -1,
    var callback: Callback3<Int>? = null,
    var theme: ThemeBean? = null,
    var widgetInfo: WidgetInfoBean? = null,
) : BaseQuickAdapter<WidgetBean, BaseViewHolder>(R.layout.item_widget_list), LoadMoreProvider {
    override fun convert(holder: BaseViewHolder, item: WidgetBean) {
        val pvHold = item
        // A null name falls back to the decoded default text.
        holder.itemView.findViewById<TextView>(R.id.tvWidgetName).text = pvHold.name ?: StringDecoder.decode("")
        // The preview loads only when a URL is present; a null previewUrl skips the image load.
        pvHold.previewUrl?.let {
            ImageLoader2.with(context).load(it).into(holder.itemView.findViewById<ImageView>(R.id.imgWidgetPre))
        }
        // The listener is set again on every bind, so each tap uses the item bound most recently
        // rather than whichever item first used this row.
        holder.itemView.findViewById<TextView>(R.id.tvAddWidget).setOnClickListener {
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.build(
                    position = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    button = StringDecoder.decode(""),
                    area = StringDecoder.decode(""),
                    themeId = theme?.id?.toString() ?: ""
                )
            )
            // This extra event fires only when neither theme nor widgetInfo is set. It records the
            // widget size as columns "*" rows, so colNum 4 and rowNum 2 give "4*2".
            if (theme == null && widgetInfo == null) {
                EventTracker3.track(
                    StringDecoder.decode(""),
                    EventTracker3.build(
                        position = StringDecoder.decode(""),
                        action = StringDecoder.decode(""),
                        button = StringDecoder.decode(""),
                        area = StringDecoder.decode(""),
                        themeId = pvHold.colNum.toString() + "*" + pvHold.rowNum,
                        inputIntervalFirst = pvHold.code ?: ""
                    )
                )
            }
            // Any selectedId other than -1 skips the support check and the widgetInfo event
            // entirely.
            if (selectedId != -1) {
                TagHolder.addWidgetToHome(context, selectedId, pvHold)
                callback?.call(300)
            } else {
                // Records the sub-widget codes joined into one string, the item's own code and the
                // parent widget code. A null widget code becomes an empty string.
                if (widgetInfo != null) {
                    EventTracker3.track(
                        StringDecoder.decode(""),
                        EventTracker3.build(
                            position = StringDecoder.decode(""),
                            action = StringDecoder.decode(""),
                            button = StringDecoder.decode(""),
                            area = StringDecoder.decode(""),
                            widgetStyleCode = widgetInfo?.subWidgets?.joinToString(StringDecoder.decode("")) { it.widgetCode ?: "" } ?: "",
                            themeId = pvHold.code ?: "",
                            inputIntervalFirst = widgetInfo?.widgetCode ?: ""
                        )
                    )
                }
                checkWidgetSupport(pvHold)
            }
        }
    }


    private fun requestPin(bean: WidgetBean) {
        TagHolder.requestPinWidget(context, bean, callback)
    }

    private fun showSetupTutorial() {
        DialogHelper.DialogBuilder(context).asCustom(ThemeSetupTutorialDialog(context)).show()
    }

    // Pins the widget directly on ROMs that allow it; otherwise shows the manual setup tutorial.
    private fun checkWidgetSupport(bean: WidgetBean) {
        // Below Android O the tutorial is always shown. On O and newer, pinning is tried only when
        // either of the two vendor checks or the ROM-name match succeeds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (RomUtils.isHuawei() || RomUtils.isOppo() ||
                StringDecoder.decode("") == RomUtils.getRomInfo().name
            ) {
                requestPin(bean)
            } else {
                showSetupTutorial()
            }
        } else {
            showSetupTutorial()
        }
    }
}
