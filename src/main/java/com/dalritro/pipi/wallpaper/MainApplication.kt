/*
 * Sets push configuration in attachBaseContext, then in onCreate stores the companion `instance`
 * and runs a startup chain that only the main process completes. That chain covers network and app
 * config, image loading, ads, privacy, lifecycle tracking, request headers, background services,
 * routing, widgets and refresh-layout defaults. `instance` is assigned before the chain because
 * initNetworkConfig reads it. `application` is assigned only inside the main-process branch.
 */
package com.dalritro.pipi.wallpaper

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$app`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$nature`
import com.pipi.wallpaper.networkv2.NetConfigHelper
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.json.JSONObject
import unnamed.AdCallback
import unnamed.AppConfig
import unnamed.AppEnvironment
import unnamed.AppInitializer2
import unnamed.AppLifecycleTracker
import unnamed.AppUtil
import unnamed.DecorateManager
import unnamed.HeaderProvider
import unnamed.ImageLoaderInitializer
import unnamed.Logger2
import unnamed.NetworkConfig
import unnamed.PetRepository
import unnamed.PrivacyManager
import unnamed.PushConfig
import unnamed.PushManager
import unnamed.StringDecoder
import unnamed.TagHolder

class MainApplication : Application() {

    /**
     * attachBaseContext runs before onCreate, so every PushConfig value is already written when
     * components started in onCreate run.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        initLogConfig()
    }

    override fun onCreate() {
        super.onCreate()
        Tag.log(StringDecoder.decode("") + System.currentTimeMillis())
        if (AppConfig.isDebug) {
            Logger2.setLogEnabled(true) // 日志输出
        }
        // Must precede initMainProcess: initNetworkConfig passes `instance` to AppConfig.init, and
        // reading the lateinit property before this assignment throws
        // UninitializedPropertyAccessException.
        instance = this
        initMainProcess()
    }


    /**
     * 主进程初始化
     */
    private fun initMainProcess() {
        // Secondary processes of the app report a name other than the package name and return
        // here, so everything below runs only in the main process.
        if (AppUtil.getProcessName(this) != packageName) {//非主进程不初始化
            return
        }
        //初始化配置
        AppInitializer2.init(this)
        initNetworkConfig()
        //初始化网络配置
        NetConfigHelper.init(this)
        AppEnvironment.init()
        //图片加载器初始化
        ImageLoaderInitializer.init(this)
        //广告初始化
        MainActivityAdManage.getAdEnabled()
        PushManager.disablePush(this)
        PrivacyManager.init()
        // Set only after the process check, so getApplicationOrNull returns null in other
        // processes while `instance` is set in every process.
        application = this
        // The tracker is notified only of activity lifecycle events that happen after this
        // registration.
        registerActivityLifecycleCallbacks(AppLifecycleTracker)
        // 全局网络 header
        initHeaderProvider()

        DownloadHelper.init(this)
        ChargeManager.attach(this)
        // 重新启动修饰服务
        DecorateManager.startDecorateIfEnabled(this)
        //重启文字锁服务
        TextLockManager.restartService(this)
        TagHolder.init(this)
        //加载Pet缓存
        PetRepository.loadCache(this)
        DesktopIslandManager.attach(this)
        initAdCallbacks()
        initARouter()
        //桌面组件初始化
        MyAppWidgetHelper.init(this)
        // Privacy acceptance is checked once here, so without it NewAppWidgetManager is not
        // initialized for this launch, while MyAppWidgetHelper above is initialized either way.
        if(AppEnvironment.isPrivacyAccepted()){
            NewAppWidgetManager.initialize(applicationContext)
        }
        initRefreshLayouts()
    }

    /**
     * The listener is installed only in debug builds, and each method reads AppEnvironment at call
     * time, so later privacy changes are reflected.
     */
    private fun initAdCallbacks() {
        if (AppConfig.isDebug) {
            AdCallback.setListener(object : AdCallback.ErrorListener {
                override fun isDebug(): Boolean = AppEnvironment.isDebug()

                override fun isPrivacyAccepted(): Boolean = AppEnvironment.isPrivacyAccepted()
            })
        }
    }

    /**
     * Privacy is checked on every getHeaders call: it returns null before acceptance and the
     * AppManager report JSON after it.
     */
    private fun initHeaderProvider() {
        HeaderProvider.setListener(object : HeaderProvider.ErrorListener {
            override fun getHeaders(): JSONObject? =
                if (AppEnvironment.isPrivacyAccepted()) {
                    AppManager.buildReportJson()
                } else {
                    null
                }
        })
    }

    /**
     * 初始化基础配置
     */
    private fun initLogConfig() {
        PushConfig.setDebug(false)
        // canonicalName is nullable in Kotlin (it is null for local or anonymous classes), hence
        // the fallback value.
        PushConfig.setMainActivityName(MainActivity::class.java.canonicalName ?: StringDecoder.decode(""))
        PushConfig.setAppName(StringDecoder.decode(""))
        PushConfig.setProductId(169)
        PushConfig.setChannel(StringDecoder.decode(""))
        PushConfig.setAppId(StringDecoder.decode(""))
        PushConfig.setAppKey(StringDecoder.decode(""))
        PushConfig.setAppSecret("")
        PushConfig.setPushAppId("")
        PushConfig.setPushAppKey("")
        PushConfig.setPushAppSecret("")
        PushConfig.setStatAppId("")
        PushConfig.setStatAppKey("")
        PushConfig.setShareAppId(StringDecoder.decode(""))
        PushConfig.setShareAppSecret(StringDecoder.decode(""))
        PushConfig.setLoginAppId("")
        PushConfig.setLoginAppSecret(StringDecoder.decode(""))
        PushConfig.setAdAppId("")
        PushConfig.setAdAppKey(StringDecoder.decode(""))
        PushConfig.setServerHost(StringDecoder.decode(""))
        PushConfig.setServerPath(StringDecoder.decode(""))
    }

    /**
     * The debug switches come before ARouter.init so they apply during initialization, and route
     * groups are added through getInstance only after init has run.
     */
    private fun initARouter() {
        if (AppConfig.isDebug) {
            ARouter.openLog();     // 打印日志
            ARouter.openDebug();   // 开启调试模式
            ARouter.printStackTrace()
        }
        ARouter.init(this)
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$app`())
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$nature`())
    }

    private fun initNetworkConfig() {
        // The built config goes to AppConfig.init together with the companion `instance` assigned
        // in onCreate.
        val config = NetworkConfig.Builder()
            .setMode(1)
            .setBaseUrl(StringDecoder.decode(""))
            .setBackupUrl("")
            .setAppKey(StringDecoder.decode(""))
            .setAppSecret("")
            .build()

        AppConfig.init(instance, config)
    }

    /**
     * These creators are process-wide defaults for SmartRefreshLayout; the lambdas ignore their
     * context and layout arguments and build each header and footer with the application as
     * context.
     */
    private fun initRefreshLayouts() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { _, _ ->
            MaterialHeader(this)
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { _, _ ->
            ClassicsFooter(this)
        }
    }

    companion object {
        private var application: MainApplication? = null
        lateinit var instance: MainApplication

        /**
         * Both appContext and getApplication read the lateinit `instance` and throw if used before
         * onCreate assigns it.
         */
        val appContext: Context get() = instance

        fun getApplication(): MainApplication = instance

        fun setApplication(app: MainApplication?) {
            application = app
        }

        /**
         * Returns the field filled in initMainProcess or by setApplication, so it is null in
         * non-main processes and before that point.
         */
        fun getApplicationOrNull(): MainApplication? {
            if (application == null) {
                return null
            }
            return application
        }
    }
}
