/*
 * Keeps the last fetched VIP bean in memory and stores popup flags in shared preferences.
 * fetchVipInfo parses the response, caches the bean, then notifies the optional callback, and
 * shouldShowVipDialog reads that cache.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

object VipManager {

    /**
     * Exists only in memory for the process; set by fetchVipInfo or setVipBean.
     */
    private var cachedVipBean: NewPeopleVipBean? = null

    fun getVipBean(): NewPeopleVipBean? = cachedVipBean
    fun setVipBean(bean: NewPeopleVipBean?) { cachedVipBean = bean }

    /**
     * 拉取VIP信息，结果缓存后回调
     */
    fun fetchVipInfo(callback: VipCallback? = null) {
        HttpClient().request(object : NetCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // A null response gives a null bean; otherwise one string field of the JSON is
                // parsed as NewPeopleVipBean.
                val bean = json?.let {
                    GsonUtils.fromJson(
                        it.optString(StringDecoder.decode("")), NewPeopleVipBean::class.java
                    )
                }
                Tag.logDefault(StringDecoder.decode("") + bean)
                // The cache is written before the callback runs, so the callback can read it
                // through getVipBean.
                cachedVipBean = bean
                callback?.onSuccess(bean!!)
            }
            override fun onFailure(json: JSONObject?) {
                callback?.onFailed()
            }
        })
    }

    /**
     * 发起请求，忽略返回结果
     */
    fun fetchVipInfoSilently() {
        // Both callbacks discard the result, so the cache stays unchanged.
        HttpClient().requestQuietly(object : NetCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {}
            override fun onFailure(json: JSONObject?) {}
        })
    }

    fun isPopupShown(): Boolean {
        // Defaults to false until setPopupShown writes true.
        return SPUtils.getInstance().getBoolean(StringDecoder.decode(""), false)
    }

    fun setPopupShown() {
        SPUtils.getInstance().put(StringDecoder.decode(""), true)
    }

    fun hasSeenPopup(): Boolean {
        return SPUtils.getInstance().getBoolean(StringDecoder.decode(""), false)
    }

    fun recordPopupSeen() {
        SPUtils.getInstance().put(StringDecoder.decode(""), true)
    }

    /**
     * 检查是否应该显示VIP弹窗
     * freeVipStatus==3 → 不弹窗
     * 其他或无缓存数据 → 弹窗
     * @return true 弹窗，false 不弹窗
     */
    fun shouldShowVipDialog(): Boolean {
        val bean = cachedVipBean
        // No cached bean gives true; freeVipStatus 3 gives false; 0 gives true.
        return bean == null || bean.freeVipStatus != 3
    }

    // ==================== 回调接口 ====================

    interface VipCallback {
        fun onSuccess(obj: Any)
        fun onFailed()
    }
}
