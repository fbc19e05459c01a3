package com.dalritro.pipi.wallpaper.sound

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.sound.enums.PlaybackState
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import org.json.JSONObject
import unnamed.NetCallbacks
import unnamed.WallpaperJsBridge

/** The sound page: its tabs from the backend, the sound being previewed and whether it plays. */
class SoundVM : ViewModel() {
    private val tabs = MutableLiveData<List<ThemeTabBean>>()
    private val currentBean = MutableLiveData<SoundBean?>()
    private val playbackState = MutableLiveData(PlaybackState.STOPPED)

    fun tabsLiveData(): LiveData<List<ThemeTabBean>> = tabs

    fun currentBeanData(): LiveData<SoundBean?> = currentBean

    fun playbackStateData(): LiveData<PlaybackState> = playbackState

    fun loadTabs() {
        WallpaperJsBridge().requestSoundTabs(JSONObject(), object : NetCallbacks.JsonCallback {
            override fun onSuccess(result: JSONObject?) {
                val list = result?.optString("")?.takeIf { it.isNotEmpty() } ?: return
                tabs.postValue(GsonUtils.fromJson<List<ThemeTabBean>>(list, GsonUtils.getListType(ThemeTabBean::class.java)))
            }

            override fun onFailure(rawResult: JSONObject?) {}
        })
    }

    /** A tap on a sound: plays it, or pauses it when it is the one playing. */
    fun toggle(bean: SoundBean) {
        if (currentBean.value?.id == bean.id && playbackState.value == PlaybackState.PLAYING) {
            playbackState.value = PlaybackState.PAUSED
        } else {
            currentBean.value = bean
            playbackState.value = PlaybackState.PLAYING
        }
    }

    /** Another tab was chosen: the preview stops. */
    fun refreshCurrent() = onPlaybackStopped()

    fun onPlaybackFinished() = onPlaybackStopped()

    fun onPlaybackStopped() {
        playbackState.postValue(PlaybackState.STOPPED)
    }
}
