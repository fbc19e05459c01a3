/*
 * Maps one configuration entry from JSON through Gson, with each property bound to the key named
 * in its @SerializedName. Every constructor parameter has a default, so Kotlin gives the class a
 * no-argument constructor, and keys missing from the JSON leave null strings and zero integers.
 */
package com.dalritro.pipi.wallpaper.base.appconfig

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import unnamed.StringDecoder

@Keep
data class AppConfigBean(
    @SerializedName("configJson")
    val configJson: String? = null,
    @SerializedName("currentChannel")
    val currentChannel: String? = null,
    @SerializedName("disable")
    val disable: Int = 0,
    @SerializedName("fieldName")
    val fieldName: String? = null,
    @SerializedName("fieldValue")
    val fieldValue: Int = 0,
    @SerializedName("filedDes")
    val filedDes: String? = null,
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("maxVersionCode")
    val maxVersionCode: Int = 0,
    @SerializedName("minVersionCode")
    val minVersionCode: Int = 0,
    @SerializedName("prdId")
    val prdId: String? = null,
    @SerializedName("utime")
    val utime: String? = null
){
    /**
     * Replaces the generated data-class toString. All eleven properties appear in declaration
     * order, each after a decoded prefix, and a null string property prints as the text null.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + configJson +
                StringDecoder.decode("") + currentChannel +
                StringDecoder.decode("") + disable +
                StringDecoder.decode("") + fieldName +
                StringDecoder.decode("") + fieldValue +
                StringDecoder.decode("") + filedDes +
                StringDecoder.decode("") + id +
                StringDecoder.decode("") + maxVersionCode +
                StringDecoder.decode("") + minVersionCode +
                StringDecoder.decode("") + prdId +
                StringDecoder.decode("") + utime +
                ")"
    }
}
