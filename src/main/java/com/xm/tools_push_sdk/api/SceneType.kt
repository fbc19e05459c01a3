package com.xm.tools_push_sdk.api

/**
 * 支持的场景类型。
 */
enum class SceneType {
    /** App 离开前台（进入后台）。 */
    BACKGROUND,

    /** 手机解锁成功。 */
    SCREEN_UNLOCK,

    /** 定时场景。 */
    TIMER,

    /** 检测到截图。 */
    SCREENSHOT,

    /** 新应用安装成功。 */
    APP_INSTALL,

    /** 应用卸载成功。 */
    APP_UNINSTALL,

    /** 手机接通电源充电。 */
    POWER_CONNECTION
}
