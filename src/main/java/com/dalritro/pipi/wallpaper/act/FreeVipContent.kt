/*
 * Holds the free VIP offer texts: a title, a gift note and an optional list of rule lines; @Keep
 * stops shrinking from removing or renaming them.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class FreeVipContent {
    var title: String = ""
    var giftDoc:String = ""
    var rulesDoc:List<String>? = null

    /**
     * A null rulesDoc prints as null, because Kotlin's toString on a nullable value gives that
     * text.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(StringDecoder.decode(""))
        sb.append(title)
        sb.append(StringDecoder.decode(""))
        sb.append(giftDoc)
        sb.append(StringDecoder.decode(""))
        sb.append(rulesDoc.toString())
        sb.append(")")
        return sb.toString()
    }

}
