/*
 * Fills a 2x4 widget with up to three pictures from the widget's custom bean and with the current
 * date, time and weekday, and reports a refresh interval of one secondUnit. Each picture slot is
 * loaded from its url with the memory budget split three ways. A slot falls back to a bundled
 * mipmap when its url is missing or the load fails. updateImages also attaches a tap action that
 * opens MyLauncherActivity with the bean serialized to JSON.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import unnamed.AppConfig
import unnamed.DeviceTimeInfo
import unnamed.StringDecoder

class DynamicWallpaperRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun getRefreshInterval(): Int {
        return secondUnit
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(
                context.packageName, com.dalritro.pipi.wallpaper.R.layout.layout_rv_dynamic_wallpaper
        )
    }

    override fun getWidthSpan(): Int {
        return 2
    }

    override fun getHeightSpan(): Int {
        return 4
    }

    private fun bindImage1() {
        remoteViews.setImageViewResource(
                com.dalritro.pipi.wallpaper.R.id.img1, com.dalritro.pipi.wallpaper.R.mipmap.img_widget_dynamic_wallpaper_1
        )
    }

    private fun bindImage2() {
        remoteViews.setImageViewResource(
                com.dalritro.pipi.wallpaper.R.id.img2, com.dalritro.pipi.wallpaper.R.mipmap.img_widget_dynamic_wallpaper_2
        )
    }

    private fun bindImage3() {
        remoteViews.setImageViewResource(
                com.dalritro.pipi.wallpaper.R.id.img3, com.dalritro.pipi.wallpaper.R.mipmap.img_widget_dynamic_wallpaper_3
        )
    }

    override fun updateTexts() {
        // refreshCalendar runs before any getter so the texts read the current time; these setters
        // do not push, which is left to refreshTexts or refreshEverything.
        val hs = DeviceTimeInfo.apply { refreshCalendar() }
        remoteViews.setTextViewText(
                com.dalritro.pipi.wallpaper.R.id.ymd, "${hs.getYear()}/${hs.getMonth()}/${hs.getDayOfMonth()}"
        )
        remoteViews.setTextViewText(
                com.dalritro.pipi.wallpaper.R.id.hms, "${hs.getHourText()}:${hs.getMinuteText()}"
        )
        remoteViews.setTextViewText(
                com.dalritro.pipi.wallpaper.R.id.week, hs.getWeekdayName()
        )
    }

    override fun updateImages() {
        Tag.logDefault(
                StringDecoder.decode("") + widgetBean.appWidgetId +
                        StringDecoder.decode("") + widgetBean.customBean
        )
        // Slots are independent: a list of two urls loads img1 and img2 and binds the bundled
        // image to img3 at once. Fallbacks set later inside callbacks do not push and appear with
        // the next update.
        widgetBean.customBean?.let { bean ->
            if (bean.imageArrList.size > 0) {
                bean.imageArrList[0].let {
                    // Passing 3 gives each slot one third of the screen-sized budget, since three
                    // images share the widget.
                    loadImageWithCallback(it, com.dalritro.pipi.wallpaper.R.id.img1, 3) {
                        bindImage1()
                    }
                }
            } else {
                bindImage1()
            }
            if (bean.imageArrList.size > 1) {
                bean.imageArrList[1].let {
                    loadImageWithCallback(it, com.dalritro.pipi.wallpaper.R.id.img2, 3) {
                        bindImage2()
                    }
                }
            } else {
                bindImage2()
            }
            if (bean.imageArrList.size > 2) {
                bean.imageArrList[2].let {
                    loadImageWithCallback(it, com.dalritro.pipi.wallpaper.R.id.img3, 3) {
                        bindImage3()
                    }
                }
            } else {
                bindImage3()
            }

        }

        // With no custom bean, every slot shows its bundled image.
        if (widgetBean.customBean == null) {
            bindImage1()
            bindImage2()
            bindImage3()
        }

        // The request code follows createPendingIntent's scheme of appWidgetId + 1000, but the
        // target activity differs, so the two pending intents stay distinct.
        remoteViews.setOnClickPendingIntent(
                com.norvomex.qtbz.R.id.imgSet, PendingIntent.getActivity(
                AppConfig.context,
                widgetBean.appWidgetId + 1000,
                Intent().apply {
                    putExtra(StringDecoder.decode(""), true)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra(StringDecoder.decode(""), GsonUtils.toJson(widgetBean.customBean))
                    setClass(AppConfig.context, MyLauncherActivity::class.java)
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        )

        // Pushes the synchronous fallbacks and the click action now; bitmaps that load
        // successfully push again when they arrive.
        bwPushWidgetUpdate()
    }


}
