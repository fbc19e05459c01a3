package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean

/** What [WidgetPresenter2] reports to the desktop-island page: the pets loaded, a failed request, the unlocked choice. */
interface IslandPetCallback {
    /** The chosen item of [targetType] may be set (free, paid or unlocked). */
    fun onNotify(targetType: Int)

    fun onPetsLoaded(petList: List<IslandPetBean>)

    /** The request failed: the page shows what it has. */
    fun showDefault()
}
