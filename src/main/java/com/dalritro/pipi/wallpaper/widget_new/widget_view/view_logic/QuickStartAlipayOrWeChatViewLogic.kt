/*
 * Builds and fills the quick-start card for the scan-and-pay widgets in three sizes. createView
 * inflates a layout chosen from the widget code: the 4x2 and 4x4 codes of both apps get their own
 * layouts, and everything else gets the 2x2 layout. bind applies the same code test and sets the
 * icons and titles for that size. bind also collects the view's text views into a field that
 * updateTextColor walks, so text colour reaches only views gathered by an earlier bind. The
 * background and alpha updates look up the background image on each call and do nothing when it is
 * absent.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundSetter
import unnamed.ImageAlphaSetter
import unnamed.ShortcutWidgetHelper
import unnamed.StringDecoder
import unnamed.TextColorSetter
import unnamed.WidgetInfo

/*
 * 定义组件ViewLogic
 */
class QuickStartAlipayOrWeChatViewLogic{

    /**
     * Filled only by bind and read by later updateTextColor calls. It is passed to
     * collectTextViews on every bind without being cleared first.
     */
    private val textViews = mutableListOf<TextView>()


    /**
     * 创建View
     */
    fun createView(context: Context, widget: WidgetInfo): View {
        // Any code other than the four 4x2/4x4 codes, unknown ones included, falls through to the
        // 2x2 layout.
        return if(widget.code == WidgetType.Quick_Start_Alipay_42.code || widget.code == WidgetType.Quick_Start_WeChat_42.code){
            LayoutInflater.from(context).inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_42, null)
        } else if(widget.code == WidgetType.Quick_Start_Alipay_44.code || widget.code == WidgetType.Quick_Start_WeChat_44.code) {
            LayoutInflater.from(context).inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_44, null)
        } else {
            LayoutInflater.from(context).inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_22, null)
        }
    }

    /**
     * 更新字体颜色
     */
    fun updateTextColor(view: View, pipiWidgetSettingSaveBean: ColorBean) {
        // Before any bind on this instance the list is empty and nothing changes. The fallback
        // lambda paints the text white.
        textViews.forEach {
            TextColorSetter.setTextColor(it, pipiWidgetSettingSaveBean) {
                it.setTextColor(Color.WHITE)
            }
        }
    }

    /**
     * 更新背景
     */
    fun updateBackground(view: View, pipiWidgetSettingSaveBean: BackgroundColorChoose, defaultBackground: BackgroundColorChoose) {
        // A layout without the background image makes this call a no-op.
        val imgBgView = view.findViewById<ImageView>(R.id.ivBg) ?: return
        BackgroundSetter.setBackground(view.context, imgBgView, pipiWidgetSettingSaveBean) {
            // The fallback colour is parsed from the default's colour string. Color.parseColor
            // throws IllegalArgumentException on a string it cannot parse.
            imgBgView.setBackgroundColor(Color.parseColor(defaultBackground.color))
        }
    }

    /**
     * 更新背景透明度
     */
    fun updateBackgroundAlpha(view: View, alpha: Int) {
        // When the background image is missing, the alpha is simply not applied.
        view.findViewById<ImageView?>(R.id.ivBg)?.let {
            ImageAlphaSetter.setAlpha(it, alpha)
        }
    }


    /**
     * 绑定数据
     */
    fun bind(context: Context, view: View, widget: WidgetInfo) {
        // Text views are collected before dispatch, so they are ready for updateTextColor even
        // though the 4x2 binder sets nothing.
        ShortcutWidgetHelper.collectTextViews(view, textViews)

        // Uses the same code split as createView, so each binder meets the layout it expects.
        if(widget.code == WidgetType.Quick_Start_Alipay_42.code || widget.code == WidgetType.Quick_Start_WeChat_42.code){
            bindCard42(context, view, widget)
        } else if(widget.code == WidgetType.Quick_Start_Alipay_44.code || widget.code == WidgetType.Quick_Start_WeChat_44.code) {
            bindCard44(context, view, widget)
        } else {
            bindCard22(context, view, widget)
        }
    }

    /**
     * 绑定2x2样式的图标与文字
     */
    private fun bindCard22(context: Context, view: View, widget: WidgetInfo) {
        var ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
        var ivLogo = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivLogo)
        var tvTitle = view.findViewById<TextView>(R.id.tvTitle)

        // Only the Alipay 2x2 code gets the Alipay images. Every other code reaching here, unknown
        // ones included, gets the WeChat set.
        if(widget.code == WidgetType.Quick_Start_Alipay_22.code){
            ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_alipay_scan)
            ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_alipay_icon)
            tvTitle.text = StringDecoder.decode("")
        } else {
            ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_scan)
            ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_wechat_icon)
            tvTitle.text = StringDecoder.decode("")
        }

    }

    // 4x2样式无需额外绑定
    private fun bindCard42(context: Context, view: View, widget: WidgetInfo) {

    }

    /**
     * 绑定4x4样式的图标与文字
     */
    private fun bindCard44(context: Context, view: View, widget: WidgetInfo) {
        // The 4x4 card has a main icon with logo and title, plus two further icon and title pairs.
        var ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
        var ivLogo = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivLogo)
        var tvTitle = view.findViewById<TextView>(R.id.tvTitle)

        var ivIcon2 = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivIcon2)
        var tvTitle2 = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTitle2)

        var ivIcon3 = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivIcon3)
        var tvTitle3 = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTitle3)

        // The Alipay 4x4 code gets the Alipay scan icon and logo with payment icons in the other
        // two slots. Any other code gets the WeChat scan, bus-code and payment icons.
        if(widget.code == WidgetType.Quick_Start_Alipay_44.code){
            ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_alipay_scan)
            ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_alipay_icon)
            tvTitle.text = StringDecoder.decode("")

            ivIcon2.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_payment)
            tvTitle2.text = StringDecoder.decode("")

            ivIcon3.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_alipay_payment)
            tvTitle3.text = StringDecoder.decode("")
        } else {
            ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_scan)
            ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_wechat_icon)
            tvTitle.text = StringDecoder.decode("")

            ivIcon2.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_buscode)
            tvTitle2.text = StringDecoder.decode("")

            ivIcon3.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_payment)
            tvTitle3.text = StringDecoder.decode("")
        }

    }


}
