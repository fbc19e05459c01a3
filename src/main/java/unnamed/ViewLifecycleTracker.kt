package unnamed

import com.blankj.utilcode.util.SPUtils

/** The theme guides each shown once: a guide is remembered as shown once its dialog opens. */
object ViewLifecycleTracker {
    private const val KEY_LIST = "guide_theme_list"
    private const val KEY_DETAILS = "guide_theme_details"
    private const val KEY_CUSTOMIZE = "guide_customize_icon"

    fun shouldShowListHint(): Boolean = !SPUtils.getInstance().getBoolean(KEY_LIST, false)

    fun onThemeListGuideShown() = SPUtils.getInstance().put(KEY_LIST, true)

    fun onThemeDetailsGuideShown() = SPUtils.getInstance().put(KEY_DETAILS, true)

    fun shouldShowCustomizeGuide(): Boolean = !SPUtils.getInstance().getBoolean(KEY_CUSTOMIZE, false)

    fun onCustomizeIconGuideShown() = SPUtils.getInstance().put(KEY_CUSTOMIZE, true)
}
