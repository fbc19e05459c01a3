/*
 * Shows the user's pets in a three-column grid, filled through a PetListLoader presenter that
 * reports back to this activity as its MyPetView. requestPetList shows a progress bar and asks the
 * presenter to load. The presenter then answers through onPetsLoaded or showNoNetwork: both hide
 * the progress bar, and one fills the adapter and hides the no-network panel while the other shows
 * that panel. Tapping the panel retries the request. The activity registers on EventBus in
 * initData and unregisters in onDestroy, and each DataChangeEvent in between redraws the grid so
 * the in-use labels follow the repository.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DataChangeEvent
import unnamed.EventTracker3
import unnamed.MyPetView
import unnamed.PetListLoader
import unnamed.PetRepository
import unnamed.StringDecoder

/**
 * 我的宠物列表
 */
class MyPetAct : BaseActivity(), MyPetView {

    var adapter = MyPetAdapter()
    var presenter = PetListLoader()

    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
        // Binds the presenter to this view so its loadPets results come back through onPetsLoaded
        // or showNoNetwork.
        presenter.setView(this)
    }

    override fun initView() {
        super.initView()
        // A span count of 3 means, for example, that 7 pets fill rows of 3, 3 and 1.
        findViewById<RecyclerView>(R.id.rcvMyPetList).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rcvMyPetList).adapter = adapter
    }

    override fun getLayoutId() = R.layout.activity_my_pet

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivery makes the adapter refresh run on the UI thread, whichever thread posts the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DataChangeEvent) {
        // Rebinds every visible row with the current data, so MyPetAdapter recomputes each pet's
        // ownership labels from the repository.
        adapter?.notifyDataSetChanged()
    }

    override fun bindListeners() {
        super.bindListeners()
        val act = this
        findViewById<android.widget.ImageView>(R.id.imgClose).setOnClickListener { onBackClick(act, it) }
        adapter.setOnItemClickListener { adapter, view, position -> onPetItemClick(act, adapter, view, position) }
        findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener { onNoNetRetryClick(act, it) }
    }

    override fun requestPetList() {
        super.requestPetList()
        AppManager.showProgressBar()
        presenter.loadPets()
    }

    override fun onPetsLoaded(pets: ArrayList<PetBean>) {
        AppManager.dismissProgressBar()
        // Hides the no-network panel on success so that a retry that succeeds clears it.
        findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clNoNetRoot)?.visibility = android.view.View.GONE
        adapter.setList(pets)
    }

    override fun showNoNetwork(resId: Int) {
        AppManager.dismissProgressBar()
        // Only reveals the panel, and the list already in the adapter stays as it was.
        findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clNoNetRoot)?.visibility = android.view.View.VISIBLE
    }

    override fun onStart() {
        super.onStart()
        EventTracker3.report(
            StringDecoder.decode(""),
            EventTracker3.buildEvent(
                eventDt = StringDecoder.decode(""),
                source = StringDecoder.decode(""),
                entNm = StringDecoder.decode("")
            )
        )
    }

    companion object {
        private fun onBackClick(act: MyPetAct, view: View) {
            act.finish()
        }

        private fun onPetItemClick(act: MyPetAct, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // Reads from the activity's own adapter list, using the click position as the index,
            // and not from the adapter parameter.
            val item = act.adapter.data[position]
            EventTracker3.report(
                StringDecoder.decode(""),
                EventTracker3.buildEvent(
                    eventDt = StringDecoder.decode(""),
                    source = StringDecoder.decode(""),
                    entId = StringDecoder.decode(""),
                    entNm = StringDecoder.decode(""),
                    content = item.wallpaperName.toString()
                )
            )
            PetRepository.fetchPet(act, item)
        }

        private fun onNoNetRetryClick(act: MyPetAct, view: View) {
            // Ignores a tap that comes within 1000 ms of the last accepted tap on the panel. For
            // example, taps at 0 ms and 400 ms start one request, while a tap at 1200 ms starts a
            // second.
            if (!DebouncingUtils.isValid(act.findViewById<View>(R.id.clNoNetRoot), 1000)) return
            act.requestPetList()
        }
    }
}
