/*
 * Holds one experiment record; abValue re-parses configData as a JSON object on each read and
 * returns one string field, empty when absent.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import androidx.annotation.Keep
import org.json.JSONObject
import unnamed.StringDecoder

/**
 * @Des    : AB子
 */
@Keep
class PiPiABBean {
    var id = 0
    var status = 0
    var prdId = ""
    var prdSeries = 0
    var code = ""
    var desc = ""
    var configData = ""

    /**
     * 配置实验值
     */
    val abValue: String
        get() = JSONObject(configData).optString(StringDecoder.decode(""), "")
}
