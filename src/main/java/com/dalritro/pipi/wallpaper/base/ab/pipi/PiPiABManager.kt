/*
 * Caches experiment records by code and compares them with a caller's expected value. fetchAB
 * requests config through the JS bridge, parses the reply's list with Gson and stores each record.
 * verificationAB reads that cache, or fetches first. checkAB only reads the cache, so it returns
 * false before any fetch, and it logs each comparison.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.NetCallbacks
import unnamed.StringDecoder
import unnamed.WallpaperJsBridge

/**
 * AB管理器
 */
object PiPiABManager {

  /**
   * Keyed by each record's own code, so one reply can fill entries for codes other than the one
   * requested.
   */
  private val beanCache = mutableMapOf<String, PiPiABBean>()

  /**
   * 校验AB值
   */
  fun verificationAB(enum: PiPiABEnum, abValue: String, listeners: (Boolean) -> Unit) {
    if (beanCache[enum.code] != null) {
      val abBean = beanCache[enum.code]
      if (abValue == abBean!!.abValue) {
        listeners(true)
      } else {
        listeners(false)
      }
    } else {
      fetchAB(enum) {
        // The recursion ends because the entry now exists, so the next call takes the cached
        // branch.
        if (it && beanCache[enum.code] != null) {
          verificationAB(enum, abValue) { listeners(it) }
        } else {
          listeners(false)
        }
      }
    }
  }

  /**
   * 获取AB
   */
  fun fetchAB(enum: PiPiABEnum, callback: (Boolean) -> Unit) {
    WallpaperJsBridge().requestABConfig(
        JSONObject().put(StringDecoder.decode(""), enum.code),
        object : NetCallbacks.JsonCallback {
          override fun onSuccess(json: JSONObject?) {
            val abBeans: ArrayList<PiPiABBean>? = json?.run {
              return@run GsonUtils.fromJson<ArrayList<PiPiABBean>>(
                  optString(StringDecoder.decode("")),
                  GsonUtils.getListType(PiPiABBean::class.java)
              )
            }
            abBeans?.forEach {
              beanCache[it.code] = it
            }
            // A reply whose list is null or empty yields false even though the request succeeded.
            if (!abBeans.isNullOrEmpty()) {
              callback(true)
            } else {
              callback(false)
            }
          }

          override fun onFailure(json: JSONObject?) {
            callback(false)
          }
        }
    )
  }

  /**
   * 上报AB
   */
  fun postAB(enum: PiPiABEnum) {
    // Only the fetch's side effect of filling the cache matters here; its result is ignored.
    fetchAB(enum) {
      //do nothing
    }
  }

  /**
   * 判断AB版本
   */
  fun checkAB(enum: PiPiABEnum, value: String): Boolean {
    val bean = beanCache[enum.code]
    val abValue = bean?.abValue ?: ""
    Tag.setSts("${StringDecoder.decode("")}${enum.code}${StringDecoder.decode("")}$abValue${StringDecoder.decode("")}$value")
    return value == abValue
  }
}
