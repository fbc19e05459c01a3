/*
 * Serializable pet choice that holds the pet enum, optional widget info and an ad-unlock flag, and
 * is exposed through ExecInfo.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import java.io.Serializable
import unnamed.ExecInfo

@Keep
class IslandPetBean : Serializable, ExecInfo {
    companion object {
        fun defaultPet(): IslandPetBean {
            val bean = IslandPetBean()
            bean.pet = IslandPetEnum.Null
            return bean
        }
    }

    /**
     * The exec id is the pet's icon resource id as text, so beans with the same pet share an id.
     */
    override fun getExecId(): String = pet.petIconId.toString()

    override fun getExecAuthorPhoto(): AuthorBean? = null

    override fun getExecVipFeatures(): Int = 0

    var widgetInfoBean: WidgetInfoBean? = null
    var petAdUnlock = false
    var pet = IslandPetEnum.Null
}
