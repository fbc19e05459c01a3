package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/** The tag the server asks the home feed to insert, kept by AppManager. */
@Keep
class HomeInsertTagBean : Serializable
