/*
 * Serializable record of one theme wallpaper (id, type, image URL and cover URL) that also
 * implements ExecInfo using its id.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import java.io.Serializable
import unnamed.ExecInfo

@Keep
class ThemeWallpaperBean(var wpId: Int = 0, var wpType: Int = 0, var wpUrl: String = "",var coverUrl:String? = "") :
    Serializable, ExecInfo {
    var isCustom = false
    /**
     * The numeric id as text, for example wpId 42 gives "42".
     */
    override fun getExecId(): String {
        return wpId.toString()
    }

    /**
     * A theme wallpaper has no author photo and reports no VIP features.
     */
    override fun getExecAuthorPhoto(): AuthorBean? {
        return null
    }

    override fun getExecVipFeatures(): Int {
        return 0
    }

}
