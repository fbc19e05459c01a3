package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/** One element of a landing wallpaper's element group. */
@Keep
class LandingElementBean : Serializable
