/*
 * Shows a menu of six wallpaper-making tiles and routes each one to its own editor screen. Tapping
 * a tile asks PermissionHelper3 for permission, and only on grant opens MediaPicker2 with the
 * target editor class and a ResultForwarder. The picker's selection comes back through
 * ResultForwarder into handleResults, which wraps each picked item in MakeWallpaperParameters and
 * starts the target class with it. Both the tile setup in initView and the click wiring in
 * bindListeners rely on every tile having the same makeIcon and makeName child ids. Analytics
 * events are sent when the screen starts and when it is closed.
 */
package com.dalritro.pipi.wallpaper.make

import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.util.OnResultCallbackListener
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity
import unnamed.Callback3
import unnamed.EventTracker3
import unnamed.MediaPicker2
import unnamed.MediaType2
import unnamed.PermissionHelper3
import unnamed.StringDecoder

/**
 * Editor screens are never started straight from a click; the chosen class travels through the
 * picker and returns as the class argument of handleResults.
 */
class MakeSelectorActivity : OnResultCallbackListener<Any>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_make_selector
    }

    /**
     * Each tile is an included layout with the same child ids, so the icon and label are looked up
     * inside the tile view rather than in the activity. Each of the six tiles gets its own
     * background drawable, logo and label text.
     */
    override fun initView() {
        findViewById<View>(R.id.makeVideo).background =
            applicationContext.getDrawable(R.drawable.bg_fffcea04_c12)
        findViewById<View>(R.id.makeVideo).findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_video_logo)
        findViewById<View>(R.id.makeVideo).findViewById<TextView>(R.id.makeName).text =
            StringDecoder.decode("")
        findViewById<View>(R.id.makeLanding).background =
            applicationContext.getDrawable(R.drawable.bg_fffdf2ee_c12)
        findViewById<View>(R.id.makeLanding).findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_landing_logo)
        findViewById<View>(R.id.makeLanding).findViewById<TextView>(R.id.makeName).text =
            StringDecoder.decode("")
        findViewById<View>(R.id.makeMagic).background =
            applicationContext.getDrawable(R.drawable.bg_fff9edfa_c12)
        findViewById<View>(R.id.makeMagic).findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_magic_logo)
        findViewById<View>(R.id.makeMagic).findViewById<TextView>(R.id.makeName).text =
            StringDecoder.decode("")
        findViewById<View>(R.id.makeWeChat).background =
            applicationContext.getDrawable(R.drawable.bg_ffe7ffe5_c12)
        findViewById<View>(R.id.makeWeChat).findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_wechat_logo)
        findViewById<View>(R.id.makeWeChat).findViewById<TextView>(R.id.makeName).text =
            StringDecoder.decode("")
        findViewById<View>(R.id.makeCharge).background =
            applicationContext.getDrawable(R.drawable.bg_ffe7f1fe_c12)
        findViewById<View>(R.id.makeCharge).findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_charge_logo)
        findViewById<View>(R.id.makeCharge).findViewById<TextView>(R.id.makeName).text =
            StringDecoder.decode("")
        findViewById<View>(R.id.makePicture).background =
            applicationContext.getDrawable(R.drawable.bg_fff7f1e6_c12)
        findViewById<View>(R.id.makePicture).findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_picture_logo)
        findViewById<View>(R.id.makePicture).findViewById<TextView>(R.id.makeName).text =
            StringDecoder.decode("")
    }

    /**
     * Because this runs in onStart, the tracking event is sent every time the screen becomes
     * visible again, not only when it is first created.
     */
    override fun onStart() {
        super.onStart()
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    /**
     * Only the image and video type values are handled, and any other type starts nothing. Both
     * branches fill the parameters the same way. One activity of class c is started for each
     * selected item, so picking three items launches three editor screens in turn. The id is
     * stored as a string, while the name is built from the numeric id and the MIME type.
     */
    override fun handleResults(type: Int, c: Class<*>, result: ArrayList<LocalMedia>) {
        if (type == MediaType2.getImageType()) {
            for (media in result) {
                val parameters = MakeWallpaperParameters()
                parameters.setId(media.id.toString())
                parameters.setPath(media.path)
                parameters.setName(
                    buildFileName(
                        media.id,
                        media.mimeType
                    )
                )
                parameters.setSize(media.size)
                parameters.setMimeType(media.mimeType)
                val intent = Intent(this, c)
                // The parameters travel as an Intent extra, so MakeWallpaperParameters has to be
                // Parcelable or Serializable for this putExtra call to compile.
                intent.putExtra(StringDecoder.decode(""), parameters)
                startActivity(intent)
            }
        } else if (type == MediaType2.getVideoType()) {
            for (media in result) {
                val parameters = MakeWallpaperParameters()
                parameters.setId(media.id.toString())
                parameters.setPath(media.path)
                parameters.setName(
                    buildFileName(
                        media.id,
                        media.mimeType
                    )
                )
                parameters.setSize(media.size)
                parameters.setMimeType(media.mimeType)
                val intent = Intent(this, c)
                intent.putExtra(StringDecoder.decode(""), parameters)
                startActivity(intent)
            }
        }
    }

    /**
     * The variable that holds the activity, because inside the anonymous callback objects this
     * would refer to the callback instead. Each tile click first requests permission and opens the
     * picker only on grant. A fresh ResultForwarder is created for each click.
     */
    override fun bindListeners() {
        val that = this
        findViewById<View>(R.id.makeVideo).setOnClickListener {
            PermissionHelper3.requestPermission(that, object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    MediaPicker2.pickMedia(
                        StringDecoder.decode(""),
                        that,
                        MakeVideoActivity::class.java,
                        ResultForwarder()
                    )
                }

                // A denial does nothing, so the user stays on this screen and no message is shown.
                override fun onDenied() {}
            })
        }
        findViewById<View>(R.id.makePicture).setOnClickListener {
            PermissionHelper3.requestPermission(that, object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    // The picture tile, like the magic and landing tiles, uses
                    // pickMediaWithCallback, while the video, charge and WeChat tiles use
                    // pickMedia. All of them receive a ResultForwarder in the same way.
                    MediaPicker2.pickMediaWithCallback(
                        StringDecoder.decode(""),
                        that,
                        MakePictureActivity::class.java,
                        ResultForwarder()
                    )
                }

                override fun onDenied() {}
            })
        }
        findViewById<View>(R.id.makeCharge).setOnClickListener {
            PermissionHelper3.requestPermission(that, object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    MediaPicker2.pickMedia(
                        StringDecoder.decode(""),
                        that,
                        MakeChargeoActivity::class.java,
                        ResultForwarder()
                    )
                }

                override fun onDenied() {}
            })
        }
        findViewById<View>(R.id.makeWeChat).setOnClickListener {
            PermissionHelper3.requestPermission(that, object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    MediaPicker2.pickMedia(
                        StringDecoder.decode(""),
                        that,
                        MakeWeChatActivity::class.java,
                        ResultForwarder()
                    )
                }

                override fun onDenied() {}
            })
        }
        findViewById<View>(R.id.makeMagic).setOnClickListener {
            PermissionHelper3.requestPermission(that, object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    MediaPicker2.pickMediaWithCallback(
                        StringDecoder.decode(""),
                        that,
                        MakeMagicActivity::class.java,
                        ResultForwarder()
                    )
                }

                override fun onDenied() {}
            })
        }
        findViewById<View>(R.id.makeLanding).setOnClickListener {
            PermissionHelper3.requestPermission(that, object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    MediaPicker2.pickMediaWithCallback(
                        StringDecoder.decode(""),
                        that,
                        MakeLandingActivity::class.java,
                        ResultForwarder()
                    )
                }

                override fun onDenied() {}
            })
        }
        findViewById<ImageView>(R.id.makeClose).setOnClickListener {
            // finish only schedules the close, so the tracking call after it still runs within
            // this click.
            that.finish()
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.copy(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        }
    }

    /**
     * Builds the name from the media id plus an underscore, the device id, two decoded pieces
     * around the current time in milliseconds, and the extension MimeTypeMap gives for the MIME
     * type. For id 42 and image/png, the result starts with "42_" and ends with "png". If no
     * extension is known for the type, the lookup returns null and StringBuffer appends the text
     * "null" in its place. Because of the timestamp, names built for the same item in different
     * milliseconds differ.
     */
    private fun buildFileName(id: Long, mimeType: String): String {
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        return StringBuffer()
            .append("${id}_")
            .append(DeviceInformation.getDeviceId())
            .append(StringDecoder.decode(""))
            .append(System.currentTimeMillis())
            .append(StringDecoder.decode(""))
            .append(extension).toString()
    }

    override fun onCancel() {
    }

    // Passes the picker's selection on to handleResults
    inner class ResultForwarder : Callback3<MediaPicker2.MediaSelection> {
        /**
         * Being an inner class lets this reach the outer activity's handleResults, and through it
         * startActivity. The selection is unpacked into its type, target class and media list.
         */
        override fun call(result: MediaPicker2.MediaSelection) {
            handleResults(result.type, result.classType, result.mediaList)
        }
    }
}
