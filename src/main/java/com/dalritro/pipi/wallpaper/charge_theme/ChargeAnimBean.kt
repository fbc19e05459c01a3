package com.dalritro.pipi.wallpaper.charge_theme

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.sound.SoundBean

/**
 * A charge theme: its cover and title, the Lottie animation and background shown while charging, the text beside
 * the level, the charging sound ([tone]); [vipFeatures] 1 marks a VIP theme. It travels in a parcel as its JSON.
 */
@Keep
class ChargeAnimBean(
    var id: Int = 0,
    var themeTitle: String? = "",
    var coverImg: String? = "",
    var bgUrl: String? = "",
    var lottieJsonUrl: String? = "",
    var chargeText: String? = "",
    var vipFeatures: Int = 0,
    var tone: SoundBean? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(GsonUtils.toJson(this))

    companion object CREATOR : Parcelable.Creator<ChargeAnimBean> {
        override fun createFromParcel(source: Parcel): ChargeAnimBean =
            GsonUtils.fromJson(source.readString(), ChargeAnimBean::class.java)

        override fun newArray(size: Int): Array<ChargeAnimBean?> = arrayOfNulls(size)
    }
}
