package com.dalritro.pipi.wallpaper.pet

/** A pet's animations, each a Lottie file of the pet's folder: walking left and walking right. */
enum class PetAnimLottie(val fileName: String) {
    LEFT_ANIM("left.json"),
    RIGHT_ANIM("right.json")
}
