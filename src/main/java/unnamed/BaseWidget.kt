/*
 * Defines the base for desktop widgets that each refresh their own views, plus a factory that
 * picks the concrete subclass from a widget's code. A caller gets an instance from
 * WidgetFactory.create, then calls onAttach to register it with the default EventBus and fire
 * onStart. After that, each call to update stores the new WidgetInfo in config and passes it to
 * the subclass's onUpdate. Subclasses build RemoteViews with createRemoteViews, add a tap target
 * from createPendingIntent that opens WidgetDetailAct, and send them with pushViews to the
 * appWidgetId given at construction. Broadcasts reach subclasses through onReceive and
 * onCustomReceive, and onDetach removes the EventBus registration and fires onStopped.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CalendarRegularAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockKulomiAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockSimpleAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockVitalityAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFerrisWheelAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFlyingSpacemanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityRecordAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DesktopAudioAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DialViewAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.PictureShakeAvatarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartBarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartGridAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.WoodenFishAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelAstronautAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelSmartAdapter

import org.greenrobot.eventbus.EventBus

/**
 * 各自刷新自己的 desktop widget 的基类.
 */
abstract class BaseWidget(
    @JvmField protected val appWidgetId: Int, @JvmField protected var config: WidgetInfo,
    private val eventBusEnabled: Boolean = true
) {

    /**
     * Maps a widget's code to the BaseWidget subclass that renders it. Only info.code decides the
     * class; the context argument is not read. Every branch passes the same two values, the id
     * from request and the info, so the created object knows nothing else about the request.
     */
    object WidgetFactory {
        /**
         * Always returns a new instance, even for an appWidgetId that already has one. The caller
         * decides whether to replace or keep an existing object for that id.
         */
        fun create(context: Context, request: WidgetIds, info: WidgetInfo): BaseWidget {
            val code = info.code
            // A when without a subject tests its branches from top to bottom and takes the first
            // one that is true. If a code were listed in two branches, the earlier branch would
            // win.
            val cls = when {
                // Compares the code with three values produced at run time by
                // StringDecoder.decode, not with WidgetType constants. A match builds
                // XPanelClassicWhiteWidget.
                code == StringDecoder.decode("") || code == StringDecoder.decode("") || code == StringDecoder.decode("") -> {
                    XPanelClassicWhiteWidget(request.getAppWidgetId(), info)
                }

                // The 22, 42 and 44 size variants of a family all go to one class. The class then
                // receives only info to tell which variant it is drawing.
                code == WidgetType.XPanel_Astronaut_22.code || code == WidgetType.XPanel_Astronaut_42.code || code == WidgetType.XPanel_Astronaut_44.code -> {
                    XPanelAstronautAdapter(request.getAppWidgetId(), info)
                }

                code == WidgetType.XPanel_Cool_22.code || code == WidgetType.XPanel_Cool_42.code || code == WidgetType.XPanel_Cool_44.code -> {
                    CoolXPanelWidget(request.getAppWidgetId(), info)
                }

                code == WidgetType.XPanel_Pill.code || code == WidgetType.XPanel_Panda.code || code == WidgetType.XPanel_Strange_Face.code || code == WidgetType.XPanel_Expression_12.code || code == WidgetType.XPanel_Expression_21.code || code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                    ExpressionWidget(request.getAppWidgetId(), info)
                }

                // Codes are grouped by class, not by name prefix. For example,
                // WidgetType.Clock_Dial_Simple is tested here and gets DialViewAdapter, so it
                // never reaches the Clock_Simple branch below that builds ClockSimpleAdapter.
                code == WidgetType.XPanel_Dial_Macaron.code || code == WidgetType.XPanel_Dial_Taikongren.code || code == WidgetType.Clock_Dial_Simple.code || code == WidgetType.XPanel_Dial_Vintage.code || code == WidgetType.XPanel_Dial_Broken_Screen.code -> {
                    DialViewAdapter(request.getAppWidgetId(), info)
                }

                code == WidgetType.XPanel_Smart_42.code -> {
                    XPanelSmartAdapter(request.getAppWidgetId(), info)
                }

                code == WidgetType.XPanel_Dinosaur_22.code || code == WidgetType.XPanel_Dinosaur_42.code || code == WidgetType.XPanel_Dinosaur_44.code -> {
                    DinosaurWidget(request.getAppWidgetId(), info)
                }

                code == WidgetType.XPanel_Fat_Shark_22.code || code == WidgetType.XPanel_Fat_Shark_42.code || code == WidgetType.XPanel_Fat_Shark_44.code -> {
                    FatSharkWidgetProvider(request.getAppWidgetId(), info)
                }

                code == WidgetType.XPanel_Apple_Color_42.code || code == WidgetType.XPanel_Dial_AppleWatch.code -> {
                    WidgetProviderXPanel(request.getAppWidgetId(), info)
                }

                code == WidgetType.XPanel_Simple_Weather_22.code || code == WidgetType.XPanel_Simple_Weather_42.code -> {
                    SimpleWeatherWidget(request.getAppWidgetId(), info)
                }

                code == WidgetType.Calender_Student_22.code || code == WidgetType.Calender_Student_42.code -> {
                    StudentCalendarWidget(request.getAppWidgetId(), info)
                }

                code == WidgetType.Calendar_Worker_22.code || code == WidgetType.Calendar_Worker_42.code -> {
                    CalendarWorkerWidget(request.getAppWidgetId(), info)
                }

                code == WidgetType.Calendar_Regular_1.code || code == WidgetType.Calendar_Regular_2.code -> {
                    CalendarRegularAdapter(request.getAppWidgetId(), info)
                }

                code == WidgetType.Clock_Kulomi_22.code || code == WidgetType.Clock_Kulomi_42.code -> {
                    ClockKulomiAdapter(request.getAppWidgetId(), info)
                }

                code == WidgetType.Clock_Simple_22.code || code == WidgetType.Clock_Simple_42.code || code == WidgetType.Clock_Simple_44.code -> {
                    ClockSimpleAdapter(request.getAppWidgetId(), info)
                }

                code == WidgetType.Clock_Vitality_22.code || code == WidgetType.Clock_Vitality_42.code -> {
                    ClockVitalityAdapter(request.getAppWidgetId(), info)
                }

                // Six Alipay and WeChat codes in three sizes share QuickStartAppWidget. The
                // Quick_Start_Bar and Quick_Start_Grid codes further down go to their own adapters
                // instead.
                code == WidgetType.Quick_Start_Alipay_42.code || code == WidgetType.Quick_Start_WeChat_42.code || code == WidgetType.Quick_Start_Alipay_44.code || code == WidgetType.Quick_Start_WeChat_44.code || code == WidgetType.Quick_Start_WeChat_22.code || code == WidgetType.Quick_Start_Alipay_22.code -> {
                    QuickStartAppWidget(request.getAppWidgetId(), info)
                }

                code == WidgetType.Quick_Start_Bar_12.code || code == WidgetType.Quick_Start_Bar_21.code || code == WidgetType.Quick_Start_Bar_22.code || code == WidgetType.Quick_Start_Bar_42.code || code == WidgetType.Quick_Start_Bar_44.code -> {
                    QuickStartBarAdapter(request.getAppWidgetId(), info)
                }

                code == WidgetType.Quick_Start_Grid_22.code || code == WidgetType.Quick_Start_Grid_42.code || code == WidgetType.Quick_Start_Grid_44.code -> {
                    QuickStartGridAdapter(request.getAppWidgetId(), info)
                }

                code == WidgetType.Creativity_Fan1_22.code || code == WidgetType.Creativity_Fan2_22.code || code == WidgetType.Creativity_Fan3_22.code -> {
                    CreativityFanAdapter(request.getAppWidgetId(), info)
                }

                code == WidgetType.Creativity_Record1_22.code -> {
                    CreativityRecordAdapter(request.getAppWidgetId(), info)
                }

                code == WidgetType.Creativity_WoodenFish_22.code || code == WidgetType.Creativity_WoodenFish_42.code || code == WidgetType.Creativity_WoodenFish2_22.code || code == WidgetType.Creativity_WoodenFish2_42.code -> {
                    WoodenFishAdapter(request.getAppWidgetId(), info)
                }

                // Besides the Creativity_Spell codes, three Picture_Christmas codes are also drawn
                // by SpellWidget. Moving them into the picture branch below would change how they
                // render.
                code == WidgetType.Creativity_Spell_Rich_22.code || code == WidgetType.Creativity_Spell_Taohua_22.code || code == WidgetType.Creativity_Spell_Pingan_22.code || code == WidgetType.Creativity_Spell_Haoyun_22.code || code == WidgetType.Creativity_Spell_Haoyun2_22.code || code == WidgetType.Picture_Christmas_Cake_22.code || code == WidgetType.Picture_Christmas_Atmosphere_22.code || code == WidgetType.Picture_Christmas_Tree_22.code -> {
                    SpellWidget(request.getAppWidgetId(), info)
                }

                code == WidgetType.Creativity_DesktopAudio_22.code || code == WidgetType.Creativity_DesktopAudio_42.code -> {
                    DesktopAudioAdapter(request.getAppWidgetId(), info)
                }

                code == WidgetType.Creativity_FlyingSpaceman_22.code -> {
                    CreativityFlyingSpacemanAdapter(request.getAppWidgetId(), info)
                }

                code == WidgetType.Creativity_FerrisWheel_22.code -> {
                    CreativityFerrisWheelAdapter(request.getAppWidgetId(), info)
                }

                code == WidgetType.Creativity_AirConditioner_22.code -> {
                    AirConditioner22Widget(request.getAppWidgetId(), info)
                }

                code == WidgetType.Creativity_AirConditioner_42.code -> {
                    AirConditionerWidget(request.getAppWidgetId(), info)
                }

                // This list mixes carousel, couple, Polaroid, film, TV and holiday picture codes
                // with the Christmas ones. All of them are rendered by ChristmasPictureWidget.
                code == WidgetType.Picture_Carousel_Normal_22.code || code == WidgetType.Picture_Carousel_Normal_42.code || code == WidgetType.Picture_Carousel_Normal_44.code || code == WidgetType.Picture_Loving_Couple_22.code || code == WidgetType.Picture_Loving_Couple_44.code || code == WidgetType.Picture_Polaroid_44.code || code == WidgetType.Picture_Film_44.code || code == WidgetType.Picture_Simple_Tv_44.code || code == WidgetType.Picture_MidAutumn_Day_44.code || code == WidgetType.Picture_National_Day_44.code || code == WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code || code == WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code || code == WidgetType.Picture_Christmas_Tassel_22.code || code == WidgetType.Picture_Christmas_Tassel_44.code || code == WidgetType.Picture_Christmas_Cute_22.code || code == WidgetType.Picture_Christmas_Cute_44.code || code == WidgetType.Picture_Christmas_Boy_22.code || code == WidgetType.Picture_Christmas_Boy_44.code || code == WidgetType.Picture_Christmas_Photos_Frame_22.code || code == WidgetType.Picture_Christmas_Photos_Frame_44.code -> {
                    ChristmasPictureWidget(request.getAppWidgetId(), info)
                }

                code == WidgetType.Picture_Wall_Simple_42.code -> {
                    WallPictureWidget(request.getAppWidgetId(), info)
                }

                code == WidgetType.Picture_Shake_Avatar_22.code -> {
                    PictureShakeAvatarAdapter(request.getAppWidgetId(), info)
                }

                code == WidgetType.Picture_Vertail_Album_44.code -> {
                    PictureVerticalAlbumWidget(request.getAppWidgetId(), info)
                }

                code == WidgetType.Picture_Scroll_42.code -> {
                    ScrollPictureWidget(request.getAppWidgetId(), info)
                }

                // The parentheses around the last comparison have no effect on the result; the
                // whole condition is a plain chain of ors.
                code == WidgetType.Memorial_Love_22.code || code == WidgetType.Memorial_Love_42.code || code == WidgetType.Memorial_Cute_Rabbit_22.code || code == WidgetType.Memorial_Cute_Rabbit_42.code || (code == WidgetType.Memorial_Birthday_42.code) -> {
                    MemorialWidget(request.getAppWidgetId(), info)
                }

                // Each Super_*_46 code from here down maps to exactly one class. The class name
                // does not always echo the code, for example Super_Mianchaodahai_46 builds
                // CountdownWidget.
                code == WidgetType.Super_Robot_46.code -> {
                    SuperRobotWidget(request.getAppWidgetId(), info)
                }

                code == WidgetType.Super_Weiniwu_46.code -> {
                    SuperWeiniwuWidget(request.getAppWidgetId(), info)
                }

                code == WidgetType.Super_Colorful_46.code -> {
                    SuperColorfulWidget(request.getAppWidgetId(), info)
                }

                code == WidgetType.Super_Mianchaodahai_46.code -> {
                    CountdownWidget(request.getAppWidgetId(), info)
                }

                code == WidgetType.Super_Cartoonbear_46.code -> {
                    SuperCartoonBearWidget(request.getAppWidgetId(), info)
                }

                code == WidgetType.Super_Yangyangyang_46.code -> {
                    LeftDayWidgetProvider(request.getAppWidgetId(), info)
                }

                code == WidgetType.Super_Caihui_46.code -> {
                    WeekProgressWidgetProvider(request.getAppWidgetId(), info)
                }

                code == WidgetType.Super_Taikongren_46.code -> {
                    SuperCalendarWidget(request.getAppWidgetId(), info)
                }

                code == WidgetType.Super_iOS_46.code -> {
                    SuperIosWidget(request.getAppWidgetId(), info)
                }

                code == WidgetType.Super_QuasiObject_46.code -> {
                    SuperQuasiObjectWidget(request.getAppWidgetId(), info)
                }

                code == WidgetType.Super_Kulomi_46.code -> {
                    SuperKulomiWidget(request.getAppWidgetId(), info)
                }

                code == WidgetType.Super_ComicStyle_46.code -> {
                    SuperComicStyleWidget(request.getAppWidgetId(), info)
                }

                code == WidgetType.Super_Marquee_46.code -> {
                    SuperMarqueeWidget(request.getAppWidgetId(), info)
                }

                code == WidgetType.Super_iOS_QuasiObject_46.code -> {
                    SuperIosQuasiObjectWidget(request.getAppWidgetId(), info)
                }

                code == WidgetType.Super_Smart_Purple_46.code -> {
                    SmartPurpleWidget(request.getAppWidgetId(), info)
                }

                code == WidgetType.Super_Gossip_46.code -> {
                    SuperGossipWidget(request.getAppWidgetId(), info)
                }

                code == WidgetType.Super_Simple_MoonNight_46.code -> {
                    SimpleMoonWidget(request.getAppWidgetId(), info)
                }

                else -> {
                    // Any code matched by none of the branches above gets SimpleWidgetUpdater
                    // instead of an error. A WidgetType that needs its own renderer must have a
                    // branch added above this one.
                    SimpleWidgetUpdater(request.getAppWidgetId(), info)
                }
            }

            // The when expression already produced the instance; it is returned as its BaseWidget
            // type.
            return cls
        }
    }

    /**
     * 刷新桌面小部件.
     */
    abstract fun onUpdate(
        context: Context, manager: AppWidgetManager, req: WidgetIds, data: WidgetInfo
    )

    /**
     * 在 onDetach 时回调.
     */
    open fun onStopped() {

    }

    /**
     * A no-op by default. onAttach calls it after the EventBus registration, so events posted from
     * an override are already delivered to this instance.
     */
    open fun onStart() {

    }

    /**
     * 注册 EventBus(如启用)并回调 onStart.
     */
    fun onAttach() {
        // eventBusEnabled is fixed by the constructor and defaults to true. With the flag on,
        // EventBus register requires the subclass to declare at least one @Subscribe method and
        // throws if this instance is already registered. So onAttach must not run twice without an
        // onDetach in between.
        if (eventBusEnabled) {
            EventBus.getDefault().register(this@BaseWidget)
        }
        // onStart runs whether or not EventBus is enabled.
        onStart()
    }

    /**
     * 从桌面小部件跳转到详情页.
     */
    fun createPendingIntent(context: Context, widgetId: Int): PendingIntent {
        // The intent carries the current config, so it reflects the most recent update or
        // setConfig call made before this one.
        val intent = WidgetDetailAct.createIntent(context, widgetId, config)

        // The request code is widgetId plus 1000, so each widget gets its own PendingIntent; for
        // widgetId 7 it is 1007. With a shared code, FLAG_UPDATE_CURRENT would overwrite one
        // widget's extras with another's, because PendingIntent matching ignores extras.
        // FLAG_IMMUTABLE keeps the receiver from changing the intent and is required on recent
        // Android versions. The widgetId parameter is used here, not the appWidgetId field.
        return PendingIntent.getActivity(
            context,
            widgetId + 1000,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * 更新 appWidgetManager 桌面小部件的资料.
     */
    fun update(
        context: Context,
        manager: AppWidgetManager,
        req: WidgetIds,
        info: WidgetInfo
    ) {
        // config is set before onUpdate, so code in onUpdate that reads config or calls
        // createPendingIntent already sees the new info.
        this.config = info
        onUpdate(context, manager, req, info)
    }

    /**
     * 将收到的 Intent 转给 onCustomReceive.
     */
    fun onReceive(context: Context, intent: Intent) {
        // Passes the intent on unchanged; subclasses react by overriding onCustomReceive.
        onCustomReceive(context, intent)
    }

    /**
     * The default ignores every intent.
     */
    open fun onCustomReceive(context: Context, intent: Intent) {

    }

    /**
     * Always targets the appWidgetId field from construction, whatever ids the update request
     * carried. updateAppWidget replaces the whole view tree, so views must be built in full each
     * time rather than as a partial change.
     */
    fun pushViews(context: Context, views: RemoteViews) {
        val manager = AppWidgetManager.getInstance(context)
        manager.updateAppWidget(appWidgetId, views)
    }

    /**
     * The layout is looked up in this app's own package, so layoutId must be a layout resource of
     * this app.
     */
    fun createRemoteViews(context: Context, layoutId: Int): RemoteViews {
        return RemoteViews(context.packageName, layoutId)
    }

    /**
     * 停用 EventBus 并回调 onStopped.
     */
    fun onDetach() {
        // Only an instance created with the flag on can have registered itself in onAttach.
        if (eventBusEnabled) {
            // The isRegistered check skips unregistering an instance that was never registered or
            // was already removed, for example when onDetach runs twice or without onAttach.
            if (EventBus.getDefault().isRegistered(this@BaseWidget)) {
                EventBus.getDefault().unregister(this@BaseWidget)
            }
        }
        // onStopped runs whether or not EventBus is enabled, after any unregistering.
        onStopped()
    }

    /**
     * Only swaps the stored info and draws nothing; update both stores the info and redraws
     * through onUpdate.
     */
    fun setConfig(info: WidgetInfo) {
        this.config = info
    }

    fun getConfig(): WidgetInfo {
        return config
    }

    fun getAppWidgetId(): Int {
        return appWidgetId
    }

    /**
     * Reports the constructor flag that decides whether onAttach and onDetach touch EventBus.
     */
    fun isEventBusEnabled(): Boolean {
        return eventBusEnabled
    }
}
