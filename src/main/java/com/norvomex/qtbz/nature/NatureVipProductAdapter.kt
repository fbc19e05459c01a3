/*
 * Binds one VIP product row: it fills the name, amount and original-amount texts, then styles the
 * row as selected or unselected by comparing the base adapter's selectedIndex with the holder's
 * layout position.
 */
package com.norvomex.qtbz.nature

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.databinding.QtItemVipListNatureBinding
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.StringDecoder

class NatureVipProductAdapter : BaseVipProductAdapter(R.layout.qt_item_vip_list_nature) {

    /**
     * Only items whose type is 0 are drawn; for any other type the recycled view keeps whatever it
     * showed when it was last bound.
     */
    override fun convert(holder: BaseViewHolder, item: VipProductBean) {
        when (item.type) {
            0 -> renderItem(holder, item)
        }
    }

    private fun renderItem(holder: BaseViewHolder, item: VipProductBean) {
        val binding = QtItemVipListNatureBinding.bind(holder.itemView)
        // The selected row is the one whose layout position equals selectedIndex; with
        // selectedIndex 2, only the third row gets the selected background and the others get the
        // unselected one.
        val position = holder.layoutPosition

        binding.apply {
            tvVipListItemTime.text = item.showGoodsName.toString()
            tvVipListItemPrice.text = item.showAmount.toString()
            tvOriginprice.text = item.originAmountDoc.toString()

            // The tag is hidden again on every bind, so a recycled row that showed it does not
            // keep it once it stops being the selected first item.
            tvTag.visibility = View.GONE

            if (selectedIndex == position) {
                // The tag is only shown when the first product is the selected one
                if (selectedIndex == 0) {
                    tvTag.visibility = View.VISIBLE
                }
                root.setBackgroundResource(R.drawable.bg_item_vip_product_select_nature)
                tvOriginprice.setTextColor(Color.parseColor(StringDecoder.decode("")))
            } else {
                root.setBackgroundResource(R.drawable.bg_item_vip_product_unselect_nature)
                tvOriginprice.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }
    }
}
