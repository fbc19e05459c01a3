/*
 * Shows a vertical list of course entries and opens a video dialog for whichever entry is tapped.
 * The BaseActivity hooks initView, loadData and setListeners connect the RecyclerView to one
 * lazily built Adapter, fill it with five DecorateItem rows and attach the back and item click
 * handlers. A row's CourseType travels from its DecorateItem, through the click position, into
 * CourseVideoDialog.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.CourseType
import com.dalritro.pipi.wallpaper.base.CourseVideoDialog

import kotlinx.android.synthetic.main.activity_course_4_decorate.*

import unnamed.DialogHelper
import unnamed.StringDecoder

class Course4DecorateAct : BaseActivity() {

    /**
     * Created on first access and shared by initView, loadData and setListeners, so all three work
     * on the same instance.
     */
    val adapter: Adapter by lazy { Adapter() }

    private fun onAdapterItemClick(act: Course4DecorateAct, adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {

        try{
            // The click position indexes the adapter's current data. The cast takes the row back
            // as a DecorateItem so its type can be handed to the dialog.
            act.showVideoDialog(act.adapter.data[i] as DecorateItem)
        }catch (e: Exception){
            // a failed lookup or dialog just leaves the click without effect
        }
    }

    private fun showVideoDialog(item: DecorateItem){
        DialogHelper.DialogBuilder(this)
                .asCustom(CourseVideoDialog(this, item.type))
                .show()
    }

    private fun onBackClick(act: Course4DecorateAct, view: View) {
        act.finish()
    }

    override fun initView() {
        super.initView()

        rcvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rcvList.adapter = adapter
    }

    override fun loadData() {
        super.loadData()

        val list = ArrayList<DecorateItem>()

        // Rows appear in the order they are added. Each label comes from StringDecoder, and each
        // type is a CourseType constant that is passed on when the row is tapped.
        list.add(DecorateItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_OPPO))
        list.add(DecorateItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_VIVO))
        list.add(DecorateItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_HW))
        list.add(DecorateItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_HONOR))
        list.add(DecorateItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_XM))

        // setList replaces whatever data the adapter held, so calling loadData again does not
        // duplicate rows.
        adapter.setList(list)
    }

    override fun setListeners() {
        super.setListeners()

        val act = this

        imgBack.setOnClickListener { onBackClick(act, it) }
        adapter.setOnItemClickListener ( { adapter: BaseQuickAdapter<*, *>, view: View, i: Int -> onAdapterItemClick(act, adapter, view, i) } )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_course_4_decorate
    }

    class Adapter : BaseQuickAdapter<DecorateItem, BaseViewHolder>(R.layout.item_course_4_decorate_act_list){
        override fun convert(holder: BaseViewHolder, item: DecorateItem) {
            // Only the label is bound to the view; the type stays in the item for the click
            // handler.
            holder.itemView.findViewById<TextView>(R.id.tvInfo).text = item.info
        }

    }
    data class DecorateItem(
            var info: String,
            var type: CourseType
    )
}
