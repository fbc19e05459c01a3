package com.dalritro.pipi.wallpaper.base.enum_class

/** The feature a pay page or a permission request was opened for (no caller names one yet). */
enum class FunctionScene
