/*
 * Acts as a VipProductBean callback that does nothing with the bean.
 */
package com.dalritro.pipi.wallpaper.vip

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

object VipProductViewOpenCallBack1 : (VipProductBean) -> Unit {
    override fun invoke(bean: VipProductBean) {
    }
}
