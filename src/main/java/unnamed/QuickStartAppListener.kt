/*
 * Callback for a chosen quick-start app; by default it does nothing.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean

interface QuickStartAppListener {
    fun onAppSelected(bean: QuickStartAppBean){

    }
}
