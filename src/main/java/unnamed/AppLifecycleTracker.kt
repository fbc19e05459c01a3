/*
 * Detects when the whole app moves to the background and back by counting started activities, and
 * on return either shows a full-screen ad or asks MainActivity to refresh. On entering the
 * background, a main-thread handler schedules a timeout; if adReady is still false after
 * delayMillis, it sets refreshPending. On the next start after that, the pending timeout is
 * cancelled and several gates run in order: adReady, whether the activity is in the stack, the
 * ad-page permission, and the PopularRecommendActivity state. If refreshPending is set, a full ad
 * is loaded and laid over the activity's decor view; otherwise a MainRefreshEvent is posted when
 * MainActivity is on top. Most exits clear both flags through resetFlags.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.jpush.android.api.JPushInterface
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.recommend.popular.PopularRecommendActivity
import org.greenrobot.eventbus.EventBus

/**
 * 应用生命周期追踪器
 *
 * 监听应用前后台切换；回后台超过延迟时间后标记待刷新，回到前台时按需展示全屏广告。
 */
object AppLifecycleTracker : Application.ActivityLifecycleCallbacks {
    /**
     * Message code for the background timeout; onEnterBackground schedules it, and the handler
     * acts on no other code.
     */
    private const val MSG_HIDE_AD = 0x10001
    val instance: AppLifecycleTracker get() = this
    /**
     * Goes up in onActivityStarted and down in onActivityStopped; because Android starts the
     * incoming activity before stopping the outgoing one, a switch between activities keeps it
     * positive.
     */
    var startedCount = 0
    /**
     * Set in onEnterBackground and cleared first thing in onActivityForeground; while it is true,
     * the ad callbacks skip posting FullAdEvent.
     */
    var inBackground = false

    // 延迟广告相关
    private var adReady = false
    /**
     * With 5000, a return within five seconds removes the timeout before it fires, so that trip
     * never sets refreshPending.
     */
    var delayMillis: Long = 5000L
    /**
     * Set only by the handler's timeout and read in onActivityForeground to choose between a full
     * ad and a plain refresh.
     */
    var refreshPending = false

    /**
     * Bound to the main looper, so the timeout and its flag write run on the same thread as the
     * lifecycle callbacks.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_HIDE_AD) {
                // If the ad is already ready when the timeout fires, nothing is marked.
                if (!isAdReady()) {
                    refreshPending = true
                    Tag.log(StringDecoder.decode(""))
                }
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    /**
     * Clears the AppManager cache only when the destroyed activity passes the class-name and
     * DeviceIdHolder check in shouldShowAd.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (shouldShowAd(activity)) {
            AppManager.clearCache()
        }
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        Tag.log(StringDecoder.decode("") + activity.localClassName)
        // Only the first start after a background entry takes this path, because
        // onActivityForeground clears inBackground.
        if (inBackground) {
            onActivityForeground(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
        Tag.log(StringDecoder.decode("") + activity.localClassName)
        // The less-or-equal test also treats a negative count as background.
        if (startedCount <= 0) {
            onEnterBackground(activity)
        }

    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    /**
     * 标记广告已就绪
     */
    fun markAdReady() {
        // A true flag makes the next return to foreground skip all ad logic and only reset the
        // flags; it also keeps the timeout from setting refreshPending.
        adReady = true
    }

    /**
     * 是否已就绪
     */
    @JvmStatic
    fun isAdReady(): Boolean = adReady

    /**
     * 进入后台时启动延迟定时器
     */
    private fun onEnterBackground(activity: Activity) {
        Tag.log(StringDecoder.decode(""))
        inBackground = true

        // 启动延迟定时器，超时仍未就绪则标记待刷新
        handler.removeCallbacksAndMessages(null)
        // Removing earlier messages first leaves one timeout, measured from the latest background
        // entry.
        handler.sendEmptyMessageDelayed(MSG_HIDE_AD, delayMillis)
    }

    /**
     * 显示全屏广告
     */
    private fun showFullAd(activity: Activity) {
        // Both are assigned only in onAdLoaded; callbacks that fire before that see null, and the
        // safe calls skip removeView.
        var decorView: ViewGroup? = null
        var adView: View? = null

        val builder = AdController.AdControllerBuilder(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            AdType.FULL
        )

        val ac = builder
            .setListener(object : AdControllerListener() {
                override fun onAdClosed(adController: AdController) {
                    decorView?.removeView(adView)
                    if (!inBackground) {
                        EventBus.getDefault().post(FullAdEvent())
                    }

                    refreshMainIfTop()
                }

                override fun onAdSkipped(adController: AdController) {
                    if (!inBackground) {
                        EventBus.getDefault().post(FullAdEvent())
                    }
                    refreshMainIfTop()
                }

                override fun onAdShown(adController: AdController) {
                    // Each display is recorded with AdLimiter.
                    AdLimiter.recordShown()
                }

                // Failure and dismissal remove the overlay and may post FullAdEvent, but unlike
                // close and skip they post no MainRefreshEvent.
                override fun onAdFailed(adController: AdController) {
                    decorView?.removeView(adView)
                    if (!inBackground) {
                        EventBus.getDefault().post(FullAdEvent())
                    }
                }

                override fun onAdDismissed(adController: AdController) {
                    decorView?.removeView(adView)
                    if (!inBackground) {
                        EventBus.getDefault().post(FullAdEvent())
                    }
                }

                override fun onAdLoaded(adController: AdController) {
                    try {
                        // Adds a full-size overlay to the decor view and passes its flAdRoot
                        // FrameLayout to the ad as its container through AdRequestConfig; any
                        // exception is swallowed, so the ad simply does not appear.
                        decorView = activity.window.decorView as ViewGroup
                        val layoutInflater = LayoutInflater.from(activity)
                        adView = layoutInflater.inflate(R.layout.layout_ad_full_screen, null)
                        val params = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                        decorView?.addView(adView, params)

                        val nl = AdRequestConfig()
                        nl.setBannerContainer(adView?.findViewById<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.flAdRoot))

                        adController.showAd(activity, nl)
                    } catch (ignore: Exception) {
                    }
                }
            })
            .build()

        // Only starts the load; everything after it happens in the listener callbacks above.
        ac.loadAd(activity)
    }

    /**
     * 刷新 MainActivity
     */
    private fun refreshMainIfTop() {
        // Posts nothing unless the top activity is a MainActivity.
        val top = BaseActivity.topActivity
        if (top is MainActivity) {
            EventBus.getDefault().post(MainRefreshEvent())
        }
    }

    /**
     * 从后台回到前台
     */
    private fun onActivityForeground(activity: Activity) {
        inBackground = false
        Tag.log(StringDecoder.decode("") + activity.localClassName)
        // Cancels the pending timeout, so a quick return leaves refreshPending as it was.
        handler.removeCallbacksAndMessages(null)
        if (adReady) {
            resetFlags()
            return
        }

        // Returns without resetting the flags, so refreshPending carries over to the next return.
        if (!isActivityInStack(activity)) return
        if (!isAdAllowed(activity)) {
            resetFlags()
            return
        }

        // Disabling MainActivityAdManage comes before the later gates, so it happens even when no
        // full ad follows.
        val isMain = isMainActivity(activity)
        if (isMain) {
            Tag.log(StringDecoder.decode(""))
            MainActivityAdManage.setAdEnabled(false)
        }

        val accessor = PopularRecommendActivity
        // Skips the ad only when both autoPlay and downloading are true.
        if (accessor.autoPlay && accessor.downloading) {
            resetFlags()
            return
        }

        JPushInterface.setBadgeNumber(activity.applicationContext, 0)

        // 有待刷新 → 展示全屏广告
        if (refreshPending) {
            resetFlags()
            Tag.log(StringDecoder.decode(""))
            showFullAd(activity)
            return
        }

        // 无待刷新 → 直接刷新内容
        refreshMainIfTop()
    }

    private fun resetFlags() {
        adReady = false
        refreshPending = false
    }

    /**
     * Compares exact class names, so a subclass of MainActivity does not match.
     */
    private fun isMainActivity(activity: Activity) =
        activity.javaClass.name == MainActivity::class.java.name

    /**
     * An activity that is not a BaseActivity is never allowed.
     */
    private fun isAdAllowed(activity: Activity) =
        if (activity is BaseActivity) activity.isAdPageAllowed() else false

    /**
     * Matches by localClassName, so any instance of the same class in the stack counts.
     */
    private fun isActivityInStack(activity: Activity): Boolean {
        for (a in BaseActivity.activityStack) {
            if (a.localClassName == activity.localClassName) {
                return true
            }
        }
        return false
    }

    /**
     * A null activity yields false.
     */
    private fun shouldShowAd(activity: Activity?) =
        activity?.javaClass?.name == StringDecoder.decode("") &&
                DeviceIdHolder.getInstance().isShowAdOnMain()
}
