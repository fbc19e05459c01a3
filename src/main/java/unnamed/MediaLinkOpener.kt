/*
 * Opens an external app's page for one LinkType, using link info that is fetched from the server
 * and then kept in memory. openMediaLink uses the cached info when present; otherwise it shows a
 * progress bar, fetches JSON, parses one field into MediaLinkInfo, caches it and then opens the
 * link. openByType picks the id field for the type, the per-app helpers check that the target app
 * is installed and build a URI, and startUri launches it.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.bean.MediaLinkInfo
import org.json.JSONObject

/**
 * 媒体链接打开器
 */
object MediaLinkOpener {

    /**
     * Shared by all callers and null until a fetch parses; once set, openMediaLink skips the
     * network request and the progress bar.
     */
    var currentInfo: MediaLinkInfo? = null

    fun openMediaLink(activity: Activity, type: LinkType) {
        currentInfo?.let {
            openByType(activity, type, it)
        } ?: run {
            AppManager.showProgressBar(StringDecoder.decode(""), 0, activity)
            // A null response or a null parse result only dismisses the progress bar, so nothing
            // opens, currentInfo stays null and the next call fetches again.
            WallpaperJsBridge().fetchJson(object : NetCallbacks.JsonCallback {
                override fun onSuccess(response: JSONObject?) {
                    AppManager.dismissProgressBar(activity)
                    response?.let {
                        GsonUtils.fromJson(it.optString(StringDecoder.decode("")), MediaLinkInfo::class.java)?.let {
                            currentInfo = it
                            openByType(activity, type, it)
                        }
                    }
                }

                // Failure leaves the cache empty, so a later call retries the fetch.
                override fun onFailure(response: JSONObject?) {
                    AppManager.dismissProgressBar(activity)
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
        }
    }

    /**
     * Each type reads one optional field and does nothing when it is null; customer services
     * reuses openQqGroup with customerKey, and any other type is ignored.
     */
    private fun openByType(activity: Context, linkType: LinkType, info: MediaLinkInfo) {
        when (linkType) {
            LinkType.QQ_GROUP -> {
                info.qqGroupKey?.let { openQqGroup(activity, it) }
            }
            LinkType.DOU_YIN -> {
                info.douYinUserId?.let { openDouYin(activity, it) }
            }
            LinkType.KUAI_SHOU -> {
                info.kuaiShouUserId?.let { openKuaiShou(activity, it) }
            }
            LinkType.QQ_CUSTOMER_SERVICES -> {
                info.customerKey?.let { openQqGroup(activity, it) }
            }
            else -> {
            }
        }
    }

    /**
     * The URI is a decoded prefix with key appended; if the checked app is missing a toast is
     * shown instead, and any exception is swallowed.
     */
    private fun openQqGroup(context: Context, key: String) {
        try {
            if (AppUtils.isAppInstalled(StringDecoder.decode(""))) {
                val uri = StringDecoder.decode("") + key
                startUri(context, uri)
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Same pattern as openQqGroup, with its own package check, prefix and toast.
     */
    private fun openDouYin(context: Context, id: String) {
        try {
            if (AppUtils.isAppInstalled(StringDecoder.decode(""))) {
                val uri = StringDecoder.decode("") + id
                startUri(context, uri)
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        } catch (ignored: Exception) {
        }
    }

    private fun openKuaiShou(context: Context, id: String) {
        try {
            if (AppUtils.isAppInstalled(StringDecoder.decode(""))) {
                val uri = StringDecoder.decode("") + id
                startUri(context, uri)
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * The intent carries only data and FLAG_ACTIVITY_NEW_TASK, with no explicit component; the
     * flag lets it start from a non-Activity Context. markAdReady runs before the launch, even
     * when the launch then throws and only a log line is written.
     */
    private fun startUri(context: Context, uri: String) {
        try {
            val intent = Intent().apply {
                data = Uri.parse(uri)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            AppLifecycleTracker.markAdReady()
            context.startActivity(intent)
        } catch (e: Exception) {
            Tag.logError(StringDecoder.decode(""))
        }
    }
}
