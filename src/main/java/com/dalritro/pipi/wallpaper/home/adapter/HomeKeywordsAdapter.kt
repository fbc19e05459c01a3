/*
 * Shows each KeyWordsBean as a text label taken from its wd field, and tapping the label opens
 * KeywordsActivity for that bean. Each row's right margin alternates by layout position, using the
 * spacing held in tagList. Callers can read or replace that spacing through the getter and setter.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.keywords.KeywordsActivity

class HomeKeywordsAdapter: BaseQuickAdapter<KeyWordsBean, BaseViewHolder>(R.layout.item_home_tab_list_keywords_item) {

    private var tagList = ConvertUtils.dp2px(8f)

    fun getItemMargin(): Int{
        return tagList
    }
    /**
     * A new value only affects rows bound afterwards; rows already on screen keep their old margin
     * until they are rebound.
     */
    fun setItemMargin(margin: Int){
        tagList = margin
    }

    override fun convert(holder: BaseViewHolder, bean: KeyWordsBean) {
        holder.itemView.findViewById<TextView>(R.id.labelName).text = bean.wd
        holder.itemView.findViewById<TextView>(R.id.labelName).setOnClickListener {
            openKeywordsPage(bean, it)
        }

        val layoutPosition = holder.layoutPosition
        val layoutParams = holder.itemView.layoutParams
        // Only margin-capable layout params are changed. Even positions get a right margin of
        // tagList and odd positions get none. For example, position 0 gets 8dp converted to pixels
        // and position 1 gets 0, so each pair of labels is separated by one gap.
        if(layoutParams is ViewGroup.MarginLayoutParams) {
            if(layoutPosition % 2 == 0) {
                layoutParams.setMargins(0,0,tagList,0)
            }else{
                layoutParams.setMargins(0,0,0,0)
            }
        }

    }

    private fun openKeywordsPage(bean: KeyWordsBean, view: View){
        KeywordsActivity.startActivity(context, bean)
    }



}
