/*
 * Turns a JSON push message into a custom-layout notification and routes the user to a screen when
 * it is tapped. showCustomNotification parses the message, fills a RemoteViews, and chains
 * applyBackground and loadImageInto as callbacks so that showNotification runs only after the
 * views are filled. setLaunchIntent aims the tap at MyLauncherActivity with PUSH_FLAG_KEY set.
 * startActivity later reads the payload back and opens the screen for its PageTag, and isFromPush
 * tests the flag. The only shared mutable state is requestCode.
 */
package com.dalritro.pipi.wallpaper.push

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.AppConfig
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as CornerTransform
import com.bumptech.glide.request.target.CustomTarget
import unnamed.EventTracker3
import unnamed.ImageLoader2
import com.bumptech.glide.request.RequestOptions as ImageOptions
import unnamed.IntentFactory
import unnamed.PushMessageHandler
import unnamed.StringDecoder
import com.bumptech.glide.request.transition.Transition

object PushNotificationCustomManager {
    /**
     * Exposed as a plain static field for Java callers. This key is set to true on both the tap
     * intent and the jump intent, and isFromPush reads it with false as the default.
     */
    @JvmField
    val PUSH_FLAG_KEY = StringDecoder.decode("")
    private val CHANNEL_ID = StringDecoder.decode("")
    /**
     * Request code for the next tap PendingIntent, advanced on every setLaunchIntent call so that
     * consecutive notifications get different codes.
     */
    private var requestCode = 1

    private fun setLaunchIntent(builder: NotificationCompat.Builder, messageId: String) {
        val config = AppConfig

        val launchIntent = Intent().apply {
            putExtra(PUSH_FLAG_KEY, true)
            putExtra(StringDecoder.decode(""), messageId)
            setClass(config.context, MyLauncherActivity::class.java)
        }
        // Keeps codes in 2..10001: a value of 10001 resets to 1 and is then bumped to 2, and the
        // starting value of 1 makes the first code 2. Distinct codes stop FLAG_UPDATE_CURRENT from
        // overwriting the extras of an earlier notification's PendingIntent.
        if (requestCode > 10000) {
            requestCode = 1
        }
        ++requestCode
        builder.setContentIntent(
            PendingIntent.getActivity(
                config.context,
                requestCode, launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
    }

    /**
     * Loads url as a bitmap with 20dp rounded corners into viewId. onLoaded runs only from
     * onResourceReady, so a failed or cleared load never calls it and the chain waiting on it
     * stops.
     */
    private fun loadImageInto(viewId: Int, url: String, views: RemoteViews, onLoaded: () -> Unit) {
        ImageLoader2.with(MainApplication.getApplication())
            .asBitmap()
            .load(url)
            .apply(ImageOptions.bitmapTransform(CornerTransform(SizeUtils.dp2px(20f))))
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    bitmap: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    views.setImageViewBitmap(viewId, bitmap)
                    onLoaded()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    private fun showNotification(views: RemoteViews, messageId: String) {
        val config = AppConfig


        //获取通知栏管理
        val notificationManager = config.getAppContext()
            .getSystemService(StringDecoder.decode("")) as NotificationManager

        //设置通知栏属性
        val builder = NotificationCompat.Builder(config.getAppContext()).apply {
            // 设置通知小ICON
            setSmallIcon(R.mipmap.icon)
            setAutoCancel(true)
            priority = NotificationCompat.PRIORITY_MAX
            setCategory(StringDecoder.decode(""))
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            setCategory(StringDecoder.decode(""))
        }

        // Notification channels exist from API 26 onward, where a notification without one is not
        // shown. The high-importance channel is created on every call.
        if (Build.VERSION.SDK_INT >= 26) {
            //Android 8.0 及以上需创建通知渠道
            val channelId: String = CHANNEL_ID
            val mNotificationChannel =
                NotificationChannel(channelId, StringDecoder.decode(""), NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(mNotificationChannel)
            builder.setChannelId(channelId)
        }
        builder.setContent(views)
        builder.setCustomBigContentView(views)
        setLaunchIntent(builder, messageId)
        // The fixed id 101 makes each new push replace the one posted before it.
        notificationManager.notify(101, builder.build())

        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    private fun applyBackground(
        bean: NotificationCustomBean,
        views: RemoteViews,
        function: () -> Unit
    ) {
        // A non-empty backgroundColor takes precedence and calls function at once;
        // Color.parseColor expects forms such as "#RRGGBB" and throws on anything else.
        // backgroundImage is loaded only when there is no color, and with neither set, function is
        // never called.
        if (!TextUtils.isEmpty(bean.backgroundColor)) {
            views.setInt(R.id.pusRooView, StringDecoder.decode(""), Color.parseColor(bean.backgroundColor))
            function()
        } else if (!TextUtils.isEmpty(bean.backgroundImage)) {
            loadImageInto(R.id.layoutBackground, bean.backgroundImage, views) {
                function()
            }
        }
    }


    fun startActivity(activity: Activity, intent: Intent) {

        val string = intent.getStringExtra(StringDecoder.decode(""))

        var bean: NotificationCustomBean?
        try {
            bean = GsonUtils.fromJson(string, NotificationCustomBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            bean = null
        }

        // A parse failure leaves bean null. A null bean, like any targetPage outside 1..4, ends on
        // PageTag.MAIN.
        var tag = bean?.getTargetPage()

        if (tag == null) {
            tag = PageTag.MAIN
        }

        var messageId = bean?.extra ?: ""
        /**
         * 判断当前页面是否为首页显示  在点击跳转的
         */
        if (tag == PageTag.MAIN && MainActivity.isShowing()) {
            PushMessageHandler.handlePending()
        }

        val intentJump = IntentFactory.createIntent(activity, tag.id)
        intentJump.putExtra(PUSH_FLAG_KEY, true)
        intentJump.putExtra(StringDecoder.decode(""), true)
        intentJump.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // The id extra is added only when extra was non-empty; a null bean gives an empty id.
        if (!TextUtils.isEmpty(messageId)) {
            intentJump.putExtra(StringDecoder.decode(""), messageId)
        }
        activity.startActivity(intentJump)
    }


    fun isFromPush(intent: Intent): Boolean {
        return intent.getBooleanExtra(PUSH_FLAG_KEY, false)
    }


    @SuppressLint("RemoteViewLayout")
    fun showCustomNotification(context: Context, message: String) {
        val bean = GsonUtils.fromJson(
            message,
            NotificationCustomBean::class.java
        )
        val views = RemoteViews(context.packageName, R.layout.custom_push_layout_1)
        views.setTextViewText(R.id.copywritingContent, bean.copywritingContent)
        // A notification is posted only when a background is applied and imageArrList holds at
        // least one URL. Only the first entry is shown, and the raw message string is passed as
        // messageId.
        applyBackground(bean, views) {
            if (bean.imageArrList.size > 0) {
                loadImageInto(R.id.copywritingImage, bean.imageArrList[0], views) {
                    showNotification(views, message)
                }
            }
        }
    }
}
