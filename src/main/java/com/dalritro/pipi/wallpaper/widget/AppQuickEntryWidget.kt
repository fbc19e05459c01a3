/*
 * Receives every broadcast for this widget and lets the base class handle it first. It then reads
 * the click code from the intent. Page clicks become a PageTag, whose id IntentFactory turns into
 * the launching intent. The change click redraws the widget whose id the broadcast carries, and
 * opens nothing.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.IntentFactory
import unnamed.StringDecoder
import unnamed.TagHolder
import unnamed.updateWidget

/**
 * The quick-entry widget (subject, history, search, collection and the day's wallpapers): its taps come back here
 * as broadcasts that carry an [EventType] code; each opens its page, "change" draws the widget again.
 */
class AppQuickEntryWidget : BaseAppWidget() {

    enum class EventType(val code: Int) {
        CLICK_SUBJECT(1), CLICK_RECORDING(2), CLICK_SEARCH(3), CLICK_COLLECTION(4), CLICK_CHANGE(5), CLICK_IMG_LAYOUT(6)
    }

    /**
     * Every placed instance gets the same code, so beans differ only by widget id.
     */
    override fun getWidgetBean(appWidgetId: Int): WidgetBean {
        return WidgetBean(appWidgetId).apply {
            code = StringDecoder.decode("")
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // Checked after super so the base class still sees every broadcast.
        if (context == null || intent == null) return
        // A broadcast without the extra reads 0, which matches no EventType and is ignored.
        val page = when (intent.getIntExtra(StringDecoder.decode(""), 0)) {
            EventType.CLICK_SUBJECT.code -> PageTag.SUBJECT
            EventType.CLICK_RECORDING.code -> PageTag.SET_RECORD
            EventType.CLICK_SEARCH.code -> PageTag.SEARCH
            EventType.CLICK_COLLECTION.code -> PageTag.COLLECT
            EventType.CLICK_IMG_LAYOUT.code -> PageTag.DAY_RECOMMEND
            EventType.CLICK_CHANGE.code -> {
                // Builds a fresh bean for the tapped instance's id and redraws only that widget.
                TagHolder.updateWidget(context, getWidgetBean(intent.getIntExtra(StringDecoder.decode(""), 0)))
                return
            }
            else -> return
        }
        context.startActivity(IntentFactory.createIntent(context, page.id))
    }
}
