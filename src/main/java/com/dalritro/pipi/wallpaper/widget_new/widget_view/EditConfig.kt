/*
 * Models each editable widget setting as a subclass of one sealed type, so editing code can use an
 * exhaustive when over the kinds and read the current value each one carries. Every subclass is a
 * data class marked @Keep, so the shrinker keeps it and it gets value-based equals, hashCode and
 * copy. Many properties are var, such as Alpha.alpha, AppSelect.quickBean and CustomText.text, so
 * an instance can be changed in place while the user edits, and every holder of that instance sees
 * the change. Default arguments give starting values: IconCorner starts at corner 7 with bounds 0
 * and 20, PhotoSelect starts with an empty fileUrl, CustomAreaWeather starts with dailyNum 1, and
 * MultiPhotoSelect gets a new ArrayList for each instance, so instances do not share one list.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureBorderBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean

import unnamed.StringDecoder
import unnamed.pairOf
import unnamed.mapOfPairs

/**
 * 编辑项类型
 */
sealed class EditConfig {

    /**
     * 样式类型(文字颜色)
     */
    @Keep
    data class TextColor(val textColor: ColorBean) : EditConfig()

    /**
     * 样式类型(背景颜色)
     */
    @Keep
    data class BackgroundColor(val backgroundColor: BackgroundColorChoose) : EditConfig()

    /**
     * 样式类型(透明度)
     */
    @Keep
    data class Alpha(var alpha: Int) : EditConfig()

    /**
     * 样式类型(性别选择)
     * @property gender Int
    */
    @Keep
    data class StudentGender(val gender: Int) : EditConfig()

    /**
     * 样式类型(小组件时间格式)
     * @property is24HourFormat Boolean(true为24小时制)
     */
    @Keep
    data class TimeFormat(val is24HourFormat: Boolean) : EditConfig()

    /**
     * 相册(图片)选择
     *  @property fileUrl String(当前图片)
     */
    @Keep
    data class PhotoSelect(val fileUrl: String = "") : EditConfig()

    /**
     * 桌面小组件(快捷方式)设置
     * @property quickBean (快捷方式bean)
     */
    @Keep
    data class AppSelect(var quickBean: QuickStartAppBean?) : EditConfig()

    /**
     * 桌面小组件(快捷方式)图标列数
     * @property iconColumnNumBean (图标列数样式bean)
     */
    @Keep
    data class IconColumnNum(var iconColumnNumBean: IconColumnNumBean) : EditConfig()

    /**
     * 小组件(快捷方式)图标圆角
     */
    @Keep
    data class IconCorner(var corner: Int = 7, var min: Int = 0, var max: Int = 20) : EditConfig()

    /**
     * 相册(图片)选择(多选)
     * @property photos 图片集合
     */
    @Keep
    data class MultiPhotoSelect(val photos: ArrayList<MultiPhotoListBean> = arrayListOf()): EditConfig()

    /**
     * 多图轮播时间间隔
     * @property interval Long
     */
    @Keep
    data class PicturePollingInterval(var interval: Long): EditConfig()

    /**
     * 相册图片增加边框效果
     * @property borderBean (边框样式bean)
     */
    @Keep
    data class PictureBorder(var borderBean: PictureBorderBean) : EditConfig()

    /**
     * 特效设置
     * @property effectName String(特效名称)
     * @property resId Int(资源id)
     */
    @Keep
    data class SpecialEffects(var effectName: String, var resId: Int) : EditConfig()

    /**
     * 文字输入相关设置
     * @property title String(编辑框上方栏标题名)
     * @property text String(编辑框内容)
     * @property maximum Int(文字最大字数限制)
     */
    @Keep
    data class CustomText(val title: String, var text: String, val maximum: Int) : EditConfig()

    /**
     * 桌面小组件-----木鱼声音设置
     * @property soundName String(音效名称)
     */
    @Keep
    data class WoodenFishSound(var soundName: String) : EditConfig()

    /**
     * 桌面小组件-----木鱼敲击方式
     * @property auto Boolean(true为自动, false为手动)
     */
    @Keep
    data class WoodenFishTappingMethod(var auto: Boolean) : EditConfig()

    /**
     * 倒数日设置
     * @property cycleTime Int: 循环周期
     * @property time Long: 倒数开始日
     */
    @Keep
    data class MemorialDaySetting(var cycleTime: Int, var time: Long): EditConfig()

    /**
     * 桌面小组件-----桌面音声设置
     * @property voice 声音bean
     * @property avatar 头像bean
     * @property componentText 组件文字
     * @property messageText String(消息文字)
     */
    @Keep
    data class DesktopAudioSetting(var voice: DesktopAudioBean, var avatar: DesktopAudioAvatarBean, var componentText: String, var messageText: String): EditConfig()

    /**
     * 拓展项-----自定义头像设置
     * @property title String Bar title名称
     * @property customAvatarBean CustomAvatarBean 头像bean
     */
    @Keep
    data class CustomAvatar(val title: String, val customAvatarBean: CustomAvatarBean): EditConfig()

    /**
     * 桌面小组件-----空调设置
     * @property control Boolean
     * @property effect Boolean
     */
    @Keep
    data class AirConditioner(val control: Boolean, var effect: Boolean): EditConfig()

    /**
     * 拓展项-----自定义地区天气设置
     * @property locationBean LocationBean
     * @property dailyNum Int
     */
    @Keep
    data class CustomAreaWeather(var locationBean: LocationBean, val dailyNum: Int = 1): EditConfig()

    /**
     * Maps each setting's Java class to its description text, built once when the companion is
     * first used. Keys are exact classes, and every subclass is a final data class, so looking up
     * an instance's javaClass finds its entry; for example, descMapping[Alpha(50).javaClass]
     * returns the Alpha entry. The map has 18 entries while the sealed class declares 21
     * subclasses. CustomText, DesktopAudioSetting and AirConditioner have no key, so a lookup for
     * them returns null and callers must handle that. A new subclass also needs its own entry here
     * to be found.
     */
    companion object {
        /**
         * 编辑项类型对应的描述
         */
        val descMapping: Map<Class<out Any>, String> = mapOfPairs(
            pairOf(TextColor::class.java, StringDecoder.decode("")),
            pairOf(BackgroundColor::class.java, StringDecoder.decode("")),
            pairOf(Alpha::class.java, StringDecoder.decode("")),
            pairOf(StudentGender::class.java, StringDecoder.decode("")),
            pairOf(TimeFormat::class.java, StringDecoder.decode("")),
            pairOf(AppSelect::class.java, StringDecoder.decode("")),
            pairOf(PhotoSelect::class.java, StringDecoder.decode("")),
            pairOf(IconColumnNum::class.java, StringDecoder.decode("")),
            pairOf(IconCorner::class.java, StringDecoder.decode("")),
            pairOf(MultiPhotoSelect::class.java, StringDecoder.decode("")),
            pairOf(PicturePollingInterval::class.java, StringDecoder.decode("")),
            pairOf(PictureBorder::class.java, StringDecoder.decode("")),
            pairOf(SpecialEffects::class.java, StringDecoder.decode("")),
            pairOf(WoodenFishSound::class.java, StringDecoder.decode("")),
            pairOf(WoodenFishTappingMethod::class.java, StringDecoder.decode("")),
            pairOf(MemorialDaySetting::class.java, StringDecoder.decode("")),
            pairOf(CustomAvatar::class.java, StringDecoder.decode("")),
            pairOf(CustomAreaWeather::class.java, StringDecoder.decode("")),
        )
    }
}
