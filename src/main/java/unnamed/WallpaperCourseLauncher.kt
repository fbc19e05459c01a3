package unnamed

import android.content.Context
import com.blankj.utilcode.util.RomUtils
import com.dalritro.pipi.wallpaper.base.CourseType
import com.dalritro.pipi.wallpaper.base.CourseVideoDialog
import com.dalritro.pipi.wallpaper.base.constants.Tag

/**
 * 按 ROM 弹出各类教程视频对话框
 */
object WallpaperCourseLauncher {

    /**
     * 获取当前 ROM 对应的装扮权限[CourseType]，未识别的 ROM 返回 null
     */
    private fun permissionForDecorate(): CourseType? = when {
        RomUtils.isHuawei() -> CourseType.PERMISSION_FOR_DECORATE_HW
        StringCodec.decode("") == RomUtils.getRomInfo().name -> CourseType.PERMISSION_FOR_DECORATE_HONOR
        RomUtils.isOppo() -> CourseType.PERMISSION_FOR_DECORATE_OPPO
        RomUtils.isVivo() -> CourseType.PERMISSION_FOR_DECORATE_VIVO
        RomUtils.isXiaomi() -> CourseType.PERMISSION_FOR_DECORATE_XM
        else -> null
    }

    /**
     * 获取当前 ROM 对应的新版本小组件[CourseType]
     */
    private fun newDesktopIcon(): CourseType = when {
        RomUtils.isHuawei() -> CourseType.NEW_WIDGET_FOR_HW
        RomUtils.isOppo() -> CourseType.NEW_WIDGET_FOR_OPPO
        RomUtils.isVivo() -> CourseType.NEW_WIDGET_FOR_VIVO
        RomUtils.isXiaomi() -> CourseType.NEW_WIDGET_FOR_XM
        else -> CourseType.NEW_WIDGET_FOR_HW
    }

    /**
     * 获取当前 ROM 对应的悬浮窗[CourseType]
     */
    private fun floatSetting(): CourseType = when {
        RomUtils.isHuawei() -> CourseType.FLOAT_FOR_HW
        StringCodec.decode("") == RomUtils.getRomInfo().name -> CourseType.FLOAT_FOR_HONOR
        RomUtils.isOppo() -> CourseType.FLOAT_FOR_OPPO
        RomUtils.isVivo() -> CourseType.FLOAT_FOR_VIVO
        RomUtils.isXiaomi() -> CourseType.FLOAT_FOR_XM
        else -> CourseType.FLOAT_FOR_HW
    }

    /**
     * 获取当前 ROM 对应的无障碍[CourseType]
     */
    private fun accessibleSetting(): CourseType = when {
        RomUtils.isHuawei() -> CourseType.ACCESSIBLE_FOR_HW
        StringCodec.decode("") == RomUtils.getRomInfo().name -> CourseType.ACCESSIBLE_FOR_HONOR
        RomUtils.isOppo() -> CourseType.ACCESSIBLE_FOR_OPPO
        RomUtils.isVivo() -> CourseType.ACCESSIBLE_FOR_VIVO
        RomUtils.isXiaomi() -> CourseType.ACCESSIBLE_FOR_XM
        else -> CourseType.ACCESSIBLE_FOR_HW
    }

    /**
     * 获取当前 ROM 对应的 PUSH_WIDGET 教程[CourseType]
     */
    private fun pushWidget(): CourseType = when {
        RomUtils.isVivo() -> CourseType.PUSH_WIDGET_FOR_VIVO
        else -> CourseType.PUSH_WIDGET_FOR_XM
    }

    /**
     * 获取当前 ROM 对应的新版本超级小组件[CourseType]
     */
    private fun newSuperWidget(): CourseType = when {
        RomUtils.isHuawei() -> CourseType.NEW_SUPER_WIDGET_FOR_HW
        RomUtils.isOppo() -> CourseType.NEW_SUPER_WIDGET_FOR_OPPO
        RomUtils.isVivo() -> CourseType.NEW_SUPER_WIDGET_FOR_VIVO
        RomUtils.isXiaomi() -> CourseType.NEW_SUPER_WIDGET_FOR_XM
        else -> CourseType.NEW_SUPER_WIDGET_FOR_HW
    }

    /**
     * 获取当前 ROM 对应的声音[CourseType]，其他机型使用 NEW_WIDGET_FOR_HW
     */
    private fun soundCourse(): CourseType = when {
        RomUtils.isHuawei() -> CourseType.SOUND_FOR_HW
        RomUtils.isOppo() -> CourseType.SOUND_FOR_OPPO
        RomUtils.isVivo() -> CourseType.SOUND_FOR_VIVO
        RomUtils.isXiaomi() -> CourseType.SOUND_FOR_XM
        else -> CourseType.NEW_WIDGET_FOR_HW
    }

    /**
     * 获取当前 ROM 对应的新版本蓝牙[CourseType]
     */
    private fun newBluetoothWallpaper(): CourseType = when {
        RomUtils.isHuawei() -> CourseType.NEW_BLUETOOTH_FOR_HW
        RomUtils.isOppo() -> CourseType.NEW_BLUETOOTH_FOR_OPPO
        RomUtils.isVivo() -> CourseType.NEW_BLUETOOTH_FOR_VIVO
        RomUtils.isXiaomi() -> CourseType.NEW_BLUETOOTH_FOR_XM
        else -> CourseType.NEW_BLUETOOTH_FOR_HW
    }

    /**
     * 弹出 ROM 权限教程，未识别的 ROM 只记录日志
     *
     * @param context 上下文
     * @param force   弹窗是否可点击外部关闭
     */
    fun showRomCourse(context: Context, force: Boolean = false) {
        permissionForDecorate()?.let { type ->
            Tag.log(StringCodec.decode("") + type.url)
            showCourse(context, type, force)
        } ?: Tag.log(StringCodec.decode(""))
    }

    /**
     * 弹出教程
     *
     * @param context 上下文
     * @param type    教程类型
     * @param force   弹窗是否可点击外部关闭
     */
    private fun showCourse(context: Context, type: CourseType, force: Boolean) {
        DialogHelper.DialogBuilder(context)
            .setCancelable(false)
            .dismissOnTouchOutside(force)
            .asCustom(CourseVideoDialog(context, type))
            .show()
    }

    /**
     * 新版本小组件
     *
     * @param context 上下文
     * @param force   弹窗是否可点击外部关闭
     */
    fun showNewWidget(context: Context, force: Boolean = false) {
        showCourse(context, newDesktopIcon(), force)
    }

    /**
     * 小组件
     *
     * @param context 上下文
     * @param force   弹窗是否可点击外部关闭
     */
    fun showWidget(context: Context, force: Boolean = false) {
        val type = if (RomUtils.isVivo()) {
            CourseType.WIDGET_FOR_VIVO
        } else {
            CourseType.WIDGET
        }
        showCourse(context, type, force)
    }

    /**
     * 主题
     *
     * @param context 上下文
     * @param force   弹窗是否可点击外部关闭
     */
    fun showTheme(context: Context, force: Boolean = false) {
        showCourse(context, CourseType.THEME, force)
    }

    /**
     * 显示蓝牙壁纸
     *
     * @param context 上下文
     * @param force   弹窗是否可点击外部关闭
     */
    fun showNewBluetooth(context: Context, force: Boolean = false) {
        showCourse(context, newBluetoothWallpaper(), force)
    }

    /**
     * 文字锁屏
     *
     * @param context 上下文
     * @param force   弹窗是否可点击外部关闭
     */
    fun showTextLock(context: Context, force: Boolean = false) {
        showCourse(context, CourseType.TEXT_LOCK, force)
    }

    /**
     * 无障碍
     *
     * @param context 上下文
     * @param force   弹窗是否可点击外部关闭
     */
    fun showAccessible(context: Context, force: Boolean = false) {
        showCourse(context, accessibleSetting(), force)
    }

    /**
     * 自定义app图标
     *
     * @param context 上下文
     * @param force   弹窗是否可点击外部关闭
     */
    fun showCustomIcon(context: Context, force: Boolean = false) {
        showCourse(context, CourseType.CUSTOM_ICON, force)
    }

    /**
     * 多分类壁纸
     *
     * @param context 上下文
     * @param force   弹窗是否可点击外部关闭
     */
    fun showMulticlassWallpaper(context: Context, force: Boolean = false) {
        showCourse(context, CourseType.MULTICLASS_WALLPAPER, force)
    }

    /**
     * PUSH_WIDGET 教程
     *
     * @param context 上下文
     * @param force   弹窗是否可点击外部关闭
     */
    fun showPushWidget(context: Context, force: Boolean = false) {
        showCourse(context, pushWidget(), force)
    }

    /**
     * 新版本超级小组件
     *
     * @param context 上下文
     * @param force   弹窗是否可点击外部关闭
     */
    fun showNewSuperWidget(context: Context, force: Boolean = false) {
        showCourse(context, newSuperWidget(), force)
    }

    /**
     * 声音
     *
     * @param context 上下文
     * @param force   弹窗是否可点击外部关闭
     */
    fun showSound(context: Context, force: Boolean = false) {
        showCourse(context, soundCourse(), force)
    }

    /**
     * 综合
     *
     * @param context 上下文
     * @param force   弹窗是否可点击外部关闭
     */
    fun showAssorted(context: Context, force: Boolean = false) {
        showCourse(context, CourseType.ASSORTED, force)
    }

    /**
     * 悬浮窗
     *
     * @param context 上下文
     * @param force   弹窗是否可点击外部关闭
     */
    fun showFloat(context: Context, force: Boolean = false) {
        showCourse(context, floatSetting(), force)
    }
}
