package unnamed

import android.app.Activity
import android.content.Context

/** The [AdRequestConfig] forms of the ad requests: the config's container is where an in-page ad goes. */
fun AdHolder(context: Context, request: AdRequest, config: AdRequestConfig?, listener: AdLoadListener?): AdHolder =
    AdHolder(context, request, config?.bannerContainer, listener)

fun AdHolder.showAdWithParams(activity: Activity, params: AdRequestConfig?) = showAd(activity, params?.bannerContainer)

fun AdResult.showAd(activity: Activity, params: AdRequestConfig?) = showAd(activity, params?.bannerContainer)
