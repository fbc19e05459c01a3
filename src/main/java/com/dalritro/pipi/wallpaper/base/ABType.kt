package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABEnum

/** The pay screens' name for the server's A/B switches. */
typealias ABType = PiPiABEnum
