package unnamed

import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie

/** A pet shown on screen, as [PetAnimHelper] walks it: where it is, the area it stays in, its animation view. */
interface PetView {
    val curX: Int
    val curY: Int
    val borderWidth: Int
    val borderHeight: Int
    val lottieView: LottieAnimationView
    val petWidth: Int
    val petHeight: Int

    fun moveTo(destX: Int, destY: Int)

    /** The path of the pet's file for [lottie]. */
    fun buildLottieText(lottie: PetAnimLottie): String
}
