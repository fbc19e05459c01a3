package com.dalritro.pipi.wallpaper.base

/** Builds the feed lists with their ad slots; [ListAdType] is the kind of slot an item stands for. */
class ListDataHelper {
    enum class ListAdType { NULL, FIXED_AD, N21_AD, BANNER_FIXED_AD, BANNER_N21_AD }
}
