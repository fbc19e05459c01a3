/*
 * Applies a desktop audio widget's settings to its view: background alpha, background colour, text
 * colour, and the avatar with its caption. Each method looks up its own views by id and reads only
 * the DesktopAudioConfig it is given, so the methods share no state and can run in any order.
 * Colour updates pass the updaters a fallback lambda that restores a default colour or image.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorUpdater
import unnamed.DesktopAudioWidget
import unnamed.ShortcutWidgetHelper
import unnamed.TextColorUpdater

/**
 * 桌面音频小组件视图逻辑处理
 *
 */
class DesktopAudioViewLogic {

    /**
     * 更新透明度
     */
    fun updateAlpha(view: View, context: Context, config: DesktopAudioConfig) {
        val ivBg = view.findViewById<ImageView>(R.id.ivBg)
        BackgroundAlphaSetter.applyAlpha(ivBg, config.alpha)
    }

    /**
     * 更新头像
     */
    fun updateAvatar(view: View, config: DesktopAudioConfig) {
        val flAvatar = view.findViewById<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.flAvatar)
        val ivAvatar = view.findViewById<ImageView>(R.id.ivAvatar)
        val tvComponentText = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvComponentText)

        // The frame is reset to visible first, so an avatar hidden by itemType -1 on an earlier
        // call shows again when the type changes.
        flAvatar.visibility = View.VISIBLE
        val desktopAudioAvatarBean = config.desktopAudio.avatar
        // An itemType outside -1..2 leaves the avatar visible with its previous image.
        when (desktopAudioAvatarBean.itemType) {
            -1 -> {
                flAvatar.visibility = View.GONE
            }

            0 -> {
                ShortcutWidgetHelper.loadImageInto(desktopAudioAvatarBean.filePath, ivAvatar)
            }

            // Prefers the file path, then a resource name; with neither, the image is cleared
            // rather than left stale.
            1 -> {
                if (desktopAudioAvatarBean.filePath.isNotEmpty()) {
                    ShortcutWidgetHelper.loadImageInto(desktopAudioAvatarBean.filePath, ivAvatar)
                } else if (desktopAudioAvatarBean.resName.isNotEmpty()) {
                    val avatarEnum = DesktopAudioWidget.findAvatarByResName(desktopAudioAvatarBean.resName)
                    avatarEnum?.let { ivAvatar.setImageResource(it.resId) }
                } else {
                    ivAvatar.setImageDrawable(null)
                }
            }

            2 -> {
                // A name with no matching avatar leaves ivAvatar's current image in place.
                val avatarEnum = DesktopAudioWidget.findAvatarByResName(desktopAudioAvatarBean.resName)
                avatarEnum?.let { ivAvatar.setImageResource(it.resId) }
            }
        }
        // Set for every itemType, including when the avatar frame is hidden.
        tvComponentText.text = config.desktopAudio.componentText
    }

    /**
     * 更新文字颜色
     */
    fun updateTextColor(view: View, context: Context, config: DesktopAudioConfig) {
        // Collected fresh on each call, so no earlier setup step is needed.
        val textViews = mutableListOf<TextView>()
        ShortcutWidgetHelper.collectTextViews(view, textViews)
        textViews.forEach { textView ->
            TextColorUpdater.applyTextColor(textView, config.textColor) {
                // The default colour comes from a freshly built DesktopAudioConfig, not from the
                // config passed in.
                textView.setTextColor(DesktopAudioConfig().textColor.color)
            }
        }
    }

    /**
     * 更新背景颜色
     */
    fun updateBackground(view: View, context: Context, config: DesktopAudioConfig, defaultConfig: DesktopAudioConfig) {
        val ivBg = view.findViewById<ImageView>(R.id.ivBg)
        BackgroundColorUpdater.applyBackgroundColor(context, ivBg, config.backgroundColor) {
            // Fallback shows the resource of the default config's background colour.
            ivBg.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }

}
