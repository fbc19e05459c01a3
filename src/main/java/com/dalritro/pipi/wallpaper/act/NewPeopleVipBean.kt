/*
 * Groups the new-user VIP state: two integer codes, a completion text and nested FreeVipContent
 * and UserFreeVipInfo objects, either of which may be null.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class NewPeopleVipBean {

    var pop: Int = 0
    var freeVipStatus: Int = 0
    var freeVipCompleteDoc: String = ""
    var freeVipContent: FreeVipContent? = null
    var userFreeVipInfo: UserFreeVipInfo? = null

    /**
     * Nested objects print through their own toString, and a null one prints as null; both append
     * and toString handle null.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(StringDecoder.decode(""))
        sb.append(pop)
        sb.append(StringDecoder.decode(""))
        sb.append(freeVipStatus)
        sb.append(StringDecoder.decode(""))
        sb.append(freeVipCompleteDoc)
        sb.append(StringDecoder.decode(""))
        sb.append(freeVipContent)
        sb.append(StringDecoder.decode(""))
        sb.append(userFreeVipInfo.toString())
        sb.append(")")
        return sb.toString()
    }

}
