package unnamed

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** One bound page of a detail pager: its view holder and its wallpaper, kept by position for the video player. */
class DetailItem(val holder: BaseViewHolder, val bean: WallPaperBean)
