/*
 * Picks frame and border images for picture widgets and sets them on an ImageView. getBorderResId
 * first matches the border name against a special decoded name, then against PictureBorderEnum. An
 * enum match picks a size variant by category. Otherwise it falls back to the widget code's
 * default frame. -1 means no image, and applyPictureBorder turns it into a cleared drawable.
 * findShakeAvatar is a separate lookup from resource name to enum entry.
 */
package unnamed

import android.widget.ImageView

import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.utils.PictureBorderEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum

object PictureResolver {
    /**
     * Linear scan that returns the first entry with an equal resName, or null if none matches.
     */
    fun findShakeAvatar(resName: String): ShakeAvatarEnum? {
        ShakeAvatarEnum.values().forEach {
            if (it.resName == resName) return it
        }
        return null
    }

    fun applyPictureBorder(view: ImageView, info: WidgetInfo, borderName: String) {
        val borderResId = getBorderResId(info, borderName)
        // Clearing the drawable for -1 stops an earlier border from staying on a reused view.
        if (borderResId == -1) {
            view.setImageDrawable(null)
        } else {
            view.setImageResource(borderResId)
        }
    }

    fun getBorderResId(info: WidgetInfo, borderName: String): Int {
        // This decoded name selects the widget's default frame instead of an enum border.
        if (borderName == StringDecoder.decode("")) {
            val resId = getWidgetResId(info.code)
            // getWidgetResId uses 0 for unknown codes. Turning it into -1 gives callers one "none"
            // value to test.
            return if (resId == 0) -1 else resId
        }
        val enum = PictureBorderEnum.values().firstOrNull { it.borderName == borderName }
        if (enum != null) {
            // The category is compared with two decoded names, giving medium or large. Every other
            // category gets the small resource.
            return if (info.categoryName == StringDecoder.decode("")) enum.mediumResId
            else if (info.categoryName == StringDecoder.decode("")) enum.largeResId else enum.smallResId
        }
        // A border name that matches no enum entry falls back to the default frame, the same as
        // the special name.
        val resId = getWidgetResId(info.code)
        return if (resId == 0) -1 else resId
    }

    /**
     * Each listed picture widget code maps to its frame resource. Any other code gives 0.
     */
    fun getWidgetResId(code: String): Int = when (code) {
        //心动情侣
        WidgetType.Picture_Loving_Couple_22.code -> R.mipmap.rwv4c5
        WidgetType.Picture_Loving_Couple_44.code -> R.mipmap.rwyrg4
        //拍立得
        WidgetType.Picture_Polaroid_44.code -> R.mipmap.rwyrnn
        //胶卷照片
        WidgetType.Picture_Film_44.code -> R.mipmap.rwyrm2
        //简约电视
        WidgetType.Picture_Simple_Tv_44.code -> R.mipmap.rwfr8r
        //国庆节
        WidgetType.Picture_National_Day_44.code -> R.mipmap.rwyruu
        //中秋节
        WidgetType.Picture_MidAutumn_Day_44.code -> R.mipmap.rwyrkk
        //圣诞老人
        WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code -> R.mipmap.rwyrfr
        WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code -> R.mipmap.rwyrlj
        //圣诞流苏
        WidgetType.Picture_Christmas_Tassel_22.code -> R.mipmap.rwyrrk
        WidgetType.Picture_Christmas_Tassel_44.code -> R.mipmap.rwyrp0
        //圣诞可爱
        WidgetType.Picture_Christmas_Cute_22.code -> R.mipmap.rwyriu
        WidgetType.Picture_Christmas_Cute_44.code -> R.mipmap.rwyr9t
        //圣诞男孩
        WidgetType.Picture_Christmas_Boy_22.code -> R.mipmap.rwyre9
        WidgetType.Picture_Christmas_Boy_44.code -> R.mipmap.rwyr8r
        //圣诞相框
        WidgetType.Picture_Christmas_Photos_Frame_22.code -> R.mipmap.rwyr52
        WidgetType.Picture_Christmas_Photos_Frame_44.code -> R.mipmap.rwyrxd
        else -> 0
    }

}
