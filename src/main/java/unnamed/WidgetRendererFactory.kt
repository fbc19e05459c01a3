/*
 * Maps a widget code to the view that previews it in the app. create finds the WidgetType whose
 * code equals the given code and picks one view class per design. The size variants of a design
 * (the _22, _42 and _44 types) share a class, and each gets the same WidgetInfo. createSuperWidget
 * does the same for the 4x6 types, building a detail view from a Context instead. The other public
 * methods only wrap these two. An unknown code, or a type with no branch, gives null, so callers
 * must handle a missing preview.
 */
package unnamed

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.CaihuiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.ColorfulDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.ComicStyleDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.GossipDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.JianyueLitiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.KatongxiongDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.KulomiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.MainchaoDahaiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.MarqueeDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.QuasiObjectDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.RobotWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SimpleMoonNightDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SmartPurpleDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.TaikongrenDetailView
import com.dalritro.pipi.wallpaper.widget_new.WidgetType.*
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.widget_view.*

/**
 * The in-app preview and editor of a widget code (an EditProvider, a [BaseWidgetView]), and the preview of a super
 * (4x6) widget. Codes with no preview give null.
 */
object WidgetRendererFactory {

    // @JvmStatic lets Java callers use WidgetRendererFactory.create(info) without going through
    // INSTANCE.
    @JvmStatic
    fun create(info: WidgetInfo): BaseWidgetView? {
        // Scans every WidgetType on each call; the first type with an equal code wins. A code that
        // matches no type returns null before the when.
        val type = WidgetType.values().firstOrNull { it.code == info.code } ?: return null
        // No Super_ type has a branch here, so the 4x6 widgets fall to else and need
        // createSuperWidget.
        return when (type) {
            XPanel_Astronaut_22, XPanel_Astronaut_42, XPanel_Astronaut_44 -> XPanelAstronautEditProvider(info)
            XPanel_Cool_22, XPanel_Cool_42, XPanel_Cool_44 -> XPanelCoolWidget(info)
            // These six types share BatteryWidget even though their names do not follow one
            // design.
            XPanel_Pill, XPanel_Panda, XPanel_Strange_Face, XPanel_Expression_12, XPanel_Expression_21,
            XPanel_Mlik_TEA_BEAR_22 -> BatteryWidget(info)
            // These five dial types share DialEditProvider.
            XPanel_Dial_Macaron, XPanel_Dial_Taikongren, Clock_Dial_Simple, XPanel_Dial_Vintage,
            XPanel_Dial_Broken_Screen -> DialEditProvider(info)
            XPanel_Smart_42 -> XPanelSmartEditProvider(info)
            XPanel_Dinosaur_22, XPanel_Dinosaur_42, XPanel_Dinosaur_44 -> XPanelDinosaurEditProvider(info)
            XPanel_Fat_Shark_22, XPanel_Fat_Shark_42, XPanel_Fat_Shark_44 -> XPanelFatSharkEditProvider(info)
            // XPanel_Apple_Color_42 and XPanel_Dial_AppleWatch share XPanelIOSStyleEditProvider.
            XPanel_Apple_Color_42, XPanel_Dial_AppleWatch -> XPanelIOSStyleEditProvider(info)
            XPanel_Simple_Weather_22, XPanel_Simple_Weather_42 -> XPanelSimpleWeatherEditProvider(info)
            Calender_Student_22, Calender_Student_42 -> CalendarStudentEditProvider(info)
            Calendar_Worker_22, Calendar_Worker_42 -> CalendarWorkerEditProvider(info)
            Calendar_Regular_1, Calendar_Regular_2 -> CalendarRegularEditProvider(info)
            Clock_Kulomi_22, Clock_Kulomi_42 -> ClockKulomiEditProvider(info)
            Clock_Simple_22, Clock_Simple_42, Clock_Simple_44 -> ClockSimpleEditProvider(info)
            Clock_Vitality_22, Clock_Vitality_42 -> ClockVitalityEditProvider(info)
            // The Alipay and WeChat quick-start types, in all three sizes, share one provider.
            Quick_Start_Alipay_22, Quick_Start_Alipay_42, Quick_Start_Alipay_44, Quick_Start_WeChat_22,
            Quick_Start_WeChat_42, Quick_Start_WeChat_44 -> QuickStartAlipayOrWeChatEditProvider(info)
            Quick_Start_Bar_12, Quick_Start_Bar_21, Quick_Start_Bar_22, Quick_Start_Bar_42,
            Quick_Start_Bar_44 -> QuickStartBarEditProvider(info)
            // The grid types use QuickStartGridProvider.
            Quick_Start_Grid_22, Quick_Start_Grid_42, Quick_Start_Grid_44 -> QuickStartGridProvider(info)
            Creativity_Fan1_22, Creativity_Fan2_22, Creativity_Fan3_22 -> CreativityFanEditProvider(info)
            Creativity_Record1_22 -> CreativityRecordEditProvider(info)
            Creativity_WoodenFish_22, Creativity_WoodenFish_42, Creativity_WoodenFish2_22,
            Creativity_WoodenFish2_42 -> CreativityWoodenFishEditProvider(info)
            Creativity_DesktopAudio_22, Creativity_DesktopAudio_42 -> DesktopAudioEditProvider(info)
            Creativity_FlyingSpaceman_22 -> CreativityFlyingSpacemanEditProvider(info)
            Creativity_FerrisWheel_22 -> CreativityFerrisWheelEditProvider(info)
            Creativity_AirConditioner_22, Creativity_AirConditioner_42 -> CreativityAirConditionerEditProvider(info)
            // Twenty picture types use the carousel provider, including the holiday and couple
            // frames.
            Picture_Carousel_Normal_22, Picture_Carousel_Normal_42, Picture_Carousel_Normal_44,
            Picture_Loving_Couple_22, Picture_Loving_Couple_44, Picture_Polaroid_44, Picture_Film_44,
            Picture_Simple_Tv_44, Picture_MidAutumn_Day_44, Picture_National_Day_44,
            Picture_Christmas_Cartoon_Old_Man_22, Picture_Christmas_Cartoon_Old_Man_44, Picture_Christmas_Tassel_22,
            Picture_Christmas_Tassel_44, Picture_Christmas_Cute_22, Picture_Christmas_Cute_44, Picture_Christmas_Boy_22,
            Picture_Christmas_Boy_44, Picture_Christmas_Photos_Frame_22,
            Picture_Christmas_Photos_Frame_44 -> PictureCarouselEditProvider(info)
            Picture_Wall_Simple_42 -> PictureWallEditProvider(info)
            Picture_Shake_Avatar_22 -> PictureShakeAvatarEditProvider(info)
            Picture_Vertail_Album_44 -> PictureVerticalAlbumEditProvider(info)
            Picture_Scroll_42 -> PictureScrollEditProvider(info)
            // All love, rabbit and birthday memorial types share MemorialEditProvider.
            Memorial_Love_22, Memorial_Love_42, Memorial_Cute_Rabbit_22, Memorial_Cute_Rabbit_42,
            Memorial_Birthday_42 -> MemorialEditProvider(info)
            else -> null
        }
    }

    // A null info gives null without a lookup.
    @JvmStatic
    fun createWidget(info: WidgetInfo?): BaseWidgetView? = info?.let { create(it) }

    // The same result as create.
    @JvmStatic
    fun createRenderer(info: WidgetInfo): BaseWidgetView? = create(info)

    // The when runs on a nullable WidgetType, so an unknown widgetCode lands in else and gives
    // null. Each branch makes a new view for the context.
    @JvmStatic
    fun createSuperWidget(context: Context, bean: WidgetInfoBean): SuperWidgetDetailView? =
        when (WidgetType.values().firstOrNull { it.code == bean.widgetCode }) {
            Super_Caihui_46 -> CaihuiDetailView(context)
            Super_Cartoonbear_46 -> KatongxiongDetailView(context)
            Super_Colorful_46 -> ColorfulDetailView(context)
            Super_ComicStyle_46 -> ComicStyleDetailView(context)
            Super_Gossip_46 -> GossipDetailView(context)
            Super_Kulomi_46 -> KulomiDetailView(context)
            Super_Marquee_46 -> MarqueeDetailView(context)
            Super_Mianchaodahai_46 -> MainchaoDahaiDetailView(context)
            Super_QuasiObject_46 -> QuasiObjectDetailView(context)
            Super_Robot_46 -> RobotWidgetDetailView(context)
            Super_Simple_MoonNight_46 -> SimpleMoonNightDetailView(context)
            Super_Smart_Purple_46 -> SmartPurpleDetailView(context)
            Super_Taikongren_46 -> TaikongrenDetailView(context)
            Super_Weiniwu_46 -> JianyueLitiDetailView(context)
            else -> null
        }

    // The same object as createSuperWidget, typed as View for callers that only add it to a
    // layout.
    @JvmStatic
    fun createWidgetView(context: Context, bean: WidgetInfoBean): View? = createSuperWidget(context, bean)
}
