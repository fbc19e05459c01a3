/*
 * Holds one video configuration record with non-null ids and nullable display fields.
 */
package com.dalritro.pipi.wallpaper.video_community

import androidx.annotation.Keep

/**
 * 视频配置实体
 */
@Keep
class VideoConfigBean {
    var id: String = ""
    var sourceType: String = ""
    var thumbUrl: String? = ""
    var configId: String = ""
    var title: String? = ""
    var setNumStr: String? = ""
}
