/*
 * Shows a three-column grid of pets fetched page by page, above a header with up to two active
 * floating pets from PetRepository and an on/off switch. loadData asks the presenter for the page
 * at pageIndex, and onPetsLoaded replaces the list on page 1, appends later pages and moves
 * pageIndex forward only after a full page. The header is rebuilt by refreshPetViews whenever a
 * PetStickyEvent or PetUpdateEvent arrives on the main thread. The EventBus subscription starts in
 * initData and ends in onDestroy. Clicks report tracking events and open the manage or detail
 * screens.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import java.io.FileInputStream
import kotlinx.android.synthetic.main.fragment_pet.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker3 as EventTracker
import unnamed.ImageLoader2
import unnamed.PetListLoader
import unnamed.PetRepository
import unnamed.PetStickyEvent
import unnamed.PetUpdateEvent
import unnamed.MyPetView
import unnamed.CachedViewHost
import unnamed.StringDecoder

class PetFragment : BaseFragment(), MyPetView, CachedViewHost {

    /**
     * Mirrors the switch drawn on cbPetSwitch; it is written only through updateSwitchState, so
     * the field and the background image stay in step.
     */
    var petSwitchOn = false

    /**
     * Plays the pet's left-facing Lottie file when it is on disk, otherwise loads the static
     * preview image into the same view.
     */
    private fun loadPetAnimation(view: LottieAnimationView, bean: PetBean) {
        val animFile = PetRepository.getAnimationFile(bean, PetAnimLottie.LEFT_ANIM)
        if (animFile.exists()) {
            // A reused view may still be playing an earlier composition, so it is stopped before
            // the new one is set; the absolute path serves as the cache key.
            view.cancelAnimation()
            view.setAnimation(FileInputStream(animFile), animFile.absolutePath)
            view.playAnimation()
        } else {
            ImageLoader2.with(requireContext()).load(bean.previewImage).into(view)
        }
    }

    private fun updateSwitchState(isOn: Boolean) {
        petSwitchOn = isOn
        cbPetSwitch.setBackgroundResource(if (isOn) R.mipmap.ic_switch_open_pet else R.mipmap.ic_switch_close_pet)
    }

    /**
     * Hides all three pet views, then reveals them by count: with two active pets both double
     * views are shown and imgSinglePet stays gone.
     */
    private fun refreshPetViews() {
        // hide all pet views first
        listOf(imgSinglePet, imgDoublePet1, imgDoublePet2).forEach { it.visibility = View.GONE }
        val floatPets = PetRepository.getPetViews()
        when (floatPets.size) {
            1 -> {
                imgSinglePet.visibility = View.VISIBLE
                loadPetAnimation(imgSinglePet, floatPets[0].pet)
            }
            2 -> {
                imgDoublePet1.visibility = View.VISIBLE
                imgDoublePet2.visibility = View.VISIBLE
                loadPetAnimation(imgDoublePet1, floatPets[0].pet)
                loadPetAnimation(imgDoublePet2, floatPets[1].pet)
            }
        }
        // The hint and the button image depend only on whether any pet is active, so a click on
        // imgOpenPet either opens the pet screens or leads to managing them.
        if (floatPets.size == 0) {
            clNoPetHint.visibility = View.VISIBLE
            imgOpenPet.setImageResource(R.mipmap.img_open_pet)
        } else {
            clNoPetHint.visibility = View.GONE
            imgOpenPet.setImageResource(R.mipmap.button_manage_pet)
        }
        // The switch is read back from the repository on every refresh, overriding any local
        // value.
        updateSwitchState(PetRepository.switchState())
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The fragment's view can already be gone by onDestroy, so these lookups may be null.
        imgSinglePet?.cancelAnimation()
        imgDoublePet1?.cancelAnimation()
        imgDoublePet2?.cancelAnimation()
    }

    /**
     * A sticky event is delivered as soon as the fragment registers, even if posted earlier;
     * removing it consumes it once so later registrations do not replay it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: PetStickyEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        refreshPetViews()
    }

    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
        // Each load-more request fetches the page at the current pageIndex.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }


    /**
     * Example with pageSize 10: page 1 returns 10 items, so setList, loadMoreComplete and
     * pageIndex becomes 2; page 2 returns 4, so addData, loadMoreEnd and pageIndex stays 2.
     */
    override fun onPetsLoaded(pets: ArrayList<PetBean>) {
        if (pageIndex == 1) {
            adapter.setList(pets)
            // The empty view is set only when the first page itself has no pets.
            if (pets.size == 0) {
                val layoutEmpty = LayoutInflater.from(requireContext()).inflate(
                    R.layout.layout_empty_for_wallpaper_list,
                    null
                )
                layoutEmpty.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
                adapter.setEmptyView(layoutEmpty)
            }

        } else {
            adapter.addData(pets)
        }

        // A page shorter than pageSize is treated as the last one.
        if (pets.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * One-based index of the next page to request.
     */
    var pageIndex = 1
    var pageSize = 10
    override fun loadData() {
        super.loadData()
        presenter.loadPage(pageIndex,pageSize)
    }

    override fun onPageSelected(position: Int) {

    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        petList.setLayoutManager(GridLayoutManager(requireContext(), 3))
        petList.setAdapter(adapter)
    }
    /**
     * Built on first use and given this fragment through setFallbackView.
     */
    private val presenter: PetListLoader by lazy { PetListLoader().setFallbackView(this) }
    private var adapter: PetListAdapter = PetListAdapter()

    override fun initListener() {
        super.initListener()
        // With active pets this opens MyPetAct; otherwise it opens the first listed pet's detail,
        // or does nothing while the list is empty.
        imgOpenPet.setOnClickListener {
            if (PetRepository.getPetViews().size > 0) {
                EventTracker.report(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                startActivity(Intent(requireContext(), MyPetAct::class.java))
            } else {
                EventTracker.report(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                val pets = adapter.data
                if (pets.size > 0) {
                    PetDetailAct.start(requireContext(), pets[0])
                }
            }
        }

        cbPetSwitch.setOnClickListener {
            // The local state flips at once, then the new state is stored in the repository.
            val newState = !petSwitchOn
            updateSwitchState(newState)
            if (newState) {
                EventTracker.report(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                PetRepository.enableSwitch()
            } else {
                EventTracker.report(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                PetRepository.disableSwitch()
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        adapter.setOnItemClickListener { _, _, position ->
            val petBean = adapter.data[position]
            // The tapped pet's wallpaperName goes into the tracking event before its detail screen
            // opens.
            EventTracker.report(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), petBean.wallpaperName.toString()))
            PetDetailAct.start(requireContext(), petBean)
        }
    }

    /**
     * This subscription is not sticky, so it only reacts to updates posted while the fragment is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PetUpdateEvent) {
        refreshPetViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pet
    }
}
