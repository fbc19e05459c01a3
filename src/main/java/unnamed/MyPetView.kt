package unnamed

import com.dalritro.pipi.wallpaper.pet.PetBean

/** A pet list page that [PetListLoader] fills: the pets loaded, or the request failed. */
interface MyPetView {
    fun requestPetList() {}

    fun onPetsLoaded(pets: ArrayList<PetBean>)

    fun showNoNetwork(resId: Int) {}

    fun onPetStateChanged(states: Int) {}
}
