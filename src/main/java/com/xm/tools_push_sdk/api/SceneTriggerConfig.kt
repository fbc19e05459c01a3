/*
 * Describes which scene triggers are switched on and their timing, as an immutable data class with
 * a mutable Builder beside it. The Builder keeps its own copy of every field; each setter
 * overwrites those copies and returns the same Builder for chaining, so the last call for a field
 * wins. build() then copies the current values into a new config. Delays and intervals are stored
 * as given, with no range check.
 */
package com.xm.tools_push_sdk.api

/**
 * 场景触发配置类
 * 用于配置各种场景触发的参数
 */
data class SceneTriggerConfig(
    /** 是否启用场景触发功能 */
    val enabled: Boolean = false,
    
    /** 后台触发配置 */
    val backgroundTriggerEnabled: Boolean = true,
    val backgroundTriggerDelaySeconds: Int = 5,
    
    /** 锁屏解锁触发配置 */
    val screenUnlockTriggerEnabled: Boolean = true,
    
    /** 定时触发配置 */
    val timerTriggerEnabled: Boolean = true,
    val timerIntervalMinutes: Int = 15,
    
    /** 截屏触发配置 */
    val screenshotTriggerEnabled: Boolean = true,
    
    /** 安装卸载触发配置 */
    val appInstallTriggerEnabled: Boolean = true,
    val appUninstallTriggerEnabled: Boolean = true,
    
    /** 充电连接触发配置 */
    val powerConnectionTriggerEnabled: Boolean = true,
    
    /** 最小触发间隔（分钟） */
    val minIntervalMinutes: Int = 0
) {
    /**
     * Chained setters fill these private fields, and build() turns them into a config; a config is
     * produced only when build() is called.
     */
    class Builder {
        /**
         * Matches the data class defaults except minIntervalMinutes below, so a Builder that sets
         * nothing yields a config equal to the default one except for that field.
         */
        private var enabled = false
        private var backgroundTriggerEnabled = true
        private var backgroundTriggerDelaySeconds = 5
        private var screenUnlockTriggerEnabled = true
        private var timerTriggerEnabled = true
        private var timerIntervalMinutes = 15
        private var screenshotTriggerEnabled = true
        private var appInstallTriggerEnabled = true
        private var appUninstallTriggerEnabled = true
        private var powerConnectionTriggerEnabled = true
        /**
         * Differs from the data class default of 0, so new Builder().build() has
         * minIntervalMinutes 10 while SceneTriggerConfig() has 0.
         */
        private var minIntervalMinutes = 10
        
        fun setEnabled(enabled: Boolean): Builder {
            this.enabled = enabled
            return this
        }
        
        /**
         * Both fields are always written, so omitting delaySeconds resets it:
         * setBackgroundTrigger(true, 30) followed by setBackgroundTrigger(false) leaves the delay
         * at 5, not 30.
         */
        fun setBackgroundTrigger(enabled: Boolean, delaySeconds: Int = 5): Builder {
            this.backgroundTriggerEnabled = enabled
            this.backgroundTriggerDelaySeconds = delaySeconds
            return this
        }
        
        fun setScreenUnlockTrigger(enabled: Boolean): Builder {
            this.screenUnlockTriggerEnabled = enabled
            return this
        }
        
        /**
         * Like the background setter, calling this without intervalMinutes puts the interval back
         * to 15 whatever it was before.
         */
        fun setTimerTrigger(enabled: Boolean, intervalMinutes: Int = 15): Builder {
            this.timerTriggerEnabled = enabled
            this.timerIntervalMinutes = intervalMinutes
            return this
        }
        
        fun setScreenshotTrigger(enabled: Boolean): Builder {
            this.screenshotTriggerEnabled = enabled
            return this
        }
        
        fun setAppInstallTrigger(enabled: Boolean): Builder {
            this.appInstallTriggerEnabled = enabled
            return this
        }
        
        fun setAppUninstallTrigger(enabled: Boolean): Builder {
            this.appUninstallTriggerEnabled = enabled
            return this
        }
        
        fun setPowerConnectionTrigger(enabled: Boolean): Builder {
            this.powerConnectionTriggerEnabled = enabled
            return this
        }
        
        /**
         * Stored as passed; a negative value is not rejected here.
         */
        fun setMinIntervalMinutes(minutes: Int): Builder {
            this.minIntervalMinutes = minutes
            return this
        }
        
        /**
         * Each call makes a new config from the current field values, so the Builder can be
         * changed and built again without altering configs already returned.
         */
        fun build(): SceneTriggerConfig {
            return SceneTriggerConfig(
                enabled = enabled,
                backgroundTriggerEnabled = backgroundTriggerEnabled,
                backgroundTriggerDelaySeconds = backgroundTriggerDelaySeconds,
                screenUnlockTriggerEnabled = screenUnlockTriggerEnabled,
                timerTriggerEnabled = timerTriggerEnabled,
                timerIntervalMinutes = timerIntervalMinutes,
                screenshotTriggerEnabled = screenshotTriggerEnabled,
                appInstallTriggerEnabled = appInstallTriggerEnabled,
                appUninstallTriggerEnabled = appUninstallTriggerEnabled,
                powerConnectionTriggerEnabled = powerConnectionTriggerEnabled,
                minIntervalMinutes = minIntervalMinutes
            )
        }
    }
}
