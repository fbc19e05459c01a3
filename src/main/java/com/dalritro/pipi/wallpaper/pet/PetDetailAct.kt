/*
 * Shows one pet held in a shared companion slot, loads it, and lets the user open it, with the
 * open action optionally gated behind a rewarded ad. start stores the pet before launching, and
 * loadData then loads and binds the pet and sets the open button's state. A tap on the button
 * either shows the ad dialog or unlocks at once, and both paths meet in unlockOnUiThread. That
 * method stores a per-pet unlocked flag in LandingKV and calls reportOpenPet, whose fetch callback
 * disables the button, opens the pet through PetListLoader and loads an interstitial. onDestroy
 * clears the shared pet, so a later instance needs start or setCurrentPet first.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.AdController
import unnamed.AdControllerListener
import unnamed.AdRequestConfig
import unnamed.Callback3
import unnamed.EventTracker3
import unnamed.IntPairCallback
import unnamed.NetworkProvider
import unnamed.PageTagHelper
import unnamed.PetListLoader
import unnamed.PetLoader
import unnamed.PetRepository
import unnamed.ReportEvent
import unnamed.ReportSender
import unnamed.ChannelType
import unnamed.LandingKV
import unnamed.StringDecoder
import unnamed.SupportAuthorListener

/**
 * Takes its subject from the companion currentPet, not from intent extras; every step reads it
 * through ?., so a null pet becomes empty strings or skipped work.
 */
class PetDetailAct : BaseActivity() {

    /**
     * Set only by enableOpenButton and cleared by resetOpenButton; the click handler ignores taps
     * while it is false.
     */
    private var openEnabled = false
    /**
     * Becomes true only when PetLoader reports success and is never reset, so a failed load leaves
     * the open button inert for this instance.
     */
    private var petLoaded = false

    override fun getLayoutId(): Int {
        return R.layout.activity_pet_detail
    }

    override fun initView() {
        super.initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared pet, so getCurrentPet returns null afterwards until start or
        // setCurrentPet runs again.
        currentPet = null
    }

    override fun onStart() {
        super.onStart()
        val decode = StringDecoder.decode("")
        // Tracks the page view with the pet's wallpaper name, or an empty string when no pet is
        // set, tagged with this screen's page tag.
        EventTracker3.track(
            decode,
            EventTracker3.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                StringDecoder.decode(""),
                currentPet?.wallpaperName ?: "",
                pageTag = getPageTag().info
            )
        )
        // 上报服务器
        ReportSender.send(
            ReportEvent(
                currentPet?.id?.toString() ?: "",
                NetworkProvider.getNetworkType(),
                ChannelType.getChannelName()
            ).also { 
                // The same firstDay and sex pair goes onto all three reports in this class, which
                // differ only in the channel field: the name here, and the code and the id in
                // reportOpenPet.
                it.firstDay = AppManager.firstDayValue.toString()
                it.sex = AppManager.userSex.toString()
            }
        )
    }

    override fun loadData() {
        super.loadData()
        // 加载宠物数据
        currentPet?.let { pet ->

            AppManager.showProgressBar(StringDecoder.decode(""))
            // With no current pet this whole block is skipped: nothing loads and the button keeps
            // its layout state. The progress bar shown above is dismissed on both callback paths.
            PetLoader(pet, object : IntPairCallback<PetBean, PetBean> {
                override fun onSuccess(data: PetBean) {
                    AppManager.dismissProgressBar()
                    petLoaded = true
                    // post defers binding until the view's queue runs, so bindBean works on the
                    // attached view; the view is made visible only here, never on failure.
                    findViewById<PetView4Act>(R.id.petView).post {
                        findViewById<PetView4Act>(R.id.petView).also { petView ->
                            petView.visibility = View.VISIBLE
                        }.bindBean(data)
                    }
                }

                override fun onFailure(data: PetBean) {
                    AppManager.dismissProgressBar()
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }).load()

            // The button state is chosen right after the load starts, without waiting for its
            // result. For example, if isCached is true, resetOpenButton runs and every later tap
            // returns at the openEnabled check.
            if (PetRepository.isCached(pet)) {
                resetOpenButton()
            } else {
                enableOpenButton()
            }
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<TextView>(R.id.tvOpenPet)
            .setOnClickListener {
                // Both guards must pass: openEnabled comes from the cache check and petLoaded from
                // a successful load.
                if (!openEnabled) return@setOnClickListener
                if (!petLoaded) return@setOnClickListener

                val decode = StringDecoder.decode("")
                EventTracker3.track(
                    decode,
                    EventTracker3.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        currentPet?.wallpaperName ?: "",
                        pageTag = getPageTag().info
                    )
                )
                // The ad path runs only when ads may show, the user lacks VIP type one and this
                // pet has no stored unlock flag; if any check fails, the pet unlocks at once. For
                // example, a VIP user with ads allowed goes straight to unlockOnUiThread.
                if (AdManager.canShowAd() && !AppManager.hasVipTypeOne() && !isUnlocked()) {
                    showRewardAd()
                    return@setOnClickListener
                }

                unlockOnUiThread()
            }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }
    }

    private fun enableOpenButton() {
        openEnabled = true
        findViewById<TextView>(R.id.tvOpenPet)
            .setBackgroundResource(R.mipmap.img_open_pet)
    }

    private fun showRewardAd() {
        // The dialog receives an EventHelper carrying the pet and action type 10; no ad loads
        // until the user confirms.
        WallPaperModuleHelper.showSupportAuthorDialog(
            this,
            EventHelper().also {
                it.bean = currentPet
                it.actionType = 10
                it.fromPage = StringDecoder.decode("")
            },
            object : SupportAuthorListener {
                override fun onConfirm() {
                    AppManager.showProgressBar(StringDecoder.decode(""), 1)
                    // Builds a rewarded ad that shows as soon as it loads; the progress bar stays
                    // up until onShown or onFailed dismisses it.
                    AdController
                        .AdControllerBuilder(AdTag.AD_44020)
                        .enableForceShow()
                        .enableShowOnLoad()
                        .setContainer(AdRequestConfig())
                        .setListener(object : AdControllerListener() {
                            override fun onRewarded(controller: AdController) {
                                EventTracker3.track(
                                    StringDecoder.decode(""),
                                    EventTracker3.buildEvent(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        null,
                                        StringDecoder.decode(""),
                                        StringDecoder.decode("")
                                    )
                                )
                                // The pet is unlocked only on reward; closing the ad without a
                                // reward leaves it locked, since onClosed does nothing.
                                unlockOnUiThread()
                            }

                            override fun onShown(controller: AdController) {
                                AppManager.dismissProgressBar()
                            }

                            override fun onClosed(controller: AdController) {
                            }

                            override fun onFailed(controller: AdController) {
                                AppManager.dismissProgressBar()
                            }

                            override fun onLoaded(controller: AdController) {
                                // 上报服务器
                                EventTracker3.track(
                                    StringDecoder.decode(""),
                                    EventTracker3.buildEvent(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode("")
                                    )
                                )
                            }
                        })
                        .build()
                        .loadAd(this@PetDetailAct)
                }
            })
    }

    private fun isUnlocked(): Boolean {
        // The key is the decoded prefix followed by the pet id. Kotlin concatenation turns a null
        // pet into the text null, so every pet-less lookup shares one key. The default of false
        // makes unseen pets count as locked.
        return LandingKV.getStore().getBoolean(StringDecoder.decode("") + currentPet?.id, false)
    }

    private fun markUnlocked() {
        // Writes the same key that isUnlocked reads, so the two key expressions must stay
        // identical.
        LandingKV.getStore().put(StringDecoder.decode("") + currentPet?.id, true)
    }

    private fun showInterstitialAd() {
        // Uses force show but not show-on-load, and its listener ignores every callback, so the
        // outcome is not observed here.
        AdController
            .AdControllerBuilder(AdTag.AD_22012)
            .enableForceShow()
            .setContainer(AdRequestConfig())
            .setListener(object : AdControllerListener() {
                override fun onLoaded(controller: AdController) {
                }

                override fun onClosed(controller: AdController) {
                }

                override fun onShown(controller: AdController) {
                }

                override fun onFailed(controller: AdController) {
                }
            })
            .build()
            .loadAd(this)
    }

    private fun unlockOnUiThread() {
        // Called from both the click handler and the reward callback, so runOnUiThread puts the
        // flag write and the report on the main thread whatever the caller's thread. The flag is
        // stored before fetchPet is called, so it persists whatever the fetch does.
        runOnUiThread {
            markUnlocked()
            reportOpenPet()
        }
    }

    private fun resetOpenButton() {
        // Used both for cached pets at load time and after a successful open, leaving the button
        // disabled in each case.
        openEnabled = false
        findViewById<TextView>(R.id.tvOpenPet)
            .setBackgroundResource(R.mipmap.button_open_pet_disable)
    }

    private fun reportOpenPet() {
        // This report is sent at unlock time with the channel code, before the fetch result is
        // known.
        ReportSender.send(
            ReportEvent(
                currentPet?.id?.toString() ?: "",
                NetworkProvider.getNetworkType(),
                ChannelType.getChannelCode()
            ).also {
                it.firstDay = AppManager.firstDayValue.toString()
                it.sex = AppManager.userSex.toString()
            }
        )
        currentPet?.let { pet ->
            PetRepository.fetchPet(this, pet, object : Callback3<Int> {
                // The int argument is never read; every call runs the same sequence: track, report
                // with the channel id, disable the button, open the pet, then load the
                // interstitial.
                override fun call(type: Int) {
                    val decode = StringDecoder.decode("")
                    EventTracker3.track(
                        decode,
                        EventTracker3.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            currentPet?.wallpaperName ?: "",
                            pageTag = getPageTag().info
                        )
                    )
                    // 上报服务器
                    ReportSender.send(
                        ReportEvent(
                            currentPet?.id?.toString() ?: "",
                            NetworkProvider.getNetworkType(),
                            ChannelType.getChannelId()
                        ).also {
                            it.firstDay = AppManager.firstDayValue.toString()
                            it.sex = AppManager.userSex.toString()
                        }
                    )
                    resetOpenButton()
                    PetListLoader.open(pet)
                    showInterstitialAd()
                }
            })
        }
    }

    companion object {
        /**
         * Shared by all instances, so it holds one pet at a time: starting a second detail screen
         * replaces the pet the first one sees.
         */
        private var currentPet: PetBean? = null

        fun setCurrentPet(pet: PetBean?) {
            currentPet = pet
        }

        fun getCurrentPet(): PetBean? = currentPet

        /**
         * Stores the pet before startActivity, so it is in place when the new instance's loadData
         * reads it; the page tag travels in the intent and defaults to UNKNOWN.
         */
        fun start(context: Context, pet: PetBean, pageTag: PageTag = PageTag.UNKNOWN) {
            currentPet = pet
            val intent = Intent(context, PetDetailAct::class.java)
            PageTagHelper.putPageTag(intent, pageTag)
            context.startActivity(intent)
        }
    }
}
