/*
 * Holds one selectable place with every field kept as a string, and converts it into a
 * LocationBean with parsed coordinates.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
data class LocationSelectBean(
    val code:String="",
    val nameCn:String="",
    val districtCn:String="",
    val provCn:String="",
    val lng: String = "",
    val lat: String = "",
    val searchCn:String="",
) {
    /**
     * A blank or non-numeric lat or lng becomes 0.0. provCn becomes the province, districtCn the
     * city and nameCn the district. The caller's source is passed through, and country keeps
     * LocationBean's default.
     */
    fun toLocationBean(source: Int): LocationBean {
                    return LocationBean(
                        latitude = lat.toDoubleOrNull() ?: 0.0,
                        longitude = lng.toDoubleOrNull() ?: 0.0,
                        province = provCn,
                        city = districtCn,
                        district = nameCn,
                        source = source
                    )
    }

    override fun toString(): String {
        return StringDecoder.decode("") +
                code +
                StringDecoder.decode("") +
                nameCn +
                StringDecoder.decode("") +
                districtCn +
                StringDecoder.decode("") +
                provCn +
                StringDecoder.decode("") +
                lng +
                StringDecoder.decode("") +
                lat +
                StringDecoder.decode("") +
                searchCn +
                ")"
    }
}
