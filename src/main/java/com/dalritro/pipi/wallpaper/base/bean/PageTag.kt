package com.dalritro.pipi.wallpaper.base.bean

/** The app's pages as the analytics and the page-tag helpers know them: [id] goes in intents, [des] and [info] in events. */
enum class PageTag(val id: Int, val des: String) {
    UNKNOWN(0, "unknown"), LAUNCH(1, "launch"), MAIN(2, "main"), MINE(3, "mine"), SEARCH(4, "search"),
    COLLECT(5, "collect"), SET_RECORD(6, "set_record"), TRANSPARENT(7, "transparent"), SUBJECT(8, "subject"),
    SUBJECT_DETAIL_LIST(9, "subject_detail_list"), DAY_RECOMMEND(10, "day_recommend"), KEYWORDS_VIEW(11, "keywords_view"),
    DESKTOP_ISLAND(12, "desktop_island"), AUTHOR_VIEW(13, "author_view"), CHARGE_ANIM(14, "charge_anim"),
    DYNAMIC_DETAIL(15, "dynamic_detail"), STATIC_DETAIL(16, "static_detail"), HOME_DYNAMIC_TAB(17, "home_dynamic_tab"),
    INTERACT_SELECTION(18, "interact_selection"), LOCK_SETTING_PARAMETER(19, "lock_setting_parameter"),
    MAKE_FOR_MINE(20, "make_for_mine"), SUPER_WIDGET(21, "super_widget"), TEXT_LOCK_LIST_VIEW(22, "text_lock_list_view"),
    TOUCH_WALLPAPER_DETAIL(23, "touch_wallpaper_detail"), TOUCH_WALLPAPER_LIST(24, "touch_wallpaper_list"),
    TOUCH_WALLPAPER_TAB(25, "touch_wallpaper_tab"), VIDEO_COMMUNITY(26, "video_community");

    /** Extra mark a page sets on itself (the video community marks its second feed with 1). */
    var ext: Int = 0

    val info: String get() = if (ext == 0) des else "${des}_$ext"
}
