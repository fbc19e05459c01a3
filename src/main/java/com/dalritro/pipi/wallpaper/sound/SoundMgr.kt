package com.dalritro.pipi.wallpaper.sound

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.dalritro.pipi.wallpaper.sound.list.SoundBean
import java.io.File
import unnamed.StringDecoder
import unnamed.a9
import unnamed.n30
import unnamed.q8
import unnamed.r40
import unnamed.te
import unnamed.u40
import unnamed.uq

class SoundMgr(
    private val context: Context,
    private val viewModel: SoundVM
) : DefaultLifecycleObserver {

    companion object {
        @Volatile
        private var cacheInstance: u40? = null

        // 创建缓存实例
        private fun createCache(context: Context): u40 {
            val cacheDir = File(context.cacheDir, StringDecoder.decode(""))
            val cacheSize = r40(10L * 1024 * 1024) // 10MB 缓存限制
            val cacheKeyFactory = te(context)
            return u40(cacheDir, cacheSize, cacheKeyFactory)
        }

        // 获取缓存实例（线程安全）
        fun getCache(context: Context): u40 {
            return cacheInstance ?: synchronized(this) {
                cacheInstance ?: createCache(context).also { cacheInstance = it }
            }
        }
    }

    private var player: q8? = null
    private var currentBean: SoundBean? = null

    private val cache by lazy { getCache(context) }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        pausePlayback()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        releasePlayer()
    }

    fun play(bean: SoundBean) {
        val resource = bean.resourceUrl
        val oldMatch = bean == currentBean
        val playing = player?.isPlaying ?: false

        if (oldMatch && playing) return

        releasePlayer()

        currentBean = bean

        player = q8.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c(context).想想想想畅转转玩玩转()

        val mediaItem = a9.想畅畅畅转(resource)
        val dataSourceFactory = n30.u60f3u60f3u60f3u60f3u7545u8f6cu8f6cu73a9u73a9u8f6c(context)
        val cacheDataSourceFactory = CacheDataSource.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c()
            .玩玩玩畅转想想想转玩(cache)
            .玩想转玩转畅玩(dataSourceFactory)

        val mediaSource = uq.u8f6cu60f3u73a9u7545u60f3(cacheDataSourceFactory).想畅畅畅转(mediaItem)

        player?.run {
            转转转畅(mediaSource)
            prepare()
            畅玩玩想(true)

            转畅畅畅玩玩(object : Player.u60f3u7545u7545u7545u8f6c {
                override fun 玩畅畅想想畅(state: Int) {
                    if (state == Player.STATE_ENDED) {
                        currentBean = null
                        viewModel.onPlaybackFinished()
                    }
                }

                override fun 转转想玩畅转(error: PlaybackException) {
                    super.转转想玩畅转(error)
                    currentBean = null
                    viewModel.onPlaybackFinished()
                }
            })
        }
    }

    private fun releasePlayer() {
        player?.release()
        player = null
        currentBean = null
    }

    fun reset() {
        releasePlayer()
        viewModel.onPlaybackStopped()
    }

    fun pausePlayback() {
        player?.run {
            if (isPlaying) pause()
        }
    }
}
