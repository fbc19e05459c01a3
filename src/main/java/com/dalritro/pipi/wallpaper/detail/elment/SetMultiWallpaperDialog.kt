/*
 * A bottom popup that lets the user choose two options before a wallpaper is set: a yes/no voice
 * choice held in voice and a single/multi choice held in mode. onCreate draws both choices from
 * their current values and then attaches the click handlers. Each option click reports a tracking
 * event and calls updateVoiceUi or updateModeUi, which store the new value and restyle that pair
 * of option views. The set button dismisses the popup, records a set count and passes voice and
 * mode to callBack, while the close button only dismisses.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import unnamed.EventTracker3 as EventTracker
import unnamed.StringDecoder

/**
 * callBack receives the chosen voice flag and mode, and is invoked only from the set button
 * handler.
 */
class SetMultiWallpaperDialog(
    mContext: Context,  var callBack: (Boolean, Int) -> Unit,
) : BaseBottomPopupView(mContext) {

    // 语音提示[是]、[否]
    var voice: Boolean = !WallPaperModuleHelper.shared.isSettingEnabled()
    // 1：single 2：multi
    var mode: Int = 1

    /**
     * Layout inflated by the base popup; it has to contain every view id looked up below, because
     * each findViewById result is used straight away.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_set_multi_wallaper
    }

    override fun onCreate() {
        super.onCreate()
        // Runs before bindClickListeners so the field defaults are shown first; both update calls
        // also write the same values back into voice and mode.
        updateVoiceUi(voice)
        updateModeUi(mode)
        bindClickListeners()
    }


    override fun onShow() {
        super.onShow()

        // Reports a tracking event on every show, not only when the popup is first created.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                eventId = StringDecoder.decode(""),
                eventName = StringDecoder.decode(""),
                pageId = StringDecoder.decode("")
            ))

    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener(onCloseClick)

        findViewById<ConstraintLayout>(R.id.clVoiceYes).setOnClickListener(onVoiceYesClick)

        findViewById<ConstraintLayout>(R.id.clVoiceNo).setOnClickListener(onVoiceNoClick)

        findViewById<ConstraintLayout>(R.id.clSingle).setOnClickListener(onSingleClick)

        findViewById<ConstraintLayout>(R.id.clMulti).setOnClickListener(onMultiClick)

        findViewById<TextView>(R.id.tvSet).setOnClickListener(onSetClick)
    }

    /**
     * Closing neither calls callBack nor records a set count, so the caller never learns the
     * choices.
     */
    private val onCloseClick:(View) -> Unit= {
        dismiss()
    }


    /**
     * dismiss runs before callBack, so the callback is invoked while the popup is already closing;
     * recordSetCount receives the inverse of voice, the same inversion used when voice was first
     * set from isSettingEnabled.
     */
    private val onSetClick: (View) -> Unit = {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                eventId = StringDecoder.decode(""),
                eventName = StringDecoder.decode(""),
                eventStyle = StringDecoder.decode(""),
                pageId = StringDecoder.decode("")
            ))
        dismiss()
        WallPaperModuleHelper.shared.recordSetCount(!voice)
        callBack.invoke(voice, mode)
    }

    /**
     * Selecting Yes only sets voice to true and restyles the pair; the choice reaches the caller
     * only when the set button is pressed.
     */
    private val onVoiceYesClick: (View) -> Unit = {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                eventId = StringDecoder.decode(""),
                eventName = StringDecoder.decode(""),
                eventStyle = StringDecoder.decode(""),
                pageId = StringDecoder.decode(""),
                StringDecoder.decode("")
            ))
        updateVoiceUi(true)
    }


    private val onVoiceNoClick : (View) -> Unit = {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                eventId = StringDecoder.decode(""),
                eventName = StringDecoder.decode(""),
                eventStyle = StringDecoder.decode(""),
                pageId = StringDecoder.decode(""),
                StringDecoder.decode("")
            ))
        updateVoiceUi(false)
    }

    /**
     * Mode 1 is the single option, the same value the field starts with.
     */
    private val onSingleClick: (View) -> Unit={
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                eventId = StringDecoder.decode(""),
                eventName = StringDecoder.decode(""),
                eventStyle = StringDecoder.decode(""),
                pageId = StringDecoder.decode(""),
                StringDecoder.decode("")
            ))
        updateModeUi(1)
    }

    /**
     * This handler passes 2, but updateModeUi treats any value other than 1 as multi.
     */
    private val onMultiClick: (View) -> Unit= {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                eventId = StringDecoder.decode(""),
                eventName = StringDecoder.decode(""),
                eventStyle = StringDecoder.decode(""),
                pageId = StringDecoder.decode(""),
                StringDecoder.decode("")
            ))
        updateModeUi(2)
    }

    /**
     * Writes the field first, then gives the chosen option the highlighted background and button
     * text colour and the other option the plain background and black text, so just one of the
     * pair looks selected.
     */
    private fun updateVoiceUi(isYes: Boolean) {
        voice = isYes
        if (voice) {
            findViewById<ConstraintLayout>(R.id.clVoiceYes)
                .setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewById<TextView>(R.id.tvVoiceYes).setTextColor(context.resources.getColor(R.color.bg_common_button))

            findViewById<ConstraintLayout>(R.id.clVoiceNo)
                .setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<TextView>(R.id.tvVoiceNo).setTextColor(context.resources.getColor(R.color.black))
        } else {
            findViewById<ConstraintLayout>(R.id.clVoiceYes)
                .setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<TextView>(R.id.tvVoiceYes).setTextColor(context.resources.getColor(R.color.black))

            findViewById<ConstraintLayout>(R.id.clVoiceNo)
                .setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewById<TextView>(R.id.tvVoiceNo).setTextColor(context.resources.getColor(R.color.bg_common_button))

        }
    }

    /**
     * Follows the same pattern as updateVoiceUi for the mode pair: mode 1 highlights clSingle, and
     * any other value, such as 2, highlights clMulti and dims clSingle.
     */
    private fun updateModeUi(mode:Int) {
        this.mode = mode
        if(mode == 1){
            findViewById<ConstraintLayout>(R.id.clSingle)
                .setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewById<TextView>(R.id.tvSingle).setTextColor(context.resources.getColor(R.color.bg_common_button))

            findViewById<ConstraintLayout>(R.id.clMulti)
                .setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<TextView>(R.id.tvMulti).setTextColor(context.resources.getColor(R.color.black))
        }
        else{
            findViewById<ConstraintLayout>(R.id.clMulti)
                .setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewById<TextView>(R.id.tvMulti).setTextColor(context.resources.getColor(R.color.bg_common_button))

            findViewById<ConstraintLayout>(R.id.clSingle)
                .setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<TextView>(R.id.tvSingle).setTextColor(context.resources.getColor(R.color.black))
        }
    }
}
