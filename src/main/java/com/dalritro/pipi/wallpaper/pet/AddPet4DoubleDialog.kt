/*
 * Popup shown when two floating pets already exist, so the user picks one to replace with petBean.
 * When created, it reads the current pet views from PetRepository, keeps the first two in pet1 and
 * pet2, and loads their preview images. Each replace button reports an event with that pet's name,
 * asks PetRepository to swap that pet for petBean, calls callBack with 1 and closes. The close
 * button only reports and dismisses. onDismiss reports its own event on every dismissal, so every
 * path ends with that event.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import kotlinx.android.synthetic.main.dialog_add_pet_for_double.view.*

import unnamed.Callback3
import unnamed.EventTracker3 as EventTracker
import unnamed.ImageLoader2
import unnamed.PetRepository
import unnamed.StringDecoder

/**
 * 已有两只悬浮宠物时，选择其中一只替换为新宠物
 */
class AddPet4DoubleDialog(
    context: Context,
    petBean: PetBean,
    var callBack: Callback3<Int>? = null
) :
    BaseCenterPopupView(context) {
    //替换这只宠物
    var pet1: PetBean? = null
    //替换这只宠物
    var pet2: PetBean? = null

    override fun getMaxWidth(): Int {
        // For example, a 1080px-wide screen at density 3 gives 1080 - 192 = 888px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_pet_for_double
    }

    override fun onCreate() {
        super.onCreate()
        // Fills pet1 and pet2, which the replace listeners below read when they are clicked.
        initPet()

        imgClose.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }
        tvReplacePet1.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    pet1?.wallpaperName ?: ""
                )
            )
            // If pet1 is null, no replacement happens, but the callback still gets 1 and the
            // dialog still closes.
            pet1?.let { petPreview ->
                PetRepository.replacePet(petPreview, petBean)
            }
            callBack?.call(1)
            dismiss()
        }
        tvReplacePet2.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    pet2?.wallpaperName ?: ""
                )
            )
            pet2?.let { petPreview ->
                PetRepository.replacePet(petPreview, petBean)
            }
            callBack?.call(1)
            dismiss()
        }
    }

    /**
     * Runs after both the close path and the replace paths, so a close sends two events.
     */
    override fun onDismiss() {
        super.onDismiss()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    var mContext: Context = context

    /**
     * onCreate cannot see the constructor parameter, so the replace listeners use this property
     * instead. They use its value at click time.
     */
    var petBean: PetBean = petBean

    /**
     * 初始化当前悬浮的两只宠物
     */
    private fun initPet() {
        val floatPet = PetRepository.getPetViews()

        // With fewer than two views, both pets stay null and no images load. With more than two,
        // only the first two are offered.
        if (floatPet.size >= 2) {
            pet1 = floatPet[0].pet
            ImageLoader2.with(mContext).load(pet1?.previewImage)
                .into(imgPet1)
            pet2 = floatPet[1].pet
            ImageLoader2.with(mContext).load(pet2?.previewImage)
                .into(imgPet2)
        }
    }

}
