/*
 * AppManager is a process-wide holder for app state: the mode, the VIP-check flag, server configs,
 * the user cache, the ringtone config and a token key. These live in memory and start at the
 * defaults declared below until their setters run, while other values sit in SPUtils or
 * AppInitializer2 storage and are read back on each call. Gates such as ad allowance, VIP types
 * and the agreement URLs are recomputed on every read from AppConfig's channel and app type,
 * AppEnvironment and the stored device user info. Several entry points share one progress overlay
 * on an activity's decor view. Requests go out through WallpaperJsBridge, RequestTask and AppSdk
 * callbacks.
 */
package com.dalritro.pipi.wallpaper.base

import android.Manifest
import android.app.Activity
import android.os.Build
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.util.AESUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.appconfig.VideoRingtoneConfig
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.HomeInsertTagBean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject
import unnamed.AirpodsCallback
import unnamed.AppConfig
import unnamed.AppEnvironment
import unnamed.AppInfoProvider
import unnamed.AppInitializer2
import unnamed.AppSdk
import unnamed.ByteCallback
import unnamed.ChannelNameResolver
import unnamed.DataCallback
import unnamed.RequestTask
import unnamed.Settings2
import unnamed.StringDecoder
import unnamed.VersionCodeHelper
import unnamed.WallpaperJsBridge
import unnamed.WallpaperTypeHelper
import unnamed.LogoutCallback

/**
 * As a Kotlin object, every field below is shared by all callers for the life of the process; only
 * the values written to SPUtils or AppInitializer2 outlive a restart.
 */
object AppManager {

    /**
     * addStateListener widens the bridge's Byte to Int with its sign, so values it delivers lie in
     * -128..127.
     */
    fun interface StateCallback {
        fun call(state: Int)
    }

    /**
     * spKeyA holds fetchUserMaterial's cached string and spKeyB the last version code seen by
     * initRingtoneFlag, both in AppInitializer2 storage; each is decoded once, when the object
     * initializes.
     */
    private val spKeyA = StringDecoder.decode("")
    private val spKeyB = StringDecoder.decode("")

    /**
     * Until setAppMode runs, isIaaMode is true and isIapMode false.
     */
    private var appMode: AppMode = AppMode.IAA
    /**
     * False until markVipChecked or setVipChecked(true); isVipChecked and isVipCheckedStatus both
     * read this one flag.
     */
    private var vipChecked: Boolean = false
    private var homeInsertTag: HomeInsertTagBean? = null
    private var cachedMainTab: MainTabBean? = null
    /**
     * With this default, isCompanyBody is true and isPersonalBody false until setMainBodyType is
     * called.
     */
    private var mainBodyType: MainBodyType = MainBodyType.COMPANY
    /**
     * In-memory copy of the user settings; it is filled by setUserCache or by the first
     * userCacheData read that finds JSON in SPUtils.
     */
    private var userCache: Settings2? = null
    /**
     * Declared as a val set to true, so the first branch of isAdAllowed always reduces to
     * isAutoPayReady().
     */
    private val autoPayRuleEnabled: Boolean = true
    private var ringtoneEnabled: Boolean = true
    private var ringtoneConfig: VideoRingtoneConfig = VideoRingtoneConfig()
    /**
     * Serves as the SPUtils key for the boolean read by isTokenSaved and written by markFlagSaved;
     * setCachedToken changes the key, so each token value has its own flag.
     */
    private var tokenKey: String = StringDecoder.decode("")

    // ===================== 取值 =====================
    fun isAdAllowed(): Boolean = when {
            // Branches are tried top to bottom and the first true one returns true; if none
            // matches, the result is false. The channel branches compare AppConfig.channel() with
            // decoded constants and are re-evaluated on every call.
            autoPayRuleEnabled && isAutoPayReady() -> true
            isAutoPayAuthorized -> true
            AppConfig.channel() == StringDecoder.decode("") && isAutoPayReady() -> true
            AppConfig.channel() == StringDecoder.decode("") && isPaymentEnabled() -> true
            AppConfig.channel() == StringDecoder.decode("") && isPaymentEnabled() -> true
            AppConfig.channel() == StringDecoder.decode("") && isAutoPayReady() -> true
            else -> false
        }

    /**
     * getLoginType defaults to 0 when nothing is stored, so this is false for a fresh install.
     */
    fun isLoginTypeOne(): Boolean = getLoginType() == 1

    val cachedToken: String
        get() = tokenKey

    /**
     * Built from the same two checks as isAutoPayReady: AppEnvironment must be enabled and
     * AppConfig.appType() must equal a decoded constant. Nothing is cached.
     */
    val isAutoPayAuthorized: Boolean
        get() =
            AppEnvironment.isEnabled() && StringDecoder.decode("") == AppConfig.appType()

    fun isAutoPayReady(): Boolean =
            AppEnvironment.isEnabled() && StringDecoder.decode("") == AppConfig.appType()

    /**
     * True only when WallpaperTypeHelper reports a positive count for AllWallpaper; zero gives
     * false.
     */
    val hasAllWallpapers: Boolean
        get() = WallpaperTypeHelper.getTypeSetCount(WallpaperEnumType.AllWallpaper) > 0

    /**
     * Each hasVipType call parses the stored device user info again; the || chain stops at the
     * first type found, so one to three parses happen.
     */
    fun hasAnyPaidAccess(): Boolean = hasVipTypeOne() || hasVipTypeThree() || hasVipTypeTwo()

    fun hasVipTypeOne(): Boolean = hasVipType(1)

    fun hasVipTypeTwo(): Boolean = hasVipType(2)

    fun hasVipTypeThree(): Boolean = hasVipType(3)

    /**
     * All three must hold: payment is enabled, the app id matches and the channel matches a
     * decoded constant.
     */
    fun isAutoPayPolicyOk(): Boolean = isPaymentEnabled() && AppConfig.appId() == StringDecoder.decode("") && AppConfig.channel() == StringDecoder.decode("")

    val homeInsertTagData: HomeInsertTagBean?
        get() = homeInsertTag

    val mainTabData: MainTabBean?
        get() = cachedMainTab

    /**
     * With no tab set, or a null controlAppStyle, this is true; after clearCache it falls back to
     * true again.
     */
    fun isAppStyleControlled(): Boolean = cachedMainTab?.controlAppStyle ?: true

    /**
     * A missing tab or a null naturalStatus gives NATURAL_MODE. So isNatureModeEnabled,
     * isAuditMode and isFeatureLimited stay true until a tab with naturalStatus false is set.
     */
    private val appStyle: AppStyle
        get() = if (cachedMainTab?.naturalStatus ?: true) {
            AppStyle.NATURAL_MODE
        } else {
            AppStyle.NO_NATURAL_MODE
        }

    /**
     * The resolution order is: the channel64 resource when it is non-empty and the app type
     * matches its constant, then the channel1 resource under the same rule, then the channel0
     * resource whenever it is non-empty. Only when all three fail does the per-channel table
     * decide, and some of its branches put AppConfig.channel() between two decoded parts. For
     * example, a non-empty channel0 string is returned for every channel whose type test failed
     * above.
     */
    val vipAgreementUrl: String
        get() {
            val t = AppConfig.appType()
            val r64 = StringUtils.getString(R.string.url_vip_agreement_channel64)
            if (r64?.isNotEmpty() == true && t == StringDecoder.decode("")) return r64
            val rl = StringUtils.getString(R.string.url_vip_agreement_channel1)
            if (rl?.isNotEmpty() == true && t == StringDecoder.decode("")) return rl
            val rn = StringUtils.getString(R.string.url_vip_agreement_channel0)
            if (rn?.isNotEmpty() == true) return rn
            return when (AppConfig.channel()) {
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("") else StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("") else StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                else -> if (t == StringDecoder.decode("")) StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("") else if (t == StringDecoder.decode("")) StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("") else StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("")
            }
        }

    /**
     * Resolved in the same order as vipAgreementUrl, from the auto-pay resources: channel64, then
     * channel1, then channel0, then the per-channel table.
     */
    val autoPayAgreementUrl: String
        get() {
            val t = AppConfig.appType()
            val r64 = StringUtils.getString(R.string.url_auto_pay_agreement_channel64)
            if (r64?.isNotEmpty() == true && t == StringDecoder.decode("")) return r64
            val rl = StringUtils.getString(R.string.url_auto_pay_agreement_channel1)
            if (rl?.isNotEmpty() == true && t == StringDecoder.decode("")) return rl
            val rn = StringUtils.getString(R.string.url_auto_pay_agreement_channel0)
            if (rn?.isNotEmpty() == true) return rn
            return when (AppConfig.channel()) {
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("") else StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                else -> if (t == StringDecoder.decode("")) StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("") else if (t == StringDecoder.decode("")) StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("") else StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("")
            }
        }

    /**
     * Before the usual order, one extra check returns the channel64 resource when both the channel
     * and the app type match their constants. That return does not test the string for emptiness,
     * unlike the later ones.
     */
    val disclaimerUrl: String
        get() {
            val t = AppConfig.appType()
            val r64 = StringUtils.getString(R.string.url_disclaimer_channel64)
            if (AppConfig.channel() == StringDecoder.decode("") && t == StringDecoder.decode("")) return r64
            if (r64?.isNotEmpty() == true && t == StringDecoder.decode("")) return r64
            val rl = StringUtils.getString(R.string.url_disclaimer_channel1)
            if (rl?.isNotEmpty() == true && t == StringDecoder.decode("")) return rl
            val rn = StringUtils.getString(R.string.url_disclaimer_channel0)
            if (rn?.isNotEmpty() == true) return rn
            return when (AppConfig.channel()) {
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("") else StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                StringDecoder.decode("") -> if (t == StringDecoder.decode("")) StringDecoder.decode("") else if (t == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
                else -> if (t == StringDecoder.decode("")) StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("") else if (t == StringDecoder.decode("")) StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("") else StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("")
            }
        }

    /**
     * Each read rebuilds appStyle from the cached main tab, so it changes as soon as setMainTab or
     * clearCache runs.
     */
    fun isNatureModeEnabled(): Boolean = appStyle == AppStyle.NATURAL_MODE

    /** Shows the progress bar while a page checks its VIP-gated content; the page dismisses it once loaded */
    fun checkVipState(activity: Activity? = null) = showProgressBar(activity = activity)

    /** The store-review (nature) mode: the feed hides its review-sensitive shortcuts */
    fun isAuditMode(): Boolean = isNatureModeEnabled()

    /** The nature mode limits the search page's special entries (transparent, touch) */
    fun isFeatureLimited(): Boolean = isNatureModeEnabled()

    /**
     * With no stored info, or a null field, the value defaults to 1 and the result is true; only a
     * stored value other than 1 makes it false.
     */
    val qqWxSkinAb: Boolean
        get() = (getDevicesUserInfo()?.qqWxSkinAB ?: 1) == 1

    /**
     * Defaults to 0, so only a stored 1 makes this true.
     */
    val shouldPopAdForSlideHomeList: Boolean
        get() = (getDevicesUserInfo()?.isPopAdForSlideHomeList ?: 0) == 1

    /**
     * The 1/0 form of isFirstDayUser; missing info gives 0.
     */
    val firstDayValue: Int
        get() = if (getDevicesUserInfo()?.firstDay == true) 1 else 0

    fun isFirstDayUser(): Boolean = getDevicesUserInfo()?.firstDay == true

    /** Whether the user pays (1) or not (0), as the play reports give it */
    fun getCashValue(): Int = if (hasAnyPaidAccess()) 1 else 0

    /**
     * 0 when no device user info is stored or its sex field is null.
     */
    val userSex: Int
        get() = getDevicesUserInfo()?.sex ?: 0

    val mainBody: MainBodyType
        get() = mainBodyType

    val isCompanyBody: Boolean
        get() = mainBodyType == MainBodyType.COMPANY

    val isPersonalBody: Boolean
        get() = mainBodyType == MainBodyType.PERSONAL

    /**
     * A plain pass-through of AppEnvironment.isEnabled(), which isAdAllowed and isAutoPayPolicyOk
     * build on.
     */
    fun isPaymentEnabled(): Boolean = (AppEnvironment.isEnabled())

    val currentAppMode: AppMode
        get() = appMode

    fun isIaaMode(): Boolean = appMode == AppMode.IAA

    fun isIapMode(): Boolean = appMode == AppMode.IAP

    /**
     * Returns false for every code.
     */
    fun isFeatureEnabled(code: Int): Boolean = false

    /**
     * The memory copy is returned first. Otherwise the JSON stored in SPUtils is parsed with Gson
     * and kept in userCache, so later reads skip storage. An empty or missing entry returns null
     * and caches nothing, so the next read tries storage again.
     */
    val userCacheData: Settings2?
        get() {
            userCache?.let { return it }
            val m = SPUtils.getInstance().getString(StringDecoder.decode(""))
            if (!TextUtils.isEmpty(m)) {
                userCache = GsonUtils.fromJson(m, Settings2::class.java)
                return userCache
            }
            return null
        }

    /**
     * Unlike userCacheData, this never touches storage and is null until something has filled
     * userCache.
     */
    val currentUserCache: Settings2?
        get() = userCache

    /**
     * Checks memory only, so it can be false while SPUtils still holds user JSON that
     * userCacheData would load.
     */
    fun hasUserCache(): Boolean = userCache != null

    /** The cached user (VIP state and settings), as the pages read it once the state request is answered. */
    fun loadUserCache(activity: Activity? = null): Settings2? = userCache

    val isVipCheckedStatus: Boolean
        get() = vipChecked

    fun isVipChecked(): Boolean = vipChecked

    val ringtoneConfigCache: VideoRingtoneConfig
        get() = ringtoneConfig

    /**
     * Empty string when there is no cached user or its note is null.
     */
    val userIdentifier: String
        get() = userCache?.note ?: ""

    val isRingtoneEnabled: Boolean
        get() = ringtoneEnabled

    /**
     * Reads the boolean stored under the current cachedToken value, defaulting to false. After
     * setCachedToken it reads a different key.
     */
    val isTokenSaved: Boolean
        get() = SPUtils.getInstance().getBoolean(cachedToken, false)

    /**
     * Defaults to 0 when nothing is stored.
     */
    fun getLoginType(): Int = SPUtils.getInstance().getInt(StringDecoder.decode(""), 0)

    // ===================== 设置 =====================
    fun setAppMode(v: AppMode) {
        appMode = v
    }

    fun markVipChecked() {
        vipChecked = true
    }

    fun setHomeInsertTag(tag: HomeInsertTagBean?) {
        homeInsertTag = tag
    }

    fun setMainTab(tab: MainTabBean?) {
        cachedMainTab = tab
    }

    fun setMainBodyType(type: MainBodyType) {
        mainBodyType = type
    }

    /**
     * Passing null clears memory only; the next userCacheData read can reload the user from
     * SPUtils.
     */
    fun setUserCache(s: Settings2?) {
        userCache = s
    }

    fun setRingtoneEnabled(flag: Boolean) {
        ringtoneEnabled = flag
    }

    /** Drops the answers kept from the server (main-tab and home-insert configs) so the next read asks again. */
    fun clearCache() {
        // After this, isAppStyleControlled and isNatureModeEnabled return true again until a new
        // tab is set.
        cachedMainTab = null
        homeInsertTag = null
    }

    fun markFlagSaved() {
        // Written under the current cachedToken key, which is the same key isTokenSaved reads.
        SPUtils.getInstance().put(cachedToken, true)
    }

    /**
     * Only the most recent key is remembered. After two setFlagValue calls with different keys,
     * refreshFlag removes only the second, and the first stays in SPUtils.
     */
    private var flagKey: String? = null

    /** Keeps [value] under [key] while a reward ad runs (the touch wallpaper's unlock); [refreshFlag] drops it. */
    fun setFlagValue(key: String, value: Int) {
        flagKey = key
        SPUtils.getInstance().put(key, value)
    }

    fun refreshFlag() {
        // flagKey is not reset, so a second call removes the same key again.
        flagKey?.let { SPUtils.getInstance().remove(it) }
    }

    fun setCachedToken(t: String) {
        tokenKey = t
    }

    fun setRingtoneConfig(cfg: VideoRingtoneConfig) {
        ringtoneConfig = cfg
    }

    fun setVipChecked(v: Boolean) {
        vipChecked = v
    }

    /**
     * Read, add one, then write back. With nothing stored the first call writes 1, and the new
     * count is logged before it is saved.
     */
    fun incrementLaunchCount() {
        var n = SPUtils.getInstance().getInt(StringDecoder.decode(""), 0)
        n += 1
        Tag.log(StringDecoder.decode("") + n)
        SPUtils.getInstance().put(StringDecoder.decode(""), n)
    }

    /**
     * Saved as Gson JSON. Every getter parses it again on each call, so a save shows up on the
     * next read.
     */
    fun saveDevicesUserInfo(info: DevicesUserInfo) {
        val m = GsonUtils.toJson(info)
        SPUtils.getInstance().put(StringDecoder.decode(""), m)
    }

    /**
     * No caching: each call reads and parses the stored JSON, and an empty or missing entry gives
     * null.
     */
    fun getDevicesUserInfo(): DevicesUserInfo? {
        val m = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (TextUtils.isEmpty(m)) return null
        return GsonUtils.fromJson(m, DevicesUserInfo::class.java)
    }

    /**
     * True if any entry in the VIP list has vipType t. A null info, DTO or list, or an empty list,
     * gives false.
     */
    private fun hasVipType(t: Int): Boolean {
        val info = getDevicesUserInfo()
        val list = info?.wallpaperVipDto?.wallpaperVipList
        return list?.any { it.vipType == t } == true
    }

    /**
     * Uses the given activity or the top one, and returns without effect if neither exists. Any
     * view with the clProgressRoot id is removed first, and dismissProgressBar looks up the same
     * id. The type goes into the view's tag. The view is inflated with no parent, and exceptions
     * are caught and printed, so callers never see a failure. As with any view change, this must
     * run on the main thread.
     */
    fun showProgressBar(msg: String = StringDecoder.decode(""), type: Int = 0, activity: Activity? = null) {
        try {
            val ctx = activity ?: ActivityUtils.getTopActivity() ?: return
            val decor = ctx.window.decorView as ViewGroup
            decor.findViewById<ViewGroup>(R.id.clProgressRoot)?.let { decor.removeView(it) }
            val v = LayoutInflater.from(ctx).inflate(R.layout.layout_progress_bar, null)
            v.tag = type
            v.findViewById<TextView>(R.id.tvProgress).text = msg
            decor.addView(v)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** The VIP days are being fetched: the progress bar shows until the answer (dismissProgressBar). */
    fun requestVipDays(activity: Activity? = null) = showProgressBar(activity = activity)

    /** Asks the server again for the user's state (VIP, mode) after a purchase. */
    fun refreshAppMode() = registerStateCallback()

    /** The same request, under the name the pay handler (PostLoginHandler) and the Alipay order check call. */
    fun refreshAppState() = registerStateCallback()

    /** Ends the progress bar: the name the pages call once a download, a request or an ad is over (success or failure). */
    fun fetchAsync(context: Context? = null, activity: Activity? = null) = dismissProgressBar(activity)

    /**
     * Removes the overlay found by clProgressRoot; it does nothing when there is no overlay or no
     * activity, and exceptions are printed.
     */
    fun dismissProgressBar(activity: Activity? = null) {
        try {
            val ctx = activity ?: ActivityUtils.getTopActivity() ?: return
            val decor = ctx.window.decorView as ViewGroup
            decor.findViewById<ViewGroup>(R.id.clProgressRoot)?.let { decor.removeView(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The code goes through ChannelNameResolver and the result is compared with a decoded
     * constant, so both are re-evaluated on each call.
     */
    fun isChannelCode(code: Int): Boolean = StringDecoder.decode("") == ChannelNameResolver.resolve(code)

    /**
     * Checks the id in the same way as isChannelCode, under another name.
     */
    fun isChannelMatch(id: Int): Boolean = StringDecoder.decode("") == ChannelNameResolver.resolve(id)
    /**
     * Each call makes a new bridge and a new observer; every byte it delivers reaches cb as a
     * signed Int.
     */
    fun addStateListener(cb: StateCallback) {
        val bridge = WallpaperJsBridge()
        bridge.observeState(object : ByteCallback {
            override fun call(byte: Byte) {
                cb.call(byte.toInt())
            }
        })
    }

    /**
     * cb may be null, as with refreshAppMode and refreshAppState. A new bridge is made per
     * request, and its answer goes to AppManagerDeviceInfoCallback.
     */
    fun registerStateCallback(cb: StateCallback? = null) {
        val bridge = WallpaperJsBridge()
        bridge.requestState(AppManagerDeviceInfoCallback(cb))
    }

    /**
     * A new JSONObject is built on each call, reading the channel, device identifiers, version
     * data and the environment flag at call time.
     */
    fun buildReportJson(): JSONObject {
        // The timestamp is taken once so that the sent time and the signature input are the same
        // value.
        val ts = System.currentTimeMillis()
        val json = JSONObject()
        json.put(StringDecoder.decode(""), AppConfig.channel())
        json.put(StringDecoder.decode(""), AppConfig.channel())
        // The device id is passed through AESUtils.encrypt before it is stored; the other
        // identifiers below go in as read.
        json.put(StringDecoder.decode(""), AESUtils.encrypt(DeviceInformation.deviceId()))
        json.put(StringDecoder.decode(""), ts)
        json.put(StringDecoder.decode(""), AESUtils.generateSign(ts, StringDecoder.decode("")))
        json.put(StringDecoder.decode(""), StringDecoder.decode(""))
        json.put(StringDecoder.decode(""), StringDecoder.decode(""))
        json.put(StringDecoder.decode(""), AppInfoProvider.versionName(AppConfig.context))
        json.put(StringDecoder.decode(""), AppInfoProvider.versionCode(AppConfig.context))
        // The version code goes in twice: once as a number and once as its string form.
        json.put(StringDecoder.decode(""), AppInfoProvider.versionCode(AppConfig.context).toString())
        json.put(StringDecoder.decode(""), AppInfoProvider.versionName(AppConfig.context))
        json.put(StringDecoder.decode(""), DeviceInformation.androidId())
        json.put(StringDecoder.decode(""), DeviceInformation.androidId())
        json.put(StringDecoder.decode(""), DeviceInformation.oaid())
        json.put(StringDecoder.decode(""), DeviceInformation.imei())
        json.put(StringDecoder.decode(""), AppInfoProvider.osVersion())
        json.put(StringDecoder.decode(""), StringDecoder.decode(""))
        json.put(StringDecoder.decode(""), AppConfig.appId())
        json.put(StringDecoder.decode(""), AppConfig.appType())
        json.put(StringDecoder.decode(""), AppConfig.appType())
        json.put(StringDecoder.decode(""), DeviceInformation.oaid())
        json.put(StringDecoder.decode(""), DeviceInformation.brand())
        json.put(StringDecoder.decode(""), DeviceInformation.model())
        json.put(StringDecoder.decode(""), DeviceInformation.manufacturer())
        json.put(StringDecoder.decode(""), AppEnvironment.isEnabled())
        return json
    }

    // 版本号变化时开启，并记录当前版本号
    fun initRingtoneFlag() {
        // The default -1 matches no real version code, so a first run enables the ringtone. For
        // example, stored 12 and current 13 turn it on and store 13; the next launch on 13 turns
        // it off. When the version is unchanged, nothing is written.
        val last = AppInitializer2.getInt(spKeyB, -1)
        val now = VersionCodeHelper.getVersionCode()
        ringtoneEnabled = !(last == now)
        if (ringtoneEnabled) {
            AppInitializer2.putInt(spKeyB, now)
        }
    }

    /**
     * Suspends until RequestTask calls one of the two handlers. A null success and any failure
     * both resume with "", so callers cannot tell an empty body from a failed request.
     */
    private suspend fun requestString(): String = suspendCoroutine { c ->
        RequestTask().execute(object : DataCallback {
            override fun onSuccess(result: String?) { c.resume(result ?: "") }
            override fun onFailed(result: String?) { c.resume("") }
        })
    }

    /**
     * The network is asked only when storage holds the fallback value. The result is written back
     * every time, including a value just read from storage or the "" of a failed request.
     */
    suspend fun fetchUserMaterial(): String {
        val fallback = StringDecoder.decode("")
        var data = AppInitializer2.getString(spKeyA, fallback)
        if (data == fallback) {
            data = requestString()
        }
        AppInitializer2.putString(spKeyA, data)
        return data
    }

    /** The guest mode's set button: the consent gate again (accepting it ends the guest mode). */
    fun showAgreementDialog(activity: Activity) = checkAuto(activity)

    /**
     * AppSdk.requestAd is given a LogoutCallback whose handlers are empty, so no outcome is acted
     * on here.
     */
    fun checkAuto(activity: Activity) {
        AppSdk.requestAd(activity, object : LogoutCallback {
            override fun onSuccess() {
            }
            override fun onError(code: Int) {
            }
        })
    }

    /** The earbud page asks for the Bluetooth-connect permission (Android 12 and up) before it reads the earbuds. */
    fun checkAirpodsPermissionStatus(activity: Activity) {
        // An activity that does not implement AirpodsCallback gets no answer at all. Below Android
        // 12 (API 31), the page is told 0 at once without a request; otherwise PermissionUtils
        // reports 0 when BLUETOOTH_CONNECT is granted and 1 when it is refused.
        val page = activity as? AirpodsCallback ?: return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return page.onPermissionResult(0)
        PermissionUtils.permission(Manifest.permission.BLUETOOTH_CONNECT)
            .callback { granted, _, _, _ -> page.onPermissionResult(if (granted) 0 else 1) }
            .request()
    }
}
