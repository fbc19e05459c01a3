/*
 * Maps between PageTag values and int ids: reads the tag of a BaseActivity, writes a tag's id into
 * an Intent extra, and turns an id back into a tag, falling back to PageTag.UNKNOWN for other
 * contexts, negative ids or unmatched ids.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag

/**
 * PageTag 工具类
 */
object PageTagHelper {

    fun getPageTag(activity: Context?): PageTag {
        return if (activity is BaseActivity) {
            activity.getPageTag()
        } else {
            PageTag.UNKNOWN
        }
    }

    fun putPageTag(intent: Intent, pageTag: PageTag) {
        intent.putExtra(StringDecoder.decode(""), pageTag.id)
    }

    fun fromId(id: Int): PageTag {
        if (id < 0) {
            return PageTag.UNKNOWN
        }
        return PageTag.values().firstOrNull { it.id == id } ?: PageTag.UNKNOWN
    }
}
