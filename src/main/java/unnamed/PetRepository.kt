package unnamed

import android.content.Context
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import com.dalritro.pipi.wallpaper.pet.PetBean
import java.io.File

/**
 * The user's desktop pets: the pets opened (kept in preferences), whether they float over other apps, and the
 * folder each pet's downloaded animation files live in. The floating pets themselves: pet/PetFloatRepository.kt.
 */
object PetRepository {
    private const val KEY_PETS = "pet_my_pets"
    private const val KEY_SWITCH = "pet_switch"
    private var petRoot: File? = null
    private val myPets = ArrayList<PetBean>()

    /** The pet whose floating window is being laid out. */
    var currentPet: PetBean = PetBean()

    fun loadCache(context: Context) {
        petRoot = File(context.filesDir, "pet")
        myPets.clear()
        val json = SPUtils.getInstance().getString(KEY_PETS)
        if (!json.isNullOrEmpty()) {
            try {
                myPets.addAll(GsonUtils.fromJson<ArrayList<PetBean>>(json, GsonUtils.getListType(PetBean::class.java)))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun myPets(): List<PetBean> = myPets

    /** Keeps the pets that float on screen (PetService's), for the next start. */
    fun saveMyPets(pets: List<PetBean>) {
        myPets.clear()
        myPets.addAll(pets)
        SPUtils.getInstance().put(KEY_PETS, GsonUtils.toJson(myPets))
    }

    fun getPetDir(pet: PetBean): String = File(petRoot, pet.id.toString()).absolutePath + File.separator

    fun getLottieName(lottie: PetAnimLottie): String = lottie.fileName

    fun getAnimationFile(pet: PetBean, lottie: PetAnimLottie): File = File(getPetDir(pet) + getLottieName(lottie))

    /** The screen edges a pet keeps clear of: the status bar, the navigation bar and the pet's own bottom margin. */
    fun insets(): Insets = Insets

    object Insets {
        fun statusBarHeight(): Int = BarUtils.getStatusBarHeight()

        fun navigationHeight(): Int = BarUtils.getNavBarHeight()

        fun bottomInset(): Int = currentPet.bottomMargin
    }

    fun getSwitchState(): Boolean = SPUtils.getInstance().getBoolean(KEY_SWITCH, false)

    fun switchState(): Boolean = getSwitchState()

    /** Keeps the pet switch (it is turned in pet/PetFloatRepository.kt, which shows or hides the pets too). */
    fun saveSwitch(on: Boolean) = SPUtils.getInstance().put(KEY_SWITCH, on)
}
