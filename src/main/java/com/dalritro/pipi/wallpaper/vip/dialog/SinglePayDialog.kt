package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import unnamed.DialogHelper
import unnamed.IntPairCallback

/**
 * Offers a VIP-only item for a single payment: paying once goes on to [SinglePayConfirmDialog] (its result reaches
 * [callback]); the VIP button runs the action given to [setCallback]; closing answers a failure.
 */
class SinglePayDialog(
    private val activity: Activity,
    private val scene: Scene,
    private val eventHelper: EventHelper,
    private val callback: IntPairCallback<Int, Int>
) : BaseCenterPopupView(activity) {

    /** Where the single payment is offered. */
    enum class Scene { WALLPAPER }

    private var openVip: () -> Unit = {}

    fun setCallback(openVip: () -> Unit) {
        this.openVip = openVip
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_single_pay

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvPay).setOnClickListener {
            dismiss()
            DialogHelper.DialogBuilder(activity).setCancelable(false)
                .asCustom(SinglePayConfirmDialog(activity, scene, eventHelper, callback)).show()
        }
        findViewById<TextView>(R.id.tvOpenVip).setOnClickListener {
            dismiss()
            openVip()
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
            callback.onFailure(0)
        }
    }
}
