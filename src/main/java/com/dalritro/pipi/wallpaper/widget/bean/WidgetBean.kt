package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.push.JpushCustomBean
import java.io.Serializable

/**
 * A style of the classic home-screen widgets, bound to the placed widget [appWidgetId]: its [code] picks the
 * remote views, [colNum] x [rowNum] its size in launcher cells; [customBean] is the content a push handed it.
 */
@Keep
class WidgetBean(var appWidgetId: Int = 0) : Serializable {
    var code: String? = ""
    var name: String? = ""
    var previewUrl: String? = ""
    var coverUrl: String? = ""
    var textColor: String? = ""
    var colNum: Int = 2
    var rowNum: Int = 2
    var customBean: JpushCustomBean? = null

    fun getImageUrl(): String = if (coverUrl.isNullOrEmpty()) previewUrl ?: "" else coverUrl!!
}
