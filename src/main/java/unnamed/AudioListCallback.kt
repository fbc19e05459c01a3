/*
 * Callback contract for receivers of updates to a list of desktop audio entries.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import java.util.ArrayList

interface AudioListCallback : BaseCallback {

    fun onAudioListChanged(audioList: ArrayList<DesktopAudioBean>)
}
