package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.norvomex.qtbz.nature.QTGrantVipAct

/**
 * The routes of group "nature", as ARouter's annotation processor writes them from the @Route annotations (the
 * processor is not run in this build): MainApplication adds the group to ARouter when it starts it.
 */
class `ARouter$$Group$$nature` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/nature/VipActivity"] =
            RouteMeta.build(RouteType.ACTIVITY, QTGrantVipAct::class.java, "/nature/VipActivity", "nature", null, -1, Int.MIN_VALUE)
    }
}
