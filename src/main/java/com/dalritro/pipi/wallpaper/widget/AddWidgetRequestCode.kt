package com.dalritro.pipi.wallpaper.widget

import unnamed.StringDecoder

/** Where a pin-widget request came from: [code] rides on the success broadcast, [des] goes to the report. */
enum class AddWidgetRequestCode(val code: Int, val des: String) {
    PUSH(1, StringDecoder.decode("")),
    QUICK_ENTRY(2, StringDecoder.decode("")),
    WEEK(3, StringDecoder.decode("")),
    ICON(4, StringDecoder.decode(""))
}
