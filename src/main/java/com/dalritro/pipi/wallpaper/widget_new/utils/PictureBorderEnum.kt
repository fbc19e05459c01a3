package com.dalritro.pipi.wallpaper.widget_new.utils

/** The picture widgets' frames a user can pick (none ships in the tree: the picker offers the default frame). */
enum class PictureBorderEnum(
    val borderName: String,
    val recordName: String,
    val previewResId: Int,
    val smallResId: Int,
    val mediumResId: Int,
    val largeResId: Int
);
