/*
 * Shows three gravity wallpaper previews in a header, each with a tag icon, and opens a preview
 * screen at the tapped item. attach must be called first: it stores the host fragment, the ad
 * container and the full item list, inflates the header layout into this view and wires the three
 * image taps. The setGravityHeaderImage methods then fill each slot, using the views that attach
 * added. A tap reports an event and passes the stored list plus that slot's position to
 * GravityPreviewActivity. Separately, each AdEvent may show an insert ad in the stored container,
 * using the stored fragment's activity.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdController
import unnamed.AdEvent
import unnamed.AdRequestConfig
import unnamed.EventTracker3
import unnamed.ImageLoader2
import unnamed.StringDecoder

class GravityHeadView : FrameLayout {

    /**
     * Set by the matching setGravityHeaderImage call and null until then. It is handed to
     * logBeanClick when its slot is tapped.
     */
    private var headerBean1: GravityBean? = null
    private var headerBean2: GravityBean? = null
    private var headerBean3: GravityBean? = null
    /**
     * Assigned only in attach, so onMessageEvent needs attach to have run before any AdEvent
     * arrives.
     */
    private lateinit var fragment: Fragment
    /**
     * The whole list goes to the preview screen. The slot number picks the starting position; the
     * header beans are not passed.
     */
    private var beanList: List<GravityBean>? = null
    private var container: ViewGroup? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    constructor(
        context: Context, attrs: AttributeSet,
        defStyleAttr: Int, defStyleRes: Int
    ) : super(
        context, attrs, defStyleAttr, defStyleRes
    )

    /**
     * A vipFeatures value of exactly 1 selects the VIP tag. Any other value, such as 0 or 2, shows
     * the other mipmap.
     */
    private fun loadTagIcon(tagIcon: ImageView, isVip: Int) {
        ImageLoader2.with(context)
            .load(if (isVip == 1) R.mipmap.ic_list_item_vip_tag else R.mipmap.bg_3d)
            .into(tagIcon)
    }

    private fun loadPreviewImage(prevBean: GravityBean, prevImage: ImageView) {
        ImageLoader2.with(context)
            .load(prevBean.previewImage)
            .into(prevImage)
        // Enabled right after the load is requested, so the image can take taps.
        prevImage.setEnabled(true)
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.gravityHeaderImage1).setOnClickListener { view ->
            onImage1Clicked(
                this,
                view
            )
        }
        findViewById<ImageView>(R.id.gravityHeaderImage2).setOnClickListener { view ->
            onImage2Clicked(
                this, view
            )
        }
        findViewById<ImageView>(R.id.gravityHeaderImage3).setOnClickListener { view ->
            onImage3Clicked(
                this, view
            )
        }
    }

    /**
     * index is the 1-based slot number and position is 0-based, so slot 3 opens the list at
     * position 2. The cast needs the list from attach to be an ArrayList at runtime.
     */
    private fun openPreview(index: Int) {
        val list = GravityBeanList()
        list.position = index - 1
        list.listData = beanList as ArrayList<GravityBean>
        GravityPreviewActivity.start(context, list)
    }

    /// ================    事件   ================ 
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AdEvent) {
        val adConfig: InnerAdConfigBean? = AdManager.adConfig
        // With no ad config loaded, the chance falls back to 30.
        val probability = if (adConfig == null) 30 else adConfig.closedInsetScreensProbability
        // Math.random() is in [0, 1), so this truncates to 0..99. With probability 30, the values
        // 0 to 29 pass, about 30 events in 100. A probability of 0 never shows the ad, and 100 or
        // more always does.
        val randomValue = (Math.random() * 100).toInt()
        Tag.log(StringDecoder.decode("") + randomValue + StringDecoder.decode("") + probability)
        if (randomValue < probability) {
            AdController.Builder(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                AdType.INSERT
            )
                .enableForceShow()
                .setContainer(
                AdRequestConfig().apply {
                    // Uses the container saved by attach. It is still null if attach has not run.
                    setAdContainer(container)
                }
            )
                .build()
                .onLoadAd(fragment.requireActivity())
        }
    }

    /**
     * Call only after attach, because imgTag1 and gravityHeaderImage1 exist only in the layout
     * that attach inflates.
     */
    fun setGravityHeaderImage1(gravityHeaderBean1: GravityBean) {
        headerBean1 = gravityHeaderBean1
        loadTagIcon(
            findViewById(R.id.imgTag1),
            gravityHeaderBean1.vipFeatures
        )
        loadPreviewImage(
            gravityHeaderBean1, findViewById(R.id.gravityHeaderImage1)
        )
    }

    fun setGravityHeaderImage2(gravityHeaderBean2: GravityBean) {
        headerBean2 = gravityHeaderBean2
        loadTagIcon(
            findViewById(R.id.imgTag2),
            gravityHeaderBean2.vipFeatures
        )
        loadPreviewImage(
            gravityHeaderBean2, findViewById(R.id.gravityHeaderImage2)
        )
    }

    fun setGravityHeaderImage3(gravityHeaderBean3: GravityBean) {
        headerBean3 = gravityHeaderBean3
        loadTagIcon(
            findViewById(R.id.imgTag3),
            gravityHeaderBean3.vipFeatures
        )
        loadPreviewImage(
            gravityHeaderBean3, findViewById(R.id.gravityHeaderImage3)
        )
    }

    fun attach(
        container: ViewGroup,
        fragment: Fragment,
        dataForGravity: List<GravityBean>
    ) {
        this.fragment = fragment
        this.container = container
        this.beanList = dataForGravity
        // The layout is inflated with no parent, so its root's XML layout params are dropped.
        // addView below supplies MATCH_PARENT in both directions instead.
        var inflate = LayoutInflater.from(context.applicationContext)
            .inflate(
                R.layout.gravity_wallpaper_header, null
            )
        addView(inflate, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Must follow addView, because findViewById searches this view's children and the header
        // images exist only once the layout is added.
        bindClickListeners()
    }

    private fun onImage3Clicked(thiz: GravityHeadView, view: View) {
        logBeanClick(headerBean3)
        openPreview(3)
    }

    private fun onImage1Clicked(thiz: GravityHeadView, view: View) {
        logBeanClick(headerBean1)
        openPreview(1)
    }

    /**
     * Sends one event through EventTracker3, with a parameter set built from four decoded strings.
     */
    private fun logBeanClick(bean: GravityBean?) {
        EventTracker3.reportSimple(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

    private fun onImage2Clicked(thiz: GravityHeadView, view: View) {
        logBeanClick(headerBean2)
        openPreview(2)
    }
}
