package unnamed

import com.google.gson.annotations.SerializedName

/** The stored ad-chance record as AdManager reads it back: the JSON names are those its ChanceRecord writes. */
data class ChanceBean(
    @SerializedName("curDate") val date: String = "",
    @SerializedName("chanceNum") val count: Int = 0
)
