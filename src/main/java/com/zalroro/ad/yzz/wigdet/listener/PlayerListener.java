package com.zalroro.ad.yzz.wigdet.listener;

/** Listener of the ad video player view; the player hands its events to it. */
public interface PlayerListener {
}
