package com.xm.tools_push_sdk.api

/**
 * 通知类型枚举
 */
enum class NotificationType {
    /** 普通通知 */
    NORMAL,
    
    /** 常驻通知 */
    PERSISTENT
}
