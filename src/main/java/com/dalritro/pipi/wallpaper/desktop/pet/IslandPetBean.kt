package com.dalritro.pipi.wallpaper.desktop.pet

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import java.io.Serializable
import unnamed.ExecInfo

@Keep
class IslandPetBean : Serializable, ExecInfo {
    companion object {
        fun createDefault(): IslandPetBean {
            val bean = IslandPetBean()
            bean.pet = IslandPetEnum.Null
            return bean
        }
    }

    override val execId: String
        get() = pet.petIconId.toString()
    override val execAuthorPhoto: AuthorBean?
        get() = null
    override val execVipFeatures: Int
        get() = 0

    var widgetInfoBean: WidgetInfoBean? = null
    var petAdUnlock = false
    var pet = IslandPetEnum.Null
}
