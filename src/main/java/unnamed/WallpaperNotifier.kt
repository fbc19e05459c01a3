/*
 * Builds and keeps an ongoing notification whose custom layout shows four wallpaper previews, a
 * sound toggle and an optional background colour or image. Construction configures the builder and
 * layout, then schedules a one-shot alarm 30 minutes ahead whose broadcast goes to
 * OperateNotificationBroadcast. Callers pass a list to setWallpapers and then call updatePreviews,
 * which rebuilds the layout and loads four images taken in turn from a wrapping index. Loaded
 * bitmaps are written into the shared RemoteViews and, when asked, the notification is posted
 * again. Each button, the notification body and the alarm send a broadcast carrying a
 * PendingIntentEnum id under its own request code.
 */
package unnamed

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import android.app.AlarmManager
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

import com.blankj.utilcode.util.RomUtils
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.notification.operate.OperateNotificationBroadcast
import com.dalritro.pipi.wallpaper.notification.operate.PendingIntentEnum

class WallpaperNotifier(val context: Context) {
    /**
     * The same id creates the channel and tags the builder on Android 8.0 and above, so both uses
     * must share this one value.
     */
    private val channelId: String = StringDecoder.decode("")
    private val wallpapers = ArrayList<WallpaperItem>()
    /**
     * Position of the next wallpaper to show; nextWallpaper advances it and setWallpapers resets
     * it to 0.
     */
    private var currentIndex = 0
    private var notificationBuilder: NotificationCompat.Builder? = null
    private var remoteViews: RemoteViews? = null
    /**
     * The colour wins over the image URL when both are set, and neither takes effect until the
     * next refreshRemoteViews.
     */
    private var backgroundImageUrl = ""
    private var backgroundColor = ""

    /**
     * Kotlin runs property initialisers and init blocks in declaration order, so this must stay
     * below the fields; higher up, initNotification would run while they were still unset.
     */
    init {
        initNotification()
    }

    private fun initNotification() {
        remoteViews = RemoteViews(context.packageName, R.layout.layout_operate_notification)
        // Nothing is posted here; the builder is only configured until showNotification is called.
        notificationBuilder = NotificationCompat.Builder(context)
        notificationBuilder?.setSmallIcon(R.mipmap.usiu)
        notificationBuilder?.setAutoCancel(false)
        notificationBuilder?.setPriority(NotificationCompat.PRIORITY_MAX)
        notificationBuilder?.setCategory(StringDecoder.decode(""))
        notificationBuilder?.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        notificationBuilder?.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
        notificationBuilder?.setCategory(StringDecoder.decode(""))
        // Ongoing together with auto-cancel off keeps the notification in place when it is swiped
        // or tapped.
        notificationBuilder?.setOngoing(true)
        notificationBuilder?.setContentIntent(createLayoutBackgroundIntent())
        // refreshRemoteViews replaces the layout created above and attaches the new one to the
        // builder; scheduleAlarm then arms the first timed switch.
        refreshRemoteViews()
        scheduleAlarm()
        Tag.log(StringDecoder.decode(""))
    }

    /**
     * The boolean extra records the state drawn on the button. Because request code 100 is fixed
     * and FLAG_UPDATE_CURRENT is used, each redraw overwrites that extra in the one existing
     * PendingIntent rather than creating a second one.
     */
    private fun createSoundIntent(isSoundOpen: Boolean): PendingIntent {
        val intent = Intent().apply {
            action = context.packageName + StringDecoder.decode("")
            putExtra(
                StringDecoder.decode(""),
                PendingIntentEnum.Sound.id)
            putExtra(StringDecoder.decode(""), isSoundOpen)
            setClass(AppConfig.context, OperateNotificationBroadcast::class.java)
        }
        return PendingIntent.getBroadcast(AppConfig.context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createLayoutBackgroundIntent(): PendingIntent {
        val intent = Intent().apply {
            action = context.packageName + StringDecoder.decode("")
            putExtra(
                StringDecoder.decode(""),
                PendingIntentEnum.LayoutBackground.id)
            setClass(AppConfig.context, OperateNotificationBroadcast::class.java)
        }
        // Request codes 98, 99, 100 and 101 differ, so the four broadcasts stay separate
        // PendingIntents even though they target the same receiver class.
        return PendingIntent.getBroadcast(AppConfig.context, 98, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }


    private fun loadPreviewImage(
        id: Int, imgUrl: String, isShow: Boolean = false
    ) {
        Tag.log(StringDecoder.decode(""))
        // Loading is asynchronous, so the bitmap goes into whichever RemoteViews is current when
        // it arrives. With isShow set, each completed load posts the notification again, which
        // means updatePreviews can post up to four times.
        ImageLoader2.with(context).asBitmap().load(imgUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    bitmap: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    Tag.log(StringDecoder.decode(""))
                    remoteViews?.setImageViewBitmap(id, bitmap)
                    if (isShow) {
                        showNotification()
                    }
                }

                // Nothing happens on clear, so a bitmap already placed in the layout stays.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

            })
    }

    private fun refreshRemoteViews() {
        // A fresh RemoteViews drops every bitmap and click target set earlier, which is why
        // updatePreviews reloads all four previews after this call. The sound icon is redrawn from
        // the inverse of WallPaperModuleHelper.shared.isSettingEnabled().
        remoteViews = RemoteViews(
            context.packageName,
            R.layout.layout_operate_notification
        )
        notificationBuilder?.setContent(remoteViews)
        // On Vivo ROMs the same layout is also used as the expanded view.
        if (RomUtils.isVivo()) {
            notificationBuilder?.setCustomBigContentView(remoteViews)
        }

        //设置声音开关状态
        updateSoundState(isSoundOpen = !WallPaperModuleHelper.shared.isSettingEnabled())

        remoteViews?.setOnClickPendingIntent(
            R.id.switchPreview,
            createSwitchPreviewIntent()
        )

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one missing the leading '#'.
        if (!TextUtils.isEmpty(backgroundColor)) {
            remoteViews?.setInt(
                R.id.layoutBackground,
                StringDecoder.decode(""),
                Color.parseColor(backgroundColor)
            )
        } else if (!TextUtils.isEmpty(backgroundImageUrl)) {
            loadPreviewImage(R.id.layoutBackground, backgroundImageUrl)
        }
    }


    private fun createTimeSwitchIntent(): PendingIntent {
        val intent = Intent().apply {
            action = context.packageName + StringDecoder.decode("")
            putExtra(
                StringDecoder.decode(""),
                PendingIntentEnum.TimeSwitchPreview.id
            )
            setClass(AppConfig.context, OperateNotificationBroadcast::class.java)
        }
        return PendingIntent.getBroadcast(AppConfig.context, 99, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }


    private fun createSwitchPreviewIntent(): PendingIntent {
        val intent = Intent().apply {
            action = context.packageName + StringDecoder.decode("")
            putExtra(
                StringDecoder.decode(""),
                PendingIntentEnum.SwitchPreview.id
            )
            setClass(AppConfig.context, OperateNotificationBroadcast::class.java)
        }
        return PendingIntent.getBroadcast(AppConfig.context, 101, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Items come back in a loop. With 5 items and index 0, one updatePreviews takes items 0–3 and
     * leaves the index at 4; the next call takes 4, wraps, then takes 0–2. With 2 items, the four
     * slots get 0, 1, 0, 1.
     */
    private fun nextWallpaper(): WallpaperItem? {
        if (isWallpaperListEmpty()) return null
        if (currentIndex >= wallpapers.size) {
            currentIndex = 0
        }
        val item = wallpapers[currentIndex]
        currentIndex++
        return item
    }

    fun isWallpaperListEmpty(): Boolean {
        return wallpapers.isEmpty()
    }

    /**
     * The fixed id 201 means each call replaces the same notification instead of adding another.
     * Creating a channel whose id already exists leaves that channel in place, so repeating the
     * call on every post still yields one channel.
     */
    fun showNotification() {
        val notificationManager: NotificationManager =
            context.getSystemService(StringDecoder.decode("")) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 适配 Android 8.0
            val notificationChannel = NotificationChannel(
                channelId, StringDecoder.decode(""), NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(notificationChannel)
            notificationBuilder?.setChannelId(channelId)
        }
        notificationManager.notify(201, notificationBuilder?.build())
        Tag.log(StringDecoder.decode(""))
    }

    /**
     * The items are copied into the notifier's own list, so later changes to the caller's list do
     * not affect rotation. The layout is not rebuilt until updatePreviews runs.
     */
    fun setWallpapers(list:ArrayList<WallpaperItem>,backgroundImageUrl:String,backgroundColor:String){
        this.backgroundImageUrl = backgroundImageUrl
        this.backgroundColor = backgroundColor

        wallpapers.clear()
        wallpapers.addAll(list)
        currentIndex = 0
    }

    /**
     * Rebinding the click intent makes the next tap report this new state. With shouldNotify
     * false, the change only shows once the notification is posted again.
     */
    fun updateSoundState(isSoundOpen: Boolean,shouldNotify:Boolean = false) {
        if (isSoundOpen) {
            remoteViews?.setImageViewResource(R.id.wallpaperSoundIcon, R.mipmap.bsuu)
        } else {
            remoteViews?.setImageViewResource(R.id.wallpaperSoundIcon, R.mipmap.sg6_)
        }
        remoteViews?.setOnClickPendingIntent(
            R.id.wallpaperSound,
            createSoundIntent(isSoundOpen)
        )
        if(shouldNotify) showNotification()
    }


    /**
     * isShow:是否需要在图片加载后调用显示通知
     * */
    fun updatePreviews(isShow:Boolean = false) {
        // With an empty list nothing is refreshed, so background and sound changes also wait until
        // a list is set.
        if(wallpapers.isEmpty()) return
        Tag.log(StringDecoder.decode(""))
        refreshRemoteViews()

        // The four slots take four consecutive items from the rotating index; nextWallpaper
        // returns null only for an empty list, and the check above has already returned in that
        // case.
        val item1 = nextWallpaper()
        loadPreviewImage(
            R.id.wallpapersPreview1,
            item1?.imgUrl ?: "",
            isShow
        )

        val item2 = nextWallpaper()
        loadPreviewImage(
            R.id.wallpapersPreview2,
            item2?.imgUrl ?: "",
            isShow
        )
        val item3 = nextWallpaper()
        loadPreviewImage(
            R.id.wallpapersPreview3,
            item3?.imgUrl ?: "",
            isShow
        )
        val item4 = nextWallpaper()
        loadPreviewImage(
            R.id.wallpapersPreview4,
            item4?.imgUrl ?: "",
            isShow
        )
    }


    fun scheduleAlarm() {
        // 30L * 60 * 1000 = 1,800,000 ms, which is 30 minutes, computed as a Long so it can be
        // added to currentTimeMillis.
        val triggerAtMillis = System.currentTimeMillis() + 30L * 60 * 1000
        val alarmManager =
            AppConfig.getAppContext().getSystemService(StringDecoder.decode("")) as AlarmManager
        // Cancelling works because createTimeSwitchIntent rebuilds an equal PendingIntent with
        // request code 99 and the same intent, so the earlier alarm is matched.
        val pendingIntent = createTimeSwitchIntent()
        alarmManager.cancel(pendingIntent) // 取消之前的闹钟（如果有）
        // The alarm is exact and wakes the device. API 23 and up also let it fire in Doze, API
        // 19–22 use setExact, and older versions use set, which was already exact there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                triggerAtMillis,
                pendingIntent
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
        }
    }

}
