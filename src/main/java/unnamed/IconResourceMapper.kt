/*
 * Maps a string id to a mipmap resource or a display label through four separate lookups. Each
 * lookup is a when expression whose keys come from StringDecoder.decode. The keys are decoded
 * again on every call and compared with equals from top to bottom, so the first matching branch
 * wins and any later branch with the same key is never reached. An id that matches nothing falls
 * through to that method's default instead of failing. The object keeps no state, so the methods
 * can be called in any order.
 */
package unnamed

import com.norvomex.qtbz.R

/**
 * 图标资源映射器
 * 将 id 映射到各类图标资源
 */
object IconResourceMapper {

    /**
     * 获取主要图标资源
     */
    fun getPrimaryIconRes(id: String): Int {
        // The result is a resource id from R.mipmap. An unknown id returns rwljv4, which is also
        // what one listed branch returns, so a caller cannot tell that match from a miss.
        return when (id) {
            StringDecoder.decode("") -> R.mipmap.rwljhp
            StringDecoder.decode("") -> R.mipmap.rwljlj
            StringDecoder.decode("") -> R.mipmap.rwljfr
            StringDecoder.decode("") -> R.mipmap.rwljyr
            StringDecoder.decode("") -> R.mipmap.rwlj8r
            StringDecoder.decode("") -> R.mipmap.rwljv4
            StringDecoder.decode("") -> R.mipmap.rwljp0
            StringDecoder.decode("") -> R.mipmap.rwljrk
            StringDecoder.decode("") -> R.mipmap.rwljbb
            StringDecoder.decode("") -> R.mipmap.rwlj9t
            StringDecoder.decode("") -> R.mipmap.rwljiu
            StringDecoder.decode("") -> R.mipmap.rwljxd
            StringDecoder.decode("") -> R.mipmap.rwljjt
            StringDecoder.decode("") -> R.mipmap.rwlj52
            else -> R.mipmap.rwljv4
        }
    }

    /**
     * 获取次要图标资源
     */
    fun getSecondaryIconRes(id: String): Int {
        // Unmatched ids fall back to rwhpqr. Several branches share one resource (rwhpzh three
        // times, rwljdg and rwhpqr twice each), so this mapping is not one-to-one and cannot be
        // inverted.
        return when (id) {
            StringDecoder.decode("") -> R.mipmap.rwhp6_
            StringDecoder.decode("") -> R.mipmap.rwhpsi
            StringDecoder.decode("") -> R.mipmap.rwhp7s
            StringDecoder.decode("") -> R.mipmap.rwljtg
            StringDecoder.decode("") -> R.mipmap.rwhpzh
            StringDecoder.decode("") -> R.mipmap.rwljm2
            StringDecoder.decode("") -> R.mipmap.rwlj__
            StringDecoder.decode("") -> R.mipmap.rwljdg
            StringDecoder.decode("") -> R.mipmap.rwljdg
            StringDecoder.decode("") -> R.mipmap.rwhpzh
            StringDecoder.decode("") -> R.mipmap.rwhpc5
            StringDecoder.decode("") -> R.mipmap.rwljkk
            StringDecoder.decode("") -> R.mipmap.rwhpqr
            StringDecoder.decode("") -> R.mipmap.rwljuu
            StringDecoder.decode("") -> R.mipmap.rwlj4n
            StringDecoder.decode("") -> R.mipmap.rwhpqr
            StringDecoder.decode("") -> R.mipmap.rwhpzh
            StringDecoder.decode("") -> R.mipmap.rwlj2u
            StringDecoder.decode("") -> R.mipmap.rwhp3a
            StringDecoder.decode("") -> R.mipmap.rwljg4
            else -> R.mipmap.rwhpqr
        }
    }

    /**
     * 解析显示标签
     */
    fun resolveLabel(id: String, fallback: String): String {
        // Only this lookup takes its default from the caller: fallback is returned unchanged when
        // no key matches. Both the keys and the labels are decoded on every call, so nothing is
        // cached between calls.
        return when (id) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> fallback
        }
    }

    /**
     * 获取主题图标资源
     */
    fun getThemeIconRes(id: String): Int {
        // Unmatched ids resolve to zb1e, which two branches also return. zb9t and zbhp are
        // likewise shared by several keys.
        return when (id) {
            StringDecoder.decode("") -> R.mipmap.zbrk
            StringDecoder.decode("") -> R.mipmap.zbyr
            StringDecoder.decode("") -> R.mipmap.zbfr
            StringDecoder.decode("") -> R.mipmap.zblj
            StringDecoder.decode("") -> R.mipmap.zb9t
            StringDecoder.decode("") -> R.mipmap.zbjt
            StringDecoder.decode("") -> R.mipmap.zbwd
            StringDecoder.decode("") -> R.mipmap.zbhp
            StringDecoder.decode("") -> R.mipmap.zbhp
            StringDecoder.decode("") -> R.mipmap.zb9t
            StringDecoder.decode("") -> R.mipmap.zb52
            StringDecoder.decode("") -> R.mipmap.zbe9
            StringDecoder.decode("") -> R.mipmap.zb1e
            StringDecoder.decode("") -> R.mipmap.zbbb
            StringDecoder.decode("") -> R.mipmap.zbv4
            StringDecoder.decode("") -> R.mipmap.zb1e
            StringDecoder.decode("") -> R.mipmap.zb9t
            StringDecoder.decode("") -> R.mipmap.zbxd
            StringDecoder.decode("") -> R.mipmap.zb8r
            StringDecoder.decode("") -> R.mipmap.zbiu
            else -> R.mipmap.zb1e
        }
    }
}
