/*
 * Shows a centered popup that offers either to add the given pet bean or to swap it in for the
 * single pet currently shown. On creation it reads PetRepository.getPetViews() and keeps that one
 * view's pet in pet1, then wires the close, add and replace buttons. The button handlers live in
 * the companion object and get the dialog passed in explicitly. Each one reports an event, acts on
 * PetRepository and then dismisses. Add and replace both call callBack with 1, so the value alone
 * does not tell the caller which one was chosen, and close never calls callBack.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback3
import unnamed.EventTracker3
import unnamed.PetRepository
import unnamed.StringDecoder

class AddPet4SingleDialog(
    context: Context,
    bean: PetBean,
    callBack: Callback3<Int>? = null
) : BaseCenterPopupView(context) {

    var mContext: Context = context
    var petBean = bean
    var callBack = callBack
    var pet1: PetBean? = null

    override fun getImplLayoutId() = R.layout.dialog_add_pet_for_single

    /**
     * Caps the width at the screen width minus 64dp. For example, a 1080px screen at density 3
     * gives 1080 - 192 = 888px.
     */
    override fun getMaxWidth() = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)

    override fun onCreate() {
        super.onCreate()
        // loadSelectedPet runs before the listeners are attached, so pet1 is already set when any
        // replace click reads it.
        loadSelectedPet()
        bindClickListeners()
    }

    // Remembers the only pet currently shown so it can be replaced.
    private fun loadSelectedPet() {
        val existing = PetRepository.getPetViews()
        // With zero views, or with two or more, pet1 stays null and the replace button leaves the
        // repository untouched.
        if (existing.size == 1) {
            pet1 = existing[0].pet
        }
    }

    private fun bindClickListeners() {
        // Keeps a reference for the companion handlers, which are not bound to an instance and
        // need the dialog as an argument.
        val dialog = this
        findViewById<android.widget.ImageView>(R.id.imgClose).setOnClickListener { onCloseClick(dialog, it) }
        findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clAddPet).setOnClickListener { onAddPetClick(dialog, it) }
        findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clReplacePet).setOnClickListener { onReplacePetClick(dialog, it) }
    }

    override fun onShow() {
        super.onShow()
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
        private fun onCloseClick(dialog: AddPet4SingleDialog, view: View) {
            EventTracker3.report(
                StringDecoder.decode(""),
                EventTracker3.buildEvent(
                    eventDt = StringDecoder.decode(""),
                    source = StringDecoder.decode(""),
                    entId = StringDecoder.decode(""),
                    entNm = StringDecoder.decode("")
                )
            )
            dialog.dismiss()
        }

        private fun onAddPetClick(dialog: AddPet4SingleDialog, view: View) {
            EventTracker3.report(
                StringDecoder.decode(""),
                EventTracker3.buildEvent(
                    eventDt = StringDecoder.decode(""),
                    source = StringDecoder.decode(""),
                    entId = StringDecoder.decode(""),
                    entNm = StringDecoder.decode("")
                )
            )
            // The bean is added first, then the caller is told with 1, and only then does the
            // dialog close.
            PetRepository.addPet(dialog.petBean)
            dialog.callBack?.call(1)
            dialog.dismiss()
        }

        private fun onReplacePetClick(dialog: AddPet4SingleDialog, view: View) {
            EventTracker3.report(
                StringDecoder.decode(""),
                EventTracker3.buildEvent(
                    eventDt = StringDecoder.decode(""),
                    source = StringDecoder.decode(""),
                    entId = StringDecoder.decode(""),
                    entNm = StringDecoder.decode("")
                )
            )
            // If pet1 was never set, nothing is replaced, but the callback below still receives 1
            // and the dialog still closes.
            if (dialog.pet1 != null) {
                PetRepository.replacePet(dialog.pet1!!, dialog.petBean)
            }
            dialog.callBack?.call(1)
            dialog.dismiss()
        }
    }
}
