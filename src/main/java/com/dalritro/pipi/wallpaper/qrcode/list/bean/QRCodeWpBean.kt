package com.dalritro.pipi.wallpaper.qrcode.list.bean

import android.os.Parcel
import android.os.Parcelable
import unnamed.ExecInfo

/** A QR-code wallpaper: its picture, and where on it the QR code sits ([layerInfo]); no VIP-only flag. */
class QRCodeWpBean(
    var id: Int = 0,
    var wallpaperName: String? = null,
    var previewImage: String = "",
    var layerInfo: LayerInfo = LayerInfo()
) : Parcelable, ExecInfo {

    override fun getExecId(): String = id.toString()

    override fun getExecVipFeatures(): Int = 0

    /** The QR code's box on the wallpaper: left [x], top [y], width [w], height [h], turned by [t] degrees. */
    class LayerInfo(
        var x: Float = 0f,
        var y: Float = 0f,
        var w: Float = 0f,
        var h: Float = 0f,
        var t: Int = 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(wallpaperName)
        dest.writeString(previewImage)
        dest.writeFloatArray(floatArrayOf(layerInfo.x, layerInfo.y, layerInfo.w, layerInfo.h))
        dest.writeInt(layerInfo.t)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<QRCodeWpBean> {
        override fun createFromParcel(source: Parcel): QRCodeWpBean {
            val id = source.readInt()
            val name = source.readString()
            val image = source.readString() ?: ""
            val box = source.createFloatArray() ?: FloatArray(4)
            return QRCodeWpBean(id, name, image, LayerInfo(box[0], box[1], box[2], box[3], source.readInt()))
        }

        override fun newArray(size: Int): Array<QRCodeWpBean?> = arrayOfNulls(size)
    }
}
