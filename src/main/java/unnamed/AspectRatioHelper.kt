/*
 * Maps a ratio key string to a proportion Size, a pair of pixel dimensions, a pair of scale
 * factors, or another key. Each mapping is a `when` that compares the input with keys from
 * StringDecoder.decode, so every key is decoded again on each call. The object holds no state, so
 * its methods can be called in any order. ratioToSize and ratioOf only forward to getRatioSize and
 * ratioKey. getDimensionPairFast handles a few keys itself and passes the rest to
 * getDimensionPair.
 */
package unnamed

import android.content.Context
import android.util.Size

import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixels

/** 宽高比 → 尺寸映射辅助（纯静态、无状态，线程安全） */
object AspectRatioHelper {
    @JvmStatic
    val instance: AspectRatioHelper get() = this

    fun ratioToSize(ratio: String): Size = getRatioSize(ratio)

    /** the size key of a "my widgets" page */
    fun ratioOf(pageKey: String): String = ratioKey(pageKey)

    /**
     * Uses plain, case-sensitive string equality between the event's pageKey and the given key.
     */
    fun isSamePage(event: WidgetRefreshEvent, pageKey: String): Boolean = event.pageKey == pageKey

    /** 根据宽高比键获取比例尺寸 */
    fun getRatioSize(ratio: String): Size = when (ratio) {
        // Branches are tried top to bottom, and the first key equal to ratio wins; the Size is a
        // proportion such as 16:9, and an unknown key gives Size(1, 1).
        StringDecoder.decode("") -> Size(1, 1)
        StringDecoder.decode("") -> Size(16, 9)
        StringDecoder.decode("") -> Size(1, 1)
        StringDecoder.decode("") -> Size(1, 1)
        StringDecoder.decode("") -> Size(2, 1)
        StringDecoder.decode("") -> Size(1, 2)
        else -> Size(1, 1)
    }

    fun getDimensionPair(context: Context, ratio: String): IntArray {
        return when (ratio) {
            // Values are resolved through getDimenPixels against the given Context; the two
            // branches built from qdjt and sgqr swap the same pair of resources.
            StringDecoder.decode("") -> intArrayOf(getDimenPixels(context, R.dimen.iaiu), getDimenPixels(context, R.dimen.qdp0))
            StringDecoder.decode("") -> intArrayOf(getDimenPixels(context, R.dimen.iaiu), getDimenPixels(context, R.dimen.ia4n))
            StringDecoder.decode("") -> intArrayOf(getDimenPixels(context, R.dimen.iaiu), getDimenPixels(context, R.dimen.zbtg))
            StringDecoder.decode("") -> intArrayOf(getDimenPixels(context, R.dimen.qdjt), getDimenPixels(context, R.dimen.sgqr))
            StringDecoder.decode("") -> intArrayOf(getDimenPixels(context, R.dimen.sgqr), getDimenPixels(context, R.dimen.qdjt))
            else -> intArrayOf(getDimenPixels(context, R.dimen.qdjt), getDimenPixels(context, R.dimen.qdjt))
        }
    }


    /** 判断是否为支持的宽高比 */
    fun isKnownRatio(ratio: String): Boolean =
        ratio == StringDecoder.decode("") || ratio == StringDecoder.decode("") || ratio == StringDecoder.decode("")

    /** 判断数据项是否匹配当前过滤宽高比 */
    fun matchesRatio(item: RatioSource, filter: String): Boolean {
        // Either of two item keys is accepted under one particular filter; in every other case the
        // item key must equal the filter exactly.
        return when {
            (item.getKey() == StringDecoder.decode("") || item.getKey() == StringDecoder.decode("")) && filter == StringDecoder.decode("") -> true
            else -> item.getKey() == filter
        }
    }

    /** 获取标准化宽高比键 */
    fun ratioKey(ratio: String): String = when (ratio) {
        // Any key not listed falls through to a single default key rather than being returned
        // unchanged.
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        else -> StringDecoder.decode("")
    }

    /** 获取缩放因子（根据宽高比） */
    fun getScaleFactors(ratio: String): FloatArray = when (ratio) {
        // Both entries are equal in every branch, so scaling is uniform: 0.443 of 1000 px gives
        // 443 px. An unknown ratio gives 0f, 0f, which scales anything to zero.
        StringDecoder.decode("") -> floatArrayOf(0.443f, 0.443f)
        StringDecoder.decode("") -> floatArrayOf(0.407f, 0.407f)
        StringDecoder.decode("") -> floatArrayOf(0.457f, 0.457f)
        StringDecoder.decode("") -> floatArrayOf(0.457f, 0.457f)
        StringDecoder.decode("") -> floatArrayOf(0.457f, 0.457f)
        StringDecoder.decode("") -> floatArrayOf(0.457f, 0.457f)
        else -> floatArrayOf(0f, 0f)
    }



    /** 宽高比别名映射 */
    fun mapAlias(aspectRatio: String): String = when (aspectRatio) {
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        else -> StringDecoder.decode("")
    }

    /** 获取尺寸对，其中三种宽高比固定返回相同的宽高尺寸 */
    fun getDimensionPairFast(context: Context, ratio: String): IntArray {
        return when {
            // These three keys skip the table and return qdjt for both entries, the same pair as
            // getDimensionPair's else branch.
            ratio == StringDecoder.decode("") || ratio == StringDecoder.decode("") || ratio == StringDecoder.decode("") ->
                intArrayOf(getDimenPixels(context, R.dimen.qdjt), getDimenPixels(context, R.dimen.qdjt))
            else -> getDimensionPair(context, ratio)
        }
    }

}
