/*
 * Full-screen guide popup that plays a finger animation pointing at the charge icon. A tap on the
 * icon tells the callback through onChargeClick and then closes the popup. A tap anywhere else
 * only closes it, and if nothing is tapped it closes itself after 3000 ms.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

class GuideSetChargeAnim4VideoCommunityDialog : BaseFullScreenPopupView {


    var callback: ChargeListener? = null
    lateinit var mContext: Context

    constructor(context: Context, callback: ChargeListener? = null) : super(context) {
        this.mContext = context
        this.callback = callback
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.imgChargeGuideFinger)?.visibility = View.VISIBLE
        // Loaded with mContext and started on the finger image as soon as the popup is created.
        val animation = AnimationUtils.loadAnimation(mContext, R.anim.charge_detail_guide)
        findViewById<ImageView>(R.id.imgChargeGuideFinger).startAnimation(animation)

        contentView.setOnClickListener {
            dismiss()
        }

        // The callback is told before dismiss, so the listener acts while the popup is still
        // showing.
        contentView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            callback?.onChargeClick()
            dismiss()
        }

        // The delayed task runs even after a tap has closed the popup, so isShow stops it from
        // dismissing a second time.
        findViewById<ImageView>(R.id.imgChargeGuideFinger)?.postDelayed({
            if (isShow()) {
                dismiss()
            }
        }, 3000)
    }

    override fun getImplLayoutId(): Int = R.layout.guide_set_charge_anim_for_video_community

    interface ChargeListener {
        fun onChargeClick()

        fun onStateChanged(state: Int)
    }
}
