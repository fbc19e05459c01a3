/*
 * Binds each VIP product row by filling in the name and price, then showing a struck-through
 * original price only when one is given. It then styles the row as selected or unselected.
 * Selection comes from getSelectedPosition() in the base adapter, compared with the holder's
 * layout position, so a change of selection only shows once the affected rows are bound again. The
 * selected row gets its bonus tag, its own text colors and the select background, while every
 * other row hides the tag and gets the unselect background.
 */
package com.dalritro.pipi.wallpaper.vip

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.StringDecoder

class VipProductAdapter : BaseVipProductAdapter(R.layout.item_vip_list) {

    override fun convert(helper: BaseViewHolder, bean: VipProductBean) {
        val itemView = helper.itemView

        val position = helper.layoutPosition

        with(helper.itemView) {
            findViewById<TextView>(R.id.tvVipListItemTime).text = "${bean.showGoodsName}"
            findViewById<TextView>(R.id.tvVipListItemPrice).text = "${bean.showAmount}"

            val tvOriginPrice = findViewById<TextView>(R.id.tvOriginPrice)

            val originAmountDoc = bean.originAmountDoc
            // A null or empty originAmountDoc takes the else branch, so the !! below is reached
            // only after TextUtils.isEmpty has ruled out null.
            if (!TextUtils.isEmpty(originAmountDoc)) {
                tvOriginPrice.visibility = View.VISIBLE
                SpanUtils.with(tvOriginPrice)
                    .append(originAmountDoc!!)
                    .setStrikethrough()
                    .create()
            } else {
                tvOriginPrice.visibility = View.GONE
                // Clearing the text as well as hiding the view keeps a recycled row from carrying
                // over an earlier product's struck price.
                tvOriginPrice.text = ""
            }
        }

        if (getSelectedPosition() == position) {
            val bonus = bean.showDoc
            // The tag shows only on the selected row and only when showDoc is non-empty; a
            // selected row with an empty showDoc still hides it.
            if (!TextUtils.isEmpty(bonus)) {
                helper.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tvTag).text = bonus
            } else {
                helper.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
            }
            itemView.findViewById<TextView>(R.id.tvPre1).setTextColor(
                Color.parseColor(StringDecoder.decode(""))
            )
            itemView.findViewById<TextView>(R.id.tvVipListItemPrice).setTextColor(
                Color.parseColor(StringDecoder.decode(""))
            )
            itemView.findViewById<ConstraintLayout>(R.id.root)
                .setBackgroundResource(R.drawable.bg_vip_product_select)
        } else {
            // Both branches set tag visibility, both text colors and the background, because a
            // recycled view may still hold the other state's styling.
            helper.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tvPre1).setTextColor(
                Color.parseColor(StringDecoder.decode(""))
            )
            itemView.findViewById<TextView>(R.id.tvVipListItemPrice).setTextColor(
                Color.parseColor(StringDecoder.decode(""))
            )
            itemView.findViewById<ConstraintLayout>(R.id.root)
                .setBackgroundResource(R.drawable.bg_vip_product_unselect)
        }
    }
}
