/*
 * Plays one SoundBean at a time through ExoPlayer, reading audio through a 10 MB
 * least-recently-used disk cache that every instance shares via the companion object. Each play
 * call releases the old player and builds a new one, and a listener clears the current bean and
 * tells SoundVM when playback ends or fails. As a lifecycle observer it pauses on onPause and
 * releases the player on onDestroy; reset also releases and reports the stop to the view model.
 */
package com.dalritro.pipi.wallpaper.sound

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File
import unnamed.StringDecoder

class SoundMgr(
    private val context: Context,
    private val viewModel: SoundVM
) : DefaultLifecycleObserver {

    companion object {
        /**
         * Volatile so a thread reading cacheInstance outside the lock in getCache sees a fully
         * built cache.
         */
        @Volatile
        private var cacheInstance: SimpleCache? = null

        // 创建缓存实例
        private fun createCache(context: Context): SimpleCache {
            val cacheDir = File(context.cacheDir, StringDecoder.decode(""))
            val cacheSize = LeastRecentlyUsedCacheEvictor(10L * 1024 * 1024) // 10MB 缓存限制
            // This database holds the cache's index.
            val cacheKeyFactory = StandaloneDatabaseProvider(context)
            return SimpleCache(cacheDir, cacheSize, cacheKeyFactory)
        }

        // 获取缓存实例（线程安全）
        fun getCache(context: Context): SimpleCache {
            // Double-checked locking keeps to one SimpleCache per process, since SimpleCache
            // allows only one instance per cache folder.
            return cacheInstance ?: synchronized(this) {
                cacheInstance ?: createCache(context).also { cacheInstance = it }
            }
        }
    }

    private var player: ExoPlayer? = null
    private var currentBean: SoundBean? = null

    /**
     * Lazy, so the disk cache is opened only on the first play.
     */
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

        // The same bean that is already playing is left alone, but the same bean while paused or
        // ended is restarted from the beginning on a new player.
        if (oldMatch && playing) return

        releasePlayer()

        currentBean = bean

        player = ExoPlayer.Builder(context).build()

        val mediaItem = MediaItem.fromUri(resource ?: "")
        val dataSourceFactory = DefaultDataSource.Factory(context)
        val cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(dataSourceFactory)

        val mediaSource = ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(mediaItem)

        player?.run {
            setMediaSource(mediaSource)
            prepare()
            // Playback starts by itself once enough data is buffered.
            setPlayWhenReady(true)

            addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    if (state == Player.STATE_ENDED) {
                        // Clearing the bean means a later play of the same bean builds a fresh
                        // player instead of returning early.
                        currentBean = null
                        viewModel.onPlaybackFinished()
                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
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
