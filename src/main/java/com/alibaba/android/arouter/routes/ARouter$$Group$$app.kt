package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.norvomex.qtbz.nature.QTDetailAdapterHelper
import com.norvomex.qtbz.nature.QTTabHelper

/**
 * The routes of group "app", as ARouter's annotation processor writes them from the @Route annotations (the
 * processor is not run in this build): MainApplication adds the group to ARouter when it starts it.
 */
class `ARouter$$Group$$app` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/app/NatureTabHelper"] =
            RouteMeta.build(RouteType.PROVIDER, QTTabHelper::class.java, "/app/NatureTabHelper", "app", null, -1, Int.MIN_VALUE)
        atlas["/app/NatureDetailAdapterHelper"] = RouteMeta.build(
            RouteType.PROVIDER, QTDetailAdapterHelper::class.java, "/app/NatureDetailAdapterHelper", "app", null, -1, Int.MIN_VALUE
        )
    }
}
