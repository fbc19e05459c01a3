/*
 * A FrameLayout player view whose public fields hold the media player, content URL, sound flag,
 * context, listener and a playback position. Instance methods pass this, plus their argument or
 * null, to the runtime with a per-method id. The call variant is picked by return type: void,
 * boolean, int or object. The static helpers reverse that layout, passing null as receiver and the
 * view as argument.
 */
package com.zalroro.ad.yzz.wigdet.wblplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.protect.sdk.A663677f3105da6db8652020fd8b73df9920252f4;
import com.zalroro.ad.yzz.wigdet.listener.PlayerListener;

// Method bodies are dispatched by id to the protection runtime.
public class WblTextureMediaPlayerImp extends FrameLayout {

    public MediaPlayer mediaPlayer;
    public String url;
    public boolean voice = false;
    public Context context;
    public PlayerListener listener;
    public int playPosition = 0;

    /**
     * The one- and two-argument constructors chain down with null attributes and a zero default
     * style, so every path stores context in the three- or four-argument constructor.
     */
    public WblTextureMediaPlayerImp(Context context) {
        this(context, null);
    }

    public WblTextureMediaPlayerImp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WblTextureMediaPlayerImp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * The four-argument FrameLayout constructor exists only from API level 21, so this path needs
     * that level at runtime.
     */
    public WblTextureMediaPlayerImp(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    public void seekTo(int seekTo) {
        A663677f3105da6db8652020fd8b73df9920252f4.v(-7137, this, seekTo);
    }

    public void setVoice(boolean voice) {
        A663677f3105da6db8652020fd8b73df9920252f4.v(-7140, this, voice);
    }

    public boolean isReady() {
        // This method takes no argument, so null fills the argument slot, as it does in every
        // other no-argument instance method here.
        return A663677f3105da6db8652020fd8b73df9920252f4.z(-7139, this, null);
    }

    public void play() {
        A663677f3105da6db8652020fd8b73df9920252f4.v(-7166, this, null);
    }

    public final void pause() {
        A663677f3105da6db8652020fd8b73df9920252f4.v(-7165, this, null);
    }

    public final void stop() {
        A663677f3105da6db8652020fd8b73df9920252f4.v(-7168, this, null);
    }

    public void release() {
        A663677f3105da6db8652020fd8b73df9920252f4.v(-7167, this, null);
    }

    public void prepare() {
        A663677f3105da6db8652020fd8b73df9920252f4.v(-7162, this, null);
    }

    public int getCurrentPosition() {
        return A663677f3105da6db8652020fd8b73df9920252f4.i(-7161, this, null);
    }

    public int getDuration() {
        return A663677f3105da6db8652020fd8b73df9920252f4.i(-7164, this, null);
    }

    /**
     * The Object result is cast, so any value that is neither a String nor null throws
     * ClassCastException here.
     */
    public String getUrl() {
        return (String) A663677f3105da6db8652020fd8b73df9920252f4.l(-7163, this, null);
    }

    public Object getVideoPlayer() {
        return A663677f3105da6db8652020fd8b73df9920252f4.l(-7158, this, null);
    }

    public boolean getVoice() {
        return A663677f3105da6db8652020fd8b73df9920252f4.z(-7157, this, null);
    }

    public void setContentUrl(String contentUrl) {
        A663677f3105da6db8652020fd8b73df9920252f4.v(-7160, this, contentUrl);
    }

    public void setListener(PlayerListener listener) {
        A663677f3105da6db8652020fd8b73df9920252f4.v(-7159, this, listener);
    }

    /**
     * Static helpers use null as receiver and take the view as the argument, the reverse of how
     * the instance methods pass their values.
     */
    public static MediaPlayer getMediaPlayer(WblTextureMediaPlayerImp imp) {
        return (MediaPlayer) A663677f3105da6db8652020fd8b73df9920252f4.l(-7147, null, imp);
    }

    /**
     * Passes both the view and the new player value, then returns the runtime result cast to
     * MediaPlayer.
     */
    public static MediaPlayer setMediaPlayer(WblTextureMediaPlayerImp imp, MediaPlayer value) {
        return (MediaPlayer) A663677f3105da6db8652020fd8b73df9920252f4.l(-7142, null, imp, value);
    }

    public static void releasePlayer(WblTextureMediaPlayerImp imp) {
        A663677f3105da6db8652020fd8b73df9920252f4.v(-7141, null, imp);
    }

    public static String readUrl(WblTextureMediaPlayerImp imp) {
        return (String) A663677f3105da6db8652020fd8b73df9920252f4.l(-7144, null, imp);
    }

    public static boolean isPlaying(WblTextureMediaPlayerImp imp) {
        return A663677f3105da6db8652020fd8b73df9920252f4.z(-7143, null, imp);
    }

    public static int getPlaybackState(WblTextureMediaPlayerImp imp) {
        return A663677f3105da6db8652020fd8b73df9920252f4.i(-7138, null, imp);
    }

}
