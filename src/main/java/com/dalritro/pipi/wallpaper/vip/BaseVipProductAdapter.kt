/*
 * Loads VIP products, picks a default one and reports it to the caller. selectProduct may first
 * drop auto-renew products. It then computes an index on that same list with findPreferredIndex,
 * stores it in selectedIndex, calls setList, and passes the chosen item to the callback.
 * setSelectedPosition and getSelectedPosition write and read the same field.
 */
package com.dalritro.pipi.wallpaper.vip

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * 会员商品通用适配器
 *
 * 封装商品列表加载与默认选中商品的计算，当前选中位置可通过 [getSelectedPosition] 获取。
 */
abstract class BaseVipProductAdapter(layout: Int) : BaseQuickAdapter<VipProductBean, BaseViewHolder>(layout) {

    var selectedIndex = 0

    /**
     * 根据支付通道类型，在列表中定位第一个支持该通道的商品索引，找不到返回 -1。
     */
    private fun findIndexByPayType(list: ArrayList<VipProductBean>, payType: PayType): Int {
        var index = -1
        // Scans beans in order and returns the first one that has any channel whose channelCode
        // equals payType.code; beans with a null payChannel are skipped. Channels [WX], [ALI],
        // [ALI] searched for ALI give 1.
        list.forEachIndexed { i, bean ->
            bean.payChannel?.forEach { ch ->
                if (ch.channelCode == payType.code) {
                    index = i
                }
            }
            if (index != -1) return index
        }
        return -1
    }

    /** 查找支付宝对应商品索引 */
    private fun findAliIndex(list: ArrayList<VipProductBean>): Int {
        return findIndexByPayType(list, PayType.ALI)
    }

    /** 查找微信对应商品索引 */
    private fun findWxIndex(list: ArrayList<VipProductBean>): Int {
        return findIndexByPayType(list, PayType.WX)
    }

    private fun findPreferredIndex(list: ArrayList<VipProductBean>): Int {
        // With a pay app installed, the order is the auto-renew product, then the first ALI
        // product, then the first WX product, else 0. Without one, it is the first WX product,
        // else 0. The fallback 0 is returned even for an empty list.
        return when {
            PayManager.isPayAppInstalled() -> {
                val ownedIndex = findOwnedIndex(list)
                when {
                    ownedIndex != -1 -> ownedIndex
                    findAliIndex(list) != -1 -> findAliIndex(list)
                    findWxIndex(list) != -1 -> findWxIndex(list)
                    else -> 0
                }
            }
            else -> when {
                findWxIndex(list) != -1 -> findWxIndex(list)
                else -> 0
            }
        }
    }

    private fun findOwnedIndex(list: ArrayList<VipProductBean>): Int {
        list.forEachIndexed { index, bean ->
            if (PayManager.isAutoRenewProduct(bean)) {
                return index
            }
        }
        return -1
    }

    fun setSelectedPosition(position: Int) {
        selectedIndex = position
    }

    /**
     * 加载商品列表并自动选中默认商品
     *
     * @param list 商品列表
     * @param payType 支付类型（ALI / WX）
     * @param change 选中商品回调
     */
    fun selectProduct(list: ArrayList<VipProductBean>, payType: PayType, change: (VipProductBean?) -> Unit) {
        val sourceList = if (AppManager.isAppStyleControlled()) {
            ArrayList(list.filter { !PayManager.isAutoRenewProduct(it) })
        } else list
        selectedIndex = findPreferredIndex(sourceList)
        setList(sourceList)
        // Guards an empty list, where the fallback 0 is out of range; the callback is then not
        // called.
        if (selectedIndex in data.indices) {
            change(data[selectedIndex])
        }
    }

    fun getSelectedPosition(): Int {
        return selectedIndex
    }
}
