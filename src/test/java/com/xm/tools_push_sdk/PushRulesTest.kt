package com.xm.tools_push_sdk

import com.xm.tools_push_sdk.api.DoNotDisturbConfig
import com.xm.tools_push_sdk.api.SceneTriggerConfig
import com.xm.tools_push_sdk.core.trigger.SceneTriggerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.DoNotDisturbChecker
import java.util.Calendar

/** The rules the push SDK's sends rest on: the quiet-hours window and the scenes' minimum interval. */
@RunWith(RobolectricTestRunner::class)
class PushRulesTest {
    private fun quiet(start: Int, end: Int, enabled: Boolean = true): Boolean {
        DoNotDisturbChecker.setConfig(DoNotDisturbConfig(enabled, start, end))
        return DoNotDisturbChecker.isInDoNotDisturbPeriod()
    }

    @Test
    fun quietHoursWindow() {
        val h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        assertTrue(quiet(h, (h + 1) % 24))                    // starts this hour
        assertFalse(quiet((h + 1) % 24, (h + 2) % 24))        // a later hour
        assertTrue(quiet((h + 23) % 24, (h + 1) % 24))        // from the hour before, past midnight when h is 0
        assertFalse(quiet((h + 1) % 24, h))                   // every hour but this one, wrapping
        assertFalse(quiet(h, h))                              // empty window
        assertFalse(quiet(h, (h + 1) % 24, enabled = false))
        DoNotDisturbChecker.setConfig(DoNotDisturbConfig(enabled = false))
    }

    @Test
    fun scenesKeepTheirMinimumInterval() {
        SceneTriggerManager.reset()
        SceneTriggerManager.updateConfig(SceneTriggerConfig(minIntervalMinutes = 10))
        assertTrue(SceneTriggerManager.shouldTriggerNow())
        assertFalse(SceneTriggerManager.shouldTriggerNow())
        SceneTriggerManager.updateConfig(SceneTriggerConfig(minIntervalMinutes = 0))
        assertTrue(SceneTriggerManager.shouldTriggerNow())
        assertEquals(0, SceneTriggerManager.config.minIntervalMinutes)
    }
}
