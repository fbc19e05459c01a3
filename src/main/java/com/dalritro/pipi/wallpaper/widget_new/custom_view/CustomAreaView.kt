/*
 * Shows the city and district used by a custom-area weather widget and lets the user change it.
 * update() stores the widget's config and then resolves a location. It reuses a fix from an
 * earlier locate or starts a new one, and refreshLocation chooses between that fix and the place
 * saved in the config. A tap logs a tracking event and opens a select dialog. Every resulting
 * place goes through updateLocation, which writes the config, the label and the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.WidgetDetailLocationHelper
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.CustomAreaSelectDialog
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.widget_detail_custom_area.view.*
import unnamed.AppEnvironment
import unnamed.DialogHelper.DialogBuilder
import unnamed.EventTracker3
import unnamed.StringDecoder

/**
 * 自定义小部件定位区域view，包含一个textView，通过自定义的dialog进行位置选择
 * */
class CustomAreaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Its locationBean is overwritten by updateLocation; it is null until update() runs and again
     * after the view goes GONE.
     */
    private var weatherConfig: EditConfig.CustomAreaWeather? = null
    /**
     * Built on first use and then reused, so the location it has selected persists between
     * openings; its picks reach updateLocation with fromDialog set to true.
     */
    private val selectDialog by lazy {
        CustomAreaSelectDialog(context, object : CustomAreaSelectDialog.LocationSelectListener {
            override fun onLocationSelected(location: LocationBean) {
                updateLocation(location, true)
            }
        })
    }
    private val widgetDetailLocationHelper by lazy { WidgetDetailLocationHelper(context) }
    var listener: OnLocationSelectedListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_area, this)
        setOnClickListener {
            val activity = context as? Activity ?: return@setOnClickListener
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildParams(
                    keyPageDis = StringDecoder.decode(""),
                    event = StringDecoder.decode(""),
                    releaseType = StringDecoder.decode(""),
                    elementContent = StringDecoder.decode(""),
                    elementCollect = WidgetDetailAct.getCurrentWidgetState()?.currentWidgetCode ?: "",
                    conceptVersion = WidgetDetailAct.getCurrentWidgetState()?.weakAct?.get()?.resolveDisplayCode() ?: "",
                    elementChoice = WidgetDetailAct.getCurrentWidgetState()?.unlockWay ?: "",
                )
            )
            showLocationDialog(activity)
        }
    }

    /**
     * The last successful auto-locate result, kept for the life of the view so later update()
     * calls can skip locating.
     */
    private var location: LocationBean? = null

    private fun refreshLocation(location: LocationBean?) {
        // When locating fails, the saved location, if there is one, is applied again, which also
        // calls the listener again.
        if (location == null) {//自动定位失败
            //TODO 有位置缓存的话就取缓存的
            weatherConfig?.locationBean?.let { locationBean ->
                updateLocation(locationBean)
            }
        } else {//自动定位成功
            //给CustomAreaSelectDialog一个默认的定位
            selectDialog.setSelectedLocation(location)
            // With a fix, the saved bean's source decides: source 0 shows the fresh fix, so a
            // saved A with a fix of B shows B; any other source keeps A. With no saved bean,
            // nothing changes.
            weatherConfig?.locationBean?.let {
                if (it.source == 0) {
                    this.updateLocation(location)
                } else {
                    this.updateLocation(it)
                }
            }
        }
    }

    private fun showLocationDialog(activity: Activity) {
        // Back press, outside touch and autoDismiss are all turned off, so the shared selectDialog
        // is never closed by those actions.
        DialogBuilder(activity)
            .dismissOnBackPressed(false)
            .enableDrag(false)
            .autoFocusEditText(false)
            .dismissOnTouchOutside(false)
            .autoDismiss(false)
            .asCustom(selectDialog)
            .show()
    }

    /**
     * Every location change passes through here; only the dialog passes fromDialog as true.
     */
    private fun updateLocation(location: LocationBean,fromDialog:Boolean = false) {
        weatherConfig?.locationBean = location
        tvName.text = location.cityAndDistrict().toString()
        listener?.onLocationSelected(location,fromDialog)
    }

    private fun requestLocation() {
        // When location access is restricted, nothing is located, so the label and the listener
        // are left untouched.
        if (AppEnvironment.isLocationRestricted()) return
        // On success the fix is cached in location before the refresh; on failure the refresh is
        // called with null.
        widgetDetailLocationHelper.startLocate(
            {
                location = it
                refreshLocation(location)
            },
            { refreshLocation(null) })
    }

    /**
     * Clearing the config on GONE means that later locate callbacks neither read it nor write into
     * it.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == GONE) {
            weatherConfig = null
        }
    }

    fun update(weatherConfig: EditConfig.CustomAreaWeather) {
        this.weatherConfig = weatherConfig
        // A cached fix is reused at once; without one, each call starts a new locate.
        location?.let {
            refreshLocation(it)
        } ?: requestLocation()
    }

    /**
     * fromDialog tells the receiver whether the user picked the place or it came from locating or
     * the saved config.
     */
    interface OnLocationSelectedListener {
        fun onLocationSelected(location:LocationBean,fromDialog:Boolean)
    }
}
