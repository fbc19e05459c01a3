/*
 * Accepts a product list and ignores it, so invoking it has no effect.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

object ProductListByGroupCallback : (ArrayList<VipProductBean>) -> Unit {
    override operator fun invoke(p0: ArrayList<VipProductBean>) {
    }
}
