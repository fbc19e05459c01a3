/*
 * Keeps per-resource play counts toward a free unlock, and a set of resources unlocked by ad
 * rewards. The counts live in SharedPreferences as one JSON map of RecordBean under recordSpKey.
 * Every read parses the whole map, and every write reloads it, replaces one entry and saves it all
 * back. The unlocks live only in the in-memory unlockMap, keyed as type code, underscore, id;
 * fetchUnlockList and unlockByType fill it and isBeanUnlocked reads it. The count threshold comes
 * from getAdUnlockCount.
 */
package com.dalritro.pipi.wallpaper.vip

import android.text.TextUtils
import androidx.annotation.Keep
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.internal.LinkedTreeMap
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.NetCallbacks
import unnamed.StringDecoder
import unnamed.WallpaperJsBridge

/**
 * 免费会员管理类，管理所有免费参与类
 */
object FreeVipHelper {

    private val recordSpKey = StringDecoder.decode("") // 壁纸播放计数SP存储KEY
    /**
     * Not persisted, so it is empty after a process restart until fetchUnlockList or unlockByType
     * refills it; a repeated key replaces the earlier bean.
     */
    private var unlockMap = LinkedHashMap<String, UnlockBean>() // 已解锁资源缓存，key: type_configId

    /**
     * 检查资源是否已通过观看广告解锁
     *
     * - 记录被标记为免费时视为已解锁
     * - 播放次数达到广告解锁所需次数时视为已解锁
     *
     * @param key 资源key
     * @return true 已解锁，false 未解锁
     */
    fun canPlayFree(key: String): Boolean {
        val record = loadRecords()[recordKeyWith(key)]
        val count = record?.playVideoCount ?: 0
        val unlockFromAd = record?.isFree == true
        Tag.log(StringDecoder.decode("") + key + StringDecoder.decode("") + count + StringDecoder.decode("") + unlockFromAd)
        // 已标记免费或播放次数达到上限
        if (unlockFromAd || count >= getAdUnlockCount()) {
            return true
        }
        return false
    }

    /**
     * 记录下免费播放次数
     *
     * @param key 资源标识
     * @param count 播放次数
     */
    fun saveRecord(key: String, count: Int) {
        val map = loadRecords()
        // Always writes isFree false, replacing any earlier flag stored under this key.
        map[recordKeyFor(key)] = RecordBean(key, count, false)
        val serialized = GsonUtils.toJson(map)
        SPUtils.getInstance().put(recordSpKey, serialized)
    }

    /**
     * 从 SP 读取壁纸播放计数数据
     */
    private fun loadRecords(): LinkedTreeMap<String, RecordBean> {
        val json = SPUtils.getInstance().getString(recordSpKey)
        // A missing or empty stored string yields a new empty map.
        return if (TextUtils.isEmpty(json)) {
            LinkedTreeMap()
        } else {
            val parsed = GsonUtils.fromJson<LinkedTreeMap<String, RecordBean>>(json, GsonUtils.getMapType(String::class.java, RecordBean::class.java))
            parsed
        }
    }

    /**
     * 构建播放计数SP存储key
     *
     * @param key 资源key
     * @return SP存储key
     */
    private fun recordKeyWith(key: String): String {
        return StringDecoder.decode("") + key
    }

    /**
     * 检查资源是否被广告奖励解锁过
     *
     * @param key 资源标识
     * @param type 资源类型编码
     * @return true 已被广告解锁，false 未被解锁
     */
    private fun isUnlockedKey(key: String, type: Int): Boolean {
        Tag.log(StringDecoder.decode("") + key + StringDecoder.decode("") + type + StringDecoder.decode("") + unlockMap.keys)
        // Type 1 and key abc give 1_abc, the same form that addUnlocks and unlockByType write.
        val mapKey = "${type}_$key"
        val unlocked = unlockMap.containsKey(mapKey)
        return unlocked
    }

    /**
     * 获取广告解锁所需的播放次数，无广告配置时默认 3 次
     */
    fun getAdUnlockCount(): Int {
        val config = AdManager.adConfig
        // When adConfig is null the threshold is 3.
        return config?.adUnlockVipContent ?: 3
    }

    /**
     * 从SP读取对应key的播放记录，仅 type 为 1 时读取
     *
     * @param key 资源key
     * @return 播放记录，无记录返回null
     */
    fun getRecord(key: String, type: Int): RecordBean? {
        return when (type) {
            // Only type 1 reads storage; any other type returns null.
            1 -> loadRecords()[recordKeyWith(key)]
            else -> null
        }
    }

    /**
     * 更新壁纸播放计数并持久化
     *
     * @param id 壁纸唯一标识
     * @param count 当前播放计数
     */
    fun updateRecord(id: String, count: Int) {
        val map = loadRecords()
        // isFree is fixed when the record is written: with threshold 3, count 3 stores true and
        // count 2 stores false.
        map[recordKeyWith(id)] = RecordBean(id, count, count >= getAdUnlockCount())
        val serialized = GsonUtils.toJson(map)
        Tag.log(StringDecoder.decode("") + id + StringDecoder.decode("") + serialized)
        SPUtils.getInstance().put(recordSpKey, serialized)
    }

    /**
     * 将已解锁的权益列表添加到缓存中
     *
     * @param unlocks 服务器返回的已解锁资源列表
     */
    private fun addUnlocks(unlocks: ArrayList<UnlockBean>?) {
        // A null list adds nothing; a null configId gives a key ending in null.
        unlocks?.forEach { unlockMap["${it.type}_${it.configId}"] = it }
    }

    /**
     * 检查壁纸播放次数是否已达上限
     *
     * @param key 资源key
     * @return true 次数已满，false 未达上限
     */
    fun isPlayLimitReached(key: String): Boolean {
        val record = loadRecords()[recordKeyFor(key)]
        val count = record?.playVideoCount ?: 0
        // Same comparison as canPlayFree, but the isFree flag is ignored.
        return count >= getAdUnlockCount()
    }

    /**
     * 检查资源是否支持 VIP 权益（动态/静态壁纸、主题）
     * @param bean 资源模型
     * @return true 该类型支持 VIP 权益，false 不支持
     */
    fun isVipAvailableFor(bean: BaseBean): Boolean {
        // Wallpapers depend on PayManager.selectedProduct and themes on
        // PayManager.singleVipProduct; every other bean type returns false.
        return if (bean.beanType == BeanType.WALLPAPER_DYNAMIC || bean.beanType == BeanType.WALLPAPER_STATIC) {
            PayManager.selectedProduct != null
        } else if (bean.beanType == BeanType.THEME) {
            PayManager.singleVipProduct != null
        } else {
            false
        }
    }

    /**
     * 判断是否支持免费会员当前bean类型
     * @param beanType 数据类型
     * @return boolean
     */
    fun isSupportedType(beanType: Int): Boolean {
        // Only the raw codes 0, 1, 2 and 5 are accepted.
        return beanType == 0 || beanType == 1 || beanType == 2 || beanType == 5
    }

    /**
     * 检查资源是否被广告奖励解锁过
     *
     * @param bean 资源模型
     * @return true 已被广告解锁，false 未被解锁
     */
    fun isBeanUnlocked(bean: BaseBean): Boolean {
        // execId serves as configId and the enum code as type, matching the keys built from server
        // unlocks.
        return isUnlockedKey(bean.execId, bean.beanType.code)
    }

    /**
     * 构建播放次数记录的SP存储key
     *
     * @param id 资源唯一标识
     * @return SP存储key
     */
    private fun recordKeyFor(id: String): String {
        return StringDecoder.decode("") + id
    }

    /**
     * 从服务器获取已解锁的资源列表并加入缓存
     *
     * @param onComplete 请求结束后执行
     */
    fun fetchUnlockList(onComplete: () -> Unit) {
        val request = WallpaperJsBridge()
        // onComplete runs after both success and failure, so callers continue whether or not the
        // list arrived. On success, the named field is parsed as UnlockPostBean and its
        // userUnlockList is added when present.
        request.requestUnlockList(object : NetCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val postBean = json?.optString(StringDecoder.decode("VVVCWQ=="))?.let {
                    GsonUtils.fromJson<UnlockPostBean>(it, UnlockPostBean::class.java)
                }
                postBean?.userUnlockList?.let { addUnlocks(it) }
                onComplete()
            }

            override fun onFailure(json: JSONObject?) {
                onComplete()
            }
        })
    }

    /**
     * 构建播放计数SP存储key
     *
     * @param key 资源key
     * @return SP存储key
     */
    private fun recordKeyOf(key: String): String {
        return StringDecoder.decode("") + key
    }

    /**
     * 记录指定资源当前的播放次数
     *
     * @param key 壁纸唯一标识
     * @param count 播放次数
     */
    fun savePlayCount(key: String, count: Int) {
        val map = loadRecords()
        map[recordKeyOf(key)] = RecordBean(key, count, false)
        val serialized = GsonUtils.toJson(map)
        SPUtils.getInstance().put(recordSpKey, serialized)
    }

    /**
     * 检查指定资源的播放次数是否已达上限
     */
    fun hasReachedLimit(dataId: String): Boolean {
        // Uses recordKeyOf like savePlayCount, so it reads the entries that method writes.
        val record = loadRecords()[recordKeyOf(dataId)]
        val count = record?.playVideoCount ?: 0
        return count >= getAdUnlockCount()
    }

    /**
     * 将指定资源标记为已解锁，并存入缓存
     *
     * @param id 资源唯一标识
     */
    fun unlockByType(id: String, type: BeanType) {
        // Adds a local unlock in memory only, using the same type_id key as server unlocks.
        val bean = UnlockBean(id, type.code)
        unlockMap["${bean.type}_${bean.configId}"] = bean
    }

    @Keep
    data class RecordBean(
        var id: String,
        var playVideoCount: Int = 0,
        var isFree: Boolean = false
    )

    @Keep
    data class UnlockPostBean(
        var userUnlockList: ArrayList<UnlockBean>?
    )

    @Keep
    data class UnlockBean(
        var configId: String?,
        var type: Int
    )
}
