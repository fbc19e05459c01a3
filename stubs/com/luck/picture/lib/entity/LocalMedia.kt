// Stand-in for the picture-selector library's media entity (its AAR's resources do not link with this aapt):
// one picked file as the picker stand-in (unnamed.MediaPicker) fills it in, under the library's public names.
package com.luck.picture.lib.entity

class LocalMedia(
    var id: Long = 0,
    var path: String = "",
    var realPath: String? = null,
    var fileName: String? = null,
    var mimeType: String = "",
    var size: Long = 0,
    var duration: Long = 0
) {
    var cutPath: String? = null

    val isCut: Boolean get() = !cutPath.isNullOrEmpty()

    val availablePath: String get() = cutPath.takeIf { isCut } ?: path
}
