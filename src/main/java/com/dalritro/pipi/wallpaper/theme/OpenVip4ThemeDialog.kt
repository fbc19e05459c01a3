/*
 * Bottom popup that offers a VIP upgrade for a theme. On creation it fills in the theme author's
 * avatar and name when present. It also wires a close button that dismisses the popup and a grant
 * button that opens the VIP page and then dismisses. Views are found through a per-id cache that
 * onCreate fills.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper

import de.hdodenhof.circleimageview.CircleImageView

import unnamed.ImageLoader2
import unnamed.VipRouter

class OpenVip4ThemeDialog(var mContext: Context, var themeBean: ThemeBean) : BaseBottomPopupView(
    mContext
) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_vip_for_theme
    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    companion object {
        private fun onCloseClick(dialog: OpenVip4ThemeDialog, view: View) {
            dialog.dismiss()
        }

        private fun onGrantVipClick(dialog: OpenVip4ThemeDialog, view: View) {
            VipRouter.openVipPage(dialog.mContext, EventHelper())
            dialog.dismiss()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Each view is cast with as, so the layout must contain these ids with matching types or
        // the cast throws.
        themeBean.author?.let {author->
            author.headUrl?.let { ImageLoader2.with(mContext).load(it).into(findCachedView(R.id.imgAuthorPhoto) as CircleImageView) }
            author.name?.let { (findCachedView(R.id.tvAuthorName) as TextView).text = it }
        }

        (findCachedView(R.id.imgClose) as ImageView).setOnClickListener { view -> onCloseClick(this@OpenVip4ThemeDialog, view) }
        val tvGrantVip = findCachedView(R.id.tvGrantVip) as TextView
        tvGrantVip.setOnClickListener { view -> onGrantVipClick(this@OpenVip4ThemeDialog, view) }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // On a missing view, return null exits findCachedView without storing anything, so a
            // later call searches again.
            findViewById<View>(id) ?: return null
        }
    }
}
