/*
 * Shows the transparent wallpaper screen and runs the setup flow behind its button. The flow goes
 * click, then an access check, then a permission request, then the system wallpaper picker pointed
 * at TransparentWallpaperService2. After the picker returns, the code reads which live wallpaper
 * is active to decide whether setup succeeded. EventBus events let other pages re-run the
 * permission step or react to a back press. The activity registers with EventBus in initData and
 * unregisters in onDestroy.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RelativeLayout
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppLifecycleTracker
import unnamed.ContextHelper
import unnamed.EventTracker3
import unnamed.PageBackPressedEvent
import unnamed.PageTagHelper
import unnamed.RetrySetupEvent
import unnamed.StringDecoder
import unnamed.StringMatcher
import unnamed.VipRouter
import unnamed.show

/**
 * 透明壁纸
 *
 */
class TransparentActivity : BaseActivity() {

     override fun getLayoutId(): Int {
        return R.layout.activity_transparent
    }


     override fun initView() {
        super.initView()
        // Stores a preference entry before each setup attempt, so it is written even when the
        // later access check sends the user to the VIP page.
        findViewById<RelativeLayout>(R.id.transparent_screen_setup).setOnClickListener {
          SPUtils.getInstance().put(StringDecoder.decode(""), StringDecoder.decode(""))
            startSetupFlow()
        }
    }

     override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
        EventTracker3.report(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionName = StringDecoder.decode(""),
                currentPage = getPageTag().info
            )
        )
    }

    /**
     * Reports an analytics event and then chooses between the paywall and the permission step.
     */
    private fun startSetupFlow() {

        EventTracker3.report(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                currentPage = getPageTag().info
            )
        )

        // The permission step runs if any one of the three checks passes. For example, if
        // hasAnyPaidAccess is false but isAutoPayAuthorized is true, the condition is false and
        // the code goes to requestPermissions.
        if (!AppManager.hasAnyPaidAccess() && !AppManager.isAutoPayAuthorized && !AppManager.isAutoPayReady()) {
            ToastUtils.showShort(StringDecoder.decode(""))
            // fromPage is set to TRANSPARENT.des here, and the PageBackPressedEvent handler
            // filters on that same value.
            VipRouter.openVipPage(this, EventHelper().apply {
                fromPage = PageTag.TRANSPARENT.des
            })
        } else {
            requestPermissions()
        }
    }

    private fun requestPermissions() {
        PermissionUtils.permission(StringDecoder.decode(""))
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    openWallpaperPicker()
                }

                // Denial only shows a toast. The flow stops until the button is pressed again or a
                // RetrySetupEvent arrives.
                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
            .request()
    }

    private fun openWallpaperPicker() {
        // If this app's service is already the live wallpaper, the success scene is shown at once
        // and the picker is skipped.
        if (isTransparentWallpaperActive()) {
            // 已是透明壁纸
            WallPaperModuleHelper.callBySetSuccessful(
                this,
                SetSuccessScene.TRANSPARENT_WALLPAPER,
                parentPage = getPageTag()
            )
            return
        }
        val intent = Intent(StringDecoder.decode(""))
        intent.putExtra(
            StringDecoder.decode(""),
            ComponentName(
                applicationContext,
                TransparentWallpaperService2::class.java
            )
        )
        AppLifecycleTracker.markAdReady()
        // Request code 100 must match the branch in onActivityResult, or the result is never
        // checked.
        startActivityForResult(intent, 100)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventMessage: RetrySetupEvent) {
        requestPermissions()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventMessage: PageBackPressedEvent) {
        // Only back presses from the page opened with this fromPage value are handled. Events for
        // other pages are ignored.
        if (eventMessage.fromPage == PageTag.TRANSPARENT.des) {

            // The ContextHelper dialog is shown only when ContextHelper.check() passes and the
            // user still has no paid access.
            if (ContextHelper.check() && !AppManager.hasAnyPaidAccess()) {
                ContextHelper.show(this@TransparentActivity)
            }

        }
    }

     override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is ignored. Success is decided by reading the active wallpaper again, so a
        // cancelled picker simply shows nothing.
        when (requestCode) {
            100 -> {
                if (isTransparentWallpaperActive()) {
                    WallPaperModuleHelper.callBySetSuccessful(
                        this,
                        SetSuccessScene.TRANSPARENT_WALLPAPER,
                        parentPage = getPageTag()
                    )

                }
            }
        }
    }


    private fun isTransparentWallpaperActive(): Boolean {
        // wallpaperInfo is null when a static image wallpaper is set, and then the method returns
        // false.
        val info = WallpaperManager.getInstance(applicationContext)?.wallpaperInfo
        if (info != null) {
            applicationContext?.let {
                // Both the service class name and the package name must match, with true passed as
                // the third argument. Another app's service with the same class name therefore
                // does not count.
                if (StringMatcher.matches(
                        TransparentWallpaperService2::class.java.name,
                        info.serviceName,
                        true
                    ) &&
                    StringMatcher.matches( applicationContext.packageName, info.packageName, true)
                ) {
                    return true
                }
            }
        }
        return false
    }

     override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData. Without it, events would still be delivered to
        // a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    companion object Launcher {
        /**
         * Attaches the caller's page tag to the intent, which getPageTag() later reads for
         * analytics and the success scene. If no tag is given, UNKNOWN is used.
         */
        fun start(context: Context, tag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, TransparentActivity::class.java)
            PageTagHelper.putPageTag(intent, tag)
            context.startActivity(intent)
        }
    }

}
