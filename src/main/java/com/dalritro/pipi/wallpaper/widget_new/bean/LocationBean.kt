/*
 * Holds a resolved location: coordinates, country, province, city and district names, and an
 * integer source tag. Equality depends on latitude and longitude only, while hashing and the text
 * form use every field. A companion factory gives a fallback instance with fixed coordinates.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
data class LocationBean(
    val latitude: Double,
    val longitude: Double,
    val country: String = StringDecoder.decode(""),
    val province: String,
    val city: String,
    val district: String,
    val source: Int = 0
) {
    /**
     * Returns only the city when city and district are the same string, so the name is not shown
     * twice; otherwise it joins them with one space, so city "A" and district "B" give "A B".
     */
    fun cityAndDistrict(): String {
        return if (city == district) {
            city
        } else {
            "$city $district"
        }
    }

    // Two locations are the same when their coordinates match
    override fun equals(other: Any?): Boolean {
        // Null or any other type is unequal, and names and source are ignored, so two beans with
        // the same coordinates but different names compare equal.
        val otherBean = other as? LocationBean ?: return false
        return otherBean.latitude == latitude && otherBean.longitude == longitude
    }

    override fun hashCode(): Int {
        var result = latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + country.hashCode()
        result = 31 * result + province.hashCode()
        result = 31 * result + city.hashCode()
        result = 31 * result + district.hashCode()
        result = 31 * result + source
        return result
    }

    override fun toString(): String {
        return StringDecoder.decode("") +
                latitude +
                StringDecoder.decode("") +
                longitude +
                StringDecoder.decode("") +
                country +
                StringDecoder.decode("") +
                province +
                StringDecoder.decode("") +
                city +
                StringDecoder.decode("") +
                district +
                StringDecoder.decode("") +
                source +
                ")"
    }

    companion object {
        /**
         * Fixed coordinates as shown, source 0 and the default country.
         */
        fun defaultLocation(): LocationBean {
            return LocationBean(
                0.0, 104.066541,
                province = StringDecoder.decode(""),
                city = StringDecoder.decode(""),
                district = StringDecoder.decode("")
            )
        }
    }
}
