package com.xm.tools_push_sdk.api

/**
 * 通知来源枚举
 *
 * tag 为各来源对应的标识字符串。
 */
enum class NotificationSource(val tag: String) {
    /**
     * Tags are distinct and differ from the constant names; read tag, not name, for the identifier
     * string.
     */
    MANUAL("manual"),                 // 手动
    BACKGROUND("tuihoutai"),          // 退后台触发
    SCREEN_UNLOCK("jiesuo"),          // 用户解锁屏幕
    TIMER("xunhuan"),                 // 定时循环触发
    SCREENSHOT("jietu"),              // 截图触发
    APP_INSTALL("install"),           // APP安装
    APP_UNINSTALL("remove"),          // APP卸载
    POWER_CONNECTION("battery")       // 电源状态变化
}
