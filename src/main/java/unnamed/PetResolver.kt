package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum

/** Finds the island pet for a widget code; an unknown code gives [IslandPetEnum.Null]. */
object PetResolver {
    fun resolve(widgetCode: String): IslandPetEnum =
        IslandPetEnum.values().firstOrNull { it != IslandPetEnum.Null && it.widgetCode == widgetCode } ?: IslandPetEnum.Null
}
