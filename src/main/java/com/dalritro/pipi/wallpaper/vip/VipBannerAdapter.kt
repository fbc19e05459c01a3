/*
 * Shows OpenVipBannerItemBean entries in a banner: onCreateHolder builds a VipBannerHolder from
 * the item layout, and onBindView puts each entry's user name and head image into it.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.youth.banner.adapter.BannerAdapter
import com.dalritro.pipi.wallpaper.R

import java.util.ArrayList

import unnamed.ImageLoader2

class VipBannerAdapter(
    var mContext: Context,
    var mData: ArrayList<OpenVipBannerItemBean>?
) : BannerAdapter<OpenVipBannerItemBean, VipBannerHolder>(mData) {

    override fun onCreateHolder(
        parent: ViewGroup,
        viewType: Int
    ): VipBannerHolder {
        // Passing attachToRoot false lets the parent supply layout params while the banner
        // attaches the view itself.
        val inflate = LayoutInflater.from(mContext)
            .inflate(R.layout.item_open_vip_banner, parent, false)
        return VipBannerHolder(inflate)
    }

    fun addItems(list: ArrayList<OpenVipBannerItemBean>) {
        // With a null mData the safe call makes this a no-op.
        this.mData?.addAll(list)
    }

    override fun onBindView(
        holder: VipBannerHolder?,
        data: OpenVipBannerItemBean?,
        position: Int,
        size: Int,
    ) {
        holder?.authorName?.text = data?.userName
        holder?.authorPhoto?.let {
            ImageLoader2.with(mContext)
                .load(data?.userHeadUrl)
                .placeholder(R.mipmap.icon).into(it)
        }
    }
}
