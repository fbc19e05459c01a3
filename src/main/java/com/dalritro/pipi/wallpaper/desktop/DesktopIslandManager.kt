/*
 * Keeps the desktop island overlay in step with device state and stored settings. Settings such as
 * the enabled flag, charge mode, visibility, position, scale, style, chosen pet, pet unlocks and
 * the saved layout bean live in SPUtils, so every property read goes back to storage. start binds
 * DesktopIslandServices, registers a broadcast receiver and starts a ten-second refresh timer. The
 * receiver and foreground-package changes then switch between the date and charge layouts, or
 * forward screen events to the service binder. Only the background view made by
 * inflateBackgroundView is kept for later updates, through a weak reference, so each update first
 * checks that it is still alive.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.BatteryManager
import android.os.IBinder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.R as WallpaperR
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.desktop.enum_class.DesktopIslandType
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.desktop.service.DesktopIslandServices
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import unnamed.PetResolver
import unnamed.StringDecoder

object DesktopIslandManager {

    /**
     * Held weakly so the manager does not keep the view alive; once the view is collected, every
     * update method returns early.
     */
    private var islandRootRef: WeakReference<ViewGroup>? = null

    /**
     * Set only when the service connects and read through currentBinder; screen events are dropped
     * while it is null or its binder has been collected.
     */
    var binderRef: WeakReference<DesktopIslandServices.DesktopIslandBinder>? = null
    private var contextRef: WeakReference<Context>? = null

    /**
     * Written by the receiver; while it is true, a charging broadcast does not switch to the
     * charge layout.
     */
    private var isScreenOn = false
    private var isCharging = false
    /**
     * Kept even when no view exists, so the next inflateBackgroundView applies the last chosen
     * mode.
     */
    var islandType: DesktopIslandType = DesktopIslandType.DATE

    /**
     * startRefreshTimer cancels the previous timer before making a new one, so repeated start
     * calls never stack refresh ticks.
     */
    private var refreshTimer: Timer? = null

    private val reservedKey = StringDecoder.decode("")
    private val islandEnabledKey = StringDecoder.decode("")
    private val promptShownKey = StringDecoder.decode("")
    private val chargeEnabledKey = StringDecoder.decode("")
    private val islandVisibleKey = StringDecoder.decode("")
    /**
     * Defaults to 1. Its key is declared at the bottom of the object, but the getter reads it only
     * on access, after the object is set up.
     */
    var islandStyle: Int
        get() = SPUtils.getInstance().getInt(islandStyleKey, 1)
        set(value) { SPUtils.getInstance().put(islandStyleKey, value) }
    private val islandBeanKey = StringDecoder.decode("")
    private val horizontalOffsetKey = StringDecoder.decode("")
    /**
     * The offsets and scale default to 0.5 when nothing is stored.
     */
    var horizontalOffset: Float
        get() = SPUtils.getInstance().getFloat(horizontalOffsetKey, 0.5f)
        set(value) { SPUtils.getInstance().put(horizontalOffsetKey, value) }
    private val scaleKey = StringDecoder.decode("")
    var scale: Float
        get() = SPUtils.getInstance().getFloat(scaleKey,0.5f)
        set(value) { SPUtils.getInstance().put(scaleKey,value) }
    private val verticalOffsetKey = StringDecoder.decode("")
    var verticalOffset: Float
        get() = SPUtils.getInstance().getFloat(verticalOffsetKey, 0.5f)
        set(value) { SPUtils.getInstance().put(verticalOffsetKey, value) }

    private val skipValue = StringDecoder.decode("")

    /**
     * Calling this again replaces the receiver and the timer, but it also issues another
     * bindService call.
     */
    fun start(application: Application) {
        bindIslandService(application)
        registerBatteryReceiver(application)
        startRefreshTimer()

    }

    fun enableIslandFeature() { SPUtils.getInstance().put(islandEnabledKey, true) }

    fun isIslandFeatureEnabled(): Boolean = SPUtils.getInstance().getBoolean(islandEnabledKey, false)

    fun disableIslandFeature() { SPUtils.getInstance().put(islandEnabledKey, false) }

    fun enableChargeEnabled() { SPUtils.getInstance().put(chargeEnabledKey, true) }

    fun disableChargeEnabled() { SPUtils.getInstance().put(chargeEnabledKey, false) }

    fun markPromptShown() { SPUtils.getInstance().put(promptShownKey, true) }

    fun clearPromptShown() { SPUtils.getInstance().put(promptShownKey, false) }

    fun hideIsland() { SPUtils.getInstance().put(islandVisibleKey, false) }

    fun showIsland() { SPUtils.getInstance().put(islandVisibleKey, true) }

    /**
     * The context is held weakly. Because the enabled flag defaults to false, nothing starts until
     * enableIslandFeature or initFromActivity has stored true.
     */
    fun attach(application: Application) {
        contextRef = WeakReference(application)
        if (isIslandFeatureEnabled()) {
            start(application)
        }
    }

    // Matching foreground packages trigger onScreenOff; any other package except skipValue triggers onScreenOn
    fun handleForegroundChange(topPackage: String) {
        if (!isIslandFeatureEnabled()) return
        // These are substring matches, so any package name containing one of the four values
        // counts as a match.
        if (topPackage.contains(StringDecoder.decode(""))
            || topPackage.contains(StringDecoder.decode(""))
            || topPackage.contains(StringDecoder.decode(""))
            || topPackage.contains(StringDecoder.decode(""))) {
            onScreenOff()
        } else {
            if (topPackage != skipValue) {
                onScreenOn()
            }
        }
    }

    /**
     * Does nothing when no binder is connected or the binder has been collected.
     */
    fun onScreenOn() {
        currentBinder?.onScreenOn()
    }

    fun onScreenOff() {
        currentBinder?.onScreenOff()
    }

    /**
     * Unlike the enabled flag, this defaults to true when nothing is stored.
     */
    fun isChargeEnabled(): Boolean = SPUtils.getInstance().getBoolean(chargeEnabledKey, true)

    fun isPromptShown(): Boolean = SPUtils.getInstance().getBoolean(promptShownKey, true)

    fun isIslandVisible(): Boolean = SPUtils.getInstance().getBoolean(islandVisibleKey, true)

    /**
     * A rejected CHARGE request leaves islandType unchanged. For example, plugging in with
     * charging disabled keeps the date layout.
     */
    fun switchIslandType(newType: DesktopIslandType) {
        if (newType == DesktopIslandType.CHARGE && !isChargeEnabled()) {
            return
        }
        islandType = newType
        updateIslandVisibility()
    }

    /**
     * The first tick comes after 10000 ms, then every 10000 ms. TimerTask runs on the timer
     * thread, so the view work is posted to the UI thread.
     */
    private fun startRefreshTimer() {
        refreshTimer?.cancel()
        refreshTimer = Timer().apply {
            schedule(
                object : TimerTask() {
                    override fun run() {
                        ThreadUtils.runOnUiThread { updateDateAndBattery() }
                    }
                },
                10000,
                10000,
            )
        }
    }

    /**
     * Every type other than CHARGE shows the date layout.
     */
    private fun updateIslandVisibility() {
        when (islandType) {
            DesktopIslandType.CHARGE -> showChargeIsland()
            else -> showDateIsland()
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden layout's space, so switching modes does not
     * shift the views around it.
     */
    private fun showChargeIsland() {
        val rootView = islandRootView ?: return
        rootView.findViewById<ViewGroup>(R.id.islandTypeCharge)?.visibility = View.VISIBLE
        rootView.findViewById<ViewGroup>(R.id.islandTypeDate)?.visibility = View.INVISIBLE
    }

    private fun showDateIsland() {
        val rootView = islandRootView ?: return
        rootView.findViewById<ViewGroup>(R.id.islandTypeDate)?.visibility = View.VISIBLE
        rootView.findViewById<ViewGroup>(R.id.islandTypeCharge)?.visibility = View.INVISIBLE
    }

    private fun updateDateAndBattery() {
        val rootView = islandRootView ?: return
        val date = Date()
        // The fixed Locale.CHINA formats the date the same way whatever the device locale is.
        val formatDate = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(date)
        val lunarDate = MyAppWidgetHelper.getLunarDate()
        rootView.findViewById<ViewGroup>(WallpaperR.id.islandTypeDate).findViewById<TextView>(WallpaperR.id.tvDate).text =
            "$formatDate $lunarDate"

        // If ChargeManager has no live context or the service is unavailable, the value falls back
        // to 50, which shows "50%" with the progress bar at 50.
        val context = ChargeManager.getContext()?.get()
            ?.getSystemService(StringDecoder.decode("")) as BatteryManager?
        val batteryPercentage = context?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: 50
        rootView.findViewById<ViewGroup>(WallpaperR.id.islandTypeCharge).findViewById<TextView>(WallpaperR.id.progressText).text =
            "$batteryPercentage%"
        rootView.findViewById<ViewGroup>(WallpaperR.id.islandTypeCharge).findViewById<ProgressBar>(WallpaperR.id.chargeProgress).progress =
            batteryPercentage
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed. The binder arrives later in
     * serviceConnection, so currentBinder is still null just after start.
     */
    private fun bindIslandService(application: Application) {
        val intent = Intent(application, DesktopIslandServices::class.java)
        application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private fun registerBatteryReceiver(application: Application) {
        // Unregisters any earlier receiver first, so repeated start calls never leave two
        // receivers registered.
        batteryReceiver?.let(application::unregisterReceiver)

        val filter = IntentFilter().apply {
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
        }

        batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // While the feature is disabled the receiver stays registered but ignores every
                // broadcast.
                if (!isIslandFeatureEnabled()) return
                if (intent == null) return

                // Branches are compared with the action in order; the first equal one runs, and
                // actions that match no branch are ignored.
                when (intent.action) {
                    StringDecoder.decode("") -> {
                        isCharging = true
                        // The charge layout is chosen only while the screen flag is false;
                        // switchIslandType may still reject it.
                        if (!isScreenOn) {
                            switchIslandType(DesktopIslandType.CHARGE)
                        }
                    }

                    StringDecoder.decode("") -> {
                        isCharging = false
                        // DATE is never rejected by switchIslandType, so this always restores the
                        // date layout.
                        switchIslandType(DesktopIslandType.DATE)
                    }

                    StringDecoder.decode("") -> {
                        Tag.log(StringDecoder.decode(""))
                        // Forwards screen-off only when both charging and the screen flag is
                        // false.
                        if (isCharging && !isScreenOn) {
                            onScreenOff()
                        }
                    }

                    StringDecoder.decode("") -> {
                        isScreenOn = true
                        Tag.log(StringDecoder.decode(""))
                        onScreenOn()
                    }

                    StringDecoder.decode("") -> {
                        isScreenOn = false
                        Tag.log(StringDecoder.decode(""))
                    }
                }
            }
        }
        application.registerReceiver(batteryReceiver, filter)
    }

    /**
     * One connection object serves every bindService call. A disconnect only logs and leaves
     * binderRef as it is.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.log(StringDecoder.decode(""))
            // The cast expects the service to return DesktopIslandBinder; any other binder type
            // throws ClassCastException here.
            binderRef = WeakReference(service as DesktopIslandServices.DesktopIslandBinder)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.log(StringDecoder.decode(""))
        }
    }

    /**
     * Replaced on each registerBatteryReceiver call.
     */
    var batteryReceiver: BroadcastReceiver? = null

    private val islandRootView: ViewGroup?
        get() = islandRootRef?.get()

    private val currentBinder: DesktopIslandServices.DesktopIslandBinder?
        get() = binderRef?.get()

    private val selectedPetKey = StringDecoder.decode("")
    /**
     * Defaults to an empty string. It is passed unchanged to PetResolver and to the activity
     * launched on click.
     */
    var selectedPet: String
        get() = SPUtils.getInstance().getString(selectedPetKey, "")
        set(value) { SPUtils.getInstance().put(selectedPetKey, value) }

    /**
     * Inflated with no parent so the caller can attach it. The result is not stored, so timer and
     * mode updates never reach it; it only opens DesktopIslandMainActivity with the selected pet
     * on click.
     */
    fun inflateIslandView(context: Context): ViewGroup {
        val view: ViewGroup = LayoutInflater.from(context)
            .inflate(WallpaperR.layout.layout_desktop_island_for_float, null) as ViewGroup
        val islandRootLayout = view.findViewById<ViewGroup>(WallpaperR.id.islandType)
        islandRootLayout?.setOnClickListener { onIslandClick(context,it) }
        return view
    }
    private fun onIslandClick(context: Context,view: View) {
        val pet = selectedPet
        DesktopIslandMainActivity.launchNewTask(context, pet)
    }
    /**
     * Stores the view as the island root, then applies the mode, pet, date and battery at once
     * instead of waiting for the first timer tick.
     */
    fun inflateBackgroundView(context: Context): ViewGroup {
        val view: View = LayoutInflater.from(context)
            .inflate(WallpaperR.layout.layout_desktop_island_for_float_background, null)
        islandRootRef = WeakReference(view as ViewGroup)
        updateIslandVisibility()
        updatePet()
        updateDateAndBattery()
        // With no saved bean, the layout keeps its own position and scale.
        getIslandBean()?.let {
            view.findViewById<ConstraintLayout>(WallpaperR.id.desktopIslandRootView).scaleX=it.scale
            view.findViewById<ConstraintLayout>(WallpaperR.id.desktopIslandRootView).scaleY=it.scale
            view.findViewById<ConstraintLayout>(WallpaperR.id.desktopIslandRootView).x=it.x
            view.findViewById<ConstraintLayout>(WallpaperR.id.desktopIslandRootView).y=it.y
        }
        Tag.log(StringDecoder.decode(""))
        return view
    }

    /**
     * Plain accessors over the shared state; callers can replace the context, timer and flags
     * directly.
     */
    fun getContext(): WeakReference<Context>? {
        return contextRef
    }

    fun setContext(reference: WeakReference<Context>?) {
        contextRef = reference
    }

    fun getRefreshTimer(): Timer? {
        return refreshTimer
    }

    fun setRefreshTimer(timer: Timer?) {
        refreshTimer = timer
    }

    fun isScreenOn(): Boolean {
        return isScreenOn
    }

    fun setScreenOn(value: Boolean) {
        isScreenOn = value
    }
    fun saveIslandBean(bean: DesktopIsLandBean) {
        val jsonIslandBean =
            com.blankj.utilcode.util.GsonUtils.toJson(
                bean
            )
        SPUtils.getInstance().put(islandBeanKey,jsonIslandBean)
    }
    /**
     * A missing or empty stored string returns null; otherwise Gson parses the JSON written by
     * saveIslandBean.
     */
    fun getIslandBean():DesktopIsLandBean?{
        val jsonIslandBeanStr = SPUtils.getInstance().getString(islandBeanKey)
        return if(TextUtils.isEmpty(jsonIslandBeanStr)){
            null
        }else{
            com.blankj.utilcode.util.GsonUtils.fromJson<DesktopIsLandBean>(
                jsonIslandBeanStr,
                DesktopIsLandBean::class.java
            )
        }
    }

    fun isCharging(): Boolean {
        return isCharging
    }

    fun setCharging(value: Boolean) {
        isCharging = value
    }

    private val petUnlockKeyPrefix = StringDecoder.decode("")
    fun isPetUnlocked(pet: IslandPetEnum): Boolean {
        // IslandPetEnum.Null is always unlocked. Other pets default to locked under a key made of
        // the prefix plus petId.
        if (pet == IslandPetEnum.Null) return true
        return SPUtils.getInstance().getBoolean(petUnlockKeyPrefix + pet.petId, false)
    }
    fun setPetUnlocked(pet: IslandPetEnum) { SPUtils.getInstance().put(petUnlockKeyPrefix + pet.petId, true) }
    /**
     * Unlike attach, this stores the enabled flag before starting, so start always runs here and
     * later attach calls will start too.
     */
    fun initFromActivity(activity: Activity) {
        SPUtils.getInstance().put(islandEnabledKey, true)
        val app = activity.application
        start(app)
    }
    /**
     * A pet that resolves to Null hides the animation. Any other pet loads its image folder and
     * animation file, then plays.
     */
    private fun updatePet() {
        val rootView = islandRootView ?: return
        val selectedPet = selectedPet
        val em = PetResolver.resolve(selectedPet)
        
        // Update pet lottie background
        val petLottie = rootView.findViewById<LottieAnimationView>(WallpaperR.id.islandPetLottie)
        if(em==IslandPetEnum.Null){
            petLottie.visibility = View.INVISIBLE
        }else{
            petLottie.visibility = View.VISIBLE
            petLottie.imageAssetsFolder = em.getLottieImageAssets()
            petLottie.setAnimation(em.lottieFileName)
            petLottie.playAnimation()
        }
    }

    /**
     * Read by the islandStyle property.
     */
    private val islandStyleKey = StringDecoder.decode("")
    
}
