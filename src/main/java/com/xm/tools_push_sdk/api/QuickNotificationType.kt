/*
 * Lists five quick notification styles; their declaration order sets each ordinal.
 */
package com.xm.tools_push_sdk.api

/**
 * 快速唤起通知类型枚举
 * 定义SDK支持的五种通知样式
 */
enum class QuickNotificationType {
    TYPE1,
    TYPE2,
    TYPE3,
    TYPE4,
    TYPE5,
}
