package unnamed

import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

/**
 * View 生命周期的全局 hook 配置。
 */
object ViewLifecycleHooks {

    /** 全局 bind 回调。 */
    internal var bindBlock: ((View, Any?) -> Unit)? = null

    /** 全局 unbind 回调。 */
    internal var unbindBlock: ((View, Any?) -> Unit)? = null

    /** 全局 attach 回调。 */
    internal var attachBlock: ((View, Any?) -> Unit)? = null

    /** 全局 detach 回调。 */
    internal var detachBlock: ((View, Any?) -> Unit)? = null

    /** 由 [setGlobalIds] 设置的 id 集合；`null` 表示未设置。 */
    internal var ids: IntArray? = null

    /** error 布局资源 id；`-1` 表示未设置。 */
    @LayoutRes
    @JvmStatic
    internal var errorLayoutRes: Int = -1

    /** 布局资源 id；`-1` 表示未设置。 */
    @LayoutRes
    @JvmStatic
    internal var enterLayoutRes: Int = -1

    /** 布局资源 id；`-1` 表示未设置。 */
    @LayoutRes
    @JvmStatic
    internal var exitLayoutRes: Int = -1

    /** 默认 [TransitionMode.DEFAULT]。 */
    @JvmStatic
    internal var policy: TransitionMode = TransitionMode.DEFAULT

    /** 延迟时长（毫秒），默认 500。 */
    @JvmStatic
    internal var delayMillis: Long = 500L

    /** 替换 [ids]。 */
    @JvmStatic
    fun setGlobalIds(@IdRes vararg ids: Int) {
        // Stores the vararg array as given; calling with no ids stores an empty array, which
        // differs from the unset null.
        this.ids = ids
    }

    /**
     * Each setter overwrites the previous global block, so only the last one registered is kept.
     */
    @JvmStatic
    fun setGlobalBindBlock(block: (View, Any?) -> Unit){
        this.bindBlock = block
    }

    @JvmStatic
    fun setGlobalUnbindBlock(block: (View, Any?) -> Unit){
        unbindBlock = block
    }

    @JvmStatic
    fun setGlobalAttachBlock(block: (View, Any?) -> Unit) {
        this.attachBlock = block
    }

    @JvmStatic
    fun setGlobalDetachBlock(block: (View, Any?) -> Unit) {
        this.detachBlock = block
    }

}
