/*
 * Plays video wallpapers in a scrolling detail list, using one shared ExoPlayer that moves to
 * whichever row is first completely visible according to the adapter's LinearLayoutManager.
 * startPlay waits through the handler until holderMap has an entry for the requested position,
 * then refreshItems resets the neighbouring rows and picks a local file or a remote URL, and
 * playUri attaches the player to that row's StyledPlayerView. When the player is ready, its
 * listener hides the row's placeholder, stamps a start time on the current bean and reports an
 * event. reportPlayTime later reports the elapsed time and clears that bean. setContext and
 * setAdapter must be called first, because ensurePlayer and refreshItems return early without a
 * context and refreshItems also returns without an adapter.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.downloadWallpaper
import com.dalritro.pipi.wallpaper.detail.shared
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.io.File
import java.lang.ref.WeakReference

/**
 * Holds the playback state for one detail list: the context, adapter, holder map, player and the
 * bean being timed.
 */
class VideoDetailController {
    private var context:Context?=null
    /**
     * Weak, so a recycled row view is not kept alive; it is used only to detach the player from
     * the previous view before it is attached to a new one.
     */
    private var playerViewRef: WeakReference<StyledPlayerView>? = null
    private var player: ExoPlayer? = null
    /**
     * Wallpaper whose play time is being measured; set in the STATE_READY branch and cleared by
     * reportPlayTime or clearCurrentBean.
     */
    private var  currentBean : WallPaperBean?=null
    private var adapter:BaseDetailAdapter?=null
    /**
     * The property's generated accessors would have the same JVM signatures as the explicit
     * getHolderMap and setHolderMap functions below, so they are renamed to avoid the clash.
     */
    @get:JvmName("holderMapValue") @set:JvmName("holderMapValue")
    var holderMap = HashMap<@JvmSuppressWildcards Int, DetailItem>()
/**
 * Sent as the last field of the play-time event, with null replaced before sending.
 */
private var currentTag:String? = ""

    // Retries every 10 ms until the holder of the requested position is registered
    private val handler: Handler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only messages with the what code posted by startPlay are handled; arg1 carries the
            // list position.
            if (msg.what == 65537) {
                val position = msg.arg1
                if (!holderMap.containsKey(position)) {
                    // Posts a fresh message for the same position with no retry limit, so the loop
                    // ends only when the holder appears or release removes pending messages.
                    val message = obtainMessage(65537, position, 0)
                    sendMessageDelayed(message, 10L)
                } else {
                    refreshItems()
                }
            }
        }
    }

    /**
     * Builds the player if needed, moves it onto this row's surfaceView and sets the media item;
     * playback itself is started by the STATE_READY branch of the listener. Any exception, such as
     * a missing view, is swallowed, so that row simply does not play.
     */
    private fun playUri(uri: Uri, holder: BaseViewHolder) {
        try {
            ensurePlayer()
            player?.prepare()
            val playerView = holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            // A player is shown by one view at a time here; without this the previous row would
            // keep rendering the shared player.
            playerViewRef?.get()?.player = null
            playerViewRef = WeakReference(playerView)
            playerView.player = player

            // Build the media item.
            val mediaItem1 = MediaItem.fromUri(uri)

            player?.setMediaItem(mediaItem1)
        } catch (e: Exception) {
        }
    }

    /**
     * Creates the player once. It does nothing without a context or when a player already exists,
     * including one supplied through setPlayer.
     */
    private fun ensurePlayer() {
        val context = this.context?:return
        if (player != null) return
        player = ExoPlayer.Builder(context).build()
        // REPEAT_MODE_ONE loops the single wallpaper video indefinitely.
        player!!.setRepeatMode(Player.REPEAT_MODE_ONE)
        player!!.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    Player.STATE_IDLE -> {
                        Tag.log(
                            StringDecoder.decode("")
                        )
                    }
                    Player.STATE_BUFFERING -> {
                        Tag.log(
                            StringDecoder.decode("")
                        )
                    }
                    // On ready, the first completely visible position is read again, so the row
                    // changes are applied to whatever is on screen now, not necessarily the row
                    // passed to playUri.
                    Player.STATE_READY -> {
                        Tag.log(
                            StringDecoder.decode("")
                        )
                        try {
                            adapter?.apply {
                                val findFirstCompletelyVisibleItemPosition =
                                    (recyclerView.layoutManager
                                        ?: throw NullPointerException(StringDecoder.decode(""))).run {
                                        (this as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                                    }
                                // Because apply is inline, this return leaves
                                // onPlaybackStateChanged entirely, so play() below is skipped when
                                // the visible position has no holder.
                                if (!holderMap.containsKey(findFirstCompletelyVisibleItemPosition))return
                                val item = holderMap[findFirstCompletelyVisibleItemPosition]
                                val holder = item?.holder
                                // Hiding the progress overlay and the placeholder image lets the
                                // video surface show through.
                                holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility =
                                    View.GONE
                                holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility =
                                    View.GONE


                                item?.bean?.let { bWallPaperBean ->
                                    if(currentBean==null||currentBean?.id!=bWallPaperBean.id){
                                        val currentTimeMillis = System.currentTimeMillis()
                                        bWallPaperBean.startPlayTime = currentTimeMillis
                                        currentBean = bWallPaperBean
                                        Tag.log(
                                            "${StringDecoder.decode("")}${currentBean?.id}${StringDecoder.decode("")}$currentTimeMillis",
                                            StringDecoder.decode("")
                                        )
                                    }

                                    // Unlike the start time, this event is reported on every READY
                                    // for the visible bean.
                                    EventTracker3.report(
                                        StringDecoder.decode(""),
                                        EventTracker3.buildEvent(
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            action = StringDecoder.decode(""),
                                            wallpaperId = bWallPaperBean.id.toString()
                                        )
                                    )

                                }
                            }

                        } catch (e: Exception) {
                        }
                        // Calling play only when not already playing avoids a redundant call on
                        // repeated ready states.
                        if (player?.isPlaying != true) {
                            player?.play()
                        }
                    }
                    Player.STATE_ENDED -> {
                        Tag.log(
                            StringDecoder.decode("")
                        )
                    }
                }
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.log(
                    StringDecoder.decode("")
                )
            }

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
                super.onPlaybackParametersChanged(playbackParameters)
                Tag.log(
                    StringDecoder.decode("") + playbackParameters.speed + StringDecoder.decode("") + playbackParameters.pitch
                )
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                //播放异常
                Tag.log(
                    StringDecoder.decode("") + error.errorCodeName
                )
            }
        })
        player!!.prepare()
    }

    /**
     * Elapsed time is now minus startPlayTime; for example, a start of 1000 and a current time of
     * 6500 report 5500 ms. Nothing is sent when the start is 0 or the clock is not past it.
     */
    fun reportPlayTime(){
        if(currentBean==null){
            return
        }
        val currentTimeMillis = System.currentTimeMillis()
        val oldPlayTime = currentBean?.startPlayTime?:0L
        if (oldPlayTime!=0L&&currentTimeMillis > oldPlayTime){
            val playTime = currentTimeMillis - oldPlayTime
            Tag.log(
                "${StringDecoder.decode("")}${currentBean?.id}${StringDecoder.decode("")}$playTime",
                StringDecoder.decode("")
            )
            EventTracker3.report(
                StringDecoder.decode(""),
                EventTracker3.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), playTime.toString(),
                    currentBean?.id.toString(),AppManager.getCashValue(),currentTag ?: ""
                )
            )



        }
        // The bean is cleared after any non-null entry, even when nothing was reported, so a
        // second call sends nothing until STATE_READY sets a new bean.
        currentBean=null
    }

    fun setHolderMap(map: HashMap<Int, DetailItem>) {
        this.holderMap = map
    }

    fun getCurrentBean():WallPaperBean? {
        return this.currentBean
    }

    fun setContext(it: Context?) {
        this.context = it
    }

    fun setCurrentTag(it: String?) {
        this.currentTag = it
    }

    fun mute() {
        player?.volume = 0f
    }

    fun getPlayer(): ExoPlayer? {
        return player
    }

    fun unmute() {
        player?.volume = 1f
    }

    fun getContext(): Context? {
        return context
    }

    fun clearCurrentBean() {
        currentBean =null
    }

    /**
     * Returns for any nonzero wallpaperType; a null adapter counts as 0 and continues. A missing
     * holder is retried through the handler every 10 ms.
     */
    fun startPlay(i:Int = 0) {
        if ((adapter?.wallpaperType ?: 0) != 0){
            return
        }

        if(!holderMap.containsKey(i)){
            val message = handler.obtainMessage()
            message.what = 65537
            message.arg1 = i
            handler.sendMessageDelayed(message, 10)


        }else{
            refreshItems()
        }

    }

    /**
     * Pending retries are removed first so none call refreshItems afterwards; the play time is
     * reported last, since it reads only currentBean. Exceptions are swallowed.
     */
    fun release() {

        try {
            Tag.log(StringDecoder.decode(""))
            handler.removeCallbacksAndMessages(null)
            player?.release()
            player = null
            playerViewRef = null
            reportPlayTime()
        } catch (e: Exception) {
        }
    }

    fun getCurrentTag(): String? {
        return currentTag
    }

    fun setAdapter(it: BaseDetailAdapter?) {
        adapter = it
    }

    fun getAdapter(): BaseDetailAdapter? {
       return  adapter
    }

    /**
     * Replaces the reference without releasing the previous player; ensurePlayer then keeps using
     * the supplied one.
     */
    fun setPlayer(it: ExoPlayer?) {
        this.player = it
    }

    /**
     * Pauses playback, resets the rows on both sides of the first completely visible position P,
     * then chooses a source for P and plays it. For example, P = 3 resets rows 2 and 4. A null
     * layout manager throws here, and this method does not catch it.
     */
    fun refreshItems() {
        val it = context?:return
        // Paused first, so on any early return below the previous row's video stays stopped.
        player?.pause()
        val adapter = adapter?:return
        val findFirstCompletelyVisibleItemPosition =
            (adapter.recyclerView.layoutManager
                ?: throw NullPointerException(StringDecoder.decode(""))).run {
                (this as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
            }
        //先判断上一张是否需要去展示


        if (holderMap.containsKey(findFirstCompletelyVisibleItemPosition - 1)) {

            val item1 = holderMap[findFirstCompletelyVisibleItemPosition - 1]
         // Neighbours get their placeholder image back and their ad container hidden and emptied,
         // so a row scrolled away shows a still image rather than a stale ad.
         item1?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility =
                View.VISIBLE

            holderMap[findFirstCompletelyVisibleItemPosition - 1]?.holder?.itemView?.findViewById<RelativeLayout>(
                R.id.flLoadDetailAd
            )?.visibility =
                View.GONE

            holderMap[findFirstCompletelyVisibleItemPosition - 1]?.holder?.itemView?.findViewById<RelativeLayout>(
                R.id.flLoadDetailAd
            )?.removeAllViews()
        }
        //再判断下一张是否需要去展示


        if (holderMap.containsKey(findFirstCompletelyVisibleItemPosition + 1)) {

            val item1 = holderMap[findFirstCompletelyVisibleItemPosition + 1]
            item1?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility =
                View.VISIBLE



            holderMap[findFirstCompletelyVisibleItemPosition + 1]?.holder?.itemView?.findViewById<RelativeLayout>(
                R.id.flLoadDetailAd
            )?.visibility =
                View.GONE

            holderMap[findFirstCompletelyVisibleItemPosition + 1]?.holder?.itemView?.findViewById<RelativeLayout>(
                R.id.flLoadDetailAd
            )?.removeAllViews()
        }

        Tag.log(StringDecoder.decode(""))
        // Each of these returns leaves the player paused with its old media item.
        if (!holderMap.containsKey(findFirstCompletelyVisibleItemPosition)) {
            return
        }
        val item = holderMap[findFirstCompletelyVisibleItemPosition]
        val holder = item?.holder
        if (holder == null) {
            return
        }
        val bean = item?.bean
        if (bean == null) {
            return
        }



        // The set-wallpaper text animation runs only when AppManager reports this feature as
        // enabled.
        if(AppManager.isFeatureEnabled(227)){
            holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).startAnimation()
        }
        holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd).visibility= View.GONE
        holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd).removeAllViews()

        // The path comes from the wallpaper helper; whether the file exists decides between local
        // playback and streaming.
        val localDetailPath = WallPaperModuleHelper.shared.getWallpaperFilePath(it,bean)

        val videoFile = File(localDetailPath)
        // An existing local file is played directly; otherwise the row shows its placeholder and
        // progress while streaming, an ad may load, and a download starts.
        val uri = if (videoFile.exists()) {

            Tag.log(
                StringDecoder.decode("") + bean.designer
            )
            Uri.fromFile(videoFile)
        } else {
            Tag.log(
                StringDecoder.decode("") + bean.designer
            )
            if(holderMap.containsKey(findFirstCompletelyVisibleItemPosition)){
                holderMap[findFirstCompletelyVisibleItemPosition]?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility =
                    View.VISIBLE

                holder.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility =
                    View.VISIBLE
                loadDetailAd(adapter.activity,holder)

            }
            // The download is started only when the local file is missing, so a later refresh for
            // the same wallpaper can find the file and play it locally.
            DownloadHelper.shared.downloadWallpaper(bean)
           val videoUrl =  bean.videoUrl
            // An empty videoUrl falls back to downloadUrl for streaming.
            if (!TextUtils.isEmpty(videoUrl)) Uri.parse(videoUrl) else Uri.parse(bean.downloadUrl)
        }
        playUri(uri,holder)
    }

    fun play() {
        player?.play()
    }

    fun pause() {
        player?.pause()
    }

    fun getHolderMap(): HashMap<Int, DetailItem> {
        return holderMap
    }



    /**
     * Loads a flow ad into the row's ad container only when AppManager reports this feature as
     * enabled. When the ad loads, the container is emptied and a fixed-size padded frame is added
     * to host the banner.
     */
    private fun  loadDetailAd(activity:Activity,holder: BaseViewHolder){
        if( AppManager.isFeatureEnabled(212)){
            val flLoadDetailAd = holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd)

            val builder = AdController.AdControllerBuilder(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                AdType.FLOW
            )
            val adController = builder.setPayload(flLoadDetailAd)
                .setListener(object : AdControllerListener() {
                    override fun onAdLoaded(controller: AdController) {


                        val value = controller.payload
                        // The payload is the container passed to setPayload; anything other than a
                        // ViewGroup leaves the ad unshown.
                        if (value is ViewGroup) {
                            value.removeAllViews()
                        } else {
                            return
                        }
                        val frameLayout = FrameLayout(activity)
                        frameLayout.background = activity.resources?.getDrawable(com.norvomex.qtbz.R.drawable.bg_white_c16)
                        // Padding is 16 dp on the left, top and right, with none at the bottom.
                        frameLayout.setPadding(
                            ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f),
                            0
                        )
                        // The frame gets a fixed size of 296 by 286 dp, converted to pixels for
                        // the current screen density.
                        value.addView(
                            frameLayout,
                            FrameLayout.LayoutParams(ConvertUtils.dp2px(296f), ConvertUtils.dp2px(286f))
                        )
                        val adRequestConfig = AdRequestConfig()
                        adRequestConfig.setBannerContainer(frameLayout)
                        controller.showAd(activity, adRequestConfig)




                    }
                })


            // Building and loading happen right away; showing waits for the onAdLoaded callback
            // above.
            val adController1 = adController.build()
            adController1.loadAd(activity)
        }
    }

}
