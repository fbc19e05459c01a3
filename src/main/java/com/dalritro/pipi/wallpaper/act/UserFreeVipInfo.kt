/*
 * Holds progress toward a free VIP reward: a title, the number of sets needed, the number already
 * done and a countdown value.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class UserFreeVipInfo {
    var title: String = ""
    var needSetCount = 0
    var countdownTime:Long = 0L
    var alreadySetCount:Int = 0

    /**
     * alreadySetCount is printed before countdownTime, which is not the order the fields are
     * declared in.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(StringDecoder.decode(""))
        sb.append(title)
        sb.append(StringDecoder.decode(""))
        sb.append(needSetCount)
        sb.append(StringDecoder.decode(""))
        sb.append(alreadySetCount)
        sb.append(StringDecoder.decode(""))
        sb.append(countdownTime)
        sb.append(")")
        return sb.toString()
    }

}
