package com.dalritro.pipi.wallpaper.base.ad

/** Kinds of ad slot: full screen, interstitial, rewarded video and in-feed. */
enum class AdType { FULL, INSERT, MOTIVATIONAL, FLOW }
