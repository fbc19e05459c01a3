/*
 * Shows a bottom popup of actions for applying one theme and reports the outcome to the caller as
 * Int codes through a callback. On creation it wires the views in a fixed order, and each tap logs
 * a tracking event tagged with the theme id before acting. Setting the wallpaper sends 100, any
 * dismissal sends 0, and the icon and widget entries open a second dialog for the same theme.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

import unnamed.Callback3
import unnamed.DialogHelper.DialogBuilder
import unnamed.DialogLifecycle
import unnamed.EventTracker3
import unnamed.StringDecoder

class ThemeSetDialog(
    activity: AppCompatActivity,
    bean: ThemeBean,
    callback: Callback3<Int>) : BaseBottomPopupView(activity), DialogLifecycle {

    var mContext: AppCompatActivity = activity
    var themeBean: ThemeBean = bean
    /**
     * Receives 100 on a wallpaper tap and 0 on dismissal, so one dialog can deliver 100 followed
     * by 0.
     */
    var customCallBack:Callback3<Int> = callback

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_set
    }

    override fun initView() {

    }

    override fun initData() {

    }

    override fun initObservers() {

    }

    /**
     * Click listeners are bound here, and setOnClickListener marks a view clickable again, which
     * undoes clickability changes made before this call.
     */
    override fun onCreate() {
        super.onCreate()
        initView()
        initData()
        initListeners()
        initObservers()
    }

    override fun onShow() {
        super.onShow()
        EventTracker3.trackEvent(StringDecoder.decode(""), EventTracker3.buildEvent( StringDecoder.decode(""), StringDecoder.decode(""), action = StringDecoder.decode(""), content = themeBean.id .toString() ))
    }

    /**
     * Only true changes anything: the button becomes unclickable and is restyled, while false
     * leaves it as it is rather than restoring it. The ?. call skips the block when the view is
     * not found. Call it after onCreate so the listener binding does not re-enable clicks.
     */
    fun updateSetWallpaperState(isStaticWallpaper: Boolean) {
        if (isStaticWallpaper) {
            findViewById<TextView>(R.id.tvSetWallpaper)?.apply {
                isClickable = false
                setText(StringDecoder.decode(""))
                setBackgroundResource(R.drawable.bg_f4f5f6_c35)
                setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }
    }

    /**
     * Sends 0 whenever the popup closes, including through the close button.
     */
    override fun onDismiss() {
        super.onDismiss()
        customCallBack.call(0)
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            EventTracker3.trackEvent(StringDecoder.decode(""), EventTracker3.buildEvent( StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), content = themeBean.id.toString() ))
            dismiss()
        }
        // Reports 100 but leaves the popup open.
        findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener {
            EventTracker3.trackEvent(StringDecoder.decode(""), EventTracker3.buildEvent( StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), content = themeBean.id.toString() ))
            customCallBack.call(100)
        }
        findViewById<TextView>(R.id.tvSetIcon).setOnClickListener {
            EventTracker3.trackEvent(StringDecoder.decode(""), EventTracker3.buildEvent( StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), content = themeBean.id.toString() ))
            DialogBuilder(mContext)
                .setCancelable(true)
                .asCustom(ThemeSetIconAndWidgetDialog(mContext, themeBean))
                .show()
        }
        findViewById<TextView>(R.id.tvSetWidget)
            .setOnClickListener {
                EventTracker3.trackEvent(StringDecoder.decode(""), EventTracker3.buildEvent( StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), content = themeBean.id.toString() ))
                // the widget entry passes 1, the icon entry keeps the default
                DialogBuilder(mContext)
                    .setCancelable(true)
                    .asCustom(ThemeSetIconAndWidgetDialog( mContext, themeBean, 1 ))
                    .show()
            }
        // With payments enabled, the widget entry and tv31 are hidden, so the widget listener
        // bound above cannot be reached.
        if (AppManager.isPaymentEnabled()) {
            findViewById<TextView>(R.id.tvSetWidget).visibility = View.GONE
            findViewById<TextView>(R.id.tv31).visibility = View.GONE
        }
    }
}
