package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean

/** A row of the hot desktop-audio list: the clip and its play and download state. */
class VoiceItem(val audio: DesktopAudioBean) {
    var playing = false
    var loading = false
    var progress = 0
}
