/*
 * Shows one recommendation tab as a two-column grid filled by tab code. The owner must call the
 * setters before the view is created, because onViewCreated reads tabCode once, both to build the
 * adapter and to load the list. The listener is read only when an item is tapped. The load's reply
 * fills the adapter only while the fragment is still added and the list is non-null, so a reply
 * that arrives after removal is dropped.
 */
package com.dalritro.pipi.wallpaper.detail.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.adapter.SetSuccessRecommendListAdapter
import unnamed.OnRecommendClickListener
import unnamed.SetSuccessRecommendRepository

/** One tab of the recommendations after a set: the tab's wallpapers; a tap hands the item and the tab on. */
class SetSuccessRecommendItemFragment : Fragment() {
    /**
     * Read once in onViewCreated; changing it later does not reload the list.
     */
    private var tabCode = ""
    private var bean: BaseBean? = null
    private var scene: SetSuccessScene? = null
    private var listener: OnRecommendClickListener? = null

    fun setTabCode(code: String) { tabCode = code }

    fun setBean(setBean: BaseBean) { bean = setBean }

    fun setScene(setScene: SetSuccessScene) { scene = setScene }

    fun setOnRecommendClickListener(clickListener: OnRecommendClickListener) { listener = clickListener }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_set_success_recommend_item, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = SetSuccessRecommendListAdapter(tabCode)
        // The item is resolved by position when the tap happens, so it comes from whatever list
        // the adapter holds at that moment.
        adapter.setOnItemClickListener { _, _, position -> listener?.onRecommendClick(adapter.getItem(position), tabCode) }
        view.findViewById<RecyclerView>(R.id.rvRecommend).let {
            it.layoutManager = GridLayoutManager(requireContext(), 2)
            it.adapter = adapter
        }
        SetSuccessRecommendRepository().loadItems(tabCode) { list -> if (isAdded && list != null) adapter.setList(list) }
    }
}
