/*
 * Binds age strings into grid rows and draws one row as selected, with its check image shown and a
 * highlighted background. convert styles each row from selectedPosition as it is bound, while
 * updateSelection restyles the old and new rows in place and then records the new position.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class AgeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_gender_list) {

    // 默认选中第一个
    private var selectedPosition = 0

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun convert(holder: BaseViewHolder, item: String) {
        val tv_age = holder.itemView.findViewById<TextView>(R.id.age)
        val view: String = item
        tv_age.text = view
        // 按选中位置显示样式，复用的条目不保留旧样式
        val isSelected = getItemPosition(item) == selectedPosition
        holder.itemView.findViewById<View>(R.id.item_gender_checked_imag).visibility = if (isSelected) View.VISIBLE else View.GONE
        tv_age.background = context.getDrawable(if (isSelected) R.drawable.bg_1afae14d_c16 else R.drawable.bg_f8f9fa_c16)
    }

    /**
     * 更新选中状态
     * @param position 要选中的位置
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun updateSelection(position: Int) {
        // 取消之前选中项的样式
        getViewByPosition(selectedPosition, R.id.item_gender_checked_imag)?.visibility = View.GONE
        // A null view means that row is not currently laid out, so the safe call skips it and
        // convert applies the right style when the row is next bound.
        getViewByPosition(selectedPosition, com.norvomex.qtbz.R.id.age)?.background = context.getDrawable(R.drawable.bg_f8f9fa_c16)

        // 为新选中项添加样式
        getViewByPosition(position, R.id.item_gender_checked_imag)?.visibility = View.VISIBLE
        getViewByPosition(position, com.norvomex.qtbz.R.id.age)?.background = context.getDrawable(R.drawable.bg_1afae14d_c16)

        // This is stored only after both rows are restyled, because the un-styling above needs the
        // previous position.
        selectedPosition = position
    }
}
