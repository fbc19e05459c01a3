/*
 * Bundles the attributes of one event, such as its name, object, action, source page and payment
 * or function scene, as a mutable Serializable object whose fields default to empty strings, -1 or
 * null.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import unnamed.ExecInfo
import java.io.Serializable

class EventHelper : Serializable {
    var eventName = ""
    var activityType = ""
    var objectId = ""
    var beanType: String? = ""
    var actionType = -1
    var fromPageTag: PageTag? = null

    var fromPage: String? = "" // 来源页面
    var bean: ExecInfo? = null

    var isDetain4DetailVip = true

    var payMode: PayType? = null
    /**
     * Unlike the other scene fields this is non-null and starts at PAY_VIEW.
     */
    var payScene: PayScene =
        PayScene.PAY_VIEW

    var functionScene: FunctionScene? = null
}
