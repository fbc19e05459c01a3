/*
 * Shows a bottom popup that lists hot audio entries, each row with a title, description, cover
 * image and play view, and a button that passes the chosen audio to the caller's callback. While
 * the popup is shown it is registered with EventBus, so play-state and download-progress events
 * update the matching row's flags and redraw the list. setAudioList wraps each bean in a VoiceItem
 * and replaces the adapter data. After one apply tap the adapter stays locked until
 * clearAdapterLock or reset is called.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.DesktopAudioPlayView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AudioPlayEvent
import unnamed.AudioProgressEvent
import unnamed.EventTracker3
import unnamed.ImageLoader2
import unnamed.StringDecoder
import unnamed.VoiceItem

@SuppressLint("ViewConstructor")
class DesktopHotAudioDialog(context: Context, private val playCallback: DesktopAudioPlayView.PlayViewListener) : BaseBottomPopupView(context) {
    private val adapter = HotAudioAdapter()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AudioPlayEvent) {
        // The row is found by voiceId, and only the first match is used. Events for voices that
        // are not in the current list are dropped.
        val item = adapter.data.firstOrNull { it.audio.voiceId == event.voiceId } ?: return
        // state 3 marks the item as playing, state 4 as stopped
        when (event.state) {
            3 -> item.playing = true
            // Any other state leaves the flag as it is, but the list is still redrawn.
            4 -> item.playing = false
        }
        adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent2(event: AudioProgressEvent) {
        val item = adapter.data.firstOrNull { it.audio.voiceId == event.voiceId } ?: return
        // A failed download clears loading and returns early, so the row shows the cleared flag
        // the next time it is bound.
        if (event.isFailed) {
            item.loading = false
            return
        }
        // Loading stays on until progress reaches 100. For example, 40 gives loading true and 100
        // gives loading false.
        item.loading = event.progress < 100
        item.progress = event.progress
        adapter.notifyDataSetChanged()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_widget_desktop_hot_audio

    override fun onCreate() {
        super.onCreate()
        // The layout manager is set before the adapter so the RecyclerView can lay out rows as
        // soon as data arrives.
        findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rvList).adapter = adapter
    }

    /**
     * Re-enables the apply buttons before closing, so the next time the popup opens it accepts a
     * choice again.
     */
    fun reset() {
        adapter.unlock()
        dismiss()
    }

    fun clearAdapterLock() {
        adapter.unlock()
    }

    fun setAudioList(list: ArrayList<DesktopAudioBean>) {
        val data = ArrayList<VoiceItem>()
        // The incoming list is not kept; the adapter gets its own list of wrappers, which the
        // event handlers later change.
        data.addAll(list.map { VoiceItem(it) })
        adapter.setNewData(data)
    }

    override fun onShow() {
        super.onShow()
        // The widget id and name come from the current widget state and fall back to an empty
        // string when there is no state or its activity is gone.
        EventTracker3.track(
            StringDecoder.decode(""),
            EventTracker3.copy(StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                widgetId = WidgetDetailAct.getCurrentWidgetState()?.weakAct?.get()?.resolveDisplayCode() ?: "",
                widgetName = WidgetDetailAct.getCurrentWidgetState()?.currentWidgetCode ?: ""))
        // Registering here and unregistering in onDismiss limits event delivery to the time the
        // popup is on screen.
        EventBus.getDefault().register(this)
    }

    override fun onDismiss() {
        super.onDismiss()
        EventBus.getDefault().unregister(this)
    }

    inner class HotAudioAdapter : BaseQuickAdapter<VoiceItem, BaseViewHolder>(R.layout.item_widget_desktop_hot_audio, null) {
        /**
         * One flag is shared by every row, so a single apply tap blocks all rows until unlock is
         * called.
         */
        private var locked = false
        override fun convert(holder: BaseViewHolder, item: VoiceItem) {
            holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item.audio.voiceName ?: ""
            holder.itemView.findViewById<TextView>(R.id.tvSubTitle).text = item.audio.voiceDesc ?: ""
            ImageLoader2.with(context).load(item.audio.iconUrl ?: "")
                    .into(holder.itemView.findViewById<ImageView>(R.id.ivCover))

            // The callback is set again on every bind because row holders are recycled for other
            // items.
            holder.itemView.findViewById<DesktopAudioPlayView>(R.id.desktopAudioPlayView).setCallback(playCallback)
            holder.itemView.findViewById<TextView>(R.id.tvApply).setOnClickListener {
                if (locked) return@setOnClickListener
                lock()
                playCallback.onVoiceChosen(item.audio)
            }
            // Refreshes the play view from the item's current playing, loading and progress state
            // on each redraw.
            holder.itemView.findViewById<DesktopAudioPlayView>(R.id.desktopAudioPlayView).update(item)
        }

        fun lock() {
            locked = true
        }

        fun unlock() {
            locked = false
        }
    }
}
