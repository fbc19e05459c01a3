/*
 * Lets the user configure a desktop audio widget: pick a voice from a hot-audio dialog or a local
 * audio file, preview it, choose an avatar and edit two text fields, writing each change into the
 * EditConfig.DesktopAudioSetting passed to update(). Until update() runs, setting is null and
 * every setting?. write is skipped, so update() must come first. It starts the presenter load,
 * whose onAudioListChanged callback may pick and download a default voice. Voices without local
 * files are fetched audio first, then icon, with progress posted over EventBus. One SoundPlayer is
 * shared by the play button and the dialog's previews.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ClickUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.download
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.DesktopHotAudioDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.DesktopAudioAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import de.hdodenhof.circleimageview.CircleImageView

import java.util.UUID
import kotlin.math.roundToInt

import org.greenrobot.eventbus.EventBus

import unnamed.AudioListCallback
import unnamed.AudioPlayEvent
import unnamed.AudioPresenter
import unnamed.AudioProgressEvent
import unnamed.DesktopAudioWidget
import unnamed.DialogHelper.DialogBuilder
import unnamed.ElementBuilder
import unnamed.ExternalPaths
import unnamed.ImageLoader2
import unnamed.MediaConfig
import unnamed.MediaPicker
import unnamed.MediaSelectCallback
import unnamed.MediaType2
import unnamed.ShortcutWidgetHelper
import unnamed.SoundPlayer
import unnamed.StringDecoder

class DesktopAudioSettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs), AudioListCallback {
    /**
     * Voice shown in the header and played by the play button; null until setVoice or
     * applySettingVoice runs, and most view updates return early while it is null.
     */
    private var selectedVoice: DesktopAudioBean? = null
    var updateListener: UpdateListener? = null
    /**
     * The config being edited, held by reference, so writes here change the caller's object.
     */
    private var setting: EditConfig.DesktopAudioSetting? = null
    /**
     * Toggle state for the play button only; dialog previews are tracked through playingVoiceId
     * instead.
     */
    private var isPlaying = false
    /**
     * Copy of the last list from the presenter; update() only triggers a load while it is empty,
     * and the dialog receives it on each open.
     */
    private val voiceList = ArrayList<DesktopAudioBean>()

    /**
     * Lazy so that the presenter is created and attached to this view only on the first access,
     * which is the update() call when no voices are loaded yet.
     */
    private val presenterLazy = lazy {
        val audioPresenter = AudioPresenter()
        audioPresenter.attachView(this)
        audioPresenter
    }
    private val audioPlayer = SoundPlayer()

    /**
     * Id of the voice being previewed from the dialog; empty when none, which stopPlayback uses to
     * decide whether to post a stop event.
     */
    private var playingVoiceId = ""

    private val dialogLazy = lazy { DesktopHotAudioDialog(context, HotAudioListener(this, context)) }

    private val avatarAdapter = AvatarAdapter()

    /**
     * Fixed order that onAvatarClicked depends on: index 0 disabled, 1 picture, 2 default avatar,
     * then one entry per DesktopAudioAvatarEnum value except Default, in enum order.
     */
    private val avatarListLazy = lazy {
        val list = ArrayList<DesktopAudioAvatarBean>()
        list.add(DesktopAudioAvatarBean().apply { disable() })
        list.add(DesktopAudioAvatarBean().apply { picture("") })
        list.add(DesktopAudioAvatarBean().apply { defaultAvatar("", DesktopAudioAvatarEnum.Default.resName) })
        DesktopAudioAvatarEnum.values().asSequence()
            .filter { it != DesktopAudioAvatarEnum.Default }
            .forEach { list.add(DesktopAudioAvatarBean().apply { otherResource(it.resName) }) }
        list
    }

    private val desktopHotAudioDialog: DesktopHotAudioDialog get() = dialogLazy.value


    private val presenter: AudioPresenter get() = presenterLazy.value

    private val avatarList: ArrayList<DesktopAudioAvatarBean> get() = avatarListLazy.value

    /**
     * Stops or starts playback of selectedVoice from its localVoicePath; does nothing when no
     * voice is selected.
     */
    private fun onPlayClicked(context: Context, view: View) {
        val c = selectedVoice ?: return

        if (isPlaying) {
            audioPlayer.release()
            findViewById<ImageView>(R.id.ivAudioPlay).setImageResource(
                R.mipmap.img_widget_desktop_audio_setting_play
            )
        } else {
            // Before starting, posts an ended state for any dialog preview, because both share
            // audioPlayer and that preview's view would otherwise keep its playing look.
            stopPlayback()
            audioPlayer.play(context, c.localVoicePath, object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    super.onPlaybackStateChanged(state)
                    // ExoPlayer states: 3 is STATE_READY, shown with the stop icon; 4 is
                    // STATE_ENDED, which restores the play icon and clears isPlaying.
                    when (state) {
                        3 ->
                            findViewById<ImageView>(R.id.ivAudioPlay)
                                .setImageResource(R.mipmap.img_widget_desktop_audio_setting_stop)
                        4 -> {
                            findViewById<ImageView>(R.id.ivAudioPlay)
                                .setImageResource(R.mipmap.img_widget_desktop_audio_setting_play)
                            isPlaying = false
                        }
                    }
                }
            })
        }
        isPlaying = !isPlaying
    }

    /**
     * isForce is true only from update(), which loads an existing config, so loading a config does
     * not report a voice change while user picks do.
     */
    private fun setVoice(voice: DesktopAudioBean, isForce: Boolean = false) {
        selectedVoice = voice
        setting?.let { it.voice = voice }
        updateVoiceViews()
        notifyUpdate()
        if (isForce.not()) {
            notifyVoiceId(StringDecoder.decode(""))
        }
    }

    private fun notifyUpdate() = updateListener?.onUpdate()

    // Positions: 0 disables the avatar, 1 picks a picture, 2 uses the voice cover, the rest are built-in avatars
    private fun onAvatarClicked(
        context: Context,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val item = avatarAdapter.data[position]
        when (position) {
            0 -> {
                setting?.avatar?.disable()
                avatarAdapter.setSelectedPosition(position)
                notifyUpdate()
            }
            1 -> {
                ShortcutWidgetHelper.selectMedia(
                    context, 1, 1f, 1f, object :
                        ShortcutWidgetHelper.PathsCallback {
                        override fun onResult(paths: List<String>) {
                            val toString = if (paths.isNotEmpty())
                                paths[0]
                            else
                                return
                            setting?.avatar?.picture(toString)
                            avatarAdapter.setSelectedPosition(position)
                            notifyUpdate()
                        }
                    }
                )
            }
            2 -> {
                setting?.avatar?.defaultAvatar(item.filePath, item.resName)
                avatarAdapter.setSelectedPosition(position)
                notifyUpdate()
            }
            else -> {
                setting?.avatar?.otherResource(item.resName)
                avatarAdapter.setSelectedPosition(position)
                notifyUpdate()
            }
        }
        notifyVoiceId(StringDecoder.decode(""))
    }

    /**
     * Resets the dialog state, then applies the voice without overwriting the text fields, unlike
     * onVoiceLoaded.
     */
    private fun selectVoice(voice: DesktopAudioBean) {
        desktopHotAudioDialog.reset()
        setVoice(voice)
    }

    /**
     * Used only for the default voice picked when the config has no voice: hides the loader,
     * stores the voice together with its name and description as the texts, then shows them in the
     * inputs.
     */
    private fun onVoiceLoaded(
        voice: DesktopAudioBean
    ) {
        findViewById<View>(R.id.loadingView).visibility = View.GONE
        applySettingVoice(voice)
        refreshTextInputs()
    }

    /**
     * Chain: audio file into ExternalPaths.buildPath, then downloadIcon into a temp path; only
     * after both finish is the voice applied. isDefaultVoice routes to onVoiceLoaded, isHotClicked
     * to selectVoice, and with both false the files are saved but nothing is applied.
     */
    private fun downloadVoice(
        voice: DesktopAudioBean,
        isDefaultVoice: Boolean = false,
        isHotClicked: Boolean = false
    ) {
        val url = voice.voiceUrl ?: ""
        val path = ExternalPaths.buildPath(context, voice.voiceId ?: "")
        postProgressEvent(voice.voiceId ?: "", 0)
        DownloadHelper.download(
            url,
            path,
            object : ElementBuilder<String> {
                override fun setRange(
                    current: Int,
                    total: Int
                ) {
                    // Example: 50 of 200 bytes gives 25; a finished transfer would give 100 but is
                    // held at 99, so 100 is only posted once the icon is saved in downloadIcon.
                    val progress = (current.toFloat() * 100 / total).roundToInt()
                    val finalProgress = if (progress >= 100) 99 else progress
                    postProgressEvent(voice.voiceId ?: "", finalProgress)
                }

                // This callback posts an error event, so it serves as the failure path; for a
                // dialog-started download it also releases the dialog's adapter lock so another
                // item can be tapped.
                override fun build() {
                    postProgressEvent(voice.voiceId ?: "", 0, true)
                    if (isHotClicked) {
                        desktopHotAudioDialog.clearAdapterLock()
                    }
                }

                override fun append(localPath: String) {
                    voice.localVoicePath = localPath
                    downloadIcon(voice, isDefaultVoice, isHotClicked)
                }
            }
        )
    }

    private fun downloadIcon(voice: DesktopAudioBean, isDefaultVoice: Boolean, isHotClicked: Boolean) {
        DownloadHelper.download(
            voice.iconUrl ?: "", ExternalPaths.buildTempPath(context, voice.voiceId ?: ""),
            object : ElementBuilder<String> {
                override fun setRange(
                    current: Int,
                    total: Int
                ) {

                }

                // Icon failure is reported just like audio failure, even though localVoicePath is
                // already set on the bean.
                override fun build() {
                    postProgressEvent(voice.voiceId ?: "", 0, true)
                    if (isHotClicked)
                        desktopHotAudioDialog.clearAdapterLock()
                }

                override fun append(localPath: String) {
                    voice.localIconPath = localPath
                    postProgressEvent(voice.voiceId ?: "", 100)
                    if (isDefaultVoice) {
                        onVoiceLoaded(voice)
                    } else if (isHotClicked) {
                        selectVoice(voice)
                    }
                }
            }
        )
    }

    /**
     * Broadcast rather than a direct call, so any subscriber showing this voiceId (for example in
     * the hot list) can draw progress or an error.
     */
    private fun postProgressEvent(voiceId: String, progress: Int, error: Boolean = false) {
        EventBus.getDefault().post(AudioProgressEvent(voiceId, progress, error))
    }

    private fun refreshTextInputs() {
        val voice = selectedVoice ?: return
        findViewById<CustomEditText>(R.id.etComponentInput).setText(voice.voiceName ?: "")
        findViewById<CustomEditText>(R.id.etMessageInput).setText(voice.voiceDesc ?: "")
    }

    /**
     * Unlike setVoice, also copies name and description into the setting's texts and sends no
     * onVoiceChanged.
     */
    private fun applySettingVoice(voice: DesktopAudioBean) {
        selectedVoice = voice
        setting?.let {
            it.voice = voice
            it.componentText = voice.voiceName ?: ""
            it.messageText = voice.voiceDesc ?: ""
        }
        updateVoiceViews()
        notifyUpdate()
    }

    /**
     * Entries of types -1, 0 and 1 match on type alone, while type 2 entries must also share
     * resName; for example two type 2 items with different resName do not match.
     */
    private fun isSameAvatar(itemA: DesktopAudioAvatarBean, itemB: DesktopAudioAvatarBean): Boolean = when {
        itemA.itemType == -1 && itemB.itemType == -1 -> true
        itemA.itemType == 0 && itemB.itemType == 0 -> true
        itemA.itemType == 1 && itemB.itemType == 1 -> true
        itemA.itemType == 2 && itemB.itemType == 2 &&
                itemA.resName == itemB.resName -> true
        else -> false
    }

    /**
     * Refreshes the header, then syncs the avatar entry of itemType 1 with the voice's cover and
     * reselects the avatar matching the setting.
     */
    private fun updateVoiceViews() {
        val voice = selectedVoice ?: return
        // Local files have no icon, so the Default enum image stands in; remote voices load
        // localIconPath, skipped once the host activity is destroyed to avoid loading into a dead
        // activity.
        if (voice.localVoice) {
            findViewById<CircleImageView>(R.id.ivAudioCover)
                .setImageResource(DesktopAudioAvatarEnum.Default.resId)
        } else if (context is FragmentActivity) {
            if (!(context as FragmentActivity).isDestroyed) {
                ImageLoader2.with(context)
                    .load(voice.localIconPath)
                    .into(findViewById<CircleImageView>(R.id.ivAudioCover))
            }
        }
        findViewById<TextView>(R.id.tvAudioTitle).text = voice.voiceName ?: ""
        findViewById<TextView>(R.id.tvAudioDuration).text = voice.timeout ?: ""

        // The itemType 1 entry mirrors the voice: the Default resource for a local voice, its icon
        // file when downloaded, otherwise empty.
        val avatar = avatarList.firstOrNull { it.itemType == 1 }
        if (avatar != null) {
            if (voice.localVoice) {
                avatar.filePath = ""
                avatar.resName = DesktopAudioAvatarEnum.Default.resName
            } else if (voice.localIconPath.isNotEmpty()) {
                avatar.filePath = voice.localIconPath
                avatar.resName = ""
            } else {
                avatar.filePath = ""
                avatar.resName = ""
            }
            avatarAdapter.notifyDataSetChanged()
            // If the setting already uses that voice-cover avatar, it is rewritten so it follows
            // the newly chosen voice.
            setting?.avatar?.let {
                if (it.itemType == 1) {
                    if (voice.localVoice) {
                        it.defaultAvatar("", DesktopAudioAvatarEnum.Default.resName)
                    } else {
                        it.defaultAvatar(voice.localIconPath, "")
                    }
                }
            }
        }

        val currentCover = setting?.avatar ?: return
        val index = avatarAdapter.data.indexOfFirst { isSameAvatar(it, currentCover) }
        // When no entry matches, as when a type 2 resName is missing from the list, index 2 is
        // selected instead.
        avatarAdapter.setSelectedPosition(if (index < 0) 2 else index)
    }

    private fun onLocalAudioClicked(context: Context, view: View) {
        // The minimum file size expression evaluates to 20; exactly one audio file must be picked
        // and the camera entry is hidden.
        MediaPicker.create(context)
            .mediaType(MediaType2.ofAudio())
            .maxSelect(1)
            .isShowCamera(false)
            .setMinFileSize(20480L / 1024)
            .setMinSelect(1)
            .setConfig(MediaConfig.defaultConfig())
            .forResult(object : MediaSelectCallback<LocalMedia> {
                override fun onCancel() {}
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    val r = result ?: return
                    val item = r[0]
                    // Example: a duration of 125000 gives 125 s, so b is 5 and c is 2; values
                    // under 10 get the decoded prefix. Minutes are taken modulo 60, so 3725 s also
                    // gives c = 2 and the hour is not shown.
                    val i = (item.duration / 1000).toString()
                    val a = i.toLong()
                    val b = a % 60
                    val c = (a / 60) % 60
                    val s = StringBuilder()
                        .append(if (c < 10) StringDecoder.decode("") + c else c)
                        .append(":")
                        .append(if (b < 10) StringDecoder.decode("") + b else b)

                    // A random UUID serves as voiceId, and the final true marks the bean as a
                    // local voice, which updateVoiceViews uses to show the Default cover.
                    val voice = DesktopAudioBean(
                        UUID.randomUUID().toString(),
                        item.fileName,
                        "",
                        "",
                        "",
                        s.toString(),
                        item.availablePath,
                        "",
                        true
                    )
                    setVoice(voice)
                }
            })
    }

    /**
     * Hands the dialog the current voiceList each time it opens; the dialog cannot be dismissed by
     * cancel.
     */
    private fun onHotAudioClicked(context: Context, view: View) {
        val audioList = desktopHotAudioDialog
        audioList.setAudioList(voiceList)
        DialogBuilder(context)
            .setCancelable(false)
            .asCustom(audioList)
            .show()
    }

    private fun stopPlayback() {
        if (playingVoiceId.isNotEmpty()) {
            postPlayState(playingVoiceId, 4)
        }
    }

    private fun postPlayState(voiceId: String, state: Int) {
        EventBus.getDefault().post(AudioPlayEvent(voiceId, state))
    }

    private fun notifyVoiceId(
        voiceId: String
    ) {
        updateListener?.onVoiceChanged(voiceId)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_desktop_audio, this)
        findViewById<TextView>(R.id.tvHotAudio).setOnClickListener {
            onHotAudioClicked(
                context,
                it
            )
        }
        findViewById<LinearLayout>(R.id.llLocalAudio).setOnClickListener {
            onLocalAudioClicked(
                context,
                it
            )
        }
        ClickUtils.applySingleDebouncing(findViewById<ImageView>(R.id.ivAudioPlay)) {
            onPlayClicked(
                context,
                it
            )
        }
        if (context is FragmentActivity) {
            (context as FragmentActivity).lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    presenter.release()
                    audioPlayer.release()
                }
            })
        }

        findViewById<RecyclerView>(R.id.rvAvatar).apply {
            layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL, false
            )
            adapter = avatarAdapter
        }
        avatarAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            onAvatarClicked(
                context,
                baseQuickAdapter,
                view,
                i
            )
        }
        findViewById<CustomEditText>(R.id.etComponentInput)
            .setOnTextChangeListener(object : CustomEditText.TextChangeListener {
                override fun onTextChanged(text: String) {
                    if (setting?.componentText != text) {
                        setting?.componentText = text
                        notifyUpdate()
                        notifyVoiceId(StringDecoder.decode(""))
                    }
                }
            })
        findViewById<CustomEditText>(R.id.etMessageInput)
            .setOnTextChangeListener(object : CustomEditText.TextChangeListener {
                override fun onTextChanged(text: String) {
                    if (setting?.messageText != text) {
                        setting?.messageText = text
                        notifyUpdate()
                        notifyVoiceId(StringDecoder.decode(""))
                    }
                }
            })
        avatarAdapter.setList(avatarList)
    }

    /**
     * Receives dialog events: previews through the shared audioPlayer, selections, and the
     * default-voice request, which downloads without applying anything.
     */
    class HotAudioListener(
        private val view: DesktopAudioSettingView,
        private val context: Context,
    ) : DesktopAudioPlayView.PlayViewListener {

        override fun onPlayRequested(voice: DesktopAudioBean) {
            val c = voice
            if (c.localVoicePath.isNotEmpty()) {
                // Ends any earlier preview first, so its view gets a state-4 event before
                // playingVoiceId is replaced.
                view.stopPlayback()
                view.playingVoiceId = c.voiceId ?: ""
                view.audioPlayer.play(context, c.localVoicePath, object : Player.Listener {
                    override fun onPlaybackStateChanged(state: Int) {
                        super.onPlaybackStateChanged(state)
                        // Every raw ExoPlayer state is posted for this voiceId; on 4 (ended) the
                        // id is cleared so stopPlayback will not post again for it.
                        view.postPlayState(c.voiceId ?: "", state)
                        if (state == 4) {
                            view.playingVoiceId = ""
                        }
                    }
                })
            }
        }

        /**
         * Uses the voice directly when both audio and icon are already on disk, otherwise
         * downloads them and selects it after the icon arrives.
         */
        override fun onVoiceChosen(voice: DesktopAudioBean) {
            if (voice.localVoicePath.isNotEmpty() && voice.localIconPath.isNotEmpty()) {
                view.selectVoice(voice)
            } else {
                view.downloadVoice(voice, false, true)
            }
        }

        override fun onDefaultVoice(voice: DesktopAudioBean) {
            view.downloadVoice(voice,false,false)
        }
    }

    class AvatarAdapter :
        BaseMultiItemQuickAdapter<DesktopAudioAvatarBean, BaseViewHolder>() {
        /**
         * -1 means nothing selected; setSelectedPosition redraws only the previous and new rows.
         */
        private var selectedPosition = -1

        fun setSelectedPosition(position: Int) {
            val previous = selectedPosition
            selectedPosition = position
            if (previous >= 0) {
                notifyItemChanged(previous)
            }
            if (position >= 0) {
                notifyItemChanged(position)
            }
        }

        /**
         * Only types 1 and 2 get an image and a selection overlay here; types -1 and 0 keep
         * whatever their layouts show.
         */
        override fun convert(holder: BaseViewHolder, bean: DesktopAudioAvatarBean) {
            if (bean.itemType == 1) {
                DesktopAudioWidget.loadAvatar(
                    holder.itemView.findViewById<ImageView>(R.id.ivAvatar),
                    bean
                )
            } else if (bean.itemType == 2) {
                val enumValue = DesktopAudioWidget.findAvatarByResName(bean.resName)
                if (enumValue != null) {
                    holder.itemView.findViewById<ImageView>(R.id.ivAvatar)
                        .setImageResource(enumValue.resId)
                }
            }
            if (bean.itemType == 1 || bean.itemType == 2) {
                if (selectedPosition == holder.layoutPosition) {
                    holder.itemView.findViewById<View>(R.id.vSelected).visibility = View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.ivSelected).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<View>(R.id.vSelected).visibility = View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.ivSelected).visibility = View.GONE
                }
            }
        }

        init {
            // Types 1 and 2 share one layout and differ only in how convert fills the image.
            addItemType(-1, R.layout.item_widget_config_for_desktop_audio_avatar_disable)
            addItemType(0, R.layout.item_widget_config_for_desktop_audio_avatar_picture)
            addItemType(1, R.layout.item_widget_config_for_desktop_audio_avatar)
            addItemType(2, R.layout.item_widget_config_for_desktop_audio_avatar)
        }
    }

    interface UpdateListener {
        fun onUpdate()

        fun onVoiceChanged(voiceId: String)
    }

    /**
     * Called by the presenter after loadAudioList. When the config's voice has an empty id, the
     * first list item becomes the default, downloaded if either local path is missing; a null id
     * gives false here and only hides the loader.
     */
    override fun onAudioListChanged(list: ArrayList<DesktopAudioBean>) {
        voiceList.clear()
        voiceList.addAll(list)
        if (setting?.voice?.voiceId?.isEmpty() == true && list.isNotEmpty()) {
            val voice = list[0]
            if (voice.localVoicePath.isEmpty() || voice.localIconPath.isEmpty()) {
                downloadVoice(voice, true)
            } else {
                onVoiceLoaded(voice)
            }
        } else {
            findViewById<View>(R.id.loadingView).visibility = View.GONE
        }
    }

    override fun onLoadError(code: Int) {
        findViewById<View>(R.id.loadingView).visibility = View.GONE
    }

    /**
     * Binds a config: stores it, loads voices once, shows its voice without a change report, and
     * fills the inputs only for non-empty texts so a blank stored value does not clear a field.
     */
    fun update(config: EditConfig.DesktopAudioSetting) {
        setting = config
        if (voiceList.isEmpty()) {
            findViewById<View>(R.id.loadingView).visibility = View.VISIBLE
            presenter.loadAudioList()
        }
        setVoice(config.voice, true)
        if (config.componentText.isNotEmpty()) {
            findViewById<CustomEditText>(R.id.etComponentInput).setText(config.componentText)
        }
        if (config.messageText.isNotEmpty()) {
            findViewById<CustomEditText>(R.id.etMessageInput).setText(config.messageText)
        }
    }
}
