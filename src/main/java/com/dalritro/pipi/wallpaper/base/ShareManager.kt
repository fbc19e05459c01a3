/*
 * Builds a webpage share message for the WeChat SDK and sends it through a lazily created API
 * client. The thumbnail comes from the app icon, scaled to 150×150 and PNG-compressed. The title
 * and description come from decoded strings. Each request gets a transaction id ending in the
 * current time in milliseconds.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import java.io.ByteArrayOutputStream
import unnamed.StringDecoder

object ShareManager {

    /**
     * The client is built on first use with the application context, not with the context passed
     * to shareWebpage.
     */
    private val api: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(
            MainApplication.appContext,
            StringDecoder.decode(""),
            false
        )
    }

    /**
     * PNG is lossless, so the quality argument of 100 does not change the output. When recycle is
     * true, the bitmap must not be used after this call.
     */
    private fun compressBitmap(bitmap: Bitmap, recycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (recycle) {
            bitmap.recycle()
        }
        val buffer = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return buffer
    }

    /**
     * For example, type "img" at 1000 ms gives "img1000", and a null type gives "1000" alone.
     */
    private fun createTransactionId(type: String?): String {
        return if (type == null) System.currentTimeMillis()
            .toString() else type + System.currentTimeMillis()
    }

    private val shareDescription = StringDecoder.decode("")

    private val shareTitle = StringDecoder.decode("")

    fun shareWebpage(context: Context, scene: Int = SendMessageToWX.Req.WXSceneSession) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = ""
        val msg = WXMediaMessage(webpage)
        msg.title = shareTitle
        msg.description = shareDescription
        val srcs = BitmapFactory.decodeResource(context.resources, R.mipmap.icon)
        val thumbBitmap = Bitmap.createScaledBitmap(srcs, 150, 150, true)
        srcs.recycle()
        msg.thumbData = compressBitmap(thumbBitmap, true)
        val req = SendMessageToWX.Req()
        req.transaction = createTransactionId(StringDecoder.decode(""))
        req.message = msg
        // Only 0 and 1 are mapped; any other value falls back to the chat session scene.
        req.scene = when (scene) {
            0 -> SendMessageToWX.Req.WXSceneSession
            1 -> SendMessageToWX.Req.WXSceneTimeline
            else -> SendMessageToWX.Req.WXSceneSession
        }
        api.sendReq(req)
    }
}
