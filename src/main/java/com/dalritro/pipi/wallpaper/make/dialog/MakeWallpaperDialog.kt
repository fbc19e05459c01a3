/*
 * Shows a bottom popup with a three-column grid of wallpaper-making options, each an icon with a
 * label. Tapping an option first requests permission through PermissionHelper3. Once permission is
 * granted, a MediaPicker2 call opens a media picker with the option's target activity class. The
 * picker's result comes back through OptionCallback. Each picked item is wrapped in
 * MakeWallpaperParameters and sent by Intent to that activity, and then the popup dismisses
 * itself.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.PermissionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity

import unnamed.Callback3
import unnamed.MediaPicker2
import unnamed.MediaType2
import unnamed.PermissionHelper3
import unnamed.StringDecoder

class MakeWallpaperDialog(var activity: Activity) : BaseBottomPopupView(activity) {


    /**
     * The order of these entries sets the grid order. Each label must match one branch in
     * launchOption, or tapping that option does nothing once permission is granted.
     */
    var dataList: List<Adapter.MakeOption> = arrayListOf(
        Adapter.MakeOption(StringDecoder.decode(""), R.mipmap.ic_make_dongtai),
        Adapter.MakeOption(StringDecoder.decode(""), R.mipmap.ic_make_qq),
        Adapter.MakeOption(StringDecoder.decode(""), R.mipmap.ic_make_jingtai),
        Adapter.MakeOption(StringDecoder.decode(""), R.mipmap.ic_make_gravity),
        Adapter.MakeOption(StringDecoder.decode(""), R.mipmap.ic_make_finger),
        Adapter.MakeOption(StringDecoder.decode(""), R.mipmap.ic_make_battery)
    )
    /**
     * The list is copied into the adapter on first access, which happens in onCreate. Replacing
     * dataList after that does not change the grid.
     */
    val adapter by lazy { Adapter().apply { setList(dataList) } }

    override fun onCreate() {
        super.onCreate()
        val imgClose = findViewById<ImageView>(R.id.imgClose)
        imgClose.setOnClickListener { handleCloseClick(it) }
        val rcv = findViewById<RecyclerView>(R.id.rcvList)
        // The span count of 3 lays the six options out as two rows of three.
        rcv.layoutManager = GridLayoutManager(rcv.context, 3)
        rcv.adapter = adapter
        adapter.setOnItemClickListener { quickAdapter, view, position -> handleItemClick(quickAdapter, view, position) }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_make_wallpaper

    /**
     * The option is read from this dialog's own adapter, not from the lambda's adapter parameter.
     * Any exception during the lookup or the permission request is caught and ignored. If
     * permission is denied, nothing happens and the popup stays open.
     */
    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        try {
            val option = this.adapter.data[position] as Adapter.MakeOption
            PermissionHelper3.requestPermission(activity, object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    launchOption(option)
                }

                override fun onDenied() {
                }
            })
        } catch (_: Exception) {
        }
    }

    /**
     * The option is matched by its label, not by its position in the list. Each branch passes the
     * picker its own argument, a target activity class and a new OptionCallback.
     */
    private fun launchOption(option: Adapter.MakeOption) {
        when (option.name) {
            StringDecoder.decode("") -> MediaPicker2.pickMediaWithCallback(
                StringDecoder.decode(""),
                activity, MakeChargeoActivity::class.java, OptionCallback()
            )

            StringDecoder.decode("") -> MediaPicker2.pickMediaWithCallback(
                StringDecoder.decode(""),
                activity, MakeVideoActivity::class.java, OptionCallback()
            )

            StringDecoder.decode("") -> MediaPicker2.pickMedia(
                StringDecoder.decode(""),
                activity, MakeMagicActivity::class.java, OptionCallback()
            )

            StringDecoder.decode("") -> MediaPicker2.pickMedia(
                StringDecoder.decode(""),
                activity, MakeLandingActivity::class.java, OptionCallback()
            )

            StringDecoder.decode("") -> MediaPicker2.pickMedia(
                StringDecoder.decode(""),
                activity, MakePictureActivity::class.java, OptionCallback()
            )

            StringDecoder.decode("") -> MediaPicker2.pickMediaWithCallback(
                StringDecoder.decode(""),
                activity, MakeWeChatActivity::class.java, OptionCallback()
            )
        }
    }

    /**
     * Because this is an inner class, it can reach the dialog's activity and dismiss. It unpacks
     * the picker's selection into onMediaSelected.
     */
    inner class OptionCallback : Callback3<MediaPicker2.MediaSelection> {
        override fun call(selection: MediaPicker2.MediaSelection) {
            onMediaSelected(selection.type, selection.elementClass, selection.mediaList)
        }
    }

    /**
     * Image and video results go through the same steps. One activity is started for every
     * selected item, so picking three items starts three activities on top of each other. For any
     * other media type, nothing is started. In every case the popup is dismissed.
     */
    private fun onMediaSelected(
        mediaType: Int,
        cls: Class<*>,
        medias: ArrayList<LocalMedia>
    ) {
        val acc = activity
        if (mediaType == MediaType2.ofImage()) {
            for (media in medias) {
                val parameters = MakeWallpaperParameters().apply {
                    id = media.id.toString()
                    path = media.path
                    name = buildFileName(media.id, media.mimeType)
                    size = media.size
                    mimeType = media.mimeType
                }
                val intent = Intent(acc, cls)
                // The target activity reads the parameters from this extra key, so the key must
                // match on both sides.
                intent.putExtra(StringDecoder.decode(""), parameters)
                acc.startActivity(intent)
            }
        } else if (mediaType == MediaType2.ofVideo()) {
            for (media in medias) {
                val parameters = MakeWallpaperParameters().apply {
                    id = media.id.toString()
                    path = media.path
                    name = buildFileName(media.id, media.mimeType)
                    size = media.size
                    mimeType = media.mimeType
                }
                val intent = Intent(acc, cls)
                intent.putExtra(StringDecoder.decode(""), parameters)
                acc.startActivity(intent)
            }
        }
        dismiss()
    }

    /**
     * Builds the name from the media id, an underscore, the device id, a decoded separator, the
     * current time in milliseconds, another decoded separator and the extension. For example, id
     * 42 with MIME type "image/png" gives a name that starts "42_" and ends with "png". An unknown
     * MIME type gives a null extension, and StringBuffer then appends the text "null".
     */
    private fun buildFileName(id: Long, minetype: String): String {
        val format = MimeTypeMap.getSingleton().getExtensionFromMimeType(minetype)
        return StringBuffer()
            .append("${id}_")
            .append(DeviceInformation.getDeviceId())
            .append(StringDecoder.decode(""))
            .append(System.currentTimeMillis())
            .append(StringDecoder.decode(""))
            .append(format)
            .toString()
    }

    private fun handleCloseClick(view: View) {
        dismiss()
    }


    /**
     * Binds each MakeOption to one grid cell: the drawable goes into imgIcon and the label into
     * tvDes.
     */
    class Adapter : BaseQuickAdapter<Adapter.MakeOption, BaseViewHolder>(R.layout.item_make_wallpaper_dialog_list) {
        override fun convert(holder: BaseViewHolder, item: MakeOption) {
            val imgIcon = holder.itemView.findViewById<ImageView>(R.id.imgIcon)
            imgIcon.setImageResource(item.resId)
            val tvDes = holder.itemView.findViewById<TextView>(R.id.tvDes)
            tvDes.text = item.name
        }

        /**
         * Because this is a data class, two options with the same label and icon are equal.
         */
        data class MakeOption(var name: String, @DrawableRes var resId: Int) {
        }
    }
}
