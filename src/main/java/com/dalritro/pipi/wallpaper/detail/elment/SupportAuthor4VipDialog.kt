/*
 * Shows a bottom popup that invites the user to support an author by opening the VIP page. On
 * creation it registers itself in WallPaperModuleHelper through a weak reference and clears that
 * reference in onDismiss. Creation also loads the author avatar and wires the close and grant
 * buttons. Each show logs an event tagged with the current exec id from eventHelper.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.ref.WeakReference
import unnamed.EventTracker3 as EventTracker
import unnamed.ImageLoader2
import unnamed.StringDecoder
import unnamed.VipRouter

@SuppressLint("ViewConstructor")
class SupportAuthor4VipDialog(var mContext: Context, var eventHelper: EventHelper) : BaseBottomPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_support_author_for_vip
    }


    override fun onCreate() {
        super.onCreate()

        // The weak reference lets the helper reach the open popup without keeping it in memory
        // after it goes away.
        WallPaperModuleHelper.setPopupViewRef(WeakReference(this))

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {

            EventTracker.track(StringDecoder.decode(""), EventTracker.copy(eventPage = StringDecoder.decode(""), clickId = StringDecoder.decode(""), activity = StringDecoder.decode(""), element = StringDecoder.decode("")))
            dismiss()
        }


        //用户头像
        eventHelper.bean?.execAuthorPhoto?.headUrl?.let {
            ImageLoader2.with(context).load(it).placeholder(R.mipmap.img_dialog_author).into(findViewById<CircleImageView>(R.id.imgAuthorPhoto))

        }

        findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.copy(eventPage = StringDecoder.decode(""), clickId = StringDecoder.decode(""), activity = StringDecoder.decode(""), element = StringDecoder.decode("")))

            // The popup is not dismissed here, so it is still open when the user comes back from
            // the VIP page.
            VipRouter.openVipPage(mContext, eventHelper)
        }
    }

    override fun onShow() {
        super.onShow()
        // If bean or execId is null, planJumpId is sent as an empty string instead.
        EventTracker.track(StringDecoder.decode(""), EventTracker.copy(eventPage = StringDecoder.decode(""), clickId = StringDecoder.decode(""), activity = StringDecoder.decode(""), planJumpId = eventHelper.bean?.execId ?: ""))

    }

    override fun onDismiss() {
        super.onDismiss()

        // Clears the registration made in onCreate, so the helper never keeps pointing at a closed
        // popup.
        WallPaperModuleHelper.setPopupViewRef(null)
    }

    override fun dismiss() {
        super.dismiss()
    }
}
