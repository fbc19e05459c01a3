package com.dalritro.pipi.wallpaper.video_community

import androidx.annotation.Keep

/** A video of the video community, with the sources it was made from. */
@Keep
class VideoCommunityBean {
    var videoId: String? = null
    var videoUrl: String? = null
    var thumbUrl: String? = null
    var startTime: Long = 0
    var sourceVideoConfigList: ArrayList<VideoConfigBean>? = null
}
