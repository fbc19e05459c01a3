/*
 * Shows a three-column grid of pets fetched one page at a time, plus a header that plays the
 * user's own pets as Lottie animations and a toggle for the pet switch. loadData asks petPresenter
 * for page `page`, and onPetsLoaded fills or extends the adapter and moves `page` forward.
 * PetRepository is the source of the owned pets, their animation files and the switch state.
 * refreshPetViews rebuilds the header from PetRepository and runs from initView and again on each
 * PetUpdateEvent. The EventBus subscription opens in initData and closes in onDestroy.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import java.io.FileInputStream
import kotlinx.android.synthetic.main.activity_pet.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker3
import unnamed.ImageLoader2
import unnamed.PetListLoader
import unnamed.PetRepository
import unnamed.PetUpdateEvent
import unnamed.MyPetView
import unnamed.StringDecoder

/**
 * 萌宠列表页
 */
class PetAct : BaseActivity(), MyPetView {
    /**
     * Created lazily on first use, which is loadData; `this` is passed so the activity acts as the
     * MyPetView.
     */
    private val petPresenter by lazy { PetListLoader().setFallbackView(this) }
    private var petListAdapter = PetListAdapter()
    /**
     * Local copy of the switch state; updateSwitchIcon overwrites it from PetRepository on every
     * refresh, so a toggle here only lasts until the next refresh re-reads the repository.
     */
    var petSwitchOn = false
    /**
     * Next page to request, starting at 1; onPetsLoaded advances it only after a full page.
     */
    var page = 1
    var pageSize = 10

    override fun onPetStateChanged(states: Int) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pet
    }

    override fun loadData() {
        super.loadData()
        // The same call serves the first load and every load-more, and the value of `page` decides
        // which one it is.
        petPresenter.loadPage(page, pageSize)
    }

    override fun initData() {
        super.initData()
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to the
        // destroyed activity.
        EventBus.getDefault().register(this)
        // Scrolling to the end reuses loadData, which then requests the page number already
        // advanced by onPetsLoaded.
        petListAdapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    override fun setListeners() {
        super.setListeners()
        imgClose.setOnClickListener {
            onCloseClick()
        }
        imgOpenPet.setOnClickListener {
            onOpenPetClick()
        }
        petListAdapter.setOnItemClickListener { _, _, position ->
            onPetItemClick(position)
        }
        cbPetSwitch.setOnClickListener {
            onSwitchClick()
        }
    }

    override fun initView() {
        super.initView()
        petList.layoutManager = GridLayoutManager(this,3)
        petList.adapter = petListAdapter
        refreshPetViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        imgSinglePet?.cancelAnimation()
        imgDoublePet1?.cancelAnimation()
        imgDoublePet2?.cancelAnimation()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PetUpdateEvent) {
        refreshPetViews()
    }

    /**
     * All three animation views are hidden first so that a shrinking pet count leaves no stale
     * view visible.
     */
    private fun refreshPetViews() {
        imgSinglePet.visibility = View.GONE
        imgDoublePet1.visibility = View.GONE
        imgDoublePet2.visibility = View.GONE

        val views = PetRepository.getPetViews()
        // Only counts of 1 and 2 have a layout; with three or more pets no animation view is
        // shown, though the hint is still hidden.
        when (views.size) {
            1 -> {
                imgSinglePet.visibility = View.VISIBLE
                loadPetAnimation(imgSinglePet, views[0].pet)

            }
            2 -> {
                imgDoublePet1.visibility = View.VISIBLE
                imgDoublePet2.visibility = View.VISIBLE
                loadPetAnimation(imgDoublePet1, views[0].pet)
                loadPetAnimation(imgDoublePet2, views[1].pet)
            }
        }

        if (views.size == 0) {
            clNoPetHint.visibility = View.VISIBLE
            imgOpenPet.setImageResource(R.mipmap.img_open_pet)
        } else {
            clNoPetHint.visibility = View.GONE
            imgOpenPet.setImageResource(R.mipmap.button_manage_pet)
        }

        // Re-reading the stored state keeps the toggle icon in step with changes made on other
        // screens.
        val open = PetRepository.getSwitchState()
        updateSwitchIcon(open)
    }

    private fun loadPetAnimation(animationView: LottieAnimationView, pet: PetBean) {
        // 加载 lottie
        val file = PetRepository.getAnimationFile(pet, PetAnimLottie.LEFT_ANIM)
        // Without a downloaded animation file, the pet's static preview image is shown in the same
        // view instead.
        if (file.exists()) {
            // Cancelled before loading a new composition, because a refresh can reuse a view that
            // is still playing.
            animationView.cancelAnimation()
            // The absolute path is the composition's cache key, so one file is parsed only once.
            animationView.setAnimation(FileInputStream(file), file.absolutePath)
            animationView.playAnimation()
        } else {
            ImageLoader2.with(this).load(pet.previewImage).into(animationView)
        }
    }

    override fun onStart() {
        super.onStart()
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), actionType = StringDecoder.decode(""))
        )
    }

    override fun onPetsLoaded(pets: ArrayList<PetBean>) {
        // Page 1 replaces the whole list, and the empty view is set only when that first page has
        // no pets.
        if (page == 1) {
            petListAdapter.setList(pets)
            if (pets.size == 0) {
                val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                val tvEmptyForWallpaperList = emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                tvEmptyForWallpaperList.text = StringDecoder.decode("")
                petListAdapter.setEmptyView(emptyView)
            }
        } else {
            petListAdapter.addData(pets)
        }
        // A full page means more may follow. For example, with pageSize 10, getting 10 items on
        // page 1 moves `page` to 2, while getting 7 ends loading and leaves `page` at 1.
        if (pets.size >= pageSize) {
            petListAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            petListAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun onSwitchClick() {
        petSwitchOn = !petSwitchOn
        // The icon is set before the repository is updated, so the UI responds even if the
        // repository call takes time.
        updateSwitchIcon(petSwitchOn)
        if (petSwitchOn) {
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            PetRepository.enableSwitch()
        } else {
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            PetRepository.disableSwitch()
        }
    }

    private fun updateSwitchIcon(open: Boolean) {
        petSwitchOn = open
        val imageRes = if (petSwitchOn) R.mipmap.ic_switch_open_pet else R.mipmap.ic_switch_close_pet
        cbPetSwitch.setBackgroundResource(imageRes)
    }

    /**
     * Users who own pets go to MyPetAct. Users with none are sent to the detail of the first pet
     * in the list, and if the list is still empty nothing happens.
     */
    private fun onOpenPetClick() {
        val myPets = PetRepository.getPetViews()
        if (myPets.size > 0) {
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            startActivity(Intent(this, MyPetAct::class.java))
        } else {
            EventTracker3.track(
                StringDecoder.decode(""),
                EventTracker3.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            val pets = petListAdapter.data
            if (pets.size > 0) {
                PetDetailAct.start(this, pets[0])
            }
        }
    }

    private fun onPetItemClick(position: Int) {
        // `position` indexes the adapter's current data, so it stays valid only while that list is
        // unchanged.
        val pet = petListAdapter.data[position]
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), pet.wallpaperName.toString())
        )
        PetDetailAct.start(this, pet)
    }

    private fun onCloseClick() {
        finish()
    }
}
