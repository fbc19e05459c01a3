/*
 * Drives the edit preview of the shake-avatar widget, keeping every choice in a lazily built
 * ShakeAvatarConfig. The background-colour and alpha setters call the base class first, store the
 * value in the config, and then restyle the bg ImageView. showDialog loads the chosen avatar into
 * ivAvatar. onAttach replays the avatar, the background colour and alpha from the stored config,
 * and getTitleText serializes that config to JSON.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.ShakeAvatarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorUpdater
import unnamed.BaseWidgetView
import unnamed.ImageLoader2
import unnamed.PictureResolver
import unnamed.WidgetInfo

class PictureShakeAvatarEditProvider(
    widgetInfo: WidgetInfo,
) : BaseWidgetView(widgetInfo) {

    /**
     * Built from dataHolder on first use, or as a default for dataHolder.code when fromConfig
     * returns null. The setters all mutate this one shared instance.
     */
    private val config: ShakeAvatarConfig by lazy {
        dataHolder.fromConfig(ShakeAvatarConfig::class.java)
            ?: ShakeAvatarConfig.createDefault(dataHolder.code)
    }

    /**
     * Builds a fresh list on each call. One itemType 0 entry comes first, then one itemType 1
     * entry per ShakeAvatarEnum constant in declaration order, so N constants give N + 1 items.
     */
    override fun getAvatarBeans(): ArrayList<CustomAvatarBean> =
        arrayListOf<CustomAvatarBean>().apply {
            add(CustomAvatarBean(itemType = 0))
            ShakeAvatarEnum.values().forEach {
                add(CustomAvatarBean(resName = it.resName, resId = it.previewResId, itemType = 1))
            }
        }

    override fun getTitleText(): String =
        GsonUtils.toJson(config)

    override fun getLayoutId(type: String): Int {
        return R.layout.layout_widget_creativity_shake_avatar_22_1_preview
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.avatar,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    override fun setRowCount(alpha: Int) {
        super.setRowCount(alpha)
        config.alpha = alpha
        BackgroundAlphaSetter.setAlpha(rootView.findViewById<ImageView>(com.norvomex.qtbz.R.id.bg), config.alpha)
    }

    override fun getSupportedSizes(): List<Size> {
        return listOf(
            Size(4, 3),
        )
    }

    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        super.setBackgroundChoose(choose)
        config.backgroundColor = choose
        val bg = rootView.findViewById<ImageView>(com.norvomex.qtbz.R.id.bg)
        BackgroundColorUpdater.update(
            rootView.context,
            bg,
            config.backgroundColor
        ) {
            // Passed to BackgroundColorUpdater as a callback that sets the image to transparent.
            // That updater decides whether and when the callback runs.
            bg.setImageResource(R.color.transparent)
        }
    }

    override fun showDialog() {
        super.showDialog()
        val shakeAvatarBean = config.avatar.customAvatarBean
        val ivAvatar = rootView.findViewById<ImageView>(com.norvomex.qtbz.R.id.ivAvatar)
        // A local file path takes priority over a resource name, and with neither set the image is
        // cleared. If resName matches no avatar known to PictureResolver, ivAvatar keeps its
        // previous image.
        if (shakeAvatarBean.filePath.isNotEmpty()) {
            ImageLoader2.with(rootView.context).load(shakeAvatarBean.filePath).into(ivAvatar)
        } else if (shakeAvatarBean.resName.isNotEmpty()) {
            val res = PictureResolver.findShakeAvatar(shakeAvatarBean.resName)
            if (res != null) {
                ImageLoader2.with(rootView.context).load(res.resId).into(ivAvatar)
            }
        } else {
            ivAvatar.setImageDrawable(null)
        }
    }

    override fun onDetached() {
        super.onDetached()
        // The safe call means a layout without flAnimation simply skips the animation.
        rootView.findViewById<FrameLayout>(R.id.flAnimation)?.scheduleLayoutAnimation()
    }

    override fun onAttach(context: Context) {
        showDialog()
        setBackgroundChoose(config.backgroundColor)
        setRowCount(config.alpha)
    }
}
