package unnamed

import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** One cell of a play list: its view holder, the video's address and the local file it is kept in. */
class PlaybackItem(val holder: BaseViewHolder, val videoUrl: String, val videoPath: String)
