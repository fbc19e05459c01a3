/*
 * Shows a list of AppInfoBean rows, each with an icon loaded from its URL, its label and a
 * selection mark. Every row can be selected: a tap flips the bean's select flag and swaps the mark
 * image. The selection therefore lives in the beans themselves and is read back through
 * getAppList.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.ImageLoader2
import unnamed.StringDecoder

class DownLoadIconListAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item, null) {
    fun setAppList(list: List<AppInfoBean>) = setList(list)

    /**
     * Returns the adapter's live data list, including any select flags changed by taps.
     */
    fun getAppList(): List<AppInfoBean> = data

    private fun updateSelectIcon(holder: BaseViewHolder, bean: AppInfoBean) {
        holder.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(
            if (bean.select) R.mipmap.ic_decorate_choose_yes else R.mipmap.ic_decorate_choose_no
        )
    }

    companion object {
        /**
         * Reads the old flag and shows the opposite image, so after the flip the mark matches the
         * new state.
         */
        private fun toggleSelect(bean: AppInfoBean, holder: BaseViewHolder, view: View) {
            val select = bean.select
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(
                if (select) R.mipmap.ic_decorate_choose_no else R.mipmap.ic_decorate_choose_yes
            )
            bean.select = !select
        }
    }

    override fun convert(holder: BaseViewHolder, bean: AppInfoBean) {

        Tag.DEFAULT.logDefault(StringDecoder.decode("") + bean.url)
        bean.url?.let { ImageLoader2.with(context).load(it).into(holder.itemView.findViewById<ImageView>(R.id.imgIcon)) }
        holder.itemView.findViewById<TextView>(R.id.tvLabel).text = bean.label
        updateSelectIcon(holder, bean)
        val rootView = holder.itemView.rootView
        rootView.setOnClickListener { view -> toggleSelect(bean, holder, view) }
    }
}
