package com.dalritro.pipi.wallpaper.sound.list

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.sound.SoundBean
import com.dalritro.pipi.wallpaper.sound.SoundVM
import com.dalritro.pipi.wallpaper.sound.dialog.SoundSetDialog
import org.json.JSONObject
import unnamed.NetCallbacks
import unnamed.WallpaperJsBridge

/**
 * One tab of the sound page: its sounds, page by page; a tap plays or pauses the sound in the page's player, its
 * set button opens the sound's set dialog.
 */
class SoundListFragment : BaseFragment() {
    private val viewModel: SoundVM by lazy {
        ViewModelProvider(requireActivity(), ViewModelProvider.NewInstanceFactory()).get(SoundVM::class.java)
    }
    private val adapter = SoundListAdapter()
    private var page = 1

    override fun getLayoutId(): Int = R.layout.fragment_sound_list

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rcvList).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@SoundListFragment.adapter
        }
        adapter.setOnItemClickListener { _, _, position -> viewModel.toggle(adapter.data[position]) }
        adapter.addChildClickViewIds(R.id.tvSoundSet)
        adapter.setOnItemChildClickListener { _, _, position -> SoundSetDialog.show(requireActivity(), adapter.data[position]) }
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }
    }

    override fun loadData() {
        val request = JSONObject().put("category", arguments?.getString(KEY_CODE).orEmpty()).put("page", page).put("size", PAGE_SIZE)
        WallpaperJsBridge().requestSounds(request, object : NetCallbacks.JsonCallback {
            override fun onSuccess(result: JSONObject?) {
                val list = GsonUtils.fromJson<ArrayList<SoundBean>>(
                    result?.optString("")?.takeIf { it.isNotEmpty() } ?: "[]", GsonUtils.getListType(SoundBean::class.java)
                )
                if (page == 1) adapter.setList(list) else adapter.addData(list)
                if (list.size < PAGE_SIZE) adapter.loadMoreModule.loadMoreEnd() else adapter.loadMoreModule.loadMoreComplete()
                page++
            }

            override fun onFailure(rawResult: JSONObject?) = adapter.loadMoreModule.loadMoreFail()
        })
    }

    class SoundListAdapter : BaseQuickAdapter<SoundBean, BaseViewHolder>(R.layout.item_sound_list), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: SoundBean) {
            holder.getView<TextView>(R.id.tvSoundName).text = item.name
        }
    }

    companion object {
        private const val KEY_NAME = "name"
        private const val KEY_CODE = "code"
        private const val PAGE_SIZE = 20

        fun newInstance(name: String, code: String) = SoundListFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_NAME, name)
                putString(KEY_CODE, code)
            }
        }
    }
}
