/*
 * Binds one row of the nature-styled VIP product list. Only beans whose type is 0 are drawn. A
 * drawn row shows the goods name, the amount and an optional per-day line. The row at the
 * adapter's selected position gets the "select" backgrounds, and every other row gets the
 * "unselect" ones.
 */
package com.dalritro.pipi.wallpaper.nature

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import kotlinx.android.synthetic.main.item_vip_list_nature.view.*

class NatureVipProductAdapter : BaseVipProductAdapter(R.layout.item_vip_list_nature) {

  override fun convert(holder: BaseViewHolder, bean: VipProductBean) {
    // Beans of any other type leave the holder's views exactly as a previous bind left them.
    when (bean.type) {
      0 -> bindItemView(holder, bean)
    }
  }

  private fun bindItemView(holder: BaseViewHolder, bean: VipProductBean) = holder.itemView.run {
    val pos = holder.layoutPosition
    tvVipListItemTime.text = bean.showGoodsName.toString()
    tvVipListItemPrice.text = bean.showAmount.toString()
    // The discount line is hidden when the per-day string is null or empty.
    tvDiscountDes.visibility = if (!TextUtils.isEmpty(bean.showDayAmountStr))
      View.VISIBLE
    else
      View.GONE
    tvDiscountDes.text = bean.showDayAmountStr.toString()
    // The tag is reset on every bind because row views are reused. For example, if the selected
    // position is 0, row 0 shows the tag. If the selected position is 2, row 2 gets the selected
    // backgrounds but no tag.
    tvTag.visibility = View.GONE
    if (getSelectedPosition() == pos) {
      // The tag is only shown while the first item is the selected one
      if (getSelectedPosition() == 0) {
        tvTag.visibility = View.VISIBLE
      }
      root.setBackgroundResource(R.drawable.bg_item_vip_product_select_nature)
      tvDiscountDes.setBackgroundResource(R.drawable.bg_item_vip_product_select_ext_nature)
    } else {
      root.setBackgroundResource(R.drawable.bg_item_vip_product_unselect_nature)
      tvDiscountDes.setBackgroundResource(R.drawable.bg_item_vip_product_unselect_ext_nature)
    }
  }
}
