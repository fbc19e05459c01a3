/*
 * Full-screen popup that previews one ThemeBean and offers a shortcut into its detail screen.
 * onCreate fills the views from item, wires the clicks and marks the guide as shown. Tapping
 * dialogLayout only closes the popup. Tapping themeContainer starts ThemeDetailAct with the theme
 * id and then closes. An event is reported when the popup opens, when the theme is tapped, and in
 * onDismiss.
 */
package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context
import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import kotlinx.android.synthetic.main.dialog_theme_list_hint_guide.view.*
import unnamed.EventTracker3
import unnamed.ImageLoader2
import unnamed.StringDecoder
import unnamed.ViewLifecycleTracker

/**
 * 引导主题选择
 */
class ThemeListHintDialog(var mContext : Context, val item : ThemeBean) : BaseFullScreenPopupView(mContext) {

    override fun onCreate() {
        super.onCreate()
        // Data is bound before the clicks are wired, so the preview is filled before any tap can
        // open the detail screen.
        bindData()
        setupViews()
        ViewLifecycleTracker.onThemeListGuideShown()
    }

    private fun bindData() {
        ImageLoader2.with(context)
            .load(item.coverImg)
            .into(imgCover)
        // The avatar loads only when both author and headUrl are non-null; otherwise imgAuthor
        // keeps its layout content.
        item.author?.headUrl?.let {
            ImageLoader2.with(context)
                .load(it)
                .placeholder(R.drawable.place_holder_c12)
                .into(imgAuthor)
        }
        // Null text fields fall back to an empty string, so missing data shows as blank rather
        // than the text "null".
        tvName.text = item.themeTitle ?: ""
        tvAuthor.text = item.author?.name ?: ""
        tvUseInfo.text = item.usedCountStr ?: ""
        // Only a vipFeatures value of exactly 1 shows the badge; any other value, for example 0 or
        // 2, hides it with GONE.
        if (item.vipFeatures==1) {
            vipLogo.visibility = View.VISIBLE
        }else {
            vipLogo.visibility = View.GONE
        }
    }

    private fun setupViews() {
        reportEvent("",StringDecoder.decode(""))
        dialogLayout.setOnClickListener { onCloseClick(it) }
        themeContainer.setOnClickListener { onThemeClick(it) }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onThemeClick(view: View) {
        reportEvent(StringDecoder.decode(""),StringDecoder.decode(""))
        //点击主题，进入主题详情
        val intent = Intent(mContext,ThemeDetailAct::class.java)
        // The id is put as a String, so an id of 42 reaches ThemeDetailAct as "42" under the key
        // that ThemeDetailAct supplies.
        intent.putExtra(ThemeDetailAct.getThemeIdKey(),item.id.toString())
        mContext.startActivity(intent)
        // Dismissing after starting the activity closes the preview beneath the opening detail
        // screen.
        dismiss()
    }

    override fun onDismiss() {
        // The event is reported before the base teardown, so it is recorded whenever the base
        // class calls this hook, whichever tap closed the popup.
        reportEvent(StringDecoder.decode(""),StringDecoder.decode(""))
        super.onDismiss()
    }

    private fun reportEvent(eventId: String, pageId: String){
        EventTracker3.report(
            StringDecoder.decode(""),
            EventTracker3.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                eventId,
                pageId))
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_list_hint_guide
    }

}
