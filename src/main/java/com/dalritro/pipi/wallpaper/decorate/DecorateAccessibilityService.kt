package com.dalritro.pipi.wallpaper.decorate

import android.accessibilityservice.AccessibilityService
import android.view.accessibility.AccessibilityEvent
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import unnamed.DecorateManager

/**
 * Watches which app comes to the front: shows the decoration over WeChat or QQ where it is switched on and removes
 * it elsewhere, and hands each change to the text lock.
 */
class DecorateAccessibilityService : AccessibilityService() {

    override fun onServiceConnected() {
        super.onServiceConnected()
        DecorateManager.startDecorateIfEnabled(this)
        TextLockManager.restartService(this)
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        if (event?.eventType != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) return
        val packageName = event.packageName?.toString() ?: return
        onForegroundApp(packageName)
    }

    fun onForegroundApp(packageName: String) {
        if (packageName == this.packageName) return
        TextLockManager.onPackageChanged(packageName)
        val decorated = (packageName == WECHAT && DecorateManager.isDecorateEnabled()) ||
                (packageName == QQ && DecorateManager.isLockScreenEnabled())
        if (decorated) DecorateManager.applyWallpaperToService() else DecorateManager.reloadDecorate()
    }

    override fun onInterrupt() {}

    companion object {
        const val WECHAT = "com.tencent.mm"
        const val QQ = "com.tencent.mobileqq"
    }
}
