package com.dalritro.pipi.wallpaper.qrcode.detail.vm

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

/**
 * What a [com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer] shows, kept across a recreation: the
 * wallpaper's size and how it is fitted, the QR code's box and turn, and the pictures it shows.
 */
class WallpaperQRContainerState(
    val bitmapWidth: Float,
    val bitmapHeight: Float,
    val offsetX: Float,
    val offsetY: Float,
    val scale: Float,
    val qrRect: RectF?,
    val qrRotation: Float,
    val bitmapReady: Boolean,
    val qrImagePath: String?,
    val qrImageUrl: String?,
    val materialId: String
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloatArray(floatArrayOf(bitmapWidth, bitmapHeight, offsetX, offsetY, scale, qrRotation))
        dest.writeParcelable(qrRect, flags)
        dest.writeInt(if (bitmapReady) 1 else 0)
        dest.writeString(qrImagePath)
        dest.writeString(qrImageUrl)
        dest.writeString(materialId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WallpaperQRContainerState> {
        override fun createFromParcel(source: Parcel): WallpaperQRContainerState {
            val f = source.createFloatArray() ?: FloatArray(6)
            val rect = source.readParcelable<RectF>(RectF::class.java.classLoader)
            return WallpaperQRContainerState(
                f[0], f[1], f[2], f[3], f[4], rect, f[5], source.readInt() == 1,
                source.readString(), source.readString(), source.readString() ?: ""
            )
        }

        override fun newArray(size: Int): Array<WallpaperQRContainerState?> = arrayOfNulls(size)
    }
}
