/*
 * Builds a desktop-audio widget that plays its recorded voice when tapped. onUpdate picks the _42
 * or _22 layouts from the widget code and styles an offscreen view through DesktopAudioViewLogic.
 * It then snapshots that view into the remote layout's background and wires a tap to a broadcast
 * aimed at AppWidget22Provider. That broadcast comes back into onCustomReceive, which checks the
 * widget id, resolves the voice path from the stored config, starts SoundPlayer and asks
 * DesktopAudioWidget to show its overlay. The audioPlaying flag is shared between the tap handler
 * and the player listener, and while it is set taps are dropped.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater

import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DesktopAudioViewLogic
import unnamed.AvatarLoader
import unnamed.BaseWidgetProvider
import unnamed.DesktopAudioWidget
import unnamed.SoundPlayer
import unnamed.StringDecoder
import unnamed.WidgetBean2
import unnamed.WidgetRequest

class DesktopAudioAdapter(
    appWidgetId: Int,
    widget: WidgetBean2
) : BaseWidgetProvider(appWidgetId, widget, false) {

    companion object {
        /**
         * AUDIO_ACTION is both set on the tap intent and matched in onCustomReceive, so the two
         * stay in step by sharing this field.
         */
        @JvmField
        val AUDIO_ACTION: String = StringDecoder.decode("")
    }

    private val viewLogic = DesktopAudioViewLogic()
    /**
     * Created lazily, so no player is built until the first tap with a non-empty voice path.
     */
    private val audioPlayer by lazy { SoundPlayer() }

    // 是否正在播放音频
    private var audioPlaying: Boolean = false

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        request: WidgetRequest,
        widget: WidgetBean2
    ) {
        //转换成View对象
        val myView = LayoutInflater.from(context)
            .inflate(
                if (config.code == WidgetType.Creativity_DesktopAudio_42.code) R.layout.view_widget_desktop_audio_42_1 else R.layout.view_widget_desktop_audio_22_1,
                null
            )
        //创建一个远程布局视图 传入对应的桌面布局文件
        val remoteView = createRemoteViews(
            context,
            if (config.code == WidgetType.Creativity_DesktopAudio_42.code) R.layout.layout_widget_custom_remote_temple_42 else R.layout.layout_widget_custom_remote_temple_22
        )
        // 定义配置
        val config =
            config.fromConfig(DesktopAudioConfig::class.java) ?: DesktopAudioConfig.fromCode(config.code)
        // In the initializer above, config still refers to the inherited property because the
        // local val is not yet in scope. From here on the local shadows it, which is why this line
        // says this.config.
        val defaultConfig =
            DesktopAudioConfig.fromCode(this.config.code)

        // All four calls change myView before createWidgetBitmap snapshots it, so they must stay
        // ahead of that call.
        viewLogic.updateAvatar(myView, config)
        viewLogic.updateBackground(myView, context, config, defaultConfig)
        viewLogic.updateTextColor(myView, context, config)
        viewLogic.updateAlpha(myView, context, config)

        remoteView.setImageViewBitmap(
            com.norvomex.qtbz.R.id.bg,
            AvatarLoader.createWidgetBitmap(myView, this.config)
        )

        // The intent names AppWidget22Provider explicitly, so the broadcast goes to that receiver
        // rather than being resolved by action alone.
        val actionPendingIntent = Intent(
            context,
            AppWidget22Provider::class.java
        ).apply {
            putExtra(StringDecoder.decode(""), appWidgetId)
            action = AUDIO_ACTION
        }.let {
            // Request code appWidgetId + 1000 gives each widget its own PendingIntent; for widget
            // 5 it is 1005. FLAG_UPDATE_CURRENT makes a rebuild with the same code replace the
            // extras.
            PendingIntent.getBroadcast(
                context, appWidgetId + 1000, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        remoteView.setOnClickPendingIntent(
            com.norvomex.qtbz.R.id.rootView, actionPendingIntent
        )

        // 更新Widget
        appWidgetManager.updateAppWidget(appWidgetId, remoteView)
    }

    override fun onCustomReceive(context: Context, intent: Intent) {
        when (intent.action) {
            AUDIO_ACTION -> {
                // A tap while a clip is still playing is ignored.
                if (audioPlaying) return
                // The id extra must match this adapter's widget. A missing extra yields -1, so
                // that intent is dropped too.
                if (intent.getIntExtra(
                        StringDecoder.decode(""),
                        -1
                    ) != appWidgetId
                ) return
                // The config is read again on each tap, so a changed voice takes effect without
                // waiting for onUpdate.
                val audioConfig = config.fromConfig(DesktopAudioConfig::class.java)
                    ?: DesktopAudioConfig.fromCode(config.code)
                val audioPath = audioConfig.desktopAudio.voice.localVoicePath
                // With an empty path nothing plays and audioPlaying stays false.
                if (audioPath.isNotEmpty()) {
                    audioPlayer.play(context, audioPath, object : Player.Listener {
                        override fun onPlaybackStateChanged(playbackState: Int) {
                            // 播放结束，或出错回到空闲
                            if (playbackState == 4 || playbackState == 1) {
                                // Clearing the flag lets the next tap play again.
                                audioPlaying = false
                            }
                        }
                    })
                    DesktopAudioWidget.requestOverlayThenShowAudio(
                        context,
                        audioConfig.desktopAudio
                    )
                    // Set after playback is started; the listener above is the only place in this
                    // file that clears it.
                    audioPlaying = true
                }
            }
        }
    }

}
