package com.dalritro.pipi.wallpaper.decorate

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback3

/** Holds back a user who leaves the decorate permission page unfinished: watch the course, leave, or close and stay. */
class RetainUser4DecoratePermissionDialog(context: Context, private val callback: Callback3<EventType>) :
    BaseCenterPopupView(context) {

    enum class EventType { COURSE, BACK, CLOSE }

    override fun getImplLayoutId(): Int = R.layout.dialog_retain_user_for_decorate_permission

    override fun bindListeners() {
        mapOf(R.id.tvCourse to EventType.COURSE, R.id.tvBack to EventType.BACK, R.id.imgClose to EventType.CLOSE)
            .forEach { (id, type) ->
                findCachedView(id)?.setOnClickListener {
                    dismiss()
                    callback.call(type)
                }
            }
    }
}
